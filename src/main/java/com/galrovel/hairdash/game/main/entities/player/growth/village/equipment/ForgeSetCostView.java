/*
 * Shows an equipment price as a row with two parts: a gold amount with a coin icon, and a scrolls
 * count against the player's stock with an ore icon. Either part is left out when its price is
 * zero. ForgeSetStateView recolours the parts red or white through toggleGoldReady and
 * updateScrollsValue as the currencies change.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class ForgeSetCostView extends HorizontalGroup {
    private final ForgeSetGoldCostView goldCost;
    private final ForgeSetScrollsCostView scrollsCost;

    public ForgeSetCostView(Equipment.EquipmentPrice budget, int newMetadata, HDSkin hdSkin) {
        goldCost = new ForgeSetGoldCostView(budget.getGoldPrice(), hdSkin);

        // Both parts are always built, so the update methods work even on a part that was never
        // added.
        scrollsCost = new ForgeSetScrollsCostView(ServiceProvider.get(EquipmentManager.class).getNbMaterials(),
                budget.getScrollsPrice(), newMetadata, hdSkin);

        space(30f);

        // Example: gold 0 and scrolls 5 shows only the scrolls part, reading current/5.
        if (budget.getGoldPrice() != 0) {
            addActor(goldCost);
        }
        if (budget.getScrollsPrice() != 0) {
            addActor(scrollsCost);
        }
    }

    /**
     * Forwards the new stock count and whether it covers the scrolls price.
     */
    void updateScrollsValue(int newValue, boolean isReady) {
        scrollsCost.toggleReady(newValue, isReady);
    }

    public void toggleGoldReady(boolean isReady) {
        goldCost.toggleReady(isReady);
    }

    public static class ForgeSetScrollsCostView extends HorizontalGroup {
        private final int cost;

        private final ShadowLabel costLabel;

        private ForgeSetScrollsCostView(int current, int necessary, int newMetadata, HDSkin hdSkin) {
            cost = necessary;

            // The text reads held/needed, for example "3/5"; toggleReady rewrites it with the new
            // held count.
            costLabel = UIS.shadow(
                    UIS.boldText50(
                            current + "/" + necessary,
                            Color.WHITE
                    )
            );

            final Actor scrollIcon = createScrollIcon(newMetadata, hdSkin);
            space(16f);

            addActor(costLabel);
            addActor(scrollIcon);
        }

        public static Actor createScrollIcon(int newMetadata, HDSkin hdSkin) {
            // Every newMetadata value, 0 or any other, returns the outlined iron ore icon.
            switch (newMetadata) {
                default: case 0:
                    return Layouts.actor(hdSkin, "Hd/UI/Icons/outlined_iron_ore");
            }
        }

        public void toggleReady(int newValue, boolean isReady) {
            // Red marks a shortfall; the needed count stays the value fixed at construction.
            costLabel.setColor(isReady ? Color.WHITE : Color.RED);
            costLabel.setText(newValue + "/" + cost);
        }
    }

    private static class ForgeSetGoldCostView extends HorizontalGroup {
        private final ShadowLabel costLabel;

        private ForgeSetGoldCostView(int necessary, HDSkin hdSkin) {
            costLabel = UIS.shadow(
                    UIS.boldText50(
                            String.valueOf(necessary),
                            Color.WHITE
                    )
            );

            final Actor coinIcon = Layouts.actor(hdSkin, "Hd/UI/Icons/outlined_coin");
            space(16f);

            addActor(costLabel);
            addActor(coinIcon);
        }

        public void toggleReady(boolean isReady) {
            // Only the colour changes; the gold amount shown is fixed at construction.
            costLabel.setColor(isReady ? Color.WHITE : Color.RED);
        }
    }
}
