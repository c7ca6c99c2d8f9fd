/*
 * Exposes the effect-only subset of SoundManager that getInstance returns.
 */
package com.meldelix.hanging;

import android.content.Context;

public interface SoundPlayer2 {

    public void initialize(Context context);
    public void playEffect(int effectId);
    public void setEffectVolume(int volume);
}
