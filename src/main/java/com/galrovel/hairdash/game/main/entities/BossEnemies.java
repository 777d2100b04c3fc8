/*
 * Builds the animation set for one boss type by registering named animations from a single skin
 * folder, plus an optional weapon sprite. Each name is a state key that the boss view looks up
 * later, for example "IDLE" and "KNIFE_LAUNCH".
 */
package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.enemies.EnemyAnimations;

public class BossEnemies {
    /**
     * Every animation is registered in the constructor, so the set is complete once construction
     * returns.
     */
    public static class SwiftBossAnimation extends EnemyAnimations{

        public SwiftBossAnimation(Skin asset) {
            super(asset);

            final String MODEL_FOLDER = "Entities/Boss/Swift_Boss/";

            // The running value works out to 0.07f, the same value the flight animations use.
            float idleAnimationSpeed = 10f, runningAnimationSpeed = 7f/100f;

            register("ATTACKING", createAnimationCouple(0.023076924f, asset::getRegion, 26, MODEL_FOLDER, "attack"));
            // IDLE reuses the first "run" frame as a single-frame animation, so idle and running
            // draw the same artwork.
            register("IDLE", createAnimationCouple(idleAnimationSpeed, asset::getRegion, 1, MODEL_FOLDER, "run", true));
            register("RUNNING", createAnimationCouple(runningAnimationSpeed, asset::getRegion, 6, MODEL_FOLDER, "run", true));
            register("RUN_BUFFER", createAnimationCouple(0.2f, asset::getRegion, 1, MODEL_FOLDER, "run", true));
            register("STAGGERED", createAnimationCouple(idleAnimationSpeed, asset::getRegion, 1, MODEL_FOLDER, "stagger"));
            register("SPAWNING", createAnimationCouple(10f, asset::getRegion, 1, MODEL_FOLDER, "arrival"));
            register("STAGGERED", createAnimationCouple(idleAnimationSpeed, asset::getRegion, 1, MODEL_FOLDER, "stagger", true));
            register("LANDING", createAnimationCouple(0.02f, asset::getRegion, 11, MODEL_FOLDER, "land"));
            register("DASHING", createAnimationCouple(0.1f, asset::getRegion, 1, MODEL_FOLDER, "dash", true));
            register("DYING", createAnimationCouple(idleAnimationSpeed, asset::getRegion, 1, MODEL_FOLDER, "stagger", true));

            // Skin.optional returns null when the region is missing, so code that uses
            // weaponSprite must handle a boss with no weapon art.
            weaponSprite = asset.optional(MODEL_FOLDER + "weapon", TextureRegion.class);
            register("JUMPING", createAnimationCouple(0.01f, asset::getRegion, 1, MODEL_FOLDER, "jump"));
            register("FLY_UP", createAnimationCouple(0.07f, asset::getRegion, 2, MODEL_FOLDER, "fly_up", true));
            register("FLY_DOWN", createAnimationCouple(0.07f, asset::getRegion, 1, MODEL_FOLDER, "fly_down", true));
            register("FLY_LAND", createAnimationCouple(0.02f, asset::getRegion, 5, MODEL_FOLDER, "fly_land"));
            // JUMP_ENDED reuses the five "fly_land" frames at the same speed as FLY_LAND, so both
            // endings look the same.
            register("JUMP_ENDED", createAnimationCouple(0.02f, asset::getRegion, 5, MODEL_FOLDER, "fly_land"));
            register("KNIFE_LAUNCH", createAnimationCouple(0.034615386f, asset::getRegion, 13, MODEL_FOLDER, "knifeLaunch", false));
        }
    }
}
