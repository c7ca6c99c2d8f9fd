/*
 * Defines the five settings rows shown in the options list and binds each one to a field of the
 * adapter's user preferences. The enum's declaration order is the row order: getCount, getItemType
 * and getTitleForItem read the enum by position. The listeners installed in the constructor
 * recognise a row by comparing its position with an option's ordinal. Reads go through the
 * get...For...Item overrides and writes come back through those listeners. Positions not handled
 * here fall back to the base class defaults.
 */
package com.meldelix.hanging.menu.settings.adapters;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.meldelix.hanging.R;

public class HangingOptionsAdapter extends OptionsAdapter
{
    /**
     * Each constant pairs a row's control type with its title string resource. Reordering the
     * constants moves a row and the preference it edits together.
     */
    private enum WordsOption
    {
        SoundEffects            (OptionsItemType.Slider,    R.string.txt_option_sound_effects_title)
        ,Music                  (OptionsItemType.Slider,    R.string.txt_option_music_title)
        ,HelpTutorial           (OptionsItemType.Toggle,    R.string.txt_option_help_tutorial_title)
        ,ShakeToShuffle         (OptionsItemType.Toggle,    R.string.txt_option_shake_to_shuffle_title)
        ,BackgroundNotification (OptionsItemType.Spinner,   R.string.txt_background_notifications_title)
        ;

        private final int mTitle;
        private final OptionsItemType mOptionsItemType;

        WordsOption(OptionsItemType optionsItemType, int title)
        {
            mOptionsItemType = optionsItemType;
            mTitle = title;
        }

        public OptionsItemType getOptionsItemType()
        {
            return mOptionsItemType;
        }

        public int getTitle()
        {
            return mTitle;
        }
    }

    public HangingOptionsAdapter(Context context)
    {
        super(context);

        // The base passthrough listeners forward control events to this listener, so it is
        // installed in the constructor before any row is bound. Each getter returns a new listener
        // object, and the base class calls the getter once to null-check and again to dispatch.
        setOptionsListener(new OptionsListener() {
            @Override
            public SliderChangeListener getSliderChangeListener() {
                return new SliderChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, int viewPosition)
                    {
                        // viewPosition is the row index read from the control's tag. For example,
                        // position 1 is Music and sets the music volume. Rows 0 and 1 are the only
                        // sliders.
                        if ( viewPosition == WordsOption.SoundEffects.ordinal() )
                        {
                            getUserPreferences().setSoundEffectsVolume(progress);
                        }
                        else if ( viewPosition == WordsOption.Music.ordinal() )
                        {
                            getUserPreferences().setMusicVolume(progress);
                        }
                    }
                };
            }

            @Override
            public ToggleChangeListener getToggleChangeListener() {
                return new ToggleChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int viewPosition)
                    {
                        // Only rows 2 and 3 are toggles, so any other position is ignored.
                        if ( viewPosition == WordsOption.HelpTutorial.ordinal() )
                        {
                            getUserPreferences().setTutorialEnabled(isChecked);
                        }
                        else if ( viewPosition == WordsOption.ShakeToShuffle.ordinal() )
                        {
                            getUserPreferences().setShakeEnabled(isChecked);
                        }
                    }
                };
            }

            @Override
            public SpinnerChangeListener getSpinnerChangeListener() {
                return new SpinnerChangeListener() {
                    @Override
                    public void onNothingSelected(Spinner viewContext)
                    {
                        // Clearing the spinner leaves the stored interval index untouched.
                        return;
                    }

                    @Override
                    public void onItemSelected(Spinner viewContext, int viewPosition, int selectionPosition)
                    {
                        if ( viewPosition == WordsOption.BackgroundNotification.ordinal() )
                        {
                            // selectionPosition indexes R.array.notification_option_titles, the
                            // same array that getValuesForSpinnerItem returns.
                            getUserPreferences().setBackgroundNotificationIntervalIndex(selectionPosition);
                        }
                    }
                };
            }
        });
    }

    @Override
    public int getCount()
    {
        return WordsOption.values().length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public OptionsItemType getItemType(int position)
    {
        // Positions past the last option get no type.
        return ( position < WordsOption.values().length) ? WordsOption.values()[position].getOptionsItemType() : null;
    }

    @Override
    public String getTitleForItem(int position)
    {
        return (position < WordsOption.values().length) ? getContext().getString(WordsOption.values()[position].getTitle()) : super.getTitleForItem(position);
    }

    @Override
    public boolean getValueForToggleItem(int position)
    {
        // Each getter answers from the preferences only for its own rows and defers to the base
        // defaults otherwise, so a position of the wrong type still returns a value.
        return (position == WordsOption.HelpTutorial.ordinal() ) ? getUserPreferences().isTutorialEnabled()
                : (position == WordsOption.ShakeToShuffle.ordinal() ) ? getUserPreferences().isShakeEnabled()
                : super.getValueForToggleItem(position);
    }

    @Override
    public int getValueForSliderItem(int position)
    {
        return (position == WordsOption.SoundEffects.ordinal()) ? getUserPreferences().getSoundEffectsVolume()
                : (position == WordsOption.Music.ordinal()) ? getUserPreferences().getMusicVolume()
                : super.getValueForSliderItem(position);
    }

    @Override
    public String[] getValuesForSpinnerItem(int position)
    {
        return (position == WordsOption.BackgroundNotification.ordinal() ) ? getContext().getResources().getStringArray(R.array.notification_option_titles)
                : super.getValuesForSpinnerItem(position);
    }

    @Override
    public int getSelectionForSpinnerItem(int position)
    {
        // The saved index picks the spinner's initial entry and must fall within the titles array.
        return (position == WordsOption.BackgroundNotification.ordinal()) ? getUserPreferences().getBackgroundNotificationIntervalIndex()
                : super.getSelectionForSpinnerItem(position);
    }
}
