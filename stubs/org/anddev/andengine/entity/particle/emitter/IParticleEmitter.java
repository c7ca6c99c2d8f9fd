package org.anddev.andengine.entity.particle.emitter;

/**
 * Stand-in for AndEngine (GLES1)'s particle emitter: where a new particle starts.
 */
public interface IParticleEmitter {
    /** Writes the start position of a new particle into pOffset (x, y). */
    void getPositionOffset(float[] pOffset);
}
