/*
 * Shows a label to the right of an icon and keeps the group sized around both; doubleSize scales
 * the icon and text together and lays them out again.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Setter;

@Data
@EqualsAndHashCode(callSuper = true)
public class RogueCounterHUD extends BaseGroup {

    public static final int SIZE = 28;

    ScalableLabel value;
    private final TextureActor goldCoin;
    @Setter
    private float scale;


    public RogueCounterHUD(Skin skin, String fontName, String icon) {
        scale = 1;

        BitmapFontWrap font = FontManager.getInstance().get(fontName);
        value = new ScalableLabel("0", font, SIZE);
        goldCoin = new TextureActor(skin.getRegion(icon));

        addActor(goldCoin);
        addActor(value);

        layout();
    }

    /**
     * The label sits 5*scale to the right of the icon and 1*scale lower; the group's height comes
     * from the icon alone.
     */
    private void layout() {
        value.setY(-1 * scale);
        value.setX(goldCoin.getRight() + 5 * scale);

        setSize(value.getRight(), goldCoin.getHeight());
    }

    /**
     * Only the width follows the new text, so the height stays that of the icon.
     */
    public void setValue(String text) {
        value.setText(text);

        setWidth(value.getRight());
    }

    /**
     * Scale compounds on each call: after two calls it is 4 and the label size is 28*4 = 112. The
     * Lombok setter for scale does not lay out again, so a value set there shows only at the next
     * doubleSize.
     */
    public void doubleSize(){
        scale *= 2;
        Layouts.scaleSize(goldCoin, scale);
        value.setSize(SIZE * scale);

        layout();
    }
}
