package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * The shadow of an entity on the road. It is not a child of its entity but lives in the shadows
 * layer, so it draws under every entity. Each act it centres itself on the entity's view, shifted
 * by xOffset along the entity's facing, and it stays on the road while the entity jumps or falls.
 */
public class Shadow extends TextureActor {

    public enum ShadowType {
        SMALL(AssetsConstants.LORD_SHADOW_NORMAL),
        BIG(AssetsConstants.SHADOW_BIG);

        private final String region;

        ShadowType(String region) {
            this.region = region;
        }
    }

    private final Entity entity;
    private float xOffset;

    /**
     * The entity is read only from the first act on, so it may still be under construction here.
     */
    public Shadow(Entity entity, ShadowType type, float xOffset, Skin skin) {
        super(skin.getRegion(type.region));
        this.entity = entity;
        this.xOffset = xOffset;
    }

    public void setxOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setPosition(entity.getViewX() + entity.getDir().v * xOffset - getWidth() / 2, Player.Y - getHeight() / 2);
    }
}
