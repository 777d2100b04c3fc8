/*
 * Shows the coin, fruit and material counters as a right-aligned column in the top-right corner.
 * Each counter is a number followed by an icon. The values are set from PlayerStats and
 * EquipmentManager at construction and kept current by observers registered on both. The column
 * can slide left to make room for an open right panel and slide back.
 */
package com.galrovel.hairdash.game.main.entities.player.growth.village;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.game.main.ResolutionConfiguration;
import com.galrovel.hairdash.game.main.entities.player.PlayerStats;
import com.galrovel.hairdash.game.main.entities.player.growth.village.equipment.EquipmentManager;
import com.galrovel.hairdash.utilities.scene2d.HDSkin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ShadowLabel;
import com.galrovel.hairdash.utilities.scene2d.UIS;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants.RIGHT_PANEL_EXTENDED_WIDTH;
import static com.galrovel.hairdash.game.main.entities.player.growth.village.VillageConstants.RIGHT_PANEL_WIDTH;

public class VillageCurrenciesResizable extends NonOpaqueResizable {

    private final SimpleVillageCurrencyView goldCurrency;
    private final SimpleVillageCurrencyView fruitsCurrency;
    private final SimpleVillageCurrencyView ironCurrency;
    private final Table currenciesGroup;

    VillageCurrenciesResizable(HDSkin skin) {
        // Over the village buttons on the same stage: only the counters themselves take touches.
        setTouchable(Touchable.childrenOnly);
        // Both services come from ServiceProvider, so they must be registered before this
        // resizable is built.
        PlayerStats stats = ServiceProvider.get(PlayerStats.class);
        EquipmentManager manager = ServiceProvider.get(EquipmentManager.class);

        this.goldCurrency = new SimpleVillageCurrencyView(stats.getCoins(), "Hd/UI/Icons/outlined_coin", skin);
        this.fruitsCurrency = new SimpleVillageCurrencyView(stats.getFruits(), "Hd/UI/Icons/outlined_apple", skin);
        this.ironCurrency = new SimpleVillageCurrencyView(manager.getNbMaterials(), "Hd/UI/Icons/outlined_iron_ore", skin);

        // Each observer only rewrites its label text with the new value.
        stats.addCoinsObserver(goldCurrency::onValueUpdated);
        stats.addFruitsObserver(fruitsCurrency::onValueUpdated);
        manager.addMaterialsObserver(ironCurrency::onValueUpdated);

        this.currenciesGroup = new Table();

        // Right alignment keeps the rows' right edges lined up however many digits a value has.
        currenciesGroup.defaults().right().padBottom(20);
        currenciesGroup.add(goldCurrency).row();
        currenciesGroup.add(fruitsCurrency).row();
        currenciesGroup.add(ironCurrency).row();

        Stack stack = new Stack();
        stack.add(Layouts.container(Layouts.container(currenciesGroup)).top().right().padTop(20).padRight(20));

        Table t = new Table();
        // The fill-parent table makes the stack span the whole resizable, so the top-right
        // placement is measured against the full screen area.
        t.setFillParent(true);
        t.add(stack).grow();

        addActor(t);
    }

    public void offsetCurrenciesForPanel(boolean extended) {
        // Pending moves are cleared so that quick toggles do not stack up. The target x is -(notch
        // + panel width): with notch 0 that gives -1146 when extended and -953 otherwise, and a 40
        // px notch makes the extended value -1186. The move takes 0.1 s with pow2Out easing.
        currenciesGroup.clearActions();
        float notchSize = ServiceProvider.get(ResolutionConfiguration.class).notchSize();
        currenciesGroup.addAction(Actions.moveTo(-notchSize + (extended ? -RIGHT_PANEL_EXTENDED_WIDTH : -RIGHT_PANEL_WIDTH), 0, 0.1f, pow2Out));
    }

    public void resetCurrenciesPosition() {
        // Clears any pending offset move and slides back to x = 0.
        currenciesGroup.clearActions();
        currenciesGroup.addAction(Actions.moveTo(0, 0, 0.1f, pow2Out));
    }

    public SimpleVillageCurrencyView getGoldComponent() { return goldCurrency; }

    public SimpleVillageCurrencyView getFruitsComponent() { return fruitsCurrency; }

    public SimpleVillageCurrencyView getMaterialsComponent() { return ironCurrency; }

    public static class SimpleVillageCurrencyView extends HorizontalGroup {
        private final ShadowLabel currencyLabel;

        /**
         * The label is added before the icon, so the number sits left of its 70 px icon, 15 px
         * apart.
         */
        public SimpleVillageCurrencyView(int initialValue, String iconName, HDSkin skin) {
            Container<?> image = Layouts.container(Layouts.actor(skin, iconName)).size(70);
            this.currencyLabel = UIS.shadow(UIS.boldText70(String.valueOf(initialValue), Color.WHITE));
            this.currencyLabel.setAlignment(Align.right);

            addActor(currencyLabel);
            addActor(image);
            space(15);
        }

        public void onValueUpdated(int newValue) {
            currencyLabel.setText(String.valueOf(newValue));
        }
    }

}
