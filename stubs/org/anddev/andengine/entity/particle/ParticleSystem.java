package org.anddev.andengine.entity.particle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Stand-in for AndEngine (GLES1)'s particle system: on each update it makes new particles at a
 * random rate between its bounds (never more than its maximum alive), placed by its emitter and set
 * up by its initializers and modifiers; it then moves the living ones, lets the modifiers change
 * them and drops the dead. The blend function is kept; nothing is drawn with OpenGL.
 */
public class ParticleSystem extends Entity {
    private static final Random RANDOM = new Random();
    private final IParticleEmitter mParticleEmitter;
    private final float mRateMinimum;
    private final float mRateMaximum;
    private final int mParticlesMaximum;
    private final TextureRegion mTextureRegion;
    private final List<Particle> mParticles = new ArrayList<Particle>();
    private final List<IParticleInitializer> mParticleInitializers = new ArrayList<IParticleInitializer>();
    private final List<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();
    private final float[] mPosition = new float[2];
    private float mParticlesDueCount;
    private int mSourceBlendFunction;
    private int mDestinationBlendFunction;

    public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum,
            final int pParticlesMaximum, final TextureRegion pTextureRegion) {
        super(0, 0);
        mParticleEmitter = pParticleEmitter;
        mRateMinimum = pRateMinimum;
        mRateMaximum = pRateMaximum;
        mParticlesMaximum = pParticlesMaximum;
        mTextureRegion = pTextureRegion;
    }

    public void addParticleInitializer(final IParticleInitializer pParticleInitializer) {
        mParticleInitializers.add(pParticleInitializer);
    }

    public void addParticleModifier(final IParticleModifier pParticleModifier) {
        mParticleModifiers.add(pParticleModifier);
    }

    public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
        mSourceBlendFunction = pSourceBlendFunction;
        mDestinationBlendFunction = pDestinationBlendFunction;
    }

    public int getSourceBlendFunction() {
        return mSourceBlendFunction;
    }

    public int getDestinationBlendFunction() {
        return mDestinationBlendFunction;
    }

    public int getParticleCount() {
        return mParticles.size();
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        for (int i = mParticles.size() - 1; i >= 0; i--) {
            final Particle particle = mParticles.get(i);
            particle.onUpdate(pSecondsElapsed);
            for (final IParticleModifier modifier : mParticleModifiers) {
                modifier.onUpdateParticle(particle);
            }
            if (particle.isDead()) {
                mParticles.remove(i);
            }
        }
        final float rate = mRateMinimum + RANDOM.nextFloat() * (mRateMaximum - mRateMinimum);
        mParticlesDueCount += rate * pSecondsElapsed;
        final int due = (int) mParticlesDueCount;
        // The whole due count is taken off even when the maximum stops some particles from
        // spawning, so those are dropped; AndEngine takes off only the particles it spawns and
        // keeps the rest owed for later updates.
        mParticlesDueCount -= due;
        for (int i = 0; i < due && mParticles.size() < mParticlesMaximum; i++) {
            spawnParticle();
        }
    }

    private void spawnParticle() {
        mParticleEmitter.getPositionOffset(mPosition);
        final Particle particle = new Particle(mPosition[0], mPosition[1], mTextureRegion);
        for (final IParticleInitializer initializer : mParticleInitializers) {
            initializer.onInitializeParticle(particle);
        }
        for (final IParticleModifier modifier : mParticleModifiers) {
            modifier.onInitializeParticle(particle);
        }
        mParticles.add(particle);
    }
}
