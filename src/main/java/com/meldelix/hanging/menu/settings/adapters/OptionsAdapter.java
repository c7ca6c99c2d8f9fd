/*
 * Base list adapter for a settings screen whose rows are sliders, checkboxes, spinners or
 * read-only text. The constructor loads stored values from the "hwf_prefs" shared preferences into
 * a WFUserPreferences object. getView then inflates a layout per row type and binds each control
 * with values from overridable getters. Every control of a kind shares one passthrough listener,
 * which reads the row position from the control's tag and hands the event to the subclass's
 * OptionsListener. In HangingOptionsAdapter, that listener writes the change back to the same
 * preferences object.
 */
package com.meldelix.hanging.menu.settings.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.menu.WFUserPreferences;

public abstract class OptionsAdapter extends BaseAdapter
{
    /**
     * Set by a subclass through setOptionsListener. The passthrough listeners use it without a
     * null check, so it must be set before any row is bound or any control fires.
     */
    private OptionsListener mOptionsListener;
    private final Context mContext;
    private final WFUserPreferences mUserPreferences;

    /**
     * Subclass hooks: each getter may return null to ignore that kind of control, and viewPosition
     * is the adapter position of the row that changed.
     */
    public interface OptionsListener
    {
        public SliderChangeListener getSliderChangeListener();
        public ToggleChangeListener getToggleChangeListener();
        public SpinnerChangeListener getSpinnerChangeListener();

        public interface SliderChangeListener
        {
            void onProgressChanged(SeekBar seekBar, int progress, int viewPosition);
        }

        public interface ToggleChangeListener
        {
            void onCheckedChanged(CompoundButton compoundButton, boolean value, int viewPosition);
        }

        public interface SpinnerChangeListener
        {
            void onItemSelected(Spinner viewContext, int viewPosition, int selectionPosition);
            void onNothingSelected(Spinner viewContext);
        }
    }

    /**
     * Each type names the row layout inflated for it, and its ordinal doubles as the view type id.
     */
    public enum OptionsItemType
    {
        Slider                  (R.layout.options_item_slider)
        ,Toggle                 (R.layout.options_item_toggle)
        ,Data                   (R.layout.options_item_data)
        ,Spinner                (R.layout.options_item_spinner)
        ;

        private int _layoutId;

        private OptionsItemType(int layoutId)
        {
            _layoutId = layoutId;
        }

        public int getLayoutId()
        {
            return _layoutId;
        }
    }

    /**
     * Shared by every checkbox row. A null tag means the control is being rebound in getView, so
     * the change is not forwarded.
     */
    private final CompoundButton.OnCheckedChangeListener mPassthroughOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if ( mOptionsListener.getToggleChangeListener() != null )
            {
                Integer optionsViewPosition = (Integer)buttonView.getTag(R.integer.tag_options_index);
                if ( optionsViewPosition != null )
                {
                    mOptionsListener.getToggleChangeListener().onCheckedChanged(buttonView, isChecked, optionsViewPosition);
                }
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener mPassthroughOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            // fromUser is not checked, so programmatic progress changes are forwarded too unless
            // the tag is null at that moment.
            if (mOptionsListener.getSliderChangeListener() != null && seekBar != null )
            {
                Integer optionsViewPosition = (Integer)seekBar.getTag(R.integer.tag_options_index);
                if ( optionsViewPosition != null )
                {
                    mOptionsListener.getSliderChangeListener().onProgressChanged(seekBar, progress, optionsViewPosition);
                }
            }
        }
    };

    private final AdapterView.OnItemSelectedListener mPassthroughOnSpinnerChangeListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            if (mOptionsListener.getSpinnerChangeListener() != null && parent != null )
            {
                Integer optionsViewPosition = (Integer)parent.getTag(R.integer.tag_options_index);
                if ( optionsViewPosition != null )
                {
                    mOptionsListener.getSpinnerChangeListener().onItemSelected((Spinner)parent, optionsViewPosition, position);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
            // No position lookup is needed, since SpinnerChangeListener.onNothingSelected takes
            // only the spinner.
            if (mOptionsListener.getSpinnerChangeListener() != null && parent != null )
            {
                mOptionsListener.getSpinnerChangeListener().onNothingSelected((Spinner)parent);
            }
        }
    };

    public OptionsAdapter(Context context)
    {
        mContext = context;
        // These defaults apply when a key has never been stored: full volume (100) for both
        // sliders, tutorial and shake enabled, and notification interval index 0.
        mUserPreferences = new WFUserPreferences();

        SharedPreferences sharedPrefs = getContext().getSharedPreferences("hwf_prefs", Context.MODE_PRIVATE);
        mUserPreferences.setSoundEffectsVolume(sharedPrefs.getInt("sound_effect_volume", 100));
        mUserPreferences.setMusicVolume(sharedPrefs.getInt("music_volume", 100));
        mUserPreferences.setTutorialEnabled(sharedPrefs.getBoolean("help_tutorial", true));
        mUserPreferences.setShakeEnabled(sharedPrefs.getBoolean("shake_to_shuffle", true));
        mUserPreferences.setBackgroundNotificationIntervalIndex(sharedPrefs.getInt("background_notification", 0));
    }

    public WFUserPreferences getUserPreferences()
    {
        return mUserPreferences;
    }

    protected void setOptionsListener(OptionsListener optionsListener)
    {
        mOptionsListener = optionsListener;
    }

    protected Context getContext()
    {
        return mContext;
    }

    /**
     * The value getters below are fallbacks for rows a subclass does not override, so such rows
     * still render with placeholder content.
     */
    public String getValueForDataItem(int position)
    {
        return "Unspecified";
    }

    public boolean getValueForToggleItem(int position)
    {
        return false;
    }

    public int getSelectionForSpinnerItem(int position)
    {
        return 0;
    }

    public String[] getValuesForSpinnerItem(int position)
    {
        return new String[] {"Unset Item 1", "Unset Item 2", "Unset Item 3"};
    }

    /**
     * Fallback slider value. With getMaxForSliderItem's 100, an unhandled slider renders half
     * full.
     */
    public int getValueForSliderItem(int position)
    {
        return 50;
    }

    public int getMaxForSliderItem(int position)
    {
        return 100;
    }

    public String getTitleForItem(int position)
    {
        return "Unspecified";
    }

    public abstract int getCount();
    public abstract Object getItem(int position);
    public abstract long getItemId(int position);
    public abstract OptionsItemType getItemType(int position);

    /**
     * A recycled convertView is reused and bound again with this position's values, title and
     * position tag. getItemViewType keeps recycled rows on the same layout type.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        OptionsItemType optionsItemType = getItemType(position);
        if (rowView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated without a parent, so layout params declared on the row's root element are
            // not applied.
            rowView = inflater.inflate(optionsItemType.getLayoutId(), null);
        }

        {
            switch( optionsItemType )
            {
                case Slider:
                {
                    SeekBar sliderControl = (SeekBar)rowView.findViewById(R.id.options_slider);
                    if ( sliderControl != null )
                    {
                        // The tag is cleared first so that setMax and setProgress, which can
                        // trigger onProgressChanged, reach the passthrough with no position and
                        // are not forwarded as edits. Otherwise a recycled slider would report the
                        // new value under its previous row. Max is set before progress because
                        // SeekBar clamps progress to the current max: a value of 150 against an
                        // old max of 100 would stick at 100.
                        sliderControl.setTag(R.integer.tag_options_index, null);
                        sliderControl.setOnSeekBarChangeListener(mPassthroughOnSeekBarChangeListener);
                        sliderControl.setMax(getMaxForSliderItem(position));
                        sliderControl.setProgress(getValueForSliderItem(position));
                        sliderControl.setTag(R.integer.tag_options_index, new Integer(position));
                    }
                }
                break;

                case Toggle:
                {
                    CheckBox viewControl = (CheckBox)rowView.findViewById(R.id.options_toggle);
                    if ( viewControl != null )
                    {
                        // Same guard as the slider. setChecked fires onCheckedChanged when the
                        // state changes, and the null tag keeps that from being reported.
                        viewControl.setTag(R.integer.tag_options_index, null);
                        viewControl.setOnCheckedChangeListener(mPassthroughOnCheckedChangeListener);
                        viewControl.setChecked(getValueForToggleItem(position));
                        viewControl.setTag(R.integer.tag_options_index, new Integer(position));
                    }
                }
                break;

                case Data:
                {
                    TextView dataControl = (TextView)rowView.findViewById(R.id.options_data);
                    if ( dataControl != null )
                    {
                        dataControl.setText(getValueForDataItem(position));
                    }
                }
                break;

                case Spinner:
                {
                    Spinner spinnerControl = (Spinner)rowView.findViewById(R.id.options_spinner);
                    if ( spinnerControl != null )
                    {
                        // A fresh ArrayAdapter is built on each bind, so the entries match
                        // getValuesForSpinnerItem for the current position even on a recycled row.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, getValuesForSpinnerItem(position));
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinnerControl.setTag(R.integer.tag_options_index, null);
                        spinnerControl.setAdapter(adapter);
                        spinnerControl.setOnItemSelectedListener(mPassthroughOnSpinnerChangeListener);
                        // The selection is applied after setAdapter so its index refers to the new
                        // entries.
                        spinnerControl.setSelection(getSelectionForSpinnerItem(position));
                        spinnerControl.setTag(R.integer.tag_options_index, new Integer(position));
                    }
                }
                break;
            }

            // Every row type binds its title here, whatever control it carries.
            TextView titleControl = (TextView)rowView.findViewById(R.id.options_title);
            if ( titleControl != null )
            {
                titleControl.setText(getTitleForItem(position));
            }
        }

        return rowView;
    }

    @Override
    public int getViewTypeCount()
    {
        // This must stay equal to the number of OptionsItemType constants, because getItemViewType
        // returns their ordinals and the list requires each view type to be below this count.
        return OptionsItemType.values().length;
    }

    @Override
    public int getItemViewType(int position)
    {
        return getItemType(position).ordinal();
    }
}
