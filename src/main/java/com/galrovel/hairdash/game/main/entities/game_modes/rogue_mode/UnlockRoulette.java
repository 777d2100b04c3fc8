/*
 * Builds a horizontal strip of reward cells, one per customization item, and slides it sideways
 * once to a randomly chosen stopping point. The constructor lays the given views out three times
 * in a row: first the originals, then two rounds of copies. Each cell is paired with an item by
 * cycling through the item list, and two gold bars frame the strip. spin then animates the strip
 * and hands control back through the supplied callback when the two-second move ends.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.audio_controllers.gui.GUIRewardsAudioController;
import com.galrovel.hairdash.game.main.entities.player.PlayerViewActor;
import com.galrovel.hairdash.game.main.entities.player.customization.BaseCustomizationElement;
import com.galrovel.hairdash.game.main.entities.player.customization.SkinsManager;
import com.galrovel.hairdash.game.main.entities.player.customization.armory.AccessoriesPane;
import com.galrovel.hairdash.game.main.entities.player.customization.ui.SetPartUtility;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.audio.AudioControllers;
import com.galrovel.hairdash.utilities.constants.ColorConstants;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import java.util.List;

public class UnlockRoulette extends Group {
    /**
     * Strip that holds every cell; it is the only child spin moves, so the two bars stay where
     * they are.
     */
    private final BaseGroup roulette;
    /**
     * Width of one cell, four times the first view's width; the cell positions, the random stop
     * and the spin buffer are all measured in it.
     */
    private final float singleCellWidth;
    private final TextureActor topHorizontalBar;
    private final TextureActor bottomHorizontalBar;

    /**
     * Assumes views is non-empty (views.get(0)) and items is non-empty (modulo by its size), and
     * that all views share the first one's size. Items cycle across cells: with 2 views and 3
     * items, cells 0..5 get items 0,1,2,0,1,2.
     */
    UnlockRoulette(List<PlayerViewActor> views, List<BaseCustomizationElement> items, Skin skin, SkinsManager skinsManager) {
        singleCellWidth = views.get(0).getWidth() * 4;

        int itemAmount = views.size() * 3;

        roulette = new BaseGroup(0, 0, singleCellWidth * itemAmount, views.get(0).getHeight() * 2 + 10, Touchable.disabled, true);
        setSize(roulette.getWidth(), roulette.getHeight());

        int itemIndex = 0;
        for (PlayerViewActor view : views) {
            addViewActorToRoulette(view, roulette, items.get(itemIndex % items.size()), itemIndex, skin, skinsManager);
            itemIndex++;
        }

        // The second and third passes add copies because a scene2d actor can have only one parent.
        // itemIndex keeps counting, so the copies get the next items and the next x positions.
        for (PlayerViewActor view : views) {
            addViewActorToRoulette(PlayerViewActor.copy(view), roulette, items.get(itemIndex % items.size()), itemIndex, skin, skinsManager);
            itemIndex++;
        }

        for (PlayerViewActor view : views) {
            addViewActorToRoulette(PlayerViewActor.copy(view), roulette, items.get(itemIndex % items.size()), itemIndex, skin, skinsManager);
            itemIndex++;
        }

        topHorizontalBar = TextureActor.of(skin, "UI/Rogue/GameOver/white_pixel");
        bottomHorizontalBar = TextureActor.of(skin, "UI/Rogue/GameOver/white_pixel");

        topHorizontalBar.setWidth(getWidth());
        bottomHorizontalBar.setWidth(getWidth());
        // The bottom bar keeps y = 0, so the bars sit on the strip's lower edge and just above its
        // upper edge.
        topHorizontalBar.setY(getHeight());

        topHorizontalBar.setColor(ColorConstants.GOLD_FX_FOR_SCORE_BANNER);
        bottomHorizontalBar.setColor(ColorConstants.GOLD_FX_FOR_SCORE_BANNER);

        addActor(roulette);
        addActor(topHorizontalBar);
        addActor(bottomHorizontalBar);

        setWidth(getWidth());
    }

    void spin(Runnable onSpinFinished) {

        // The random stop stays at least a sixth of a cell away from either edge of the cell.
        float quarter = singleCellWidth / 6;
        float randomOffset = MathUtils.random(quarter, singleCellWidth - quarter);

        float negEnd = randomOffset - singleCellWidth / 2f;

        // Pulling negEnd halfway toward the nearer half cell keeps finalEnd at least a quarter
        // cell from zero, within [-5/12, -1/4] or (1/4, 5/12] of a cell. For example, with a 400
        // px cell and randomOffset 150, negEnd is -50 and finalEnd is -125.
        final float finalEnd;
        if (negEnd <= 0) {
            finalEnd = MathUtils.lerp(negEnd, -singleCellWidth / 2f, 0.5f);
        } else {
            finalEnd = MathUtils.lerp(negEnd, singleCellWidth / 2f, 0.5f);
        }

        // Trace with two views (strip 2400 px, cell 400, finalEnd -125): buffer is 2000, xNeeded
        // is 525, and the move is -525 + (2400 - 480) / 2 = 435 px over 2 s. moveBy is relative,
        // so each call to spin shifts the strip again from wherever it is.
        float buffer = singleCellWidth * 5;
        float xNeeded = roulette.getWidth() - (buffer + finalEnd);
        // The wheel sound fires as the motion starts, not when it ends.
        AudioControllers.getINSTANCE().get(GUIRewardsAudioController.class).onEvent("WHEEL");
        roulette.addAction(Actions.sequence(
                Actions.moveBy(-xNeeded + (getWidth() - 480) / 2, 0, 2, Interpolation.circleOut),
                Actions.run(onSpinFinished)));
    }

    /**
     * Builds one cell and appends it to the strip at x = index × four view widths. Children are
     * drawn in the order they are added: border, band, bar, then the clipped preview on top of the
     * frame.
     */
    private static void addViewActorToRoulette(PlayerViewActor view, BaseGroup roulette, BaseCustomizationElement item, int index, Skin skin, SkinsManager skinsManager) {
        BaseGroup group = new BaseGroup(0, 0, view.getWidth() * 4, view.getHeight() * 2 + 10, Touchable.disabled, true);

        TextureActor bar = TextureActor.of(skin, "UI/Rogue/GameOver/white_pixel");
        TextureActor border = TextureActor.of(skin, "UI/Rogue/GameOver/white_frame");
        TextureActor verticalBand = TextureActor.of(skin, "UI/Rogue/GameOver/white_vertical_band");

        // Its act does nothing, so actions on the preview actors inside it never advance.
        BaseGroup stencilGroup = new BaseGroup(0, 0, view.getWidth() * 4, view.getHeight() * 2 + 10, Touchable.disabled, true) {
            @Override
            public void act(float delta) {
            } // disable this group
        };
        // A faded (alpha 0.3) base preview of the item's character sits behind the view; it is
        // added first so the view draws over it.
        PlayerViewActor dim = AccessoriesPane.createBasePreview(item.getSetData().getCharacter(), skin, skinsManager, true);
        dim.getColor().a = 0.3f;

        stencilGroup.addActor(dim);
        stencilGroup.addActor(view);

        Container<BaseGroup> container = new Container<>(stencilGroup);
        // Fixed 146×102 window; with clipping turned on at the end, any part of the scaled
        // previews outside it is cut off.
        container.setSize(146, 102);

        group.addActor(border);
        group.addActor(verticalBand);
        group.addActor(bar);
        group.addActor(container);

        border.setColor(item.getRarity().getColor());
        bar.setColor(item.getRarity().getColor());
        verticalBand.setColor(item.getRarity().getColor());

        // Scale 2 and the offset below hold only when SetPartUtility has no preview data for this
        // character and part. Otherwise its scale replaces 2 and its offsets are added on top of
        // these shifts.
        view.setScale(2);
        dim.setScale(2);
        bar.setSize(group.getWidth()- 10, 5);
        verticalBand.setWidth(group.getWidth() - 10);
        Layouts.centerXInParent(border, group);
        Layouts.centerXInParent(bar, group);
        Layouts.centerXInParent(verticalBand, group);
        verticalBand.moveBy(0, 1);

        Layouts.centerYInParent(view, container);
        Layouts.centerYInParent(dim, container);
        view.moveBy(view.getWidth() * 3 -8, -5);
        dim.moveBy(dim.getWidth() * 3 - 8, -5);

        container.moveBy(7, 6);

        SetPartUtility.PreviewData previewData = SetPartUtility.getDataFor(item.getSetData().getCharacter(), item.getPartType());

        if (previewData != null) {
            view.setScale(previewData.getScale());
            dim.setScale(previewData.getScale());
            view.moveBy(previewData.getXOffset(), previewData.getYOffset());
            dim.moveBy(previewData.getXOffset(), previewData.getYOffset());
        }

        roulette.addActor(group);

        group.setX(index * view.getWidth() * 4);

        container.setClip(true);
    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        topHorizontalBar.setWidth(width);
        bottomHorizontalBar.setWidth(width);
    }
}
