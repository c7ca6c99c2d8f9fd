/*
 * Extends the options presenter so that, after the base listeners are bound, the sound effects and
 * music volume seek bars get their own thumb drawables.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.ui.common.SeekBarPreference;

public class SoundAndMusicPreferences extends OptionsPresenter {
    public SoundAndMusicPreferences(Context context, OptionsPreferenceView view) {
        super(context, view);
    }

    @Override
    protected void bindPreferenceListeners() {
        super.bindPreferenceListeners();

        SeekBarPreference sEffectsVolumePref = (SeekBarPreference) this.view.findPreference("SoundEffectsVolume");
        // A preference missing from the view is skipped rather than failing; each key is looked up
        // and styled on its own.
        if (sEffectsVolumePref != null) {
            sEffectsVolumePref.setThumbDrawable(R.drawable.menupanel_first_left_states);
        }
        SeekBarPreference sEffectsVolumePreferenceTwo = (SeekBarPreference) this.view.findPreference("MusicVolume");
        if (sEffectsVolumePreferenceTwo != null) {
            sEffectsVolumePreferenceTwo.setThumbDrawable(R.drawable.menupanel_middle_states);
        }
    }
}
