/*
 * Tests ParticleManager and PoolParticle against a skin built from the game's sprite atlas: a
 * registered .p effect takes its sprites from skin regions under a folder prefix, an unregistered
 * key throws, and a pooled particle that finishes leaves its parent and returns its effect to the
 * pool.
 */
package com.galrovel.hairdash.utilities.scene2d.particles;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.GdxTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;

public class ParticleManagerTest {
    /**
     * The skin is built once in setUp and shared by both tests.
     */
    private static Skin skin;

    @BeforeClass
    public static void setUp() {
        // The test backend must be running before the atlas loads its textures.
        GdxTestSupport.start();
        skin = new Skin(new TextureAtlas("data/sprite_resources.atlas"));
    }

    /**
     * The images of a .p file are taken from the skin under the given folder; keys the game never
     * registers are used, so a running game's registry keeps its pools.
     */
    @Test
    public void registeredParticleIsBuiltFromTheSkinAndUnknownOneThrows() {
        ParticleManager particles = ParticleManager.getInstance();
        particles.register(ParticleManager.SKIN_REWARD_BUBBLE, skin, "Particles/");
        ParticleActor bubbles = particles.createParticle(ParticleManager.SKIN_REWARD_BUBBLE);
        // The emitter's sprite uses the texture of the region named by the folder prefix plus the
        // image name, here Particles/bubble.
        assertSame(skin.getRegion("Particles/bubble").getTexture(),
                bubbles.effect.getEmitters().first().getSprites().first().getTexture());
        // An unregistered key throws IllegalStateException instead of returning null.
        assertThrows(IllegalStateException.class, () -> particles.createParticle("data/Particles/unknown.p"));
    }

    @Test
    public void finishedParticleLeavesItsParentAndGivesItsEffectBack() {
        PoolParticle pool = new PoolParticle(skin, ParticleManager.CONFETTIS, "Particles/");
        ParticleActor confettis = pool.obtainReworkedParticle();
        Group parent = new Group();
        parent.addActor(confettis);
        confettis.startEmitting();
        // Acts one second at a time and stops as soon as the particle leaves its parent. The cap
        // of 100 steps ends the loop even if the effect never finishes, and the assertions below
        // then fail.
        for (int second = 0; second < 100 && confettis.hasParent(); second++) {
            parent.act(1f);
        }
        assertFalse(confettis.hasParent());
        assertTrue(confettis.isDead());
        // The next obtain hands back the same effect, which shows that the finished particle freed
        // it to the pool.
        assertSame(confettis.effect, pool.obtain().effect);
    }
}
