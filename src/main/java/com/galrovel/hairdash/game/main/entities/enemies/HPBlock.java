/*
 * Wraps one skin texture actor in a group sized to that texture, forwarding color to it and
 * removing itself through a completion barrier.
 */
package com.galrovel.hairdash.game.main.entities.enemies;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.CompletionBarrierAction;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.scene2d.UIS;

class HPBlock extends BaseGroup {

    private final TextureActor inner;

    HPBlock(String id) {
        inner = Layouts.actor(UIS.hdSkin(), id);
        addActor(inner);
        Layouts.copySize(this, inner);
    }

    /**
     * Color goes to the inner texture actor, which is the part that is drawn.
     */
    @Override
    public void setColor(Color color) {
        inner.setColor(color);
    }

    void disappearAnimation() {
        // The barrier has a count of 1 and is hit at once, before its lock is queued ahead of
        // removeActor.
        CompletionBarrierAction barrier = new CompletionBarrierAction(1);
        barrier.hit();
        addAction(Actions.sequence(barrier.lock(), Actions.removeActor()));
    }
}
