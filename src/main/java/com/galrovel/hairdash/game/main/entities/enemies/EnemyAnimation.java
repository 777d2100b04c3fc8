package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.utilities.graphics.AnimationCouple;

/**
 * An enemy's animations, looked up by action name (the EnemyState names, plus a few extra ones
 * such as RUN_BUFFER or FLY_OUT).
 */
public interface EnemyAnimation {

    /**
     * The frames and their blank (hit flash) counterparts for this action, or null when the
     * action has none.
     */
    AnimationCouple get(String action);

    Skin getSkin();

    /**
     * The weapon the enemy drops when it dies, facing the given way.
     */
    Actor createWeapon(Direction direction);
}
