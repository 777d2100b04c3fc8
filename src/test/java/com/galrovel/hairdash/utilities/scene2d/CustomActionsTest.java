/*
 * Runs each custom action by calling act with set time steps and checks the values at those
 * points. The follow test nests actors in offset groups to show that positions are converted
 * between groups.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;

public class CustomActionsTest {

    @Test
    public void intAccumulatorCountsFromZeroToTheTarget() {
        // Counts to 100 over 1 second.
        IntAccumulatorAction count = CustomActions.intAccumulatorAction(100, 1f);
        // A quarter of the time gives 25.
        count.act(0.25f);
        assertEquals(25, count.getValue());
        // Time past the end stops at the target, 100.
        count.act(1f);
        assertEquals(100, count.getValue());
    }

    @Test
    public void noAlphaColorLeavesTheAlphaAlone() {
        Actor dust = new Actor();
        dust.setColor(1, 1, 1, 0.5f);
        // Blends the colour toward black over 1 second and leaves the actor's alpha as it was.
        dust.addAction(CustomActions.noAlphaColor(Color.BLACK, 1f));
        dust.act(0.5f);
        // Halfway from white to black gives 0.5 in each colour channel, while alpha stays 0.5.
        assertEquals(new Color(0.5f, 0.5f, 0.5f, 0.5f), dust.getColor());
        dust.act(1f);
        assertEquals(new Color(0, 0, 0, 0.5f), dust.getColor());
    }

    /**
     * The followed actor sits in another group: its position is taken in the target's group.
     */
    @Test
    public void followActionSticksToOrGlidesToTheFollowedActor() {
        Group world = new Group();
        Group enemies = new Group();
        Group effects = new Group();
        // The cloud's position in the world is (100 + 10, 0 + 10) = (110, 10).
        enemies.setPosition(100, 0);
        // Seen from effects, which is shifted up by 50, the cloud sits at (110, -40).
        effects.setPosition(0, 50);
        world.addActor(enemies);
        world.addActor(effects);
        Actor cloud = new Actor();
        cloud.setPosition(10, 10);
        enemies.addActor(cloud);
        Actor coins = new Actor();
        Actor gliding = new Actor();
        effects.addActor(coins);
        effects.addActor(gliding);

        // Sticks at the offset (-10, 10): (110 - 10, -40 + 10) = (100, -30).
        coins.addAction(CustomActions.followAction(cloud, -10, 10));
        // Glides from (0, 0) toward the cloud over 1 second.
        gliding.addAction(CustomActions.followAction(cloud, 1f));
        // Acting on the world group runs the actions of all its descendants.
        world.act(0.5f);
        assertEquals(100, coins.getX(), 1e-4);
        assertEquals(-30, coins.getY(), 1e-4);
        // Halfway along the glide: (110 / 2, -40 / 2) = (55, -20).
        assertEquals(55, gliding.getX(), 1e-4);
        assertEquals(-20, gliding.getY(), 1e-4);

        // The cloud is now at 115 in effects' terms.
        cloud.moveBy(5, 0);
        world.act(0.5f);
        assertEquals(105, coins.getX(), 1e-4);
        // The sticking actor moves with the cloud to 105. The glide ends at the cloud's new x,
        // 115.
        assertEquals(115, gliding.getX(), 1e-4);
    }
}
