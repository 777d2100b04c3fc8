/*
 * Action that stays running while a ScrollPane is still animating its scroll: act returns true,
 * ending the action, once the visual scroll equals the target scroll on both axes, so it can hold
 * back later actions in a sequence.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ScrollAction extends Action {

    private final ScrollPane observedScrollpane;

    public ScrollAction(ScrollPane observedScrollpane) {
        this.observedScrollpane = observedScrollpane;
    }

    @Override
    public String toString() {
       return super.toString() + " " + hashCode();
    }

    @Override
    public boolean act(float delta) {
        return observedScrollpane.getScrollY() == observedScrollpane.getVisualScrollY() &&
                observedScrollpane.getScrollX() == observedScrollpane.getVisualScrollX();
    }
}
