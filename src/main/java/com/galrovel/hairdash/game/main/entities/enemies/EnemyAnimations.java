/*
 * Builds and stores AnimationCouple objects, one per action name. Each couple pairs a frame
 * animation with a matching animation of "_blank" regions. Frames come from skin regions named by
 * prefix, action and a frame number counted from 1. The full constructor registers a standard set
 * of actions, while the skin-only constructor starts empty for callers to fill through register.
 * createWeapon turns an optional weapon region into an actor that faces the enemy's direction.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.graphics.AnimationCouple;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class EnemyAnimations implements EnemyAnimation {

    /**
     * These are the keys for register and get. Each key holds at most one AnimationCouple.
     */
    public static final String DYING = "DYING";
    public static final String STAGGERED = "STAGGERED";
    public static final String SPAWNING = "SPAWNING";
    public static final String IDLE = "IDLE";
    public static final String RUNNING = "RUNNING";
    public static final String JUMPING = "JUMPING";
    public static final String JUMP_ENDED = "JUMP_ENDED";
    public static final String KNIFE_LAUNCH = "KNIFE_LAUNCH";
    public static final String RUN_BUFFER = "RUN_BUFFER";
    /**
     * Frame time, in seconds, of the single-frame RUN_BUFFER animation.
     */
    public static final float RUNNING_BUFFER_TIME = 0.2f;
    public final static String ATTACKING = "ATTACKING";
    public final static String BACK_TO_IDLE = "BACK_TO_IDLE";
    public final static String LANDING = "LANDING";
    public final static String DASHING = "DASHING";

    public final static String APPEARING = "APPEARING";

    public final static String FLY_DOWN = "FLY_DOWN";
    public final static String FLY_LAND = "FLY_LAND";
    public final static String FLY_OUT = "FLY_OUT";
    public final static String BALLOON_SWELL = "BALLOON_SWELL";
    public final static String LEAVING = "LEAVING";
    public final static String FLY_UP = "FLY_UP";
    public final static String DISAPPEARING = "DISAPPEARING";

    @Override
    public Skin getSkin() {
        return skin;
    }

    private final Skin skin;
    /**
     * For an action that was never registered, ObjectMap.get returns null. For example, ATTACKING
     * is missing when attackDuration is 0.
     */
    private final ObjectMap<String, AnimationCouple> animations;
    /**
     * The skin's optional lookup leaves this null when there is no [filePrefix]weapon region.
     * createWeapon treats null as having no weapon.
     */
    protected TextureRegion weaponSprite;

    /**
     * Animation frames are read from regions named [filePrefix][action]_[frame number], with a
     * matching [filePrefix][action]_[frame number]_blank region for each frame.
     *
     * @param filePrefix     e.g. ShieldEnemy_
     * @param skin           Skin containing regions for animations.
     * @param attackDuration no attack animation is registered when 0
     */
    public EnemyAnimations(String filePrefix,
                           Skin skin,
                           float attackDuration) {

        this.skin = skin;

        animations = new ObjectMap<>();
        // IDLE uses only run frame 1, with a 10-second frame time, so it shows a single still
        // frame in a loop.
        register(IDLE, createAnimationCouple(10f, skin::getRegion, 1, filePrefix, "run", true));
        // Eight frames at 0.07 s each give a looping run cycle of 0.56 s.
        register(RUNNING, createAnimationCouple(0.07f, skin::getRegion, 8, filePrefix, "run", true));
        register(RUN_BUFFER, createAnimationCouple(RUNNING_BUFFER_TIME, skin::getRegion, 1, filePrefix, "run", true));

        if (attackDuration != 0) {
            // Sixteen frames at attackDuration × 3/16 each last 3 × attackDuration in total. For
            // example, an attackDuration of 0.5 gives 0.09375 s per frame and 1.5 s overall.
            register(ATTACKING, createAnimationCouple(attackDuration * 3f / 16f, skin::getRegion, 16, filePrefix, "attack"));

        }

        register(STAGGERED, createAnimationCouple(10f, skin::getRegion, 1, filePrefix, "stagger"));

        // DYING shows the same stagger frame as STAGGERED, but it loops and STAGGERED does not.
        register(DYING, createAnimationCouple(10f, skin::getRegion, 1, filePrefix, "stagger", true));
        register(LANDING, createAnimationCouple(0.04f, skin::getRegion, 7, filePrefix, "land"));
        register(SPAWNING, createAnimationCouple(10f, skin::getRegion, 1, filePrefix, "arrival"));

        weaponSprite = skin.optional(filePrefix + "weapon", TextureRegion.class);
    }

    public EnemyAnimations(String filePrefix, Skin skin) {
        this(filePrefix, skin, 0f);

    }

    /**
     * Nothing is registered and weaponSprite stays null. Unless a subclass sets weaponSprite,
     * createWeapon returns an empty Actor.
     */
    public EnemyAnimations(Skin skin) {
        this.skin = skin;
        animations = new ObjectMap<>();
    }

    /**
     * A second call with the same action replaces the animation stored earlier.
     */
    public void register(String action, AnimationCouple animation) {
        animations.put(action, animation);
    }


    public AnimationCouple get(String action) {
        return animations.get(action);
    }

    public static AnimationCouple createAnimationCouple(float[] durations, Function<String, TextureRegion> regionGetter, int nbFrames, String filename, String action) {
        return createAnimationCouple(durations, regionGetter, nbFrames, filename, action, false);
    }

    public static AnimationCouple createAnimationCouple(float duration, Function<String, TextureRegion> regionGetter, int nbFrames, String filename, String action) {
        return createAnimationCouple(duration, regionGetter, nbFrames, filename, action, false);
    }

    public static AnimationCouple createAnimationCouple(float duration, Function<String, TextureRegion> regionGetter,
                                                        String filename, String action) {
        // Reads the region filename+action with no frame suffix, plus its _blank counterpart.
        // Unlike the multi-frame variants, there is no fallback when the _blank region is missing.
        return new AnimationCouple(
                new CustomDurationAnimation(duration, new TextureRegion[]{regionGetter.apply(filename + action)}),
                new CustomDurationAnimation(duration, new TextureRegion[]{regionGetter.apply(filename + action + "_blank")})
        );
    }

    /**
     * Takes one duration per frame. For example, nbFrames 3, filename ShieldEnemy_ and action
     * attack read ShieldEnemy_attack_1 to ShieldEnemy_attack_3.
     */
    public static AnimationCouple createAnimationCouple(float[] durations, Function<String, TextureRegion> regionGetter, int nbFrames, String filename, String action, boolean loop) {

        TextureRegion[] regions = new TextureRegion[nbFrames];
        final TextureRegion[] blankRegions = new TextureRegion[nbFrames];

        String filePath = filename + action + "_";
        for (int i = 0; i < nbFrames; i++) {
            regions[i] = regionGetter.apply(filePath + (i + 1));
            // If a blank frame is missing, the normal frame is used in its place, so both
            // animations have the same number of frames. A missing normal frame is not caught and
            // its exception propagates.
            try {
                blankRegions[i] = regionGetter.apply(filePath + (i + 1) + "_blank");
            } catch (GdxRuntimeException e) {
                blankRegions[i] = regions[i];
                System.err.println("WARNING, MISSING BLANK FRAME : " + filePath + (i + 1) + "_blank");

            }
        }

        final AnimationCouple animationCouple = new AnimationCouple(
                new CustomDurationAnimation(durations, regions),
                new CustomDurationAnimation(durations, blankRegions));

        // The play mode stays at the Animation default unless loop is set.
        if (loop) {
            animationCouple.setPlayMode(Animation.PlayMode.LOOP);
        }
        return animationCouple;
    }


    public static AnimationCouple createAnimationCouple(float duration, Function<String, TextureRegion> regionGetter, int nbFrames, String filename, String action, boolean loop) {

        TextureRegion[] regions = new TextureRegion[nbFrames];
        final TextureRegion[] blankRegions = new TextureRegion[nbFrames];

        String filePath = filename + action + "_";
        for (int i = 0; i < nbFrames; i++) {
            regions[i] = regionGetter.apply(filePath + (i + 1));
            try {
                // Uses the same blank-frame fallback as the per-frame-duration variant.
                blankRegions[i] = regionGetter.apply(filePath + (i + 1) + "_blank");
            } catch (GdxRuntimeException e) {
                blankRegions[i] = regions[i];
                System.err.println("WARNING, MISSING BLANK FRAME : " + filePath + (i + 1) + "_blank");

            }
        }

        final AnimationCouple animationCouple = new AnimationCouple(
                new CustomDurationAnimation(duration, regions),
                new CustomDurationAnimation(duration, blankRegions));

        if (loop) {
            animationCouple.setPlayMode(Animation.PlayMode.LOOP);
        }
        return animationCouple;
    }

    public Actor createWeapon(Direction direction) {
        // Without a weapon region, an empty Actor is returned, so callers can always add the
        // result to the stage.
        if (weaponSprite == null)
            return new Actor();
        final TextureAtlas.AtlasRegion flipped = TextureActor.asAtlas(weaponSprite);
        // This flipped region is used only when facing LEFT. Every other direction uses
        // weaponSprite as it is.
        flipped.flip(true, false);
        return new TextureActor(direction == Direction.LEFT ? flipped : this.weaponSprite);
    }
}
