/*
 * Wraps a libGDX ParticleEffect as an entity. Each update moves the effect to the entity's
 * position and advances it by the delta, and draw renders it with the caller's batch. Duration and
 * reset calls are forwarded to the effect.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;

/**
 * 粒子特效视图
 */
public class ParticleEffectEntity extends Entity {

    private ParticleEffect mParticleEffect;

    public ParticleEffectEntity(ParticleEffect particleEffect) {
        mParticleEffect = particleEffect;
    }

    public ParticleEffectEntity(float x, float y, ParticleEffect particleEffect) {
        this(particleEffect);

        setPosition(x, y);
    }

    @Override
    public void update(float delta) {
        // The position is pushed before advancing, so particles emitted in this step start from
        // the current location.
        mParticleEffect.setPosition(getX(), getY());
        mParticleEffect.update(delta);
    }

    @Override
    public void draw(Batch batch) {
        mParticleEffect.draw(batch);
    }

    public void start(int start) {
        // The argument is passed to the effect as its duration.
        mParticleEffect.setDuration(start);
    }

    /**
     * Returns the longest emitter duration, divided by 1000. Example: emitters of 500 and 1500
     * give 1.5. An effect with no emitters gives 0.
     */
    public float getDuration() {
        float duration = 0;
        ParticleEffect effect = mParticleEffect;
        int size = effect.getEmitters().size;
        for (int i = 0; i < size; ++i) {
            ParticleEmitter emitter = (ParticleEmitter) effect.getEmitters().get(i);
            float emitterDuration = emitter.duration / 1000.0f;
            if (emitterDuration > duration) {
                duration = emitterDuration;
            }
        }

        return duration;
    }

    public void reset() {
        mParticleEffect.reset();
    }
}
