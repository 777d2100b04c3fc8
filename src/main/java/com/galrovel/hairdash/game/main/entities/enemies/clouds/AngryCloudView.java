/*
 * Draws and animates a flying cloud enemy: paired cloud-body and eyes animations, a ground shadow,
 * a warning strip, and the lightning strike it spawns. Callers drive it through the on...State
 * methods. Each state switch hides every animation, then starts one cloud animation and one eyes
 * animation, handing the caller's callback to the cloud one. The warning-area effects live in the
 * entities layer, not in this group, so their fade-outs are collected in prepareToFireFxToRemove
 * and run once the lightning appears or the view is removed. Frame timings come from a JSON file
 * of duration arrays, with one entry per animation name.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.EntitiesLayerCallbacks;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AngryCloudView extends BaseGroup {

    private static final String CLOUD_RECOVERING = "cloud_recovering";
    private static final String CLOUD_TRACKING = "cloud_tracking";
    private static final String CLOUD_PREPARING = "cloud_preparing";
    private static final String CLOUD_ATTACKING = "cloud_attacking";

    private static final String EYES_RECOVERING = "eyes_recovering";
    private static final String EYES_TRACKING = "eyes_tracking";
    private static final String EYES_PREPARING = "eyes_preparing";
    private static final String EYES_ATTACKING = "eyes_attacking";


    /**
     * Set on stagger and cleared on recovery; the warning sign polls it every act and removes
     * itself while it is true.
     */
    private boolean staggered;

    /**
     * Keyed by the CLOUD_ and EYES_ names. Every entry is a child of this group, and after any
     * switch at most one of each map is visible.
     */
    private final Map<String, CustomDurationAnimationActor> cloudAnimations;
    private final Map<String, CustomDurationAnimationActor> eyesAnimations;

    /**
     * Queued fade-and-remove actions for warning effects. onFiringState and remove() run them and
     * then reset the field to a no-op, so each queued removal runs once.
     */
    private Runnable prepareToFireFxToRemove = Utility.nullRunnable();

    private final EntitiesLayerCallbacks entitiesLayerCallbacks;

    public AngryCloudView(EntitiesLayerCallbacks entitiesLayerCallbacks,
                          EntitiesSpeedManager EntitiesSpeedManager,
                          Skin skin) {
        this.entitiesLayerCallbacks = entitiesLayerCallbacks;

        // MathUtils.random(int, int) includes both ends, so each half of the bob lasts 2 or 3
        // seconds and a full up-and-down cycle lasts 4 or 6 seconds.
        int appearanceTimeSeconds = MathUtils.random(2, 3);

        // Every get() asks the JsonDataReader service again; the lightning suppliers below call it
        // on each strike.
        Supplier<Map<String, float[]>> jsonSupplier = () -> ServiceProvider.get(JsonDataReader.class)
                .getFloatArrays("Entities/Flying/angry_cloud/" + "angry_cloud_animations.json");

        Map<String, float[]> animationsData = jsonSupplier.get();

        this.cloudAnimations = new HashMap<>();
        this.eyesAnimations = new HashMap<>();

        // Recovering and tracking are built with PlayMode.LOOP. Preparing and attacking use the
        // non-looping constructor.
        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.cloudAnimations, CLOUD_RECOVERING, true);
        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.cloudAnimations, CLOUD_TRACKING, true);
        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.cloudAnimations, CLOUD_PREPARING, false);
        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.cloudAnimations, CLOUD_ATTACKING, false);

        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.eyesAnimations, EYES_RECOVERING, true);
        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.eyesAnimations, EYES_TRACKING, true);
        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.eyesAnimations, EYES_PREPARING, false);
        generateAnimation(skin, "Entities/Flying/angry_cloud/", animationsData, this.eyesAnimations, EYES_ATTACKING, false);

        // Each get() builds a fresh lightning actor whose playback delta is multiplied by the
        // flying-enemy scale, so speed changes stretch or shorten the strike too.
        this.lightningSupplier = () -> new CustomDurationAnimationActor(new CustomDurationAnimation(jsonSupplier.get()
                .get("lightning"),
                TextureUtils.getRegions("Entities/Flying/angry_cloud/",
                        "angry_cloud_animations.json",
                        "lightning",
                        skin))) {
            @Override
            public void act(float delta) {
                super.act(delta * EntitiesSpeedManager.getFlyingEnemyScale());
            }
        };

        // Same pattern as the lightning supplier, but for the dust burst placed at the base of the
        // strike.
        this.lightningFXSupplier = () -> new CustomDurationAnimationActor(new CustomDurationAnimation(jsonSupplier.get()
                .get("dust_fx"),
                TextureUtils.getRegions("Entities/Flying/angry_cloud/",
                        "angry_cloud_animations.json",
                        "dust_fx",
                        skin))) {
            @Override
            public void act(float delta) {
                super.act(delta * EntitiesSpeedManager.getFlyingEnemyScale());
            }
        };

        // Created hidden and already parented to the cloud FX layer; showWarningArea later sizes,
        // places and reveals it.
        this.lightningWarning = createWarningSign(this, EntitiesSpeedManager, skin);

        this.shadow = new TextureActor(skin.getRegion("Entities/Shadows/shadow_big")) {
            private final Vector2 tmp = new Vector2();

            @Override
            public void act(float delta) {
                super.act(delta);
                // follow the cloud horizontally, stay on the ground
                AngryCloudView view = AngryCloudView.this;
                // The shadow sits in a separate layer, so the cloud's bottom-centre is converted
                // to stage coordinates each frame and the shadow is centred on that x and on the
                // Player.Y line.
                view.localToStageCoordinates(tmp.set(view.getWidth() / 2, 0));
                setPosition(tmp.x - getWidth() / 2, Player.Y - getHeight() / 2);
            }
        };
        shadow.getColor().a = 0.8f;
        entitiesLayerCallbacks.addShadow(shadow);

        addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, +10, appearanceTimeSeconds, Interpolation.sine),
                Actions.moveBy(0, -10, appearanceTimeSeconds, Interpolation.sine)
        )));

        // The group takes the recovering frame's size and every animation is centred in it. Frames
        // of different sizes therefore share one centre, which is also the rotation origin set
        // below.
        Layouts.copySize(this, this.cloudAnimations.get(CLOUD_RECOVERING));
        for (CustomDurationAnimationActor cloudAnimation : this.cloudAnimations.values()) {
            Layouts.centerInParent(cloudAnimation, this);
        }
        for (CustomDurationAnimationActor eyesAnimation : this.eyesAnimations.values()) {
            Layouts.centerInParent(eyesAnimation, this);
        }

        setOrigin(Align.center);

        // Hiding and pausing before adding means nothing shows until the first state switch.
        hideAllCloudAnimations();
        hideAllEyesAnimations();

        for (CustomDurationAnimationActor cloudAnimation : this.cloudAnimations.values()) {
            addActor(cloudAnimation);
        }

        for (CustomDurationAnimationActor eyesAnimation : this.eyesAnimations.values()) {
            addActor(eyesAnimation);
        }
    }

    /**
     * Builds the strip marking where lightning will land. It runs its actions at the flying-enemy
     * scale and drops itself once the cloud has left the stage or is staggered. It turns red while
     * entitiesLayerCallbacks.doesHit reports an overlap, otherwise stays translucent white, and
     * keeps itself behind the other FX. Its fade-out is queued on par.prepareToFireFxToRemove.
     */
    private static Actor createWarningSign(AngryCloudView par,
                                           EntitiesSpeedManager EntitiesSpeedManager,
                                           Skin skin) {
        final Color HIGHLIGHT_COLOR = ColorUtils.alpha(Color.WHITE.cpy(), 0.4f);
        final Color INSIDE_COLOR = Color.RED.cpy();
        final TextureActor lightningArea = new TextureActor(skin.getRegion("UI/Transitions/white_background")) {
            @Override
            public void act(float delta) {
                super.act(delta * EntitiesSpeedManager.getFlyingEnemyScale());
                if (par.getStage() == null || par.staggered) {
                    remove();
                }
                setColor(par.entitiesLayerCallbacks.doesHit(this) ? INSIDE_COLOR : HIGHLIGHT_COLOR);
                toBack();
            }
        };

        lightningArea.setVisible(false);
        par.entitiesLayerCallbacks.addCloudFX(lightningArea);

        par.prepareToFireFxToRemove = Utility.wrap(par.prepareToFireFxToRemove, () -> {
            lightningArea.clearActions();
            lightningArea.addAction(Actions.sequence(
                    Actions.fadeOut(0.1f),
                    Actions.removeActor(lightningArea)
            ));
        });
        return lightningArea;
    }

    /**
     * Reuses the single warning actor. If it is detached (by its own act or an earlier fade) or is
     * still running actions, those are cancelled, it is re-added to the FX layer if needed, and a
     * new fade-out is queued, so a re-shown warning gets its own pending removal.
     */
    void showWarningArea(float projectileX, float playerY) {
        if (lightningWarning.getParent() == null || lightningWarning.hasActions()) {
            lightningWarning.clearActions();
            if (lightningWarning.getParent() == null) {
                entitiesLayerCallbacks.addCloudFX(lightningWarning);
            }
            prepareToFireFxToRemove = Utility.wrap(prepareToFireFxToRemove, () -> {
                lightningWarning.clearActions();
                lightningWarning.addAction(Actions.sequence(
                        Actions.fadeOut(0.1f),
                        Actions.removeActor(lightningWarning)
                ));
            });
        }
        lightningWarning.setVisible(true);

        // The strip is 10 px wide and spans from y=120 up to playerY; for example, playerY 300
        // gives a 10x180 bar from 120 to 300, centred on projectileX.
        lightningWarning.setSize(10,
                playerY - 120);
        lightningWarning.setY(120);
        Layouts.centerOnX(lightningWarning, projectileX);

        lightningWarning.setOrigin(Align.center);
    }

    /**
     * The frame count comes from the duration array: regions are fetched as name_1 to name_n. For
     * example, three durations for cloud_tracking load cloud_tracking_1 to cloud_tracking_3. The
     * JSON must hold an entry for name, otherwise durations is null and the loop throws.
     */
    private void generateAnimation(Skin skin,
                                   String atlasPrefix,
                                   Map<String, float[]> animationsData,
                                   Map<String, CustomDurationAnimationActor> parMap,
                                   String name,
                                   boolean looping) {
        float[] durations = animationsData.get(name);
        ArrayList<TextureRegion> textureRegions = new ArrayList<>();
        for (int i = 1; i <= durations.length; i++) {
            textureRegions.add(skin.getRegion(atlasPrefix + name + "_" + i));
        }
        TextureRegion[] keyFrames = textureRegions.toArray(new TextureRegion[0]);
        if(looping) {
            parMap.put(name,
                    new CustomDurationAnimationActor(
                            new CustomDurationAnimation(
                                    durations,
                                    Animation.PlayMode.LOOP,
                                    keyFrames)));
        } else {
            parMap.put(name,
                    new CustomDurationAnimationActor(
                            new CustomDurationAnimation(
                                    durations,
                                    keyFrames),
                            false, false,
                            false, 0,
                            false));
        }

    }

    private void hideAllEyesAnimations() {
        for (CustomDurationAnimationActor eyesAnimation : eyesAnimations.values()) {
            eyesAnimation.setVisible(false);
            // Resetting the callback to a no-op drops any callback handed to an earlier state, so
            // it cannot fire after a switch.
            eyesAnimation.setCallBack(Utility.nullRunnable());
            eyesAnimation.setPaused(true);
        }
    }

    private void hideAllCloudAnimations() {
        for (CustomDurationAnimationActor cloudAnimation : cloudAnimations.values()) {
            cloudAnimation.setVisible(false);
            cloudAnimation.setCallBack(Utility.nullRunnable());
            cloudAnimation.setPaused(true);
        }
    }

    private void switchAnimation(String cloudAnimation,
                                 String eyesAnimation) {
        switchAnimation(cloudAnimation, eyesAnimation, Utility.nullRunnable());
    }

    /**
     * Only the cloud animation receives the callback; the eyes restart without one, so state
     * transitions are timed by the cloud body's animation.
     */
    private void switchAnimation(String cloudAnimation,
                                 String eyesAnimation,
                                 Runnable callback) {
        hideAllCloudAnimations();
        hideAllEyesAnimations();
        CustomDurationAnimationActor selectedCloudAnimation = cloudAnimations.get(cloudAnimation);
        CustomDurationAnimationActor selectedEyesAnimation = eyesAnimations.get(eyesAnimation);
        selectedCloudAnimation.startAnimation(callback);
        selectedEyesAnimation.startAnimation();
        selectedCloudAnimation.setVisible(true);
        selectedEyesAnimation.setVisible(true);
    }

    public void onTrackingState() {
        switchAnimation(CLOUD_TRACKING, EYES_TRACKING);
    }

    /**
     * Tilts the tracking pose by 20 degrees, negative when left. Transform must be on for a
     * Group's rotation to be drawn. Setting staggered also makes the warning sign remove itself on
     * its next act.
     */
    void onStaggerState(boolean left) {
        staggered = true;
        onTrackingState();
        setTransform(true);
        setRotation(20 * (left ? -1 : 1));
    }

    /**
     * Undoes the stagger tilt, turns transform back off and clears the flag before switching to
     * the recovering animation.
     */
    public void onRecoveringState() {
        staggered = false;
        setRotation(0);
        setTransform(false);
        switchAnimation(CLOUD_RECOVERING, EYES_RECOVERING);
    }

    /**
     * After a 0.4 s pause, the cloud drifts 10 px right over 0.5 s and, starting 0.2 s in, tips
     * -15 degrees over 1.4 s. The parallel therefore lasts 1.6 s, so its 0.5 s delay adds nothing.
     */
    void onCreateCleanedState() {
        onRecoveringState();

        setTransform(true);

        addAction(
                Actions.sequence(
                        Actions.delay(0.4f),
                        Actions.parallel(
                                Actions.delay(0.5f),
                                Actions.delay(0.2f, Actions.rotateBy(-15, 1.4f, Interpolation.pow2In)),
                                Actions.moveBy(10, 0, 0.5f)
                        )
                )
        );
    }

    public void onPrepareToFireState(Runnable callback) {
        switchAnimation(CLOUD_PREPARING, EYES_PREPARING, callback);
    }

    public void onFiringState(float projectileX,
                              Runnable shootCallback,
                              Runnable recoveringCallback,
                              float shootDelay) {
        // The attack animation's callback starts recovery. The shot and the strike visuals both
        // wait shootDelay and are queued in that order, so the hit check runs before the lightning
        // appears.
        switchAnimation(CLOUD_ATTACKING, EYES_ATTACKING, recoveringCallback);
        addAction(Actions.delay(shootDelay, Actions.run(shootCallback)));
        addAction(Actions.delay(shootDelay, Actions.run(() -> {
            CustomDurationAnimationActor customDurationAnimationActor = lightningSupplier.get();
            CustomDurationAnimationActor fx = lightningFXSupplier.get();
            Layouts.centerOnX(customDurationAnimationActor, projectileX);
            Layouts.centerOnX(fx, projectileX);
            customDurationAnimationActor.setY(120);
            fx.setY(120 - fx.getHeight() / 2);
            // Strike actors go on the stage root rather than this group, so they stay where they
            // struck while the cloud keeps moving; getStage() must be non-null when the delay
            // ends.
            getStage().addActor(customDurationAnimationActor);
            getStage().addActor(fx);
            // Fades every queued warning strip, then resets the queue so none is faded twice.
            prepareToFireFxToRemove.run();
            prepareToFireFxToRemove = Utility.nullRunnable();
        })));
    }

    final Actor lightningWarning;
    private final TextureActor shadow;

    private final Supplier<CustomDurationAnimationActor> lightningSupplier;
    private final Supplier<CustomDurationAnimationActor> lightningFXSupplier;

    @Override
    public boolean remove() {
        // Flushes pending warning removals first, since those actors live in another layer and
        // would otherwise outlive the cloud.
        prepareToFireFxToRemove.run();
        prepareToFireFxToRemove = Utility.nullRunnable();
        return super.remove();
    }

    public void clean(Runnable cleanCallback,
                      float cleanFadeDuration) {
        // Clearing actions stops the endless bob and any pending shot. With cleanFadeDuration 2,
        // the cloud slides 400 px right and 10 px up while turning -25 degrees over 1 s, but is
        // already invisible after 0.3 s. The shadow removal and cleanCallback run when that 1 s
        // parallel ends.
        clearActions();
        float everySpeed = 0.5f;
        float duration1 = cleanFadeDuration * everySpeed;
        float duration2 = cleanFadeDuration * everySpeed;
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(400, 10, duration1, Interpolation.pow2In),
                        Actions.rotateBy(-25, duration2),
                        Actions.fadeOut(cleanFadeDuration * 0.15f, Interpolation.circleIn)
                ),
                Actions.run(() -> {
                    shadow.remove();
                    cleanCallback.run();
                })
        ));
    }
}
