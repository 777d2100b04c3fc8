package com.galrovel.hairdash.game.main.tutorial.layers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.services.ServiceProvider;
import com.rafaskoberg.gdx.typinglabel.TypingLabel;

/**
 * The tutorial's speech box: a dark panel whose text is typed in, colour markup such as
 * "[GOLD]...[]" included. Its position is set through its anchors (bottom-left corner), and it
 * bounces each time it is given a new text. hide() fades it out; the next text fades it back in.
 */
public class TextBox extends BaseGroup {
    private static final String FONT_NAME = "COMSPOT_BLACK_70";
    private static final int FONT_SIZE = 50;
    private static final float PADDING = 30;
    private static final Color BACKGROUND_COLOR = new Color(0, 0, 0, 0.8f);
    private static final float BOUNCE_SCALE = 1.1f;
    private static final float TRANSITION_DURATION = 0.1f;

    /**
     * Holds what is drawn and runs the bounce and fades, so the actions callers add to the box
     * itself are never cut off by a new text.
     */
    private final BaseGroup content;
    private final Actor background;
    private final TypingLabel label;

    public TextBox() {
        super(Touchable.disabled, false);
        content = new BaseGroup(Touchable.disabled, true);
        background = Layouts.whiteSquare(ServiceProvider.get(Skin.class), BACKGROUND_COLOR);
        background.setTouchable(Touchable.disabled);
        label = Layouts.typingText("", FONT_SIZE, FONT_NAME);
        label.setWrap(true);
        label.setAlignment(Align.center);

        content.addActor(background);
        content.addActor(label);
        addActor(content);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        content.setSize(getWidth(), getHeight());
        content.setOrigin(Align.center);
        background.setSize(getWidth(), getHeight());
        label.setBounds(PADDING, PADDING, Math.max(0, getWidth() - 2 * PADDING), Math.max(0, getHeight() - 2 * PADDING));
    }

    public void setXAnchor(float x) {
        setX(x);
    }

    public void setYAnchor(float y) {
        setY(y);
    }

    /**
     * Stops any animation, brings the box back to full size and opacity, and empties its text.
     */
    public void reset() {
        clearActions();
        content.clearActions();
        content.setScale(1);
        content.getColor().a = 1;
        label.setText("");
    }

    /**
     * Types the given text in, fading the box back in if it was hidden.
     */
    public void setText(String text) {
        content.clearActions();
        content.setScale(1);
        label.setText(text);
        content.addAction(Actions.fadeIn(TRANSITION_DURATION));
    }

    /**
     * Same as setText, with a short bounce drawing the eye to the new text.
     */
    public void setTextAndBounce(String text) {
        setText(text);
        content.addAction(Actions.sequence(
                Actions.scaleTo(BOUNCE_SCALE, BOUNCE_SCALE, TRANSITION_DURATION, Interpolation.pow2Out),
                Actions.scaleTo(1, 1, TRANSITION_DURATION, Interpolation.pow2In)));
    }

    /**
     * Fades the box out. It stays visible for scene2d, so a later text shows it again.
     */
    public void hide() {
        content.clearActions();
        content.addAction(Actions.fadeOut(TRANSITION_DURATION));
    }
}
