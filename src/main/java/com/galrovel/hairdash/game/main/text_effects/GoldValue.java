/*
 * Shows a gold amount as a horizontal row: an optional coin animation followed by a label whose
 * color flickers between two golds. The constructor builds and packs the row, while scaleSize and
 * setText resize the pieces and re-pack so the group's size follows its content.
 */
package com.galrovel.hairdash.game.main.text_effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.game.main.entities.game_modes.GoldCoinAnimations;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class GoldValue extends HorizontalGroup {

    /**
     * Base text size, kept so scaleSize scales from it rather than from the current size; for
     * example, 40 at scale 1.5 gives 60.
     */
    private final int textSize;
    private final ScalableLabel label;
    private final Actor coin;

    /**
     * @param addCoin add gold coin before the value
     */
    public GoldValue(boolean addCoin, Skin skin, int textSize, float baseScale) {
        this.textSize = textSize;
        BitmapFontWrap font = FontManager.getInstance()
                .get("COMSPOT_ULTRA_100");

        Color brightGoldColor = ColorUtils.genColor("FFE721");

        label = new ScalableLabel("+1", font, textSize);

        // The coin is created even when it is not added, so scaleSize can scale it in every case.
        coin = GoldCoinAnimations.createInGameGoldJump(skin, baseScale);

        // Each step waits 0.025s and then sets the color instantly, so the label switches color
        // every 0.025s and one full pass takes 0.15s.
        label.addAction(forever(sequence(
                delay(0.025f, color(brightGoldColor)),
                delay(0.025f, color(Color.GOLD)),
                delay(0.025f, color(brightGoldColor)),
                delay(0.025f, color(Color.GOLD)),
                delay(0.025f, color(brightGoldColor)),
                delay(0.025f, color(Color.GOLD))
        )));

        space(2);
        if (addCoin) {
            addActor(coin);
        }
        addActor(Layouts.container(label));
        pack();
    }


    public void scaleSize(float newScale) {
        Layouts.scaleSize(coin, newScale);
        label.setSize(textSize * newScale);
        pack();
    }

    public void setText(String text) {
        label.setText(text);
        // The hierarchy is invalidated so that the new text width is measured again before pack
        // resizes the row.
        invalidateHierarchy();
        pack();
    }

    public String getText() {
        return label.getText();

    }
}
