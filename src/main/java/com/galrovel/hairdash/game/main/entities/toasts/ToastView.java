/*
 * A toast banner: a dark strip with centred text that slides 40 units down from y 340 to 300,
 * stays for the given time, slides back up, then hides. A four-step display state tracks where the
 * animation is. When the banner is hidden again it notifies its observer, which can then send the
 * next message.
 */
package com.galrovel.hairdash.game.main.entities.toasts;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.centerXInParent;
import static com.galrovel.hairdash.utilities.scene2d.Layouts.copySize;

class ToastView extends Group {
    private final TextureActor background;
    private final ToastViewObserver observer;
    private final ScalableLabel message;
    /**
     * Only HIDDEN counts as idle; every other state means an animation is running.
     */
    private DisplayState state;

    ToastView(Skin skin, ToastViewObserver observer) {
        // Default 480 by 20; resize later changes the width.
        setSize(480f, 20f);
        this.observer = observer;
        state = DisplayState.HIDDEN;
        background = new TextureActor(skin.getRegion("UI/black_pixel_darker"));

        BitmapFontWrap font = FontManager.getInstance().get("data/fonts/awesome_16_style1_complete.fnt");
        message = new ScalableLabel(font, 22);

        addActor(background);
        addActor(message);
        copySize(background, this);
        setY(340f);

        setVisible(false);
        message.setY(7f);
    }

    boolean isIdle() {
        return state == DisplayState.HIDDEN;
    }

    /**
     * Sequence: snap to y 340 in 0.1 s, ease down 40 units in 0.5 s to VISIBLE, wait the duration,
     * ease back up 40 units, then hide and notify. A 3 s toast therefore lasts about 4.1 s.
     */
    void display(String displayedMessage, float duration) {
        message.setText(displayedMessage);
        centerXInParent(message, this);

        setVisible(true);
        state = DisplayState.MOVING_TO_SCREEN;
        Interpolation interpolation = Interpolation.exp5;
        // Clears any sequence still running, so a new message restarts the animation from the top
        // instead of mixing with the old one.
        clearActions();
        this.addAction(sequence(
                moveTo(this.getX(), 340f, .1f),
                Actions.moveBy(0, -40f, .5f, interpolation),
                run(() -> state = DisplayState.VISIBLE),
                delay(duration),
                run(() -> state = DisplayState.MOVING_OFF_SCREEN),
                Actions.moveBy(0, 40f, .5f, interpolation),
                run(() -> {
                    state = DisplayState.HIDDEN;
                    setVisible(false);
                    observer.notifyViewIdle();
                })
        ));
    }

    /**
     * Keeps the strip full width and the text centred after the screen width changes.
     */
    public void resize(float width) {
        this.setWidth(width);
        background.setWidth(width);
        centerXInParent(message, this);
        centerXInParent(background, this);
    }

    enum DisplayState {
        HIDDEN,
        MOVING_TO_SCREEN,
        VISIBLE,
        MOVING_OFF_SCREEN,
    }
}
