package com.galrovel.hairdash.game.main.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.entities.player.Player;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

/**
 * Marks on the road how far the player reaches: an arrow at the player's range on each side, blue
 * on the left and red on the right. The arrows follow the player and his current range every act.
 * It is shown while the player is in combat.
 */
public class PlayerRangeActor extends BaseGroup {
    private static final float FADE_DURATION = 0.15f;

    private final Player player;
    private final TextureActor leftMark;
    private final TextureActor rightMark;

    public PlayerRangeActor(Player player, Skin skin) {
        super(0, 0, 0, 0, Touchable.disabled, false);
        this.player = player;
        leftMark = createMark(skin, ColorConstants.RANGE_ACTOR_TOP_LEFT_BLUE);
        rightMark = createMark(skin, ColorConstants.RANGE_ACTOR_TOP_RIGHT_RED);
        // The left arrow is mirrored so both point outwards.
        leftMark.setScaleX(-1);
        addActor(leftMark);
        addActor(rightMark);
        getColor().a = 0;
        setVisible(false);
    }

    private static TextureActor createMark(Skin skin, Color color) {
        TextureActor mark = new TextureActor(skin.getRegion(AssetsConstants.RANGE_ARROW));
        mark.setOrigin(Align.center);
        mark.setColor(color);
        return mark;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        float range = player.getRange();
        float y = Player.Y - leftMark.getHeight() / 2;
        leftMark.setPosition(player.getX() - range - leftMark.getWidth() / 2, y);
        rightMark.setPosition(player.getX() + range - rightMark.getWidth() / 2, y);
    }

    /**
     * Pops both arrows in, from nothing to a slight overshoot and back to their size.
     */
    public void appearAction() {
        popIn(leftMark, -1);
        popIn(rightMark, 1);
    }

    private static void popIn(TextureActor mark, float scaleX) {
        mark.clearActions();
        mark.setScale(0);
        mark.addAction(Actions.sequence(
                Actions.scaleTo(scaleX * 1.3f, 1.3f, 0.15f, Interpolation.pow2Out),
                Actions.scaleTo(scaleX, 1, 0.1f)));
    }

    public void show() {
        clearActions();
        setVisible(true);
        addAction(Actions.fadeIn(FADE_DURATION));
    }

    public void hide() {
        clearActions();
        addAction(Actions.sequence(Actions.fadeOut(FADE_DURATION), Actions.visible(false)));
    }
}
