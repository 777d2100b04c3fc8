package com.galrovel.hairdash.game.main.currencies.views;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.constants.AssetsConstants;

/**
 * The player's gems as a CurrencyView: the gem icon without the add button.
 */
public class GemsViewActor extends CurrencyView {

    public GemsViewActor(Consumer<? super CurrencyView> layout, Skin skin) {
        super(skin.getRegion(AssetsConstants.GEM_ICON), false, layout, skin);
    }
}
