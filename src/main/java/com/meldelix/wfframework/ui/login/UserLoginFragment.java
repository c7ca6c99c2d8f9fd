/*
 * Runs a login screen. It binds a UserLoginView to itself as data source and delegate, moves that
 * view between ViewState screens, and turns taps and dialog answers into session-manager calls
 * (login, createAccount, loadUserByFacebookId). Results of those calls come back through three
 * callback objects that hold this fragment. Results that arrive while the fragment is away are
 * stored by storeLoginResult and storeActivityResult and replayed in onResume, with activity
 * results going first. Dialogs are told apart by the ordinal of a TextKey used as their id. Static
 * accessors at the end let the callbacks and posted tasks in the other package read and change the
 * private flags and open the screens.
 */
package com.meldelix.wfframework.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.hanging.AccountType;
import com.meldelix.hanging.AuthEvent;
import com.meldelix.hanging.Base64;
import com.meldelix.hanging.BaseDelegate;
import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.CommonImages;
import com.meldelix.hanging.CreateAccountCallback;
import com.meldelix.hanging.DeviceInfo;
import com.meldelix.hanging.EmailValidator;
import com.meldelix.hanging.FacebookAuthCallback;
import com.meldelix.hanging.FeatureFlags;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.HideProgressCallback2;
import com.meldelix.hanging.ImageOverrides;
import com.meldelix.hanging.IntegerResourceIds;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.Labeled;
import com.meldelix.hanging.LoginCallback;
import com.meldelix.hanging.LoginResultCallback;
import com.meldelix.hanging.NetworkErrorToast;
import com.meldelix.hanging.ProgressHandlerCallback;
import com.meldelix.hanging.ReportAppLoadedTask;
import com.meldelix.hanging.ResetLoginFormTask;
import com.meldelix.hanging.ResultCallback4;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.ShowDeauthorizedDialogTask;
import com.meldelix.hanging.ShowLoginScreenTask;
import com.meldelix.hanging.ShowOptionsTask;
import com.meldelix.hanging.ShowUpgradingTask;
import com.meldelix.hanging.StartScreen;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.UserLoginConfigurationCreator;
import com.meldelix.hanging.UserLoginFragmentListener;
import com.meldelix.hanging.UserLoginViewListener;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewState;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.io.IOException;

/**
 * Implements UserLoginViewListener through the on* handlers. The view reaches these handlers
 * because onCreateView sets this fragment as both its data source and its delegate.
 */
public class UserLoginFragment
    extends BaseFragment
    implements Labeled, UserLoginViewListener
{

    /**
     * Carries the start screen through a Parcel. It is written as a Bundle holding the enum
     * ordinal under "launchConfiguration", so the writing and reading sides must agree on that key
     * and on the order of the StartScreen constants.
     */
    public static class UserLoginConfiguration implements Parcelable
    {
        /**
         * Parcelable requires a static CREATOR to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<UserLoginConfiguration> CREATOR = new UserLoginConfigurationCreator();

        public StartScreen launchConfiguration;

        public UserLoginConfiguration() {
            // The default used when the fragment arguments carry no "configuration" entry; see
            // getConfiguration.
            launchConfiguration = StartScreen.GameList;
        }

        public UserLoginConfiguration(Parcel source)
        {
            Bundle b = source.readBundle();
            // If the key is missing, getInt returns 0 and the first StartScreen constant is
            // chosen. An ordinal past the end of values() throws ArrayIndexOutOfBoundsException.
            launchConfiguration = StartScreen.values()[b.getInt("launchConfiguration")];
        }

        @Override
        public int describeContents()
        {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            Bundle b = new Bundle();
            // Stores only the ordinal. For example, GameList written as its ordinal is read back
            // by indexing StartScreen.values() with that number.
            b.putInt("launchConfiguration", launchConfiguration.ordinal());
            dest.writeBundle(b);
        }
    }

    private static final String TAG = UserLoginFragment.class.getName();
    /**
     * Read and written only through the static accessors below, for the callbacks.
     */
    private boolean usernameRequired = false;
    /**
     * Picks the wording of showPasswordDialog. When true, it shows the "password required" title
     * with the email. When false, it shows the "incorrect password" title and message. onShowLogin
     * sets it according to whether a saved password was found.
     */
    private boolean passwordRequired = true;
    /**
     * Set on the trouble button and never cleared in this class. Callbacks read it through
     * isTroubleLoggingIn.
     */
    private boolean troubleLoggingIn = false;
    private boolean mergingAccount = false;
    /**
     * Mirrors the last state sent to the view. onBackPressed and resumeLoginFlow branch on it, so
     * it must change only through setViewState.
     */
    private ViewState viewState = ViewState.HideAll;
    /**
     * Feeds getAccountTypeName. Email login sets it to ExistingAccount, an accepted merge result
     * sets MergingAccount, and username dialogs set NewAccount.
     */
    private AccountType accountType = AccountType.NewAccount;
    public UserLoginView loginView;
    private boolean userDeauthorized = false;

    /**
     * Guards onShowLogin against repeat taps. It is reset here only when email validation fails.
     * After a request is sent, it stays true until a callback clears it through setSubmitting.
     */
    private boolean submitting;
    /**
     * Makes reportGamesListLoaded act once per fragment instance.
     */
    private boolean gamesListLoaded = false;
    /**
     * Set when a typed password is submitted, so the login callback can tell this attempt from a
     * passwordless one.
     */
    private boolean passwordLoginInProgress = false;
    /**
     * Shared by every login path: the email tap, the password dialog, the Facebook id lookup and
     * the merge result.
     */
    private final ResultCallback4<WFUser> loginCallback = new LoginResultCallback(this);
    private final ResultCallback4<WFUser> usernameCallback = new CreateAccountCallback(this);
    private final LoginCallback facebookCallback = new FacebookAuthCallback(this);

    /**
     * A login result stored by storeLoginResult and consumed once by handlePendingResult on the
     * next onResume.
     */
    private boolean pendingResult = false;
    private int resultCode = Activity.RESULT_OK;
    private String resultEmail = null;
    private String resultPassword = null;

    /**
     * An activity result stored by storeActivityResult and forwarded once to the Facebook facade
     * on the next onResume.
     */
    private boolean pendingActivityResult = false;
    private int activityResultCode = Activity.RESULT_OK;
    private int requestCode = Activity.RESULT_OK;
    private Intent activityResultData = null;

    private UserLoginConfiguration configuration = new UserLoginConfiguration();

    /**
     * Re-reads the arguments on each call. A "configuration" parcelable in the arguments replaces
     * the cached field; otherwise the field keeps its default GameList or the value cached by an
     * earlier call.
     */
    public UserLoginConfiguration getConfiguration()
    {
        Bundle args = getArguments();
        if (args != null && args.containsKey("configuration"))
        {
            configuration = (UserLoginConfiguration)args.getParcelable("configuration");
        }
        return configuration;
    }

    @Override
    protected BaseDelegate getDelegate()
    {
        return getLoginController();
    }

    public String getScreenName()
    {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registers the session with analytics using the session count, the account id, the OS
        // release, the device model and the device id.
        ServiceLocator.getAnalytics().associateUser(String.valueOf(ServiceLocator.getAnalytics().getSessionCount()), "device_login", com.meldelix.hanging.AuthManager.getInstance().getAccountId(), Build.VERSION.RELEASE, Build.MODEL, DeviceInfo.getDeviceId(getContext()), false);

        // Initialize the image loader.
        ServiceLocator.getLifecycleListener().onContextReady(getContext());

        // Fills the config store with values from GameApplication. This runs after onContextReady
        // and before onActivityReady.
        ServiceLocator.getConfigStore().putString("MillenialGoalId", GameApplication.getInstance().getAppLabel());
        ServiceLocator.getConfigStore().putString("W3iAppId", GameApplication.getInstance().getPrivacyUrl());
        ServiceLocator.getConfigStore().putString("MobilePlusPackageName", GameApplication.getInstance().getHelpUrl());
        ServiceLocator.getConfigStore().putString("TapjoyAppId", GameApplication.getInstance().getServiceKey());
        ServiceLocator.getConfigStore().putString("G6AppId", GameApplication.getInstance().getPushToken());
        ServiceLocator.getConfigStore().putString("G6Secret", GameApplication.getInstance().getSecretKey());

        ServiceLocator.getLifecycleListener().onActivityReady(getActivity());

        // fetchConfig checks this flag again and also needs a non-null game title before it shows
        // progress and loads.
        if (WFAppConfig.shouldFetchConfig())
        {
            fetchConfig();
        }
    }

    public int getLayoutId() {
        return LayoutResourceIds.user_login_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout comes from getLayoutId, so a subclass can supply another layout that contains
        // the same view ids.
        View view = inflater.inflate(getLayoutId(), container, false);

        if (getArguments() != null) {
            // The flag is keyed by the enum's name, and it is false when the key is absent.
            // resumeLoginFlow shows the deauthorized dialog once and then clears the flag.
            userDeauthorized = getArguments().getBoolean(AuthEvent.UserDeauthorized.name(), false);
        }

        loginView = (UserLoginView)view.findViewById(ViewIds.user_login_view);
        // The view's data source and delegate must be set before fillSavedEmail and before any
        // state is dispatched.
        loginView.setDataSource(this);
        loginView.setDelegate(this);
        loginView.fillSavedEmail();

        ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_homescreen_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "load", null, null, "1", null, true);
        // Needs loginView to be assigned, because setViewState dispatches to it.
        setViewState(ViewState.Options);
        
        // Posting runs ReportAppLoadedTask on the UI thread after the current message, once the
        // inflated view has been attached.
        loginView.post(new ReportAppLoadedTask(this));

        Activity activity = getActivity();
        if (activity != null) {
            // The splash is shown when the analytics flag is on or ads are still off. Ads are then
            // switched on, so with the flag off a later creation skips the splash.
            if (FeatureFlags.analyticsEnabled || !((GameApplication)activity.getApplication()).isAdsEnabled()) {
                showSplashLogo();
                ((GameApplication)activity.getApplication()).setAdsEnabled(true);
            }
        }

        TextView legalTosPpLinks = (TextView)view.findViewById(ViewIds.user_login_legal_tos_pp_links);
        // Builds two anchors from the configured links and their label strings, then drops them
        // into the two %s slots of the sentence resource. Html.fromHtml turns the anchors into URL
        // spans.
        legalTosPpLinks.setText(Html.fromHtml(String.format(getString(StringResourceIds.user_login_legal_tos_pp_link), String.format("<a href=\"%s\">%s</a>", WFAppConfig.getLegalTosLink(), getString(StringResourceIds.user_login_legal_terms_of_service)), String.format("<a href=\"%s\">%s</a>", WFAppConfig.getLegalPrivacyLink(), getString(StringResourceIds.user_login_legal_privacy_policy)))));
        // Without LinkMovementMethod, the URL spans render but do not respond to taps.
        legalTosPpLinks.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Keeps the soft keyboard hidden when the screen returns.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Order of precedence: a stored activity result, then a stored login result, then the GWF
        // branch, then the normal flow. If both results are stored, the login result waits for a
        // later resume.
        if (!isAutoLoginBlocked())
        {
            if (pendingActivityResult)
            {
                deliverActivityResult();
            }
            else  if (pendingResult)
            {
                handlePendingResult();
            }
            else if (isGwfEnabled())
            {
                setViewState(ViewState.HideAll);
                // Hides everything and starts ShowUpgradingTask 100 ms later, on the view's
                // handler.
                loginView.postDelayed(new ShowUpgradingTask(this), 100);
            }
            else
            {
                resumeLoginFlow();
            }
        }
    }

    private void showSplashLogo()
    {
        // Shows the splash logo only when an override image is registered for it.
        if (ImageOverrides.getInstance().hasOverride(CommonImages.AppSplashScreenLogo))
        {
            loginView.showSplashScreenLogo();
        }
    }

    private void showNoNetworkDialog()
    {
        WFNewAlertDialogFragment.Builder alert = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.UserLoginFragment_NoNetwork.ordinal());
        alert.setTitle(getString(StringResourceIds.txt_network_required_title));
        alert.setMessage(String.format(getString(StringResourceIds.txt_network_required_message), GameApplication.getSoftwareNameFor(getContext())));
        // Retry is the negative button and Close the positive one. onDialogNegative retries
        // through resumeLoginFlow, and onDialogPositive calls notifyNoNetwork.
        alert.setNegativeText(getString(StringResourceIds.btn_retry));
        alert.setPositiveText(getString(StringResourceIds.btn_close));
        showDialog(alert.build());
    }

    @Override
    public boolean onBackPressed()
    {
        boolean handled = false;
        // From the email form, back returns to the options screen and consumes the event. Any
        // other state defers to BaseFragment.
        if (viewState == ViewState.GwfLogin)
        {
            setViewState(ViewState.Options);
            handled = true;
        }
        else
        {
            handled = super.onBackPressed();
        }
        return handled;
    }

    protected UserLoginFragmentListener getLoginController()
    {
        // Casts the base delegate. A delegate of another type throws ClassCastException, and a
        // missing delegate yields null, which most callers check for.
        return (UserLoginFragmentListener)super.getDelegate();
    }

    protected boolean isGwfEnabled()
    {
        return GameApplication.isSessionTrackingEnabled(getContext());
    }

    /**
     * Returns false, so onResume always runs its branches. Because the method is public and not
     * final, a subclass can override it to skip them.
     */
    public boolean isAutoLoginBlocked()
    {
        return false;
    }

    public void promptUpgrade()
    {
        showUpgradingDialog();
    }

    public void showUpgradingDialog()
    {
        dismissDialog(TextKey.UserLoginFragment_Upgrading.ordinal());
    }

    /**
     * Three outcomes. A logged-in session reports the games list once. With no network, the login
     * screen task is posted after 100 ms. Otherwise the options are shown if everything was
     * hidden, and a pending deauthorization dialog is posted and its flag cleared so that later
     * resumes do not repeat it.
     */
    public void resumeLoginFlow()
    {
        if (ServiceLocator2.getSessionManager().isLoggedIn())
        {
            reportGamesListLoaded();
        }
        else if (!DeviceInfo.isNetworkAvailable(getContext()))
        {
            loginView.postDelayed(new ShowLoginScreenTask(this), 100);
        }
        else
        {
            if (viewState == ViewState.HideAll)
            {
                setViewState(ViewState.Options);
            }
            if (userDeauthorized)
            {
                loginView.postDelayed(new ShowDeauthorizedDialogTask(this), 100);
                userDeauthorized = false;
            }
        }
    }

    /**
     * Checks the address typed in the view with EmailValidator. On failure it shows a long toast
     * and returns false; otherwise it returns true.
     */
    public boolean validateEmail()
    {
        boolean isValid = true;
        String enteredEmail = loginView.getEmailAddress();
        if (!EmailValidator.isValid(enteredEmail))
        {
            Toast.makeText(getContext(), StringResourceIds.txt_bad_email, Toast.LENGTH_LONG).show();
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void onCancel(UserLoginView view)
    {
        setViewState(ViewState.Options);
    }

    @Override
    public void onShowLogin(UserLoginView view)
    {
        // The first tap sets submitting, and later taps do nothing until a callback or failed
        // validation resets it.
        if (!submitting)
        {
            submitting = true;
            if (validateEmail())
            {
                ServiceLocator.getStateStore().add("email_login");

                showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));

                String enteredEmail = loginView.getEmailAddress();
                // Expects Base64 of "email:password". In this class getSavedCredentials returns
                // null, so only a subclass reaches the decoding path.
                String savedCredentials = getSavedCredentials();
                String savedPassword = null;
                String decodedCredentials = null;

                try
                {
                    if (savedCredentials != null)
                    {
                        decodedCredentials = new String(Base64.decode(savedCredentials));
                    }
                }
                catch (IOException e)
                {
                    // A decode failure is treated the same as having no saved credentials.
                    decodedCredentials = null;
                }

                // Saved credentials hold "email:password"; keep the password part.
                if (decodedCredentials != null)
                {
                    savedPassword = decodedCredentials.replace(enteredEmail, "");
                    if (savedPassword.startsWith(":"))
                    {
                        savedPassword = savedPassword.replaceFirst(":", "");
                    }
                    else
                    {
                        savedPassword = null;
                    }
                }

                if (savedPassword == null)
                {
                    // No saved password, so login is sent with the email only, and
                    // passwordRequired selects the "required" wording if the password dialog
                    // follows.
                    passwordRequired = true;
                    ServiceLocator2.getSessionManager().login(enteredEmail, loginCallback);
                }
                else
                {
                    // A saved password was found, so a later password dialog uses the "incorrect
                    // password" wording.
                    passwordRequired = false;
                    ServiceLocator2.getSessionManager().login(enteredEmail, savedPassword, loginCallback);
                }
            }
            else
            {
                submitting = false;
            }
        }
    }

    @Override
    public void onSignUp(UserLoginView view)
    {
        // Logs the event and forwards to the controller's onExistingAccountRequested.
        ServiceLocator.getAnalytics().logEvent("first_open: help");
        notifyHelpRequested();
    }

    @Override
    public void onTroubleLoggingIn(UserLoginView view)
    {
        ServiceLocator.getAnalytics().logEvent("first_open: trouble_loggin_in");
        ServiceLocator.getAnalytics().logSessionEvent("flows", "login_screen", "trouble_button", null, null, "1", null);
        // Set before the controller is notified, so code that reads isTroubleLoggingIn during that
        // call sees true.
        troubleLoggingIn = true;
        notifyTroubleLoggingIn();
    }

    @Override
    public void onDismiss(UserLoginView view)
    {
        ServiceLocator.getAnalytics().logEvent("game_action: tapped_logo");
        // Logs the event and forwards to the controller's onLoginFailed.
        notifyLogoTapped();
    }

    @Override
    public void onFacebookConnect(UserLoginView view)
    {
        // Logs two flagged events that share the same arguments in a different order. It then
        // hands facebookCallback to the controller if one is set.
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "fb_connect", "login_screen", "login_started", null, "1", null, true);
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "login_screen", "fb_connect", "login_started", null, "1", null, true);
        if (getLoginController() != null)
        {
            getLoginController().onLoginSucceededWith(this, facebookCallback);
        }
    }

    @Override
    public void onEmailLogin(UserLoginView view)
    {
        // Marks the attempt as an existing account for getAccountTypeName, then shows the email
        // form. Back from that form returns to Options.
        accountType = AccountType.ExistingAccount;
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "login_screen", "gwf_login", "login_started", null, "1", null, true);
        ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_email_screen_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "load", null, null, "1", null, true);
        setViewState(ViewState.GwfLogin);
    }

    private void fetchConfig()
    {
        String queueName = GameApplication.getGameTitleFor(getContext());
        if (queueName != null)
        {
            if (WFAppConfig.shouldFetchConfig())
            {
                showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));
                // HideProgressCallback2 holds this fragment and receives the promo load result
                // after the progress dialog has been shown.
                ServiceLocator2.getPromoManager().load(new HideProgressCallback2(this));
            }
        }
    }

    private void checkExistingLogin()
    {
        // Posts the network error toast before deciding. A Facebook session is saved with progress
        // handling; otherwise the options task is posted.
        loginView.post(new NetworkErrorToast(this));

        if (ServiceLocator.getFacebookFacade().isLoggedIn())
        {
            ServiceLocator2.getSessionManager().saveUser(new ProgressHandlerCallback(this));
        }
        else
        {
            loginView.post(new ShowOptionsTask(this));
        }
    }

    private void setViewState(ViewState newState)
    {
        // The view is updated before the field, so viewState always names the last state actually
        // dispatched.
        loginView.dispatchAction(newState);
        viewState = newState;
    }

    private String getAccountTypeName()
    {
        String name = null;
        switch (accountType)
        {
            case ExistingAccount:
                name = "existing_account";
                break;
            case NewAccount:
                name = "new_account";
                break;
            case MergingAccount:
                name = "merged_account";
                break;

        }
        return name;
    }

    private void reportGamesListLoaded()
    {
        if (!gamesListLoaded)
        {
            // gamesListLoaded is set before the controller call, so a re-entrant call returns at
            // once. The controller call is onNewAccountRequested.
            ServiceLocator.getStateStore().remove("games_list_loaded");
            gamesListLoaded = true;
            if (getLoginController() != null)
            {
                getLoginController().onNewAccountRequested(this);
            }
        }
    }

    private void notifyPasswordNotSet()
    {
        // Forwards to the controller's onMergeRequested; onTroubleLoggingIn uses the same call.
        if (getLoginController() != null)
        {
            getLoginController().onMergeRequested(this);
        }
    }

    private void notifyHelpRequested()
    {
        if (getLoginController() != null)
        {
            getLoginController().onExistingAccountRequested(this);
        }
    }

    private void notifyTroubleLoggingIn()
    {
        if (getLoginController() != null)
        {
            getLoginController().onMergeRequested(this);
        }
    }

    private void notifyLogoTapped()
    {
        if (getLoginController() != null)
        {
            getLoginController().onLoginFailed(this);
        }
    }

    private void showUsernameTakenDialog()
    {
        // Input is enabled; on OK, onDialogPositive creates an account from the email and the
        // typed text.
        WFNewAlertDialogFragment.Builder dialogBuilder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.UserLoginFragment_UsernameTaken.ordinal());
        dialogBuilder.setTitle(getString(StringResourceIds.txt_username_taken_title));
        dialogBuilder.setMessage(getString(StringResourceIds.txt_username_taken_message));
        dialogBuilder.setInputEnabled(true);
        dialogBuilder.setNegativeText(getString(StringResourceIds.btn_cancel));
        dialogBuilder.setPositiveText(getString(StringResourceIds.btn_ok));
        showDialog(dialogBuilder.build());
    }

    private void showChooseUsernameDialog()
    {
        WFNewAlertDialogFragment.Builder dialogBuilder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.UserLoginFragment_ChooseUsername.ordinal());
        dialogBuilder.setTitle(getString(StringResourceIds.txt_choose_username_title));
        dialogBuilder.setMessage(getString(StringResourceIds.txt_choose_username_message));
        dialogBuilder.setNegativeText(getString(StringResourceIds.btn_cancel));
        // The positive label is passed as a resource id, not as a resolved string.
        dialogBuilder.setPositiveText(StringResourceIds.txt_yes);
        dialogBuilder.setUsernameInput(true);
        dialogBuilder.setInputEnabled(true);
        // Limits the typed username to the length in the username_length_max integer resource.
        dialogBuilder.setMaxLength(getContext().getResources().getInteger(IntegerResourceIds.username_length_max));
        WFNewAlertDialogFragment dialogFragment = dialogBuilder.build();
        ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_username_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "load", null, null, "1", null, true);
        showDialog(dialogFragment);
    }

    private void showSyncFailedDialog()
    {
        showErrorDialog(getString(StringResourceIds.txt_gwf_sync_failed_title), getString(StringResourceIds.txt_gwf_sync_failed_message));
    }

    private void showPasswordDialog()
    {
        WFNewAlertDialogFragment.Builder dialogBuilder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.UserLoginFragment_Password.ordinal());
        // Example: with passwordRequired true, the title is the "password required" text with the
        // email and there is no message. With false, the incorrect-password title and message are
        // used, the message including the email.
        dialogBuilder.setTitle(passwordRequired ? getString(StringResourceIds.txt_password_required_title, new Object[] { loginView.getEmailAddress() }) : getString(StringResourceIds.txt_incorrect_password_title));
        dialogBuilder.setMessage(passwordRequired ? null : getString(StringResourceIds.txt_incorrect_password_message, new Object[] { loginView.getEmailAddress() }));
        dialogBuilder.setInputEnabled(true);
        // The class and variation flags together make a single-line text field that masks its
        // characters.
        dialogBuilder.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialogBuilder.setNegativeText(getString(StringResourceIds.btn_cancel));
        dialogBuilder.setPositiveText(getString(StringResourceIds.btn_ok));
        WFNewAlertDialogFragment dialogFragment = dialogBuilder.build();
        ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_password_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "load", null, null, "1", null, true);
        showDialog(dialogFragment);
    }

    private void showUnactivatedAccountDialog()
    {
        // Shown through showErrorDialog, so it uses the shared Error id and is handled by
        // BaseFragment.
        showErrorDialog(getString(StringResourceIds.txt_unactivated_account), getString(StringResourceIds.error_code_unactivated_account));
    }

    private void showUsernameTooLongDialog()
    {
        WFNewAlertDialogFragment.Builder dialogBuilder = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.UserLoginFragment_UsernameTooLong.ordinal());
        dialogBuilder.setTitle(getString(StringResourceIds.txt_username_too_long_title));
        dialogBuilder.setMessage(getString(StringResourceIds.txt_username_too_long_message));
        dialogBuilder.setInputEnabled(true);
        dialogBuilder.setNegativeText(getString(StringResourceIds.btn_cancel));
        dialogBuilder.setPositiveText(getString(StringResourceIds.btn_ok));
        showDialog(dialogBuilder.build());
    }

    @Override
    public void onDialogPositive(int dialogId, String response)
    {
        // Routes on the TextKey ordinal that each dialog was built with. Ids not listed fall
        // through to BaseFragment.
        if (dialogId == TextKey.UserLoginFragment_UsernameTooLong.ordinal())
        {
            // The three username dialogs each reset the type to NewAccount and create an account
            // from the form's email and the text typed in the dialog.
            accountType = AccountType.NewAccount;
            String enteredEmail = loginView.getEmailAddress();

            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));
            ServiceLocator2.getSessionManager().createAccount(enteredEmail, response, usernameCallback);
        }
        else if (dialogId == TextKey.UserLoginFragment_Password.ordinal())
        {
            String enteredEmail = loginView.getEmailAddress();
            // A blank answer is a failure. For example, "   " trims to length 0, so
            // passwordRequired becomes false and ResetLoginFormTask is posted.
            if (response != null && response.trim().length() != 0)
            {
                ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_password_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "okay", null, "1", null, true);
                showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));
                // Marks the attempt for the login callback, which reads it through
                // isPasswordLoginInProgress.
                passwordLoginInProgress = true;
                ServiceLocator2.getSessionManager().login(enteredEmail, response, loginCallback);
            }
            else
            {
                ServiceLocator.getAnalytics().logEvent("first_open: login:failure");
                passwordRequired = false;
                loginView.post(new ResetLoginFormTask(this));
            }
        }
        else if (dialogId == TextKey.UserLoginFragment_ChooseUsername.ordinal())
        {
            ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_username_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "okay", null, "1", null, true);
            accountType = AccountType.NewAccount;
            String enteredEmail = loginView.getEmailAddress();

            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));
            ServiceLocator2.getSessionManager().createAccount(enteredEmail, response, usernameCallback);
        }
        else if (dialogId == TextKey.UserLoginFragment_UsernameTaken.ordinal())
        {
            accountType = AccountType.NewAccount;
            String enteredEmail = loginView.getEmailAddress();

            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));
            ServiceLocator2.getSessionManager().createAccount(enteredEmail, response, usernameCallback);
        }
        else if (dialogId == TextKey.UserLoginFragment_PasswordNotSet.ordinal())
        {
            notifyPasswordNotSet();
        }
        else if (dialogId == TextKey.UserLoginFragment_FacebookAuthMethod.ordinal())
        {
            // The positive and negative answers both continue the Facebook login and differ only
            // in the logging flag given to the facade. This call, unlike most, does not check the
            // controller for null.
            ServiceLocator.getFacebookFacade().setLoggingEnabled(true);
            getLoginController().onLoginSucceededWith(this, facebookCallback);
        }
        else if (dialogId == TextKey.UserLoginFragment_NoNetwork.ordinal())
        {
            // Close: forwards to the controller through notifyNoNetwork.
            notifyNoNetwork();
        }
        else
        {
            super.onDialogPositive(dialogId, response);
        }
    }

    @Override
    public void onDialogNegative(int dialogId, String response)
    {
        if (dialogId == TextKey.UserLoginFragment_FacebookAuthMethod.ordinal())
        {
            ServiceLocator.getFacebookFacade().setLoggingEnabled(false);
            getLoginController().onLoginSucceededWith(this, facebookCallback);
        }
        else if (dialogId == TextKey.UserLoginFragment_NoNetwork.ordinal())
        {
            // Retry: runs the resume flow again, which checks the network once more.
            resumeLoginFlow();
        }
        else if (dialogId == TextKey.UserLoginFragment_ChooseUsername.ordinal())
        {
            // Cancel on the username and password dialogs only logs the event and leaves the view
            // as it is.
            ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_username_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "cancel", null, "1", null, true);
        }
        else if (dialogId == TextKey.UserLoginFragment_Password.ordinal())
        {
            ServiceLocator.getAnalytics().logSessionEventFlagged("gwf_password_page", String.valueOf(StatsTracker.getInstance().getEventCount()), "click", "cancel", null, "1", null, true);
        }
        else
        {
            super.onDialogNegative(dialogId, response);
        }
    }

    private void notifyFacebookConnect()
    {
        if (getLoginController() != null)
        {
            // Forwards to the controller's onLoginCancelled; reached through the static
            // notifyFacebookConnect.
            getLoginController().onLoginCancelled(this);
        }
    }

    private void showErrorDialog(String title, String message)
    {
        // Every error dialog shares the Error id, so its buttons go to BaseFragment.
        showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.UserLoginFragment_Error.ordinal(), title, message));
    }

    /**
     * Stores a result to be handled by the next onResume. A second call before that resume
     * overwrites the first.
     */
    public void storeLoginResult(int resultCode, String resultEmail, String resultPassword)
    {
        pendingResult = true;
        this.resultCode = resultCode;
        this.resultEmail = resultEmail;
        this.resultPassword = resultPassword;
    }

    private void handlePendingResult()
    {
        // The flag is cleared first, so each stored result is handled only once.
        pendingResult = false;
        if (resultCode == Activity.RESULT_CANCELED)
        {
            // Cancelled: if Facebook still has a session, the user is loaded by its access token;
            // otherwise the options are shown again.
            if (ServiceLocator.getFacebookFacade().isLoggedIn())
            {
                showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));
                ServiceLocator2.getSessionManager().loadUserByFacebookId(ServiceLocator.getFacebookFacade().getAccessToken2(), loginCallback);
            }
            else
            {
                setViewState(ViewState.Options);
            }
        }
        else if (resultCode == Activity.RESULT_OK)
        {
            // Accepted: marks a merge, then logs in with the returned email. A null or empty
            // password uses the email-only login.
            accountType = AccountType.MergingAccount;
            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.UserLoginFragment_Progress.ordinal(), getString(StringResourceIds.txt_loading)));
            mergingAccount = true;
            if (resultPassword == null || resultPassword.length() == 0)
            {
                ServiceLocator2.getSessionManager().login(resultEmail, loginCallback);
            }
            else
            {
                ServiceLocator2.getSessionManager().login(resultEmail, resultPassword, loginCallback);
            }
        }
        else
        {
            // Any other code, such as RESULT_FIRST_USER, shows the options.
            setViewState(ViewState.Options);
        }
    }

    /**
     * Stores the result for the next onResume. The latest call wins, and it is delivered before
     * any stored login result.
     */
    public void storeActivityResult(int requestCode, int resultCode, Intent data)
    {
        pendingActivityResult = true;
        activityResultCode = resultCode;
        this.requestCode = requestCode;
        activityResultData = data;
    }

    public void deliverActivityResult()
    {
        pendingActivityResult = false;
        // The request code, result code and intent are passed to the Facebook facade unchanged.
        ServiceLocator.getFacebookFacade().onActivityResult(requestCode, activityResultCode, activityResultData);
    }

    protected void notifyNoNetwork()
    {
        if (getLoginController() != null)
        {
            // Forwards to the controller's onLoginSucceeded.
            getLoginController().onLoginSucceeded(this);
        }
    }

    /**
     * Returns null here, which turns off the saved-password path in onShowLogin. An override must
     * return Base64 of "email:password".
     */
    public String getSavedCredentials()
    {
        return null;
    }

    /**
     * The e-mail address the login form starts with. Returns null in this class, so the form
     * starts empty; a subclass may supply a remembered address.
     */
    @Override
    public String getLabel()
    {
        return null;
    }

    /*
     * Access to the fragment's state and screens for the login callbacks and tasks, which live in
     * another package.
     */

    public static void setViewState(UserLoginFragment instance, ViewState viewState)
    {
        instance.setViewState(viewState);
    }

    public static String getAccountTypeName(UserLoginFragment instance)
    {
        return instance.getAccountTypeName();
    }

    public static boolean isUsernameRequired(UserLoginFragment instance)
    {
        return instance.usernameRequired;
    }

    public static void setUsernameRequired(UserLoginFragment instance, boolean usernameRequired)
    {
        instance.usernameRequired = usernameRequired;
    }

    public static void setPasswordRequired(UserLoginFragment instance, boolean passwordRequired)
    {
        instance.passwordRequired = passwordRequired;
    }

    public static boolean isTroubleLoggingIn(UserLoginFragment instance)
    {
        return instance.troubleLoggingIn;
    }

    /**
     * Callbacks clear the flag through this accessor to let onShowLogin accept another tap.
     */
    public static void setSubmitting(UserLoginFragment instance, boolean submitting)
    {
        instance.submitting = submitting;
    }

    public static boolean isMergingAccount(UserLoginFragment instance)
    {
        return instance.mergingAccount;
    }

    public static void setMergingAccount(UserLoginFragment instance, boolean mergingAccount)
    {
        // Lets callbacks clear or set the merge flag that handlePendingResult raises.
        instance.mergingAccount = mergingAccount;
    }

    public static void setAccountType(UserLoginFragment instance, AccountType accountType)
    {
        instance.accountType = accountType;
    }

    public static boolean isPasswordLoginInProgress(UserLoginFragment instance)
    {
        return instance.passwordLoginInProgress;
    }

    public static void setPasswordLoginInProgress(UserLoginFragment instance, boolean passwordLoginInProgress)
    {
        instance.passwordLoginInProgress = passwordLoginInProgress;
    }

    /**
     * Gives tasks the shared login callback so that their requests report back to this fragment.
     */
    public static ResultCallback4<WFUser> getLoginCallback(UserLoginFragment instance)
    {
        return instance.loginCallback;
    }

    /**
     * Runs the existing-login check for tasks in the other package.
     */
    public static void checkExistingLogin(UserLoginFragment instance)
    {
        instance.checkExistingLogin();
    }

    public static void reportGamesListLoaded(UserLoginFragment instance)
    {
        // The one-shot guard in reportGamesListLoaded also applies to calls made through this
        // accessor.
        instance.reportGamesListLoaded();
    }

    public static void notifyFacebookConnect(UserLoginFragment instance)
    {
        instance.notifyFacebookConnect();
    }

    public static void showNoNetworkDialog(UserLoginFragment instance)
    {
        instance.showNoNetworkDialog();
    }

    public static void showPasswordDialog(UserLoginFragment instance)
    {
        instance.showPasswordDialog();
    }

    public static void showChooseUsernameDialog(UserLoginFragment instance)
    {
        instance.showChooseUsernameDialog();
    }

    public static void showUsernameTakenDialog(UserLoginFragment instance)
    {
        instance.showUsernameTakenDialog();
    }

    public static void showUsernameTooLongDialog(UserLoginFragment instance)
    {
        instance.showUsernameTooLongDialog();
    }

    public static void showUnactivatedAccountDialog(UserLoginFragment instance)
    {
        instance.showUnactivatedAccountDialog();
    }

    public static void showSyncFailedDialog(UserLoginFragment instance)
    {
        instance.showSyncFailedDialog();
    }

    public static void showErrorDialog(UserLoginFragment instance, String title, String message)
    {
        // Errors shown through this accessor use the shared Error id, like the dialogs opened
        // inside this class.
        instance.showErrorDialog(title, message);
    }
}
