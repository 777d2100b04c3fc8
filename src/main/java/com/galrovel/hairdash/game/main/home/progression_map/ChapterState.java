/*
 * States a chapter's label can show on the progression map; NONE and LOCKED render the same view.
 */
package com.galrovel.hairdash.game.main.home.progression_map;

public enum  ChapterState {
    LOCKED, DEFEATED, PLAYING, NONE
}
