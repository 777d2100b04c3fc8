/*
 * Builds the in-game gold coin actor from a skin region, scaled by the given factor; the private
 * constructor throws, so the class is only used through its static method.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public final class GoldCoinAnimations {
    private GoldCoinAnimations() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static Actor createInGameGoldJump(Skin skin, float scale) {
        TextureActor coin = new TextureActor(skin.getRegion("UI/Rogue/InGame/in_game_gold"));
        Layouts.scaleSize(coin, scale);
        return coin;
    }
}
