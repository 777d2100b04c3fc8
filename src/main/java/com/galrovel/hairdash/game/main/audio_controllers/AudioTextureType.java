package com.galrovel.hairdash.game.main.audio_controllers;

/**
 * What an enemy's body sounds like when struck; the lord's punch and whoosh sounds are picked by
 * it.
 */
public enum AudioTextureType {
    NOT_IMPORTANT,
    BIG_FLESH,
    SLAMMING_HEAD
}
