/*
 * Builds a self-contained popup panel: a `Container` wrapping a stack whose bottom child is the
 * popup background nine-patch, starting fully transparent. `show` centres it in its parent, drops
 * it below the screen and slides it up while fading in. `hide` slides it down, runs the callback
 * and removes it, so the panel must already have a parent before `show`.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static com.badlogic.gdx.math.Interpolation.circleOut;
import static com.badlogic.gdx.math.Interpolation.exp5Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.galrovel.hairdash.utilities.scene2d.CustomActions.moveToYAction;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class PopupStack extends Container<com.badlogic.gdx.scenes.scene2d.ui.Stack> {

    private final Stack stack;

    public PopupStack() {
        HDSkin hdSkin = ServiceProvider.get(HDSkin.class);

        stack = new Stack();
        stack.add(new NinePatchActor(hdSkin.getRegion("Hd/UI/Common/popup_bg"), 135, 186, 128, 133));

        setActor(stack);
        getColor().a = 0;
    }

    public void addFancyHeader(String title) {
        Container<Stack> header = PopupResizable.createHeader(title);
        stack.add(header);
        // Pads the container's own top so the header placed above the background stays visible.
        padTop(40);
    }

    public void add(Actor actor) {
        stack.add(actor);
    }

    public void show() {
        show(Utility.nullRunnable());
    }

    /**
     * `validate` runs first so the height and centred position are final. The panel is then moved
     * below the screen and animated back to `realY`. For a panel 800 tall it starts at y -1200 and
     * takes about 0.4s to land before `onComplete` runs.
     */
    public void show(Runnable onComplete) {
        validate();
        Layouts.centerInParent(this, getParent());
        final float realY = getY();
        setY(-getHeight() - 400);
        addAction(sequence(
                delay(0),
                run(() -> addAction(fadeIn(0.1f))),
                delay(0.2f),
                parallel(moveToYAction(realY, 0.2f, circleOut), fadeIn(0.1f, exp5Out)),
                run(onComplete))
        );
    }

    public void hide(Runnable onComplete) {
        hide(onComplete, 0);
    }

    /**
     * The slide target is recomputed from the current height; `onComplete` runs after the slide
     * and the extra delay, and then the panel removes itself from its parent.
     */
    public void hide(Runnable onComplete, float delay) {
        addAction(sequence(
                moveToYAction(-getHeight() - 200, 0.2f, circleOut),
                delay(delay),
                run(onComplete),
                Actions.removeActor(this))
        );
    }
}
