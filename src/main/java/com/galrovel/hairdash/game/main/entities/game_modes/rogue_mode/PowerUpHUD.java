/*
 * Shows a row of power-up views near the top-left of the screen, built from a map keyed by
 * power-up type identifier. Every view in the map is created and added at construction. Later
 * events never add or remove views: they only link an active power-up to the view for its type, or
 * deactivate that view. The HUD ignores touches and fills whatever size it is given, and show and
 * hide only toggle visibility.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.ActivePowerUpViews;
import com.galrovel.hairdash.game.main.entities.game_modes.rogue_mode.power_ups.PowerUp;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;

import lombok.NonNull;

/*
This ui is responsible of holding the info about power ups and present them to the player.
 */
public class PowerUpHUD extends NonOpaqueResizable {

    // mapping of power up type identifier to active view associated
    private final ObjectMap<String, ActivePowerUpViews.ActivePowerUpView> viewSupplier;
    private final HorizontalGroup powerUps;


    /**
     * The map reference is stored as given. The iteration order of the ObjectMap decides the
     * left-to-right order of the views.
     */
    public PowerUpHUD(ObjectMap<String, ActivePowerUpViews.ActivePowerUpView> powerUpViews, Skin skin) {
        setTouchable(Touchable.disabled);

        viewSupplier = powerUpViews;
        powerUps = new HorizontalGroup();

        for (ObjectMap.Entry<String, ActivePowerUpViews.ActivePowerUpView> entry : powerUpViews) {
            ActivePowerUpViews.ActivePowerUpView value = entry.value;

            // Each view is set up with onPowerUpCreate before it joins the row.
            value.onPowerUpCreate();
            powerUps.addActor(value);
        }

        powerUps.space(10);
        powerUps.align(Align.bottomLeft);
        addActor(powerUps);
    }

    @Override
    public void resize(float width, float height) {
        setBounds(0, 0, width, height); // always filling the entire container
        float padding = 4;
        // The row's bottom goes at height minus its preferred height minus 8, so its top sits 8
        // units below the top edge. For example, height 1080 and preferred height 100 give y =
        // 972, with x 4 units in from the left.
        powerUps.setPosition(padding, height - powerUps.getPrefHeight() - padding * 2);
    }

    @Override
    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    /**
     * An unknown type identifier leaves the power-up without a view, and the miss is only logged.
     */
    public void onActivePowerUpCreated(@NonNull PowerUp.ActivePowerUp powerUp) {
        ActivePowerUpViews.ActivePowerUpView view = getActivePowerUpView(powerUp);

        if (view == null) {
            return;
        }

        powerUp.setView(view);
    }

    /**
     * The map holds one view per type, so removing any power-up of a type deactivates that type's
     * single view.
     */
    public void onActivePowerUpRemoved(@NonNull PowerUp.ActivePowerUp powerUp) {
        ActivePowerUpViews.ActivePowerUpView view = getActivePowerUpView(powerUp);

        if (view == null) {
            return;
        }

        view.deActivate();
    }

    // returns null if there is none found
    private ActivePowerUpViews.ActivePowerUpView getActivePowerUpView(@NonNull PowerUp.ActivePowerUp powerUp) {
        // retrieving view data from the providing supplier
        ActivePowerUpViews.ActivePowerUpView activeView = viewSupplier.get(powerUp.getTypeID());

        // A missing type is printed to standard error along with the whole map. Returning null
        // lets both callers exit quietly.
        if (activeView == null) {
            System.err.println("Can not find the view for the powerup : " + powerUp + " VIEWS AVAILABLE: " + viewSupplier);
            return null;
        }

        return activeView;
    }
}
