/*
 * Builds two test screens that each show an angry cloud over the sunny dynamic parallax
 * background, driven entirely by scene2d actions. One spawns a fresh cloud every second that winds
 * up and blows away. A second loop, every three seconds, lays out nine wind, leaf and dust
 * animation actors, fades them in and removes them as a set. The other screen runs one cloud
 * through a repeating tracking, recovering, prepare and firing cycle, where the end of each cycle
 * schedules the next.
 */
package com.galrovel.hairdash.game.main.tests_screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.EntitiesLayerCallbacks;
import com.galrovel.hairdash.game.main.entities.enemies.clouds.AngryCloudView;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public final class EnemyBuilderScreens {

    /**
     * Throwing here, not just hiding the constructor, also stops instantiation through reflection.
     */
    private EnemyBuilderScreens() {

        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Screen createWindBlowingAngryCloud(Skin skin) {
        DynamicParallaxScreen dynamicParallaxScreen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", skin);

        // Both spawn loops are attached to this group, so they run only while the group acts
        // inside the returned screen.
        Group effectsGroup = new Group();
        // The run step is instant and the trailing one-second delay sets the spawn period, so a
        // new cloud appears each second whether or not the previous one is gone.
        effectsGroup.addAction(forever(sequence(
                run(() -> {
                    // create cloud
                    AngryCloudView angryCloudView = new AngryCloudView(EntitiesLayerCallbacks.nullImpl(), new EntitiesSpeedManager(), skin);
                    angryCloudView.setPosition(-50, 234);
                    // Transform plus a centered origin make the rotateBy steps below turn the
                    // cloud about its middle instead of its bottom-left corner.
                    angryCloudView.setTransform(true);
                    angryCloudView.setOrigin(Align.center);
                    effectsGroup.addActor(angryCloudView);

                    // Each cloud lives about one second. The first parallel lasts 0.5s because its
                    // plain delay is its longest member, while the -15 degree tilt runs from 0.2s
                    // to 0.5s and the cloud drifts 10 right. A 0.5s burst then moves it 200 right
                    // and 10 up, tilts it a further -25 degrees and fades it out, after which it
                    // detaches itself.
                    angryCloudView.addAction(sequence(
                            run(angryCloudView::onRecoveringState),
                            parallel(
                                    delay(0.5f),
                                    delay(0.2f, rotateBy(-15, 0.3f, Interpolation.pow2In)),
                                    moveBy(10, 0, 0.5f)
                            ),
                            parallel(
                                    moveBy(200, 10, 0.5f, Interpolation.pow2In),
                                    rotateBy(-25, 0.5f),
                                    fadeOut(0.5f, Interpolation.circleIn)
                            ),
                            removeActor()
                    ));
                }),
                delay(1.0f)
        )));

        // A new wind set is built every three seconds, and its removal below also fires three
        // seconds after spawning, so each set is cleared about when the next appears.
        effectsGroup.addAction(forever(sequence(
                run(() -> {
                    // create wind effects
                    Map<String, float[]> frameDurationTable = ServiceProvider.get(JsonDataReader.class).getFloatArrays("Entities/Flying/wind_FX/" + "wind_FX_animations_data.json");

                    // The duration table is read again on every spawn, and each key picks both a
                    // duration array and the matching regions. Every actor gets its own
                    // CustomDurationAnimation, even where the key repeats.
                    CustomDurationAnimationActor windLeaf = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("palm_leaf"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "palm_leaf", skin)));
                    CustomDurationAnimationActor windLeafReplacment = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("palm_leaf_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "palm_leaf_FX", skin)));

                    CustomDurationAnimationActor affectingWind = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("wind_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "wind_FX", skin)));
                    CustomDurationAnimationActor affectingWind2 = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("wind_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "wind_FX", skin)));
                    CustomDurationAnimationActor affectingWind3 = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("wind_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "wind_FX", skin)));

                    CustomDurationAnimationActor dustTrail = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("dust_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "dust_FX", skin)));
                    CustomDurationAnimationActor dustTrail2 = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("dust_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "dust_FX", skin)));
                    CustomDurationAnimationActor dustTrail3 = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("dust_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "dust_FX", skin)));
                    CustomDurationAnimationActor dustStartupTrail = new CustomDurationAnimationActor(new CustomDurationAnimation(frameDurationTable.get("dust_startup_FX"), PlayMode.LOOP, TextureUtils.getRegions("Entities/Flying/wind_FX/", "wind_FX_animations_data.json", "dust_startup_FX", skin)));

                    // Children draw in the order they are added, so the dust draws over the leaves
                    // and wind.
                    effectsGroup.addActor(windLeaf);
                    effectsGroup.addActor(windLeafReplacment);
                    effectsGroup.addActor(affectingWind);
                    effectsGroup.addActor(affectingWind2);
                    effectsGroup.addActor(affectingWind3);
                    effectsGroup.addActor(dustTrail);
                    effectsGroup.addActor(dustTrail2);
                    effectsGroup.addActor(dustTrail3);
                    effectsGroup.addActor(dustStartupTrail);

                    windLeaf.setPosition(-230, 130);
                    windLeafReplacment.setPosition(-210, 130);

                    affectingWind.setPosition(-170, 170);
                    // Each copy is chained at the previous actor's right edge, using the size the
                    // actor already has from its animation. With frame width w, the wind strip
                    // spans -170 to -170 + 3w at y 170.
                    affectingWind2.setPosition(affectingWind.getRight(), affectingWind.getY());
                    affectingWind3.setPosition(affectingWind2.getRight(), affectingWind.getY());

                    // Dust starts 50 past the wind strip's left edge, at x -120, y 120, and chains
                    // the same way.
                    dustTrail.setPosition(affectingWind.getX() + 50, 120);
                    dustTrail2.setPosition(dustTrail.getRight(), dustTrail.getY());
                    dustTrail3.setPosition(dustTrail2.getRight(), dustTrail.getY());
                    // Placed so the startup puff's right edge touches the first dust trail's left
                    // edge.
                    dustStartupTrail.setPosition(dustTrail.getX() - dustStartupTrail.getWidth(), dustTrail.getY());

                    // Everything except the sliding leaf starts transparent, so the fade-ins below
                    // reveal it.
                    windLeafReplacment.getColor().a = 0;
                    affectingWind.getColor().a = 0;
                    affectingWind2.getColor().a = 0;
                    affectingWind3.getColor().a = 0;
                    dustTrail.getColor().a = 0;
                    dustTrail2.getColor().a = 0;
                    dustTrail3.getColor().a = 0;
                    dustStartupTrail.getColor().a = 0;

                    // The leaf jumps to x -530 and slides back to -230 over 0.5s. The others start
                    // fading in at 0.4s, near the end of the slide, and are opaque at 0.7s.
                    windLeaf.moveBy(-300, 0);
                    windLeaf.addAction(moveBy(300, 0, .5f, Interpolation.circleOut));
                    windLeafReplacment.addAction(delay(0.4f, fadeIn(0.3f)));
                    affectingWind.addAction(delay(0.4f, fadeIn(0.3f)));
                    affectingWind2.addAction(delay(0.4f, fadeIn(0.3f)));
                    affectingWind3.addAction(delay(0.4f, fadeIn(0.3f)));
                    dustTrail.addAction(delay(0.4f, fadeIn(0.3f)));
                    dustTrail2.addAction(delay(0.4f, fadeIn(0.3f)));
                    dustTrail3.addAction(delay(0.4f, fadeIn(0.3f)));
                    dustStartupTrail.addAction(delay(0.4f, fadeIn(0.3f)));
                    // One delayed sequence on the group detaches all nine actors after three
                    // seconds.
                    effectsGroup.addAction(
                            delay(3.0f, sequence(
                            removeActor(windLeaf),
                            removeActor(windLeafReplacment),
                            removeActor(affectingWind),
                            removeActor(affectingWind2),
                            removeActor(affectingWind3),
                            removeActor(dustTrail),
                            removeActor(dustTrail2),
                            removeActor(dustTrail3),
                            removeActor(dustStartupTrail)
                            ))
                    );

                }),
                delay(3.0f)
        )));

        dynamicParallaxScreen.addActor(effectsGroup);
        return dynamicParallaxScreen;
    }


    public static Screen createAngryCloudBuilderScreen(Skin skin) {
        DynamicParallaxScreen dynamicParallaxScreen = new DynamicParallaxScreen("Backgrounds/BackgroundSunnyDynamic/", skin);

        // create cloud
        AngryCloudView angryCloudView = new AngryCloudView(EntitiesLayerCallbacks.nullImpl(), new EntitiesSpeedManager(), skin);

        // hitPointX is taken once, from the start x plus the origin. The sway below returns to
        // where it began, so this x still lines up with the cloud when it fires.
        angryCloudView.setPosition(0, 234);
        float hitPointX = angryCloudView.getX() + angryCloudView.getOriginX();

        // The ground-hit callback does nothing on this screen.
        final Runnable hitTheGround = Utility.nullRunnable();

        // A local class is used because a lambda cannot refer to itself, while loop() can call
        // itself to queue the next cycle.
        class LoopedSequence {
            /**
             * Each cycle swings the cloud 150 right and back over two seconds in tracking state,
             * recovers for 0.6s, then hands control to the prepare-to-fire state. The sequence
             * itself does not repeat: the next cycle starts only when onFiringState calls its
             * completion callback, which adds a freshly built loop().
             */
            private Action loop() {
                return sequence(
                        run(angryCloudView::onTrackingState),
                        moveBy(150, 0, 1f, Interpolation.sine),
                        moveBy(-150, 0, 1f, Interpolation.sine),
                        run(angryCloudView::onRecoveringState),
                        delay(0.6f),
                        run(() -> angryCloudView.onPrepareToFireState(
                                () -> angryCloudView.onFiringState(hitPointX, hitTheGround,
                                        () -> angryCloudView.addAction(loop()),
                                        0.15f)
                        )));
            }
        }


        // Starts the first cycle; later ones are chained from the firing callback.
        angryCloudView.addAction(new LoopedSequence().loop());

        dynamicParallaxScreen.addActor(angryCloudView);
        return dynamicParallaxScreen;
    }
}
