/*
 * Builds a player animation from its frames, choosing per-frame durations in seconds and a play
 * mode from the animation type. Every frame starts at 0.05 seconds with a looping play mode, and
 * each case of the switch then overrides durations, play mode or both. The duration list is copied
 * into a float array for CustomDurationAnimation, so the two arrays always have the same length as
 * the frame list.
 */
package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerAnimationsSupplier {

    static CustomDurationAnimation generateAnimationFromRegions(PlayerAnimationsRegionsBuilder.AnimationType animationType, List<TextureRegion> frames) {
        List<Float> frameDurations = new ArrayList<>(Collections.nCopies(frames.size(), 0.05f));
        // Shared 0.1-second frame duration for DASH, GRAVEBURST, HIT and DEAD.
        float frameDuration = 1/10f;
        Animation.PlayMode playMode = Animation.PlayMode.LOOP;

        switch (animationType) {
            case IDLE:
                frameDurations = new ArrayList<>(Collections.nCopies(frames.size(), 0.08f));
                break;
            case ATTACK_1:
            case ATTACK_2:
            case ATTACK_3:
            case HAIR_ATTACK:
                // Very short first frame, then a quick second one
                frameDurations.set(0, 0.005f);
                frameDurations.set(1, 0.06f);
                playMode = Animation.PlayMode.NORMAL;
                break;
            // BACK_TO_IDLE and LANDING keep the default 0.05-second frames and only stop looping.
            case BACK_TO_IDLE:
                playMode = Animation.PlayMode.NORMAL;
                break;
            case DASH:
                frameDurations = new ArrayList<>(Collections.nCopies(frames.size(), frameDuration));
                break;
            case BANNER_RAISED:
                frameDurations = new ArrayList<>(Collections.nCopies(frames.size(), 0.13f));
                break;
            case GRAVEBURST:
                frameDurations = new ArrayList<>(Collections.nCopies(frames.size(), frameDuration));
                playMode = Animation.PlayMode.NORMAL;
                break;
            case HIT:
                frameDurations = new ArrayList<>(Collections.nCopies(frames.size(), frameDuration));
                playMode = Animation.PlayMode.NORMAL;
                break;
            case DEAD:
                frameDurations = new ArrayList<>(Collections.nCopies(frames.size(), frameDuration));
                playMode = Animation.PlayMode.NORMAL;
                break;
            case LANDING:
                playMode = Animation.PlayMode.NORMAL;
                break;
            // Any other type keeps 0.05 seconds per frame with LOOP.
            default:
                break;
        }

        // The boxed list is unboxed by hand because the constructor takes a primitive float array.
        float[] frameDurationsArray = new float[frameDurations.size()];
        int index = 0;
        for (float duration : frameDurations) {
            frameDurationsArray[index++] = duration;
        }
        return new CustomDurationAnimation(frameDurationsArray, playMode, frames.toArray(new TextureRegion[frameDurations.size()]));
    }

}
