/*
 * Builds and drives the look of a floating cloud enemy: looping cloud and eye animations, a
 * spinning godray, a yellow effect area with a white flash overlay, a ground shadow and coin
 * particles. The constructor assembles these children and starts the bobbing motion. The owner
 * then calls the state methods to swap animations, change how the effect area pulses, fade the
 * godray and start or stop the particles. The shadow, the particles and fired coins are handed to
 * the addShadow and addFX consumers rather than kept in this group, so clean must be called to
 * detach the shadow and particles.
 */
package com.galrovel.hairdash.game.main.entities.enemies.clouds;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.CustomActions;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteCloudView extends BaseGroup {

    /**
     * All four keys share one value, so each animation map ends up with a single actor, and the
     * second call for each map replaces the first entry.
     */
    private static final String CLOUD_MOVING = "white_cloud";
    private static final String EYES_MOVING = "white_cloud";
    private static final String CLOUD_SCANNING = "white_cloud";
    private static final String EYES_SCANNING = "white_cloud";
    private final ParticleActor coinParticles;
    private final Map<String, CustomDurationAnimationActor> cloudAnimations, eyesAnimations;
    private final Actor goldEffectArea;
    private final Actor goldEffectAreaBlinkActor;
    private final TextureActor shadow;
    private final TextureActor godray;
    private final Function<Runnable, Actor> coinsSupplier;
    private final Consumer<Actor> addFX;
    static final int AREA_WIDTH = 60;
    private static final int COIN_SPAWN_Y_OFFSET = 140;

    WhiteCloudView(Consumer<Actor> addFX, Consumer<Actor> addShadow, EntitiesSpeedManager speedManager, WhiteCloud whiteCloud, Skin skin) {
        this.addFX = addFX;
        // MathUtils.random with ints includes both ends, so each half of the bob lasts 2 or 3
        // seconds, picked once per cloud.
        int duration = MathUtils.random(2, 3);
        Supplier<Map<String, float[]>> animationsDuration = () -> ServiceProvider.get(JsonDataReader.class).getFloatArrays("Entities/Flying/white_cloud/" +
                "white_cloud_animations.json");
        Map<String, float[]> durations = animationsDuration.get();
        cloudAnimations = new HashMap<>();
        eyesAnimations = new HashMap<>();

        generateAnimation(skin, "Entities/Flying/white_cloud/", durations, cloudAnimations, CLOUD_MOVING, true);
        generateAnimation(skin, "Entities/Flying/white_cloud/",  durations, cloudAnimations, CLOUD_SCANNING, true);
        generateAnimation(skin, "Entities/Flying/white_cloud/", durations, eyesAnimations, EYES_MOVING, true);
        generateAnimation(skin, "Entities/Flying/white_cloud/",durations, eyesAnimations, EYES_SCANNING, true);

        // Makes an invisible coin that drops 140 units with zero duration, then runs the given
        // callback and removes itself; onFiringState places it at y 260, so it ends at 120.
        coinsSupplier = onRemoveAction -> {
            Actor actor = new TextureActor(skin.getRegion("UI/Rogue/InGame/in_game_gold"));
            actor.getColor().a = 0;
            actor.addAction(Actions.sequence(Actions.moveBy(0, -COIN_SPAWN_Y_OFFSET), Actions.run(onRemoveAction), Actions.removeActor()));
            return actor;
        };


        // Starts transparent and turns half a circle every 10 seconds forever; onTrackingState
        // fades it in and onMovingState fades it out.
        godray = Layouts.actor(skin, "UI/MainMenuUI/godray_normal");
        godray.addAction(Actions.forever(Actions.rotateBy(180, 10)));
        godray.getColor().a = 0;

        goldEffectArea = Layouts.whiteSquare(skin, ColorConstants.FONT_YELLOW_1);
        goldEffectArea.setSize(AREA_WIDTH, 135);
        // Shifts the 60 by 135 area right by a quarter of its width and down so only its top 20
        // units stay above the group's origin, that is moveBy(15, -115).
        goldEffectArea.moveBy(goldEffectArea.getWidth() / 4, -goldEffectArea.getHeight() + 20);
        goldEffectArea.getColor().a = 0;

        // Same size and offset as the yellow area and added after it, so it draws above it as a
        // white flash whose alpha blinkRay and softBlinkRay set.
        goldEffectAreaBlinkActor = Layouts.whiteSquare(skin);
        goldEffectAreaBlinkActor.setSize(AREA_WIDTH, 135);
        goldEffectAreaBlinkActor.moveBy(goldEffectAreaBlinkActor.getWidth() / 4, -goldEffectAreaBlinkActor.getHeight() + 20);
        goldEffectAreaBlinkActor.getColor().a = 0;

        Group effectAreaGroup = new Group();
        effectAreaGroup.addActor(goldEffectArea);
        effectAreaGroup.addActor(goldEffectAreaBlinkActor);

        // Each frame puts the shadow's center under the cloud's bottom center in stage
        // coordinates, at Player.Y vertically, because the shadow is handed to addShadow rather
        // than added here; tmp is reused instead of allocating every frame.
        shadow =new TextureActor(skin.getRegion("Entities/Shadows/shadow_big")) {
            private final Vector2 tmp = new Vector2();
            @Override
            public void act(float delta) {
                super.act(delta);
                WhiteCloudView.this.localToStageCoordinates(tmp.set(WhiteCloudView.this.getWidth() / 2, 0));
                setPosition(tmp.x - getWidth() / 2, Player.Y - getHeight() / 2);
            }
        };

        shadow.getColor().a = 0.8f;
        addShadow.accept(shadow);

        addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 10, duration, Interpolation.sine), Actions.moveBy(0, -10, duration, Interpolation.sine))));
        // The group bobs +10 then -10 while the effect area moves -10 then +10 over the same
        // duration and curve, so the two cancel and the area keeps a fixed stage position while
        // the cloud bobs.
        effectAreaGroup.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, -10, duration, Interpolation.sine), Actions.moveBy(0, 10, duration, Interpolation.sine))));

        addActor(godray);

        // The group takes the cloud animation's size here, and the godray centering and the
        // centerInParent calls below depend on it, so this must come first.
        Layouts.copySize(this, cloudAnimations.get(CLOUD_MOVING));
        godray.moveBy(-godray.getWidth() / 2 + getWidth() / 2, -godray.getHeight() / 2 + getHeight() / 2);
        for (CustomDurationAnimationActor actor : cloudAnimations.values()) {
            Layouts.centerInParent(actor, this);
        }
        for (CustomDurationAnimationActor actor : eyesAnimations.values()) {
            Layouts.centerInParent(actor, this);
        }
        setOrigin(Align.center);

        // Every animation starts hidden; switchAnimation shows one cloud and one eyes actor.
        hideAllCloudAnimations();
        hideAllEyesAnimations();

        // Child order sets draw order: godray at the back, then the effect area, then the cloud,
        // then the eyes on top.
        addActor(effectAreaGroup);
        for (CustomDurationAnimationActor actor : cloudAnimations.values()) {
            addActor(actor);
        }
        for (CustomDurationAnimationActor actor : eyesAnimations.values()) {
            addActor(actor);
        }

        coinParticles = ParticleManager.getInstance()
                .createParticle("data/Particles/Enemies/gold_cloud_coins.p");
        addFX.accept(coinParticles);
        // The particles are handed to addFX rather than this group, so a follow action keeps them
        // on the cloud entity with offsets -10 and 10.
        coinParticles.addAction(CustomActions.followAction(whiteCloud, -10, 10));
    }

    void onCreateCleanedState() {
        setTransform(true); // for rotating cleaned cloud
        // Waits 0.4s, then in parallel slides 400 right over 0.5s, starts a 1.4s tilt of -15
        // degrees after 0.2s, and starts a 0.5s fade after 0.5s, so the whole exit lasts 2
        // seconds.
        addAction(Actions.sequence(
                Actions.delay(0.4f),
                Actions.parallel(
                    Actions.delay(0.5f, Actions.fadeOut(0.5f)),
                    Actions.delay(0.2f, Actions.rotateBy(-15, 1.4f, Interpolation.pow2In)),
                    Actions.moveBy(400, 0, 0.5f, Interpolation.pow2In)
                )
        ));
    }

    /**
     * Starts coin emission, pulses the area between alpha 0.3 and 0.6, flashes the white overlay
     * at full alpha once and fades the godray in over 0.1s.
     */
    void onTrackingState() {
        coinParticles.startEmittingWithPossibleRestart();
        makeRayBlink();
        blinkRay();
        godray.addAction(Actions.fadeIn(0.1f));
    }

    private void hideRay() {
        // Clearing first stops a running forever pulse, which would otherwise keep overriding the
        // alpha set on the next line.
        goldEffectArea.clearActions();
        goldEffectArea.getColor().a = 0;
    }

    private void makeRayBlinkSoft() {
        goldEffectArea.clearActions();
        // Pulses between alpha 0.15 and 0.4, one second each way, a 2-second cycle, softer than
        // the 0.3 to 0.6 pulse of makeRayBlink.
        goldEffectArea.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.15f, 1f, Interpolation.pow2),
                Actions.alpha(0.4f, 1f, Interpolation.pow2)))
        );
    }

    private void makeRayBlink() {
        goldEffectArea.clearActions();
        goldEffectArea.addAction(Actions.forever(Actions.sequence(
                Actions.alpha(0.3f, 1f, Interpolation.pow2),
                Actions.alpha(0.6f, 1f, Interpolation.pow2)))
        );
    }

    /**
     * Loads one frame per entry in the durations array, named baseFileName + fileName + _ + index
     * from 1 (for two durations, white_cloud_1 and white_cloud_2), and stores the actor under
     * fileName; a name missing from the JSON gives a null array and the length access throws.
     */
    private void generateAnimation(Skin skin, String baseFileName, Map<String, float[]> durations,
                                   Map<String, CustomDurationAnimationActor> animations, String fileName, boolean looped) {
        float[] animation1Durations = durations.get(fileName);
        List<TextureRegion> region = new ArrayList<>();
        for (int i = 1; i <= animation1Durations.length; i++) {
            region.add(skin.getRegion(baseFileName + fileName + "_" + i));
        }
        TextureRegion[] regions = region.toArray(new TextureRegion[region.size()]);
        if (looped) {
            animations.put(fileName, new CustomDurationAnimationActor(new CustomDurationAnimation(animation1Durations, Animation.PlayMode.LOOP, regions)));
        } else {
            animations.put(fileName, new CustomDurationAnimationActor(new CustomDurationAnimation(animation1Durations, regions), false, false, false, 0, false));
        }
    }

    private void hideAllEyesAnimations() {
        for (CustomDurationAnimationActor animation : eyesAnimations.values()) {
            animation.setVisible(false);
        }
    }

    private void hideAllCloudAnimations() {
        for (CustomDurationAnimationActor animation : cloudAnimations.values()) {
            animation.setVisible(false);
        }
    }

    private void switchAnimation(String cloudAnimationKey, String eyesAnimationKey) {
        switchAnimation(cloudAnimationKey, eyesAnimationKey, Utility.nullRunnable());
    }

    /**
     * Hides every actor before showing the pair, so only one cloud and one eyes animation is
     * visible; the callback goes to the cloud animation only, and both keys must be present in
     * their maps.
     */
    private void switchAnimation(String cloudAnimationKey, String eyesAnimationKey, Runnable onRemoveRunnable) {
        hideAllCloudAnimations();
        hideAllEyesAnimations();

        CustomDurationAnimationActor cloudActor = cloudAnimations.get(cloudAnimationKey);
        CustomDurationAnimationActor eyeActor = eyesAnimations.get(eyesAnimationKey);
        cloudActor.startAnimation(onRemoveRunnable);
        eyeActor.startAnimation();
        cloudActor.setVisible(true);
        eyeActor.setVisible(true);
    }

    void onMovingState() {
        switchAnimation(CLOUD_MOVING, EYES_MOVING);
        hideRay();
        // Lets coins already emitted finish instead of cutting them off.
        coinParticles.stopWithCompletion();
        this.godray.addAction(Actions.fadeOut(0.1f));
    }

    void onScanningState() {
        switchAnimation(CLOUD_SCANNING, EYES_SCANNING);
        makeRayBlinkSoft();
    }

    void onFiringState(final float xGoal, Runnable onCoinRemoveRunnable) {
        softBlinkRay();
        // The coin is created inside a run action, so it appears on this group's next act rather
        // than during this call, centered on xGoal at y 260 in the FX layer.
        addAction(Actions.run(() -> {
            Actor actor = coinsSupplier.apply(onCoinRemoveRunnable);
            Layouts.centerOnX(actor, xGoal);
            actor.setY(260);
            addFX.accept(actor);
        }));
    }

    public void clean(Runnable onCleanup) {
        // The particles and shadow were handed to other parents, so removing this group alone
        // would leave them on screen.
        coinParticles.remove();
        shadow.remove();
        onCleanup.run();
    }

    private void blinkRay() {
        goldEffectAreaBlinkActor.clearActions();
        // Jumps the overlay to full alpha and fades it out over 0.1s; softBlinkRay does the same
        // starting from 0.3.
        goldEffectAreaBlinkActor.getColor().a = 1;
        goldEffectAreaBlinkActor.addAction(Actions.fadeOut(0.1f, Interpolation.pow2In));
    }

    private void softBlinkRay() {
        goldEffectAreaBlinkActor.clearActions();
        goldEffectAreaBlinkActor.getColor().a = 0.3f;
        goldEffectAreaBlinkActor.addAction(Actions.fadeOut(0.1f, Interpolation.pow2In));
    }
}
