package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrovel.hairdash.graphics.BaseGroup;

/**
 * Holds the shadows of the player and the enemies. The entities layer puts it behind everything
 * else, so every shadow draws under every entity.
 */
public class ShadowsLayer extends BaseGroup {

    ShadowsLayer() {
        super(0, 0, 0, 0, Touchable.disabled, false);
    }
}
