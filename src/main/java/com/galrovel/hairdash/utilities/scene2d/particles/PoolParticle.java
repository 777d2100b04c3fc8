package com.galrovel.hairdash.utilities.scene2d.particles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

/**
 * Pool of one particle effect, loaded from its .p file with its images taken from the skin under
 * the given folder (an image "dust.png" becomes the skin region internalPath + "dust"). Each
 * obtained ParticleActor hands its effect back here when it is removed.
 */
public class PoolParticle {

    private static final int INITIAL_CAPACITY = 4;
    private static final int MAX_FREE = 64;

    private final ParticleEffectPool pool;

    public PoolParticle(Skin skin, String particlePath, String internalPath) {
        ParticleEffect effect = new ParticleEffect();
        effect.loadEmitters(Gdx.files.internal(particlePath));
        for (ParticleEmitter emitter : effect.getEmitters()) {
            Array<Sprite> sprites = new Array<>();
            for (String imagePath : emitter.getImagePaths()) {
                sprites.add(skin.getSprite(internalPath + imageName(imagePath)));
            }
            emitter.setSprites(sprites);
        }
        pool = new ParticleEffectPool(effect, INITIAL_CAPACITY, MAX_FREE);
    }

    /**
     * An actor over a pooled effect, sized 0 by 0.
     */
    public ParticleActor obtain() {
        return new ParticleActor(pool.obtain(), this);
    }

    /**
     * An actor over a pooled effect, sized to the largest spawn area of its emitters.
     */
    public ParticleActor obtainReworkedParticle() {
        return new ParticleActor(this, pool.obtain());
    }

    void free(ParticleEffectPool.PooledEffect effect) {
        pool.free(effect);
    }

    /**
     * The file name of an image path without its folders and extension.
     */
    private static String imageName(String imagePath) {
        String name = imagePath.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }
}
