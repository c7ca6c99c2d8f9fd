package org.anddev.andengine.entity.particle.modifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.anddev.andengine.entity.particle.Particle;

/**
 * Stand-in for AndEngine (GLES1)'s container expire modifier: each particle gets a random life between the
 * given bounds and dies after it; the modifiers added to the container act on the particle while it
 * lives.
 */
public class ContainerExpireModifier implements IParticleModifier {
    private static final Random RANDOM = new Random();
    private final float mMinLifeTime;
    private final float mMaxLifeTime;
    private final List<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();
    private final Map<Particle, Float> mLifeTimes = new WeakHashMap<Particle, Float>();

    public ContainerExpireModifier(final float pMinLifeTime, final float pMaxLifeTime) {
        mMinLifeTime = pMinLifeTime;
        mMaxLifeTime = pMaxLifeTime;
    }

    public void addParticleModifier(final IParticleModifier pParticleModifier) {
        mParticleModifiers.add(pParticleModifier);
    }

    @Override
    public void onInitializeParticle(final Particle pParticle) {
        mLifeTimes.put(pParticle, mMinLifeTime + RANDOM.nextFloat() * (mMaxLifeTime - mMinLifeTime));
        for (final IParticleModifier modifier : mParticleModifiers) {
            modifier.onInitializeParticle(pParticle);
        }
    }

    @Override
    public void onUpdateParticle(final Particle pParticle) {
        final Float lifeTime = mLifeTimes.get(pParticle);
        if (lifeTime != null && pParticle.getLifeTime() >= lifeTime) {
            pParticle.setDead(true);
            mLifeTimes.remove(pParticle);
            return;
        }
        for (final IParticleModifier modifier : mParticleModifiers) {
            modifier.onUpdateParticle(pParticle);
        }
    }
}
