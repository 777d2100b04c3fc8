/*
 * Plays the visual effects for rogue-mode power-ups as a scene2d group. onFXActivated looks up a
 * power-up ID in a handler map that the constructor builds, and passes that handler the caller's
 * completion callback. Mega jump, arrow killer and lightning rod build frame animations from skin
 * regions, place them relative to the tracked player view and add them straight to this layer. The
 * sky cleaner builds a looping wind scene inside a shared child group, which stays until the
 * SKY_CLEANER_END ID fades it out and empties it. All children advance on the speed manager's
 * unscaled delta time.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.speedmanager.EntitiesSpeedManager;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.AnimationActor;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
@SuppressWarnings("WeakerAccess")
public final class RoguePowerUpFXLayer extends BaseGroup {

    /**
     * Used as the root for both the JSON read and the TextureUtils.getRegions lookups in
     * onSkyCleanerStarted.
     */
    private static final String WIND_FX_ROOT = "Entities/Flying/wind_FX/";
    private static final String WIND_FX_ANIMATIONS_DATA = "wind_FX_animations_data.json";

    /**
     * Handlers keyed by power-up ID, filled in the constructor; each one receives the callback
     * that onFXActivated was given.
     */
    private final ObjectMap<String, Consumer<Runnable>> views;
    private final EntitiesSpeedManager speedManager;
    /**
     * Holds every sky-cleaner wind scene so they can all be faded and cleared together. It is
     * added in the constructor before any effect, so it draws beneath effects added later.
     */
    private final Group skyCleanerGroup = new BaseGroup();

    public RoguePowerUpFXLayer(
            @NonNull RogueFXObserver observer,
            @NonNull Skin skin,
            @NonNull EntitiesSpeedManager speedManager) {
        this.speedManager = speedManager;
        views = new ObjectMap<>();
        // The observer is handed to each effect as the PlayerViewActor.Tracked whose position
        // places it.
        views.put("MEGA_JUMP", (runnable) -> onMegaJump(runnable, skin, observer));
        views.put("SKY_CLEANER", (runnable) -> onSkyCleanerStarted(runnable, skin, observer));
        views.put("SKY_CLEANER_END", (runnable) -> clearSkyCleaner());
        // The wave runs 9 frames at 0.025 s, so it lasts 0.225 s in total.
        views.put("ARROW_KILLER", (runnable) -> onArrowKiller(runnable, skin, observer, .025f));
        views.put("LIGHTNING_ROD", (runnable) -> lightningRod(runnable, skin, observer));
        addActor(skyCleanerGroup);
    }

    /**
     * typeID must be one of the five keys registered in the constructor. ObjectMap.get returns
     * null for any other key, and accept then throws a NullPointerException.
     */
    public void onFXActivated(@NonNull String typeID, @NonNull Runnable completed) {
        views.get(typeID).accept(completed);
    }

    @Override
    public void act(float delta) {
        // Effects play at unscaled speed, ignoring the game's speed changes
        super.act(speedManager.getUnscaledDeltaTime());
    }

    /**
     * Plays four one-shot animations (dust, impact and two waves), all centered on the player's X.
     */
    private void onMegaJump(Runnable completed, Skin skin, PlayerViewActor.Tracked playerView) {
        AnimationActor smallDust = new AnimationActor(new Animation<>(0.05f, skin.getRegion("Entities/FX/Powers/Jump/dust_FX_1"),
                skin.getRegion("Entities/FX/Powers/Jump/dust_FX_2"), skin.getRegion("Entities/FX/Powers/Jump/dust_FX_3"),
                skin.getRegion("Entities/FX/Powers/Jump/dust_FX_4"), skin.getRegion("Entities/FX/Powers/Jump/dust_FX_5"),
                skin.getRegion("Entities/FX/Powers/Jump/dust_FX_6"), skin.getRegion("Entities/FX/Powers/Jump/dust_FX_7"),
                skin.getRegion("Entities/FX/Powers/Jump/dust_FX_8"), skin.getRegion("Entities/FX/Powers/Jump/dust_FX_9"),
                skin.getRegion("Entities/FX/Powers/Jump/dust_FX_10"), skin.getRegion("Entities/FX/Powers/Jump/dust_FX_11")), false);
        AnimationActor impact = new AnimationActor(new Animation<>(0.08f, skin.getRegion("Entities/FX/Powers/Jump/impact_FX_1"),
                skin.getRegion("Entities/FX/Powers/Jump/impact_FX_2"), skin.getRegion("Entities/FX/Powers/Jump/impact_FX_3"),
                skin.getRegion("Entities/FX/Powers/Jump/impact_FX_4"), skin.getRegion("Entities/FX/Powers/Jump/impact_FX_5"),
                skin.getRegion("Entities/FX/Powers/Jump/impact_FX_6")), false);
        AnimationActor onde = new AnimationActor(new Animation<>(0.08f, skin.getRegion("Entities/FX/Powers/Jump/onde_FX_1"),
                skin.getRegion("Entities/FX/Powers/Jump/onde_FX_2"), skin.getRegion("Entities/FX/Powers/Jump/onde_FX_3"),
                skin.getRegion("Entities/FX/Powers/Jump/onde_FX_4"), skin.getRegion("Entities/FX/Powers/Jump/onde_FX_5")), false);
        AnimationActor onde2 = new AnimationActor(new Animation<>(0.05f, skin.getRegion("Entities/FX/Powers/Jump/onde2_FX_1"),
                skin.getRegion("Entities/FX/Powers/Jump/onde2_FX_2"), skin.getRegion("Entities/FX/Powers/Jump/onde2_FX_3"),
                skin.getRegion("Entities/FX/Powers/Jump/onde2_FX_4")), false);

        // The effects sit 100 units below the player's Y.
        float targetX = playerView.getX();
        float targetY = playerView.getY() - 100;

        Layouts.centerOnX(smallDust, targetX);
        Layouts.centerOnX(impact, targetX);
        Layouts.centerOnX(onde, targetX);
        Layouts.centerOnX(onde2, targetX);

        smallDust.setY(targetY);
        // Impact is drawn 6 units lower than the other three.
        impact.setY(targetY - 6);
        onde.setY(targetY);
        onde2.setY(targetY);

        impact.startAnimation();
        onde.startAnimation();
        onde2.startAnimation();

        // Only smallDust receives the callback. At 11 frames × 0.05 s = 0.55 s it outlasts impact
        // (0.48 s), onde (0.40 s) and onde2 (0.20 s).
        smallDust.startAnimation(completed);

        // scene2d draws children in the order they were added, so impact goes first and ends up
        // beneath the dust and both waves.
        addActor(impact);
        addActor(smallDust);
        addActor(onde);
        addActor(onde2);
    }

    /**
     * Shared by ARROW_KILLER and lightningRod; frameDuration sets how fast the 9-frame wave plays.
     */
    private void onArrowKiller(Runnable completed, Skin skin, PlayerViewActor.Tracked playerView, float frameDuration) {
        AnimationActor animationActor = new AnimationActor(new Animation<>(frameDuration,
                skin.getRegion("Entities/FX/Powers/Onde/onde_FX_1"), skin.getRegion("Entities/FX/Powers/Onde/onde_FX_2"),
                skin.getRegion("Entities/FX/Powers/Onde/onde_FX_3"), skin.getRegion("Entities/FX/Powers/Onde/onde_FX_4"),
                skin.getRegion("Entities/FX/Powers/Onde/onde_FX_5"), skin.getRegion("Entities/FX/Powers/Onde/onde_FX_6"),
                skin.getRegion("Entities/FX/Powers/Onde/onde_FX_7"), skin.getRegion("Entities/FX/Powers/Onde/onde_FX_8"),
                skin.getRegion("Entities/FX/Powers/Onde/onde_FX_9")), false);

        float targetX = playerView.getX();
        // Same anchor as the mega jump: centered on the player's X, 100 units below the player's
        // Y.
        float targetY = playerView.getY() - 100;
        Layouts.centerOnX(animationActor, targetX);
        animationActor.setY(targetY);

        animationActor.startAnimation(completed);
        addActor(animationActor);
    }

    /**
     * Builds one looping wind scene in its own group and adds it to skyCleanerGroup.
     */
    private void onSkyCleanerStarted(Runnable completed, Skin skin, PlayerViewActor.Tracked tracked) {
        Group windGroup = new BaseGroup();
        // Each key in this float-array map matches a region name given to TextureUtils.getRegions,
        // and its array is handed to that animation's CustomDurationAnimation.
        Map<String, float[]> animData = ServiceProvider.get(JsonDataReader.class)
                .getFloatArrays(WIND_FX_ROOT + WIND_FX_ANIMATIONS_DATA);
        CustomDurationAnimationActor palmLeaf = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("palm_leaf"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "palm_leaf", skin)));
        CustomDurationAnimationActor palmLeafFx = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("palm_leaf_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "palm_leaf_FX", skin)));
        // The wind and dust strips use three separate actors, each with its own animation, so they
        // can be laid end to end below.
        CustomDurationAnimationActor wind1 = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("wind_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "wind_FX", skin)));
        CustomDurationAnimationActor wind2 = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("wind_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "wind_FX", skin)));
        CustomDurationAnimationActor wind3 = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("wind_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "wind_FX", skin)));
        CustomDurationAnimationActor dust1 = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("dust_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "dust_FX", skin)));
        CustomDurationAnimationActor dust2 = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("dust_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "dust_FX", skin)));
        CustomDurationAnimationActor dust3 = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("dust_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "dust_FX", skin)));
        CustomDurationAnimationActor dustStartup = new CustomDurationAnimationActor(new CustomDurationAnimation(animData.get("dust_startup_FX"),
                Animation.PlayMode.LOOP, TextureUtils.getRegions(WIND_FX_ROOT, WIND_FX_ANIMATIONS_DATA, "dust_startup_FX", skin)));

        windGroup.addActor(palmLeaf);
        windGroup.addActor(palmLeafFx);
        windGroup.addActor(wind1);
        windGroup.addActor(wind2);
        windGroup.addActor(wind3);
        windGroup.addActor(dust1);
        windGroup.addActor(dust2);
        windGroup.addActor(dust3);
        windGroup.addActor(dustStartup);

        // These positions are local to windGroup. palmLeaf sits at (-230, 130) and palmLeafFx at
        // (-210, 130). wind1 sits at (-170, 170) with wind2 and wind3 chained to its right edge.
        // dust1 sits at (-120, 120) with dust2 and dust3 chained the same way.
        float startX = -230;
        float startY = 130;
        palmLeaf.setPosition(startX, startY);
        palmLeafFx.setPosition(startX + 20, startY);
        wind1.setPosition(startX + 60, 170);
        wind2.setPosition(wind1.getRight(), wind1.getY());
        wind3.setPosition(wind2.getRight(), wind1.getY());
        dust1.setPosition(wind1.getX() + 50, 120);
        dust2.setPosition(dust1.getRight(), dust1.getY());
        dust3.setPosition(dust2.getRight(), dust1.getY());
        // The right edge of dustStartup touches the left edge of dust1.
        dustStartup.setPosition(dust1.getX() - dustStartup.getWidth(), dust1.getY());

        // Everything except palmLeaf starts fully transparent and fades in below.
        palmLeafFx.getColor().a = 0;
        wind1.getColor().a = 0;
        wind2.getColor().a = 0;
        wind3.getColor().a = 0;
        dust1.getColor().a = 0;
        dust2.getColor().a = 0;
        dust3.getColor().a = 0;
        dustStartup.getColor().a = 0;

        // The leaf starts 300 units further left, at x = -530, and slides back to -230 over 0.5 s.
        // The other actors wait 0.4 s and then fade in over 0.3 s, so they become fully visible at
        // 0.7 s, just after the leaf settles.
        palmLeaf.moveBy(-300, 0);
        palmLeaf.addAction(Actions.moveBy(300, 0, .5f, Interpolation.circleOut));
        palmLeafFx.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
        wind1.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
        wind2.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
        wind3.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
        dust1.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
        dust2.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
        dust3.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));
        dustStartup.addAction(Actions.delay(0.4f, Actions.fadeIn(0.3f)));

        // Each SKY_CLEANER activation adds another wind group; earlier ones stay until
        // clearSkyCleaner runs.
        skyCleanerGroup.addActor(windGroup);

        // getStage() is null until this layer is on a stage, so SKY_CLEANER must only fire once it
        // has been added to one. The X set here shifts the whole scene by the camera's x position.
        windGroup.setX(getStage().getCamera().position.x);
    }

    /**
     * Plays a 9-frame hit flash at the player's own Y, not 100 below it, and also fires the
     * arrow-killer wave.
     */
    private void lightningRod(Runnable completed, Skin skin, PlayerViewActor.Tracked playerView) {
        Array<TextureRegion> frames = Array.with(skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_1"), skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_2"),
                skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_3"), skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_4"),
                skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_5"), skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_6"),
                skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_7"), skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_8"),
                skin.getRegion("Entities/FX/Powers/Paratoner/FX_paraHit_9"));
        // 9 frames × 0.05 s = 0.45 s.
        AnimationActor hitFX = new AnimationActor(new Animation<>(.05f, frames), false);

        float targetX = playerView.getX();
        float targetY = playerView.getY();
        Layouts.centerOnX(hitFX, targetX);
        hitFX.setY(targetY);

        // The callback is tied to hitFX.
        hitFX.startAnimation(completed);

        addActor(hitFX);
        // Utility.nullRunnable() is passed so the 0.225 s wave does not report completion a second
        // time.
        onArrowKiller(Utility.nullRunnable(), skin, playerView, 0.025f);
    }

    private void clearSkyCleaner() {
        // Dropping any pending fade lets a repeated end call restart the fade from the current
        // alpha.
        skyCleanerGroup.clearActions();
        // Group alpha multiplies its children's alpha, so fading skyCleanerGroup fades every wind
        // group at once. A SKY_CLEANER started during these 0.5 s joins the fade and is cleared
        // with the rest.
        skyCleanerGroup.addAction(Actions.sequence(Actions.fadeOut(.5f), Actions.run(() -> {
            // clear() removes all wind groups, along with the group's actions.
            skyCleanerGroup.clear();
            // fadeOut leaves alpha at 0. Without this reset, later wind scenes would be invisible.
            skyCleanerGroup.getColor().a = 1f;
        })));
    }


}
