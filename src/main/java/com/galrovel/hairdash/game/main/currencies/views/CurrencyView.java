/*
 * Shows a currency amount as a scene2d group: a frame, an optional plus button, a currency icon
 * and a number label whose right edge sits at a fixed x. As a GoldManager.CurrencyObserver, the
 * amount changes through incrementAmount, setAmount and resetAmount. Each of these rewrites the
 * label, realigns it and then passes the whole view to the layout callback given at construction.
 * Only incrementAmount plays a brief pulse on the label.
 */
package com.galrovel.hairdash.game.main.currencies.views;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.GoldManager;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class CurrencyView extends BaseGroup implements GoldManager.CurrencyObserver {
    private static final int WIDTH = 94;
    private static final int HEIGHT = 15;
    private static final int LABEL_X = 61;
    private static final int LABEL_Y = -6;

    private final ScalableLabel label;
    /**
     * Callback run by layout() after every amount change, so the owner can reposition this view
     * once the label's width has changed.
     */
    private final Consumer<? super CurrencyView> layout;
    /**
     * Running total shown by the label; it starts at 0 and changes only through the observer
     * methods.
     */
    private int innerValue;

    public int getInnerValue() {
        return innerValue;
    }

    CurrencyView(TextureRegion gameActor, boolean withAddButton, Consumer<? super CurrencyView> layout, Skin skin) {
        // Touch is disabled for the whole group, so the plus button added here receives no input
        // through this view.
        super(0, 0, WIDTH, HEIGHT, Touchable.disabled, false);
        this.layout = layout;

        TextureActor currencyIcon = new TextureActor(gameActor);
        TextureActor addButton = new TextureActor(skin.getRegion("UI/GameUI/GlobalLayer/plus_button"));
        TextureActor frame = new TextureActor(skin.getRegion("UI/GameUI/GlobalLayer/frame_currency"));

        addActor(frame);
        if(withAddButton) addActor(addButton);
        addActor(currencyIcon);
        // Height grows to the taller of the icon and the frame before the children are centred
        // vertically against it.
        setHeight(Math.max(currencyIcon.getHeight(), frame.getHeight()));
        addButton.setPosition(0, -1);
        frame.setPosition(10, 0);
        Layouts.centerYInParent(frame, this);
        Layouts.centerYInParent(addButton, this);
        currencyIcon.setPosition(64, 0);
        BitmapFontWrap font = FontManager.getInstance().get("data/fonts/awesome_16_style9_complete.fnt");
        label = new ScalableLabel(font, 19);
        label.setText(Integer.toString(innerValue));
        addActor(label);
        // Aligns the label's right edge to LABEL_X; for example, a label 20 wide starts at x 41.
        label.setPosition(LABEL_X - label.getWidth(), LABEL_Y);
    }

    @Override
    public void incrementAmount(int amount) {
        // Stops any running group actions and restores scale 1 so that back-to-back increments
        // start from normal size.
        clearActions();
        setScale(1, 1);
        innerValue += amount;
        label.setText(Integer.toString(innerValue));
        label.setPosition(LABEL_X - label.getWidth(), LABEL_Y);
        layout();
        // Pulse scales the label up to 1.3 over 0.05s and back to 1 over another 0.05s.
        label.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.05f), Actions.scaleTo(1, 1, 0.05f)));
    }

    @Override
    public void setAmount(int amount) {
        innerValue = amount;
        label.setText(Integer.toString(innerValue));
        label.setPosition(LABEL_X - label.getWidth(), LABEL_Y);
        layout();
    }

    public void layout(){
        layout.accept(this);
    }

    @Override
    public void resetAmount() {
        // Zeroes the stored value and refreshes the label and layout like setAmount.
        setAmount(0);
    }

}
