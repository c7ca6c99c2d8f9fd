/*
 * Screen for editing the current user's account and for logging out. On resume it posts a runnable
 * that shows a cancelable loading dialog and asks the session manager for the current user;
 * LoadUserCallback then fills the view. Saving validates the fields, shows a saving dialog and
 * calls createUser with SaveUserCallback. Logout shows its own dialog and finishes in
 * LogoutCallback. Dialogs are told apart by TextKey ordinals, and closing is left to the
 * UserAccountSettingsListener delegate.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsView;

/**
 * A fragment for editing the user account settings (user name, email, phone, password)
 * and for logging out.
 */
public class UserAccountSettingsFragment extends BaseFragment implements UserAccountDataSource, UserAccountSettingsViewDelegate {

    /**
     * Wall-clock start of the current load in milliseconds; LoadUserCallback subtracts it to
     * report latency.
     */
    long loadStartTime;

    /**
     * Guards loadUser so the dialog and request run at most once per fragment instance, even
     * though every onResume posts a load.
     */
    private boolean loadingShown = false;
    /**
     * Set when the loading dialog is dismissed; both load callbacks do nothing once it is true.
     */
    boolean loadingCancelled = false;


    UserAccountSettingsView settingsView;

    private final ResultCallback4<WFUser> loadUserCallback = new LoadUserCallback(this);

    private final ResultCallback4<WFUser> saveUserCallback = new SaveUserCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // close() only notifies the delegate, so onCreate still returns normally.
        if (!ServiceLocator2.getSessionManager().hasCurrentUser()) {
            Logger.warn("UserAccountSettingsFragment", "No current user is set.  Taking user back to game list activity.");
            close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResourceIds.user_account_settings_fragment, container, false);
        // The fragment is both data source and delegate of the view, so the view's reads and
        // button events come back to this class.
        settingsView = (UserAccountSettingsView) view.findViewById(ViewIds.user_account_settings_view);
        settingsView.setDataSource(this);
        settingsView.setDelegate(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (settingsView != null) {
            // Posting defers loadUser to a later pass of the main thread's message queue instead
            // of running it inside onResume.
            settingsView.post(new LoadingDialogRunnable(this));
        }
    }

    final void loadUser() {
        if (!loadingShown) {
            loadingShown = true;

            ServiceLocator.getAnalytics().logSessionEvent("flows", "account_settings", "open", null, null, "1", null);

            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
                    getContext(),
                    TextKey.UserAccountSettingsFragment_Loading.ordinal());
            builder.setMessage(getString(StringResourceIds.txt_loading));
            // Cancelling is routed to onDialogDismissed(), which marks the load cancelled and
            // closes the screen.
            builder.setCancelable(true);
            builder.setDefaultMessageColor(true);
            builder.setShowProgress(true);

            showDialog(builder.build());

            // The timer starts after the dialog is shown, just before the request, so the logged
            // latency covers only the request and its callback.
            loadStartTime = System.currentTimeMillis();
            ServiceLocator2.getSessionManager().loadCurrentUser(loadUserCallback);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes at once when nothing changed. Otherwise it asks to save; "Save" and "No" come
        // back through onDialogPositive() and onDialogNegative().
        if (!settingsView.hasUnsavedChanges()) {
            close();
        } else {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(
                    getContext(),
                    TextKey.UserAccountSettingsFragment_SaveOrClose.ordinal());

            builder.setTitle(getString(StringResourceIds.txt_save));
            builder.setMessage(getString(StringResourceIds.txt_would_you_like_to_save_changes));
            builder.setNegativeText(getString(StringResourceIds.txt_no));
            builder.setPositiveText(getString(StringResourceIds.txt_save));

            showDialog(builder.build());
        }
        return true;
    }

    @Override
    public void onDialogPositive(int dialogId, String dialogTag) {
        // Only the save-or-close prompt is handled here; other dialog ids fall through to
        // BaseFragment.
        if (dialogId == TextKey.UserAccountSettingsFragment_SaveOrClose.ordinal()) {
            ServiceLocator.getAnalytics().logSessionEvent("flows", "account_settings", "save", null, null, "1", null);

            // A validation failure leaves the screen open with a toast; a successful save closes
            // it from SaveUserCallback.
            saveAccountSettings();
        } else {
            super.onDialogPositive(dialogId, dialogTag);
        }
    }

    @Override
    public void onDialogNegative(int dialogId, String dialogTag) {
        if (dialogId == TextKey.UserAccountSettingsFragment_SaveOrClose.ordinal()) {
            ServiceLocator.getAnalytics().logSessionEvent("flows", "account_settings", "cancel", null, null, "1", null);

            close();
        } else {
            super.onDialogNegative(dialogId, dialogTag);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        if (dialogId == TextKey.UserAccountSettingsFragment_Loading.ordinal()) {
            loadingCancelled = true;
            close();
        } else {
            super.onDialogDismissed(dialogId);
        }
    }

    //region Configuration

    @Override
    protected UserAccountSettingsListener getDelegate() {
        // A delegate of any other type makes this cast throw ClassCastException.
        return (UserAccountSettingsListener) super.getDelegate();
    }

    //endregion

    private boolean validateFields(String userName, String email, String password, String passwordConfirm) {
        // An empty user name fails at once; the email and password checks run only after this
        // passes.
        if (userName.length() <= 0) {
            Toast.makeText(getContext(), StringResourceIds.txt_you_must_enter_a_user_name, Toast.LENGTH_LONG).show();
            return false;
        }

        return validateEmailAndPassword(email, password, passwordConfirm);
    }

    private boolean validateEmailAndPassword(String email, String password, String passwordConfirm) {
        // The checks run in order, and the first failure shows its toast and returns false. Email
        // is optional: an empty email skips validation.
        if (email.length() > 0 && !EmailValidator.isValid(email)) {
            Toast.makeText(getContext(), StringResourceIds.txt_bad_email, Toast.LENGTH_LONG).show();
        } else if (password.contains(" ") || passwordConfirm.contains(" ")) {
            Toast.makeText(getContext(), StringResourceIds.txt_password_cannot_contain_spaces, Toast.LENGTH_LONG).show();
        } else if (password.length() > 0 || passwordConfirm.length() > 0) {
            if (!passwordConfirm.equals(password)) {
                Toast.makeText(getContext(), StringResourceIds.txt_passwords_do_not_match, Toast.LENGTH_LONG).show();
            } else {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    private void saveAccountSettings() {
        String email = settingsView.getEmailAddress();
        String password = settingsView.getPassword();
        String passwordConfirm = settingsView.getPasswordConfirm();
        String phone = settingsView.getPhoneNumber();
        String userName = settingsView.getUserName();

        // Example: name "sam", an empty email and both passwords empty pass every check and reach
        // createUser.
        if (validateFields(userName, email, password, passwordConfirm)) {
            showDialog(
                    WFNewAlertDialogFragment.newProgressDialog(
                            getContext(),
                            TextKey.UserAccountSettingsFragment_Saving.ordinal(),
                            getString(StringResourceIds.txt_saving)));
            // The saving dialog stays up until SaveUserCallback dismisses it on success or on
            // error.
            ServiceLocator2.getSessionManager().createUser(email, userName, password, phone, saveUserCallback);
        }
    }

    @Override
    public void onLogoutRequested(UserAccountSettingsView userAccountSettingsView) {
        showDialog(
                WFNewAlertDialogFragment.newProgressDialog(
                        getContext(),
                        TextKey.UserAccountSettingsFragment_LoggingOut.ordinal(),
                        getString(StringResourceIds.txt_logging_out)));

        // A new LogoutCallback is made for each request, unlike the load and save callbacks, which
        // are fields.
        ServiceLocator2.getSessionManager().logout(new LogoutCallback(this));
    }

    @Override
    public String getEmailAddress2() {
        // Precondition: the session manager has a current user, because getCurrentUser() is
        // dereferenced directly.
        return ServiceLocator2.getSessionManager().getCurrentUser().getEmailAddress();
    }

    @Override
    public String getPhoneNumber2() {
        return ServiceLocator2.getSessionManager().getCurrentUser().getPhoneNumber();
    }

    @Override
    public String getUserName() {
        return ServiceLocator2.getSessionManager().getCurrentUser().getName();
    }

    @Override
    public boolean isFacebookConnected() {
        return ServiceLocator.getFacebookFacade().isLoggedIn();
    }

    @Override
    public void onSaveRequested(UserAccountSettingsView userAccountSettingsView) {
        ServiceLocator.getAnalytics().logSessionEvent("flows", "account_settings", "save", null, null, "1", null);

        saveAccountSettings();
    }

    void showError(String title, String message) {
        // All error dialogs share the Error id, which none of the dialog handlers above treat
        // specially, so their events reach BaseFragment.
        showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.UserAccountSettingsFragment_Error.ordinal(), title, message));
    }

    protected void close() {
        // Without a delegate the request is dropped and the fragment stays open.
        if (getDelegate() != null) {
            getDelegate().onCloseRequested(this);
        }
    }
}
