/*
 * Builds the splash visual: a tinted full-size background with the logo centred over it, laid out
 * by one table that fills its parent.
 */
package com.galrovel.hairdash.game.splash;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.galrovel.hairdash.game.transition.TransitionActors;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class SplashScreenResizable extends NonOpaqueResizable {

    public SplashScreenResizable(AssetManager assetManager) {
        Actor backgroundImage = TransitionActors.createRedBackground(assetManager);
        TextureActor logo = TransitionActors.createCcgLogo(assetManager);
        final Table backTable = new Table();
        // stack draws its actors in the order given, so the logo sits on top of the background;
        // grow lets the cell take all of the table's spare space.
        backTable.stack(backgroundImage,Layouts.container(logo)).grow();
        backTable.setFillParent(true);
        addActor(backTable);
    }
}
