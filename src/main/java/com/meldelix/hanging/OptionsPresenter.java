/*
 * Drives the options preference screen through an OptionsPreferenceView. Callers must call
 * initialize, which points the preference manager at the user preferences file, before
 * loadPreferences, which inflates the preference XML and binds the listeners. The interval and
 * ringtone preferences get listeners that call back into updateIntervalSummary and
 * updateRingtoneSummary. Both summaries are also filled once from the stored user preferences at
 * bind time.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.Preference;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.meldelix.wfframework.adm.ADMAvailability;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.common.SeekBarPreference;

/**
 * MODEL/PRESENTER of the Options screen.
 * <p/>
 * Works through an {@link OptionsPreferenceView}.
 */
public class OptionsPresenter {

    protected final Context context;
    protected final OptionsPreferenceView view;
    private boolean initialized = false;

    public OptionsPresenter(final Context ctx, OptionsPreferenceView view) {
        // Keeps the application context rather than the one passed in; the resource and ringtone
        // lookups below use it.
        this.context = ctx.getApplicationContext();
        this.view = view;
    }

    public void initialize() {
        // The file must be set before any preference is inflated, otherwise the preferences would
        // read and write the default shared preferences.
        view.getPreferenceManager().setSharedPreferencesName(
                WFUserPreferences.USER_PREFERENCES_FILE);
        this.initialized = true;
    }

    public int getLayoutResId() {
        return LayoutResourceIds.options_view;

    }

    public void loadPreferences() {

        // Enforces the call order, because loading before initialize would bind the preferences to
        // the wrong file.
        if (!this.initialized) {
            throw new IllegalStateException("You must initialize the model before the UI.");
        }
        view.addPreferencesFromResource(PreferenceResourceIds.options_preferences);
        this.bindPreferenceListeners();
    }


    protected void bindPreferenceListeners() {
        // Set the icon of the sound effects volume preference.
        SeekBarPreference sfxVolumePref = (SeekBarPreference) this.view.findPreference("SoundEffectsVolume");
        if (sfxVolumePref != null) {
            sfxVolumePref.setIconResource(DrawableIds.menupanel_first_left_states);
        }

        Preference backgroundInterval = view.findPreference("BackgroundNotificationInterval");

        if (backgroundInterval != null) {
            backgroundInterval.setOnPreferenceChangeListener(new BackgroundIntervalChangeListener(this, backgroundInterval));
            // Seeds the summary from the stored value, in the same string form that the change
            // listener passes.
            updateIntervalSummary(backgroundInterval, Long.toString(ServiceLocator2.getDataStore().getUserPreferences().getBackgroundNotificationInterval()));
        }

        Preference ringtone = view.findPreference("NotificationRingtoneUri");
        if (ringtone != null) {
            ringtone.setOnPreferenceChangeListener(new RingtoneChangeListener(this, ringtone));
            updateRingtoneSummary(ringtone, ServiceLocator2.getDataStore().getUserPreferences().getNotificationRingetoneUri());
        }
    }

    final void updateIntervalSummary(Preference preference, String newValue) {
        // The value is in milliseconds; a non-numeric string throws NumberFormatException.
        long millis = Long.parseLong(newValue);

        GameApplication app = GameApplication.getInstance();
        Context ctx = app.getApplicationContext();
        // When either push service is available, the preference is disabled.
        if (PushAvailability.isPushAvailable(ctx) || ADMAvailability.isADMSupported(ctx)) {
            // Notifications arrive instantly, so the interval does not apply.
            preference.setEnabled(false);
            preference.setSummary(StringResourceIds.notification_interval_instantly);
        } else {
            preference.setEnabled(true);

            String units;
            int value;
            // Shows whole hours from one hour up and minutes below that, dropping any remainder.
            // For example, 5,400,000 ms becomes 1 hour and 1,800,000 ms becomes 30 minutes.
            if (millis >= DateUtils.HOUR_IN_MILLIS) {
                value = (int) (millis / DateUtils.HOUR_IN_MILLIS);
                // The quantity string picks the singular or plural unit form for the value.
                units = context.getResources().getQuantityString(TimeUnitResourceIds.hours, value);
            } else {
                value = (int) (millis / DateUtils.MINUTE_IN_MILLIS);
                units = context.getResources().getQuantityString(TimeUnitResourceIds.minutes, value);
            }
            preference.setSummary(context.getString(StringResourceIds.notification_interval_string, value, units));
        }
    }

    final void updateRingtoneSummary(Preference preference, String newValue) {
        String title;
        // An empty or null value means silent.
        if (TextUtils.isEmpty(newValue)) {
            title = context.getString(StringResourceIds.notification_ringtone_silent);
        } else {
            Uri ringtoneUri = Uri.parse(newValue);
            final Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
            // A URI that does not resolve to a ringtone shows the unknown label.
            title = (ringtone == null) ? context.getString(StringResourceIds.notification_ringtone_unknown) : ringtone.getTitle(context);
        }
        preference.setSummary(title);
    }
}
