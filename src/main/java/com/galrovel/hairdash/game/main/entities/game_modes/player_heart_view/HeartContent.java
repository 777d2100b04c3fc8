/*
 * Draws one heart as four quarter textures stacked in a fixed 43x40 box, with the last size
 * quarters visible. Growing shows the new quarters at once, while shrinking flashes the lost ones
 * white and fades them out. size must stay within 0 to 4 for the index arithmetic to hold.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.player_heart_view;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event.LayoutActors;
import com.galrovel.hairdash.utilities.constants.HyperCasualStyle;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class HeartContent extends Container<Stack> implements LayoutActors {

    static final Color HEART_COLOR = Color.RED;
    private int size;

    private final Array<Actor> parts;

    public int getSize() {
        return size;
    }

    HeartContent(int size) {
        this.size = size;
        parts = createParts(size);
        layoutActors();
    }

    private static Array<Actor> createParts(int size) {
        int lenght = 4;
        Array<Actor> parts = new Array<>(lenght);

        for (int i = 0; i < lenght; i++) {
            TextureActor heartPart = Layouts.actor(UIS.hdSkin(), "Hd/UI/Icons/hypercasual_blank_heart_" + (i + 1));
            heartPart.setColor(HEART_COLOR);
            parts.add(heartPart);
            // Part i shows only when i >= 4 - size, so the last size parts are visible. For
            // example, size 1 shows only index 3, size 3 shows indices 1 to 3, and size 0 hides
            // all.
            if (4 - (i + 1) >= size) {
                heartPart.setVisible(false);
            }
        }
        return parts;
    }


    void newSizeAnimation(int newSize) {
        if (size == newSize) return;
        if (size < newSize) {
            size = newSize;
            // This shows indices 4 - newSize to 3, resetting ones already visible too. Clearing
            // stops any fade still running, and the color reset restores alpha after an earlier
            // fade-out.
            for (int i = parts.size - newSize; i < parts.size; i++) {
                Actor actor = parts.get(i);
                actor.clearActions();
                actor.setVisible(true);
                actor.setColor(HEART_COLOR);
            }
        } else {
            // diff reduces to 4 - newSize, so the loop covers the parts visible now but not at the
            // new size; going from 4 to 1 hides indices 0, 1 and 2. size is updated only after the
            // loop, which reads the old value.
            int diff = parts.size - size + (size - newSize);
            for (int i = parts.size - size; i < diff; i++) {
                Actor actor = parts.get(i);
                actor.clearActions();
                actor.addAction(Actions.sequence(
                        Actions.color(HyperCasualStyle.WHITE_TEXT_COLOR),
                        Actions.delay(0.1f),
                        Actions.fadeOut(0.7f),
                        Actions.visible(false)
                ));
            }
            size = newSize;
        }
    }


    @Override
    public void layoutActors() {
        Stack stack = new Stack();

        // Index 0 is top-right, then bottom-right, bottom-left and top-left, so quarters are lost
        // clockwise from top-right and top-left goes last.
        stack.add(Layouts.container(parts.get(0)).right().top());
        stack.add(Layouts.container(parts.get(1)).right().bottom());
        stack.add(Layouts.container(parts.get(2)).left().bottom());
        stack.add(Layouts.container(parts.get(3)).left().top());
        size(43, 40);
        setActor(stack);
    }

    void flash() {
        for (Actor part : parts) {
            if(part.isVisible()) {
                flashAnimation(part);
            }
        }
    }

    static void flashAnimation(Actor actor) {
        actor.addAction(Actions.sequence(
                Actions.color(HyperCasualStyle.WHITE_TEXT_COLOR),
                Actions.delay(0.1f),
                Actions.color(HEART_COLOR, 0.3f)
        ));
    }

}
