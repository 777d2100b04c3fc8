/*
 * Builds the right-hand forge panel: a coloured background with a divider on its left edge, a
 * stats bar showing the player's damage and health across the top, and below it a scroll pane with
 * one ForgeSetView per equipment, in the manager's order. Each row gets a callback that scrolls to
 * the row after it, and all rows share the stats bar and the input lock. showAction slides the
 * panel in, enables scrolling and ends with a one-count barrier that ForgeLayout waits on.
 * onRemove forwards to every row.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.StatsBar;
import com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants;
import com.galrovel.hairdash.game.main.entities.player.player_stats.PlayerMetaStats;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ForgeRightPanelView extends Stack {
    /**
     * Kept in the same order as the equipment list, so a row's index here is the index passed to
     * scrollTo.
     */
    private final Array<ForgeSetView> rows = new Array<>();
    /**
     * Last row whose index is at or below the player's level; stays null when no index qualifies,
     * such as with an empty list.
     */
    private ForgeSetView latestUnlockedEquipment = null;
    private final VerticalGroup rowsGroup;
    private final ScrollPane scrollPane;

    ForgeRightPanelView(Lock lock, HDSkin hdSkin) {
        final PlayerMetaStats playerMetaStats = ServiceProvider.get(PlayerStats.class).getPlayerMetaStats();
        final EquipmentManager equipmentManager = ServiceProvider.get(EquipmentManager.class);
        final int playerLevel = equipmentManager.getCurrentLevel();

        final TextureActor panelBg = Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").color(VillageConstants.RIGHT_PANEL_COLOR);

        final TextureActor dividerLine =
                Layouts.actor(hdSkin, "Hd/UI/Editor/white_pixel").color(VillageConstants.VERTICAL_DIVIDER_COLOR);
        final StatsBar statsBar = new StatsBar(playerMetaStats.getDamage(), playerMetaStats.getHealth(), hdSkin);

        rowsGroup = Layouts.verticalGroup(51).grow().padBottom(40f).padTop(40f);

        int currentIndex = 0;
        for (final Equipment equipment : equipmentManager.getEquipments()) {
            final int index = currentIndex;

            // Using index + 1 makes a finished purchase scroll to the next row; for the last row
            // this index is out of range and scrollTo does nothing.
            final ForgeSetView item = new ForgeSetView(equipment, statsBar, () -> scrollTo(index + 1), lock, hdSkin);
            currentIndex += 1;

            // Example: with level 2 and five equipments, rows 0 to 2 pass, and the row at index 2
            // ends up stored because later matches overwrite earlier ones.
            if (index <= playerLevel) {
                latestUnlockedEquipment = item;
            }

            rowsGroup.addActor(item);
            rows.add(item);
        }

        scrollPane = UIS.scrollPaneWithBar(rowsGroup, 20);
        // Scrolling stays off until the show sequence re-enables it at the end of its slide.
        scrollPane.setTouchable(Touchable.disabled);

        final float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        addActor(Layouts.container(panelBg).fill().width(1146f + notchSize));
        addActor(Layouts.container(Layouts.container(dividerLine).width(8f).fill()).fillY().left());

        add(Layouts.container(statsBar).fillX().height(252f).top().padLeft(8f));
        // The top padding equals the stats bar height, so the list starts just below the bar.
        add(Layouts.container(scrollPane).fill().padTop(252f));
    }

    ForgeRightPanelView padRight(float right) {
        rowsGroup.padRight(right);
        return this;
    }

    void scrollTo(int forgeSetIndex) {
        // Out-of-range indexes are ignored; the final booleans center the row vertically but not
        // horizontally.
        if (forgeSetIndex >= 0 && forgeSetIndex < rows.size) {
            final ForgeSetView viewToShow = rows.get(forgeSetIndex);
            scrollPane.scrollTo(
                    viewToShow.getX(), viewToShow.getY(),
                    viewToShow.getWidth(), viewToShow.getHeight(),
                    false, true
            );
        }
    }

    void prepareAnimations() {
        setVisible(false);
    }

    CompletionBarrierAction showAction() {
        final CompletionBarrierAction latch = new CompletionBarrierAction(1);

        addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.visible(true),
                Actions.moveTo(1146f, 0f),
                Actions.alpha(1f),
                Actions.moveTo(0f, 0f, 0.1f, Interpolation.pow2Out),
                Actions.run(() -> scrollPane.setTouchable(Touchable.enabled)),
                latch
        ));

        // Runs immediately rather than inside the sequence, so it depends on ForgeLayout having
        // already validated the layout.
        if (latestUnlockedEquipment != null) {
            scrollPane.scrollTo(
                    latestUnlockedEquipment.getX(), latestUnlockedEquipment.getY(),
                    latestUnlockedEquipment.getWidth(), latestUnlockedEquipment.getHeight(),
                    false, true
            );
        }

        return latch;
    }

    public void onRemove() {
        for (ForgeSetView rm : rows) {
            rm.onRemove();
        }
    }
}
