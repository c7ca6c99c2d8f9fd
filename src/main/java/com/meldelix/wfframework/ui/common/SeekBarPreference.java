/*
 * Holds the slider value in the value field. That field is seeded from the persisted int or the
 * XML default, pushed into the SeekBar on each bind, and changed and persisted only when a drag
 * ends and the change listener accepts it. The view is built in code with the framework's title
 * and progress ids, so the base binding fills the title and onBindView finds the slider. When the
 * preference is not persistent, the value survives a screen rebuild through SavedState instead.
 */
package com.meldelix.wfframework.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldelix.hanging.SavedStateCreator2;

/**
 * A preference set with a slider, such as a volume from 0 to 100. The value is stored as an int
 * under the preference's key each time the user lets go of the slider.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
    private static final int MAX_VALUE = 100;

    /**
     * Starts at 100, and this current value is the fallback getPersistedInt uses when nothing is
     * stored yet.
     */
    private int value = MAX_VALUE;
    /**
     * 0 means no custom thumb, and onBindView then leaves the SeekBar's own thumb.
     */
    private int thumbResId = 0;

    public SeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SeekBarPreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Draws the slider's thumb with the given drawable resource.
     */
    public void setThumbDrawable(int resId)
    {
        thumbResId = resId;
        notifyChanged();
    }

    public void setIconResource(int resId)
    {
        setIcon(resId);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index)
    {
        // A default attribute without an int value falls back to 100.
        return a.getInt(index, MAX_VALUE);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
    {
        value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
    }

    @Override
    protected View onCreateView(ViewGroup parent)
    {
        final Context context = getContext();
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(context);
        title.setId(android.R.id.title);
        layout.addView(title);
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setId(android.R.id.progress);
        // Values written from the slider therefore stay within 0 to 100.
        seekBar.setMax(MAX_VALUE);
        layout.addView(seekBar);
        return layout;
    }

    @Override
    protected void onBindView(View view)
    {
        // The base binding fills the TextView that carries android.R.id.title.
        super.onBindView(view);
        final SeekBar seekBar = (SeekBar) view.findViewById(android.R.id.progress);
        if (seekBar != null)
        {
            // The listener is detached around setProgress so the programmatic update does not
            // reach this preference's callbacks, then it is attached again.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress(value);
            if (thumbResId != 0)
            {
                seekBar.setThumb(getContext().getResources().getDrawable(thumbResId));
            }
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();
        // A persisted value is restored from the preferences, so only an unpersisted one is kept.
        if (isPersistent())
        {
            return superState;
        }
        final SavedState state = new SavedState(superState);
        state.value = value;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // Only a SavedState written by this class is unpacked; any other state, including the
        // plain base state kept when the preference is persistent, goes straight to the base
        // class.
        if (state == null || !state.getClass().equals(SavedState.class))
        {
            super.onRestoreInstanceState(state);
            return;
        }
        final SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        value = savedState.value;
        // notifyChanged rebinds the view so the slider shows the restored value.
        notifyChanged();
    }

    /**
     * The slider's value, kept across a screen rebuild when it is not persisted.
     */
    public static class SavedState extends BaseSavedState
    {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator2();

        int value;

        public SavedState(Parcel source)
        {
            super(source);
            // The int is read after the base state, in the same order writeToParcel writes it.
            value = source.readInt();
        }

        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeInt(value);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        final int newValue = seekBar.getProgress();
        // A refused value snaps the slider back and nothing is stored: at 40, a drag to 70 that
        // the listener rejects shows 40 again.
        if (callChangeListener(newValue))
        {
            value = newValue;
            // persistInt writes only when the preference is persistent; otherwise the field alone
            // holds the new value.
            persistInt(newValue);
        }
        else
        {
            seekBar.setProgress(value);
        }
    }
}
