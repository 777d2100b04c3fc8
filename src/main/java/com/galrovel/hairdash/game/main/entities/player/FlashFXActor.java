package com.galrovel.hairdash.game.main.entities.player;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;

/**
 * A plain colour laid over the whole view of the entities layer's camera. The flash starts at the
 * colour's alpha and fades out, then removes itself.
 */
public class FlashFXActor extends Actor {

    static final float FLASH_DURATION = 0.2f;

    private final EntitiesLayer layer;
    private final TextureRegion region;
    private final Vector2 corner = new Vector2();

    public FlashFXActor(EntitiesLayer layer, Color color, Skin skin) {
        this.layer = layer;
        this.region = skin.getRegion("UI/Transitions/white_background");
        // setColor copies the values, so the shared colour constants are never changed.
        setColor(color);
        setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.fadeOut(FLASH_DURATION), Actions.removeActor()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (layer.getStage() == null || getParent() == null) {
            return;
        }
        // The view is recomputed on each draw, so the overlay follows camera moves and zooms.
        Camera camera = layer.getStage().getCamera();
        float zoom = camera instanceof OrthographicCamera ? ((OrthographicCamera) camera).zoom : 1f;
        float width = camera.viewportWidth * zoom;
        float height = camera.viewportHeight * zoom;
        corner.set(camera.position.x - width / 2f, camera.position.y - height / 2f);
        getParent().stageToLocalCoordinates(corner);
        setBounds(corner.x, corner.y, width, height);

        Color previous = batch.getColor().cpy();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
        batch.setColor(previous);
    }

    /**
     * A tint that reaches the given alpha over the given duration and stays until removed.
     */
    public static class TintFXActor extends FlashFXActor {

        public TintFXActor(EntitiesLayer layer, Color color, float duration, float alpha, Skin skin) {
            super(layer, color, skin);
            // Replaces the flash's fade-out: a tint is removed by its owner.
            clearActions();
            getColor().a = 0f;
            addAction(Actions.alpha(alpha, duration));
        }
    }
}
