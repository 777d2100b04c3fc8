package com.galrovel.hairdash.game.main.entities.free_projectiles;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.CustomDurationAnimation;
import com.galrovel.hairdash.game.main.entities.EntitiesContainer;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.json.JsonDataReader;
import com.galrovel.hairdash.utilities.scene2d.CustomDurationAnimationActor;
import com.galrovel.hairdash.utilities.scene2d.TextureUtils;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

/**
 * The dwarf gunner's fire ray. A ray is a startup cap, a row of tiles and an end cap, each playing
 * its animation from dwarf_gunner_animation_data.json once and removing itself. The tiles are free
 * projectiles, so the player can put them out. Every part faces its target.
 */
public class KillerRay extends CustomDurationAnimationActor implements EntitiesContainer.FreeProjectile {
    private static final String FOLDER = "Entities/Enemies/Gunner/";
    private static final String ANIMATION_DATA = "dwarf_gunner_animation_data.json";

    private boolean killed;

    private KillerRay(CustomDurationAnimation animation) {
        super(animation);
    }

    public static Actor createKillerRayStartup(float x, float y, float targetX, Skin skin) {
        return place(new CustomDurationAnimationActor(animation("ray_start", skin)), x, y, targetX);
    }

    public static Actor createKillerRayEnd(float x, float y, float targetX, Skin skin) {
        return place(new CustomDurationAnimationActor(animation("ray_end", skin)), x, y, targetX);
    }

    /**
     * One tile, tileWidth wide, starting at x.
     */
    public static KillerRay createKillerRay(float x, float y, int tileWidth, float targetX, Skin skin) {
        KillerRay ray = place(new KillerRay(animation("ray", skin)), x, y, targetX);
        ray.setWidth(tileWidth);
        return ray;
    }

    private static CustomDurationAnimation animation(String key, Skin skin) {
        float[] durations = ServiceProvider.get(JsonDataReader.class).getFloatArrays(FOLDER + ANIMATION_DATA).get(key);
        return new CustomDurationAnimation(durations, TextureUtils.getRegions(FOLDER, ANIMATION_DATA, key, skin));
    }

    /**
     * A target on the left mirrors the part about its left edge.
     */
    private static <T extends Actor> T place(T actor, float x, float y, float targetX) {
        actor.setPosition(x, y);
        if (targetX < x) actor.setScaleX(-1);
        return actor;
    }

    /**
     * Puts the tile out: it fades away, and the eraser hears its position once.
     */
    @Override
    public void killByPlayer(BiConsumer<Float, Float> distanceEraser) {
        if (killed) return;
        killed = true;
        distanceEraser.accept(getX(), getY());
        clearActions();
        addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
    }
}
