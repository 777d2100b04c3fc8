/*
 * Sets six looping bubble emitters at fixed offsets and grows the group's size to enclose them.
 * rewardAnimation adds a one-shot explosion emitter at the group's centre.
 */
package com.galrovel.hairdash.game.main.entities.game_modes.world_mode.post_event;

import com.badlogic.gdx.math.Vector2;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleActor;
import com.galrovel.hairdash.utilities.scene2d.particles.ParticleManager;

class SkinRewardBubble extends BaseGroup {
    public static final Vector2[] POSITION = {
            new Vector2(0, 7),
            new Vector2(152, 30),
            new Vector2(0, 131),
            new Vector2(172, 131),
            new Vector2(0, 251),
            new Vector2(145, 262),
    };

    SkinRewardBubble() {
        for (Vector2 aPOSITION : POSITION) {
            ParticleActor p = ParticleManager.getInstance().createParticle("data/Particles/skin_reward_bubbles2.p");
            p.setPosition(aPOSITION.x, aPOSITION.y);
            p.startEmitting();
            // Each emitter can only widen the running size, so after the loop the group's width
            // and height reach the furthest right and top of the emitters.
            setSize(Math.max(getWidth(), p.getRight()), Math.max(getHeight(), p.getTop()));
            addActor(p);
        }
    }

    void rewardAnimation() {
        final ParticleActor p = ParticleManager.getInstance().createParticle("data/Particles/skin_reward_bubble_explosion.p");
        p.startEmitting();
        addActor(p);
        // Centring relies on the size that the constructor accumulated.
        p.moveBy(getWidth() / 2f, getHeight() / 2f);
    }
}
