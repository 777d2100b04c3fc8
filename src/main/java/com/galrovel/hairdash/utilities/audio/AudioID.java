/*
 * Lists every audio asset the game refers to as an enum constant carrying its full file path and
 * the libGDX type it must be loaded as. Paths are built from the AudioConstants folders, so
 * LORD_PUNCH1 resolves to data/audio/sounds/lord/punch1.wav. The type acts as a guard:
 * GDXSoundEvent throws IllegalStateException for any ID whose clazz is not Sound, so MUSIC_1,
 * MUSIC_2 or WIND passed to a sound event fails at construction. GDXSoundEvent also returns the
 * path as the event tag, so the path doubles as an identity string.
 */
package com.galrovel.hairdash.utilities.audio;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import static com.galrovel.hairdash.utilities.audio.AudioConstants.*;

public enum AudioID {
    //lord sounds
    LORD_PUNCH1(LORD1_SOUND_FOLDER + "punch1.wav", Sound.class),
    LORD_PUNCH2(LORD1_SOUND_FOLDER + "punch2.wav", Sound.class),
    LORD_GENERIC_WHOOSH_PUNCH(LORD1_SOUND_FOLDER + "whoosh.wav", Sound.class),
    LORD_WHOOSH_PUNCH1(LORD1_SOUND_FOLDER + "whoosh_punch1.wav", Sound.class),
    LORD_FLESH_PUNCH1(LORD1_SOUND_FOLDER + "flesh_punch1.wav", Sound.class),
    LORD_FLESH_PUNCH2(LORD1_SOUND_FOLDER + "flesh_punch2.wav", Sound.class),
    LORD_VOICE_ATTACK1(LORD1_SOUND_FOLDER + "vo_attack1.wav", Sound.class),
    LORD_VOICE_ATTACK2(LORD1_SOUND_FOLDER + "vo_attack2.wav", Sound.class),
    LORD_VOICE_ATTACK3(LORD1_SOUND_FOLDER + "vo_attack3.wav", Sound.class),
    LORD_LANDING_ON_STAGE(LORD1_SOUND_FOLDER + "landing_on_stage.wav", Sound.class),
    LORD_SWORD1(LORD1_SOUND_FOLDER + "sword1.wav", Sound.class),
    LORD_DEATH(LORD1_SOUND_FOLDER + "death.wav", Sound.class),
    LIFE_LOST(LORD1_SOUND_FOLDER + "life_lost.wav", Sound.class),


    /**
     * Music-typed entries; WIND sits in an ambiences subfolder of MUSIC_FOLDER and is still loaded
     * as Music.
     */
    MUSIC_1(MUSIC_FOLDER + "level_theme.mp3", Music.class),
    MUSIC_2(MUSIC_FOLDER + "intro.mp3", Music.class),
    WIND(MUSIC_FOLDER + "ambiences/windy.wav", Music.class),

    //gui sounds
    GUI_REWARDS_GEMS(GUI_REWARDS + "gems.wav", Sound.class),
    GUI_REWARDS_GEM_GAUGE_ADDED(GUI_REWARDS + "gem_added_gauge.wav", Sound.class),
    GUI_REWARDS_CHECK_MARK_IMPACT(GUI_REWARDS + "checkmark_impact.wav", Sound.class),
    /**
     * This file name contains a space and capitals, unlike the other entries; the string must
     * match the asset file exactly for loading to find it.
     */
    GUI_HEART_POPPING(GUI_FEEDBACK + "Square Pop.wav", Sound.class),

    GUI_CHEST_OPENING_TITLE_AND_CHEST_LANDING(GUI_CHEST_OPENING + "title_and_chest_landing.wav", Sound.class),
    GUI_CHEST_OPENING_WHEEL(GUI_CHEST_OPENING + "wheel.wav", Sound.class),
    GUI_LOCK_BREAK(GUI_CHEST_OPENING + "lock_break.wav", Sound.class),
    GUI_NEW_SET_PART(GUI_CHEST_OPENING + "new_set_part.wav", Sound.class),

    GUI_CLICKS_POSITIVE_CONFIRMATION(GUI_CLICKS + "positive_confirmation.wav", Sound.class),
    GUI_CLICKS_SLIDE(GUI_CLICKS + "slide.wav", Sound.class),

    GUI_GAME_OVER_POINTS(GUI_GAME_OVER + "points.wav", Sound.class),
    GUI_GAME_OVER_RANKS(GUI_GAME_OVER + "ranks.wav", Sound.class),
    GUI_GAME_OVER_APPLAUSE(GUI_GAME_OVER + "applause.wav", Sound.class),

    TRIAL_START(TRIAL_SOUND_FOLDER + "start.wav", Sound.class),
    TRIAL_END(TRIAL_SOUND_FOLDER + "end.wav", Sound.class),

    HOME_WORLD_COMPLETED(HOME_FOLDER + "world_completed.wav", Sound.class),
    HOME_FINAL_BATTLE(HOME_FOLDER + "new_final_battle.wav", Sound.class),

    //enemy
    ENEMY_SHIELD_HIT(ENEMY_SHIELD_FOLDER + "hit.wav", Sound.class),
    ENEMY_SHIELD_DEATH(ENEMY_SHIELD_FOLDER + "death.wav", Sound.class),
    ENEMY_STANDARD_HIT1(ENEMY_STANDARD_FOLDER + "hit1.wav", Sound.class),
    ENEMY_STANDARD_HIT2(ENEMY_STANDARD_FOLDER + "hit2.wav", Sound.class),
    ENEMY_STANDARD_DEATH(ENEMY_STANDARD_FOLDER + "death.wav", Sound.class),
    ENEMY_ARCHER_DEATH(ENEMY_ARCHER_FOLDER + "death.wav", Sound.class),
    ARROW_GOING_UP(ENEMY_ARCHER_FOLDER + "arrow_up.wav", Sound.class),
    ARROW_GOING_UP2(ENEMY_ARCHER_FOLDER + "arrow_up2.wav", Sound.class),
    ARROW_FIRST_ATTACK_FEEDBACK(ENEMY_ARCHER_FOLDER + "arrow_first_attack_feedback.wav", Sound.class),
    ARROW_LANDING(ENEMY_ARCHER_FOLDER + "arrow_landing.wav", Sound.class),
    ENEMY_TANK_HIT(ENEMY_TANK_FOLDER + "hit.wav", Sound.class),
    ENEMY_TANK_DEATH(ENEMY_TANK_FOLDER + "death.wav", Sound.class),
    ENEMY_BOMB_HIT(ENEMY_BOMB_FOLDER + "hit.wav", Sound.class),
    ENEMY_BOMB_LAND(ENEMY_BOMB_FOLDER + "land.wav", Sound.class),
    ENEMY_BOMB_DEATH(ENEMY_BOMB_FOLDER + "death.wav", Sound.class),
    ENEMY_BOMB_RUN1(ENEMY_BOMB_FOLDER + "run1.wav", Sound.class),
    ENEMY_BOMB_RUN2(ENEMY_BOMB_FOLDER + "run2.wav", Sound.class),
    ENEMY_SWIFT_DEATH(ENEMY_SWIFT_FOLDER + "death.wav", Sound.class),
    ENEMY_SWIFT_DODGE(ENEMY_SWIFT_FOLDER + "dodge.wav", Sound.class),
    /**
     * Parrot sounds live one level below the parrot launcher folder, giving
     * data/audio/sounds/enemies/parrot_launcher/parrot/death.wav.
     */
    ENEMY_PARROT_DEATH(ENEMY_PARROT_FOLDER + "death.wav", Sound.class),
    ENEMY_SWIFT_SLAP_CHAIN_BONUS(ENEMY_SWIFT_FOLDER + "slap_chain_bonus2.wav", Sound.class),
    ENEMY_TANK_BOAT_DODGE_BONUS(ENEMY_TANK_FOLDER + "tank_boat_dodge_bonus.wav", Sound.class),

    //effects
    GETTING_SWORD_BEGIN(IN_GAME_EFFECTS + "getting_sword_begin.wav", Sound.class),
    GETTING_SWORD_END(IN_GAME_EFFECTS + "getting_sword_end.wav", Sound.class),
    SPAWNING_ARCANE(IN_GAME_EFFECTS + "spawning_arcane.wav", Sound.class),
    GETTING_ARCANE(IN_GAME_EFFECTS + "getting_arcane.wav", Sound.class);
    /**
     * Full asset path; passed to AudioAssets.getAsset and returned as both path and tag by
     * GDXSoundEvent.
     */
    public final String path;
    /**
     * Asset type, Sound for effects or Music for streamed tracks; GDXSoundEvent compares it with
     * Sound.class before loading.
     */
    public final Class<?> clazz;

    @Override
    public String toString() {
        // Example output: AudioID.LORD_DEATH(path=data/audio/sounds/lord/death.wav,
        // clazz=interface com.badlogic.gdx.audio.Sound), since Class.toString prefixes interface
        // types with "interface".
        return this.getClass().getSimpleName() +
                "." + name() +
                "(path=" + path +
                ", clazz=" + clazz +
                ')';
    }

    /**
     * Runs once per constant when the enum is initialized, so the joined paths are fixed for the
     * program's lifetime.
     */
    AudioID(String path, Class<?> clazz) {
        this.path = path;
        this.clazz = clazz;
    }
}
