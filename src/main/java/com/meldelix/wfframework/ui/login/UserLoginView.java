/*
 * Builds the login screen as a RelativeLayout that inflates its own layout into itself, finds its
 * child views, gives each its click, key, editor or touch listener, then applies images and the
 * legal line. Submitting the email field, by releasing Enter or by the soft keyboard's action,
 * hides the keyboard and hands the view to the delegate's onShowLogin. dispatchAction and
 * showSplashScreenLogo post runnables that make their changes later on the UI thread. The listener
 * objects and the view-state runnable reach the private children through the static accessors at
 * the end of the class.
 */
package com.meldelix.wfframework.ui.login;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meldelix.hanging.AppInfoUtils;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.ImageOverrides;
import com.meldelix.hanging.CommonImages;
import com.meldelix.hanging.LoginImages;
import com.meldelix.hanging.ViewStyles;
import com.meldelix.hanging.DismissClickListener;
import com.meldelix.hanging.SplashScreenRunnable;
import com.meldelix.hanging.TroubleClickListener;
import com.meldelix.hanging.SupportLinkClickListener;
import com.meldelix.hanging.CopyrightClickListener;
import com.meldelix.hanging.CancelClickListener;
import com.meldelix.hanging.ConnectClickListener;
import com.meldelix.hanging.EmailLoginClickListener;
import com.meldelix.hanging.FacebookConnectClickListener;
import com.meldelix.hanging.ViewStateRunnable;
import com.meldelix.hanging.ViewState;
import com.meldelix.hanging.Labeled;
import com.meldelix.hanging.UserLoginViewListener;

public class UserLoginView extends RelativeLayout implements View.OnKeyListener, View.OnTouchListener, TextView.OnEditorActionListener {

    // Private member variables
    private float touchStartY;
    private RelativeLayout selectLoginBox;
    private RelativeLayout gwfLoginBox;
    private Button gwfButton;
    private Button facebookButton;
    private View troubleBox;
    private Button cancelButton;
    private Button connectButton;
    private EditText loginEditText;
    private ScrollView loginScrollView;

    private TextView legalText;
    private ImageView copyrightImage;
    private ImageView supportLinkView;
    /**
     * Supplies the saved label that fillSavedEmail puts in the email field; may be null, in which
     * case the field is left as it is.
     */
    private Labeled dataSource;
    /**
     * Receives onShowLogin when a login is submitted; while null, submitting only hides the
     * keyboard.
     */
    private UserLoginViewListener delegate;

    private View troubleView;

    /**
     * Called from every constructor through initViews, so an override in a subclass runs before
     * that subclass's own fields are initialised.
     */
    public int getLayout() {
        return LayoutResourceIds.user_login;
    }

    public UserLoginView(Context context) {
        super(context);
        initViews();
    }

    public UserLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UserLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Field initialisers, including the listener fields declared at the end of the class, run
     * before each constructor body, so the listeners are already set when this wires them. The
     * lookups that get a listener are used without a null check, so the inflated layout must
     * contain each of those ids.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        inflater.inflate(this.getLayout(), this);

        selectLoginBox = (RelativeLayout) findViewById(ViewIds.relative_select_login);
        // Both login boxes share one dismiss listener instance.
        selectLoginBox.setOnClickListener(loginBoxClickListener);

        gwfLoginBox = (RelativeLayout) findViewById(ViewIds.relative_gwf_login);
        gwfLoginBox.setOnClickListener(loginBoxClickListener);

        troubleView =  findViewById(ViewIds.relative_trouble);
        troubleView.setOnClickListener(troubleClickListener);

        loginScrollView = (ScrollView) findViewById(ViewIds.scroll_user_login);
        // Touches on the scroll view go to onTouch, which can hide the keyboard on a tap.
        loginScrollView.setOnTouchListener(this);

        connectButton = (Button) findViewById(ViewIds.button_connect);
        connectButton.setOnClickListener(connectClickListener);

        cancelButton = (Button) findViewById(ViewIds.button_cancel);
        cancelButton.setOnClickListener(cancelClickListener);

        facebookButton = (Button) findViewById(ViewIds.button_login_facebook);
        facebookButton.setOnClickListener(facebookClickListener);

        gwfButton = (Button) findViewById(ViewIds.button_login_gwf);
        gwfButton.setOnClickListener(gwfClickListener);

        loginEditText = (EditText) findViewById(ViewIds.edit_login);
        // The field has both listeners: onEditorAction sees keyboard actions and the Enter press,
        // and onKey sees the Enter release that submits.
        loginEditText.setOnEditorActionListener(this);
        loginEditText.setOnKeyListener(this);

        // Looks up the same id as troubleView, so both fields name one view and it is given the
        // same listener again.
        troubleBox = findViewById(ViewIds.relative_trouble);
        troubleBox.setOnClickListener(troubleClickListener);

        legalText = (TextView) findViewById(ViewIds.text_legal);
        // Runs right after legalText is found, since setLegalText writes into it.
        setLegalText();

        copyrightImage = (ImageView) findViewById(ViewIds.image_copyright);
        copyrightImage.setOnClickListener(copyrightClickListener);

        supportLinkView = (ImageView) findViewById(ViewIds.support_link);
        supportLinkView.setOnClickListener(supportLinkClickListener);

        applyImageBackgrounds();
    }

    private void applyImageBackgrounds() {
        // The splash logo is changed only when an override image exists and the layout has that
        // view; the other images below are applied every time.
        if (ImageOverrides.getInstance().hasOverride(CommonImages.AppSplashScreenLogo)) {
            ImageView splashScreenView = (ImageView) findViewById(ViewIds.splash_screen_app_logo);
            if (splashScreenView != null) {
                ViewStyles.setImage(splashScreenView, CommonImages.AppSplashScreenLogo);
                splashScreenView.setAdjustViewBounds(true);
            }
        }
        ViewStyles.setBackground(findViewById(ViewIds.image_login_logo), LoginImages.LoginLogo);
        ViewStyles.setBackground(findViewById(ViewIds.image_login_icon), LoginImages.LoginIcon);
        ViewStyles.setBackground(findViewById(ViewIds.button_cancel), CommonImages.CancelButton);
        ViewStyles.setBackground(findViewById(ViewIds.button_connect), CommonImages.OkButton);
        ViewStyles.setBackground(findViewById(ViewIds.image_copyright), CommonImages.CopyrightImage);
        ViewStyles.setBackground(findViewById(ViewIds.button_login_facebook), LoginImages.LoginFacebookButtonBackground);
        ViewStyles.setBackground(findViewById(ViewIds.button_login_gwf), LoginImages.LoginGwfButtonBackground);
        ViewStyles.setBackground(findViewById(ViewIds.support_link), CommonImages.SupportLinkBackground);
        ViewStyles.setBackground(findViewById(ViewIds.relative_gwf_login), LoginImages.LoginBoxBackground);
        ViewStyles.setBackground(findViewById(ViewIds.relative_select_login), LoginImages.LoginBoxBackground);
        ViewStyles.setBackground(findViewById(ViewIds.relative_trouble), LoginImages.ProblemsBoxBackground);
    }

    public Labeled getDataSource() {
        return dataSource;
    }

    public UserLoginViewListener getDelegate() {
        return delegate;
    }

    public void setDataSource(Labeled dataSource) {
        this.dataSource = dataSource;
    }

    public void setDelegate(UserLoginViewListener delegate) {
        this.delegate = delegate;
    }

    public void dispatchAction(final ViewState viewState) {
        // Posting puts the state change on the UI thread's queue, so it can be called from another
        // thread and runs after the current event finishes.
        post(new ViewStateRunnable(this, viewState));
    }

    // View.OnKeyListener methods

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Enter submits, so one press submits once; onEditorAction consumes
        // the matching first press.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            submitLogin();
        }
        // Returning false leaves the key to the field's normal handling.
        return false;
    }

    // TextView.OnEditorActionListener methods

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int viewId = v.getId();
        boolean keyProcessed = false;
        if (viewId == ViewIds.edit_login) {
            // A null event means the soft keyboard sent the action directly. An event is the Enter
            // key, which onKey submits on its release: its first ACTION_DOWN is only consumed here.
            if (event != null) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
                    // Enter comes as IME_NULL, or as the field's Done action on newer platforms.
                    if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
                        keyProcessed = true;
                    }
                }
            } else if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
                submitLogin();
                keyProcessed = true;
            }
        }
        // True tells the field the action was consumed; any other view id, action or key phase
        // returns false.
        return keyProcessed;
    }

    // View.OnTouchListener methods

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        /*
        * onTouchListener for the scrollview.
        * Hide keyboard if user clicks down
        * and lifts without scrolling
        */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The start Y is kept between events so the release can be compared with it.
            touchStartY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Exact float equality: a press at y 120.0 released at 120.0 hides the keyboard, but a
            // release at 121.5, after any movement, does not.
            if (touchStartY == event.getY()) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(loginEditText.getWindowToken(), 0);
            }
        }
        // Returning false lets the ScrollView still handle the touch and scroll.
        return false;
    }

    public String getEmailAddress() {
        // Returns the field's current text as typed, with no trimming or checks.
        return loginEditText.getText().toString();
    }

    public void fillSavedEmail() {
        // Leaves the field unchanged when there is no data source or its label is null; an empty
        // label clears it.
        if (getDataSource() != null) {
            String userName = dataSource.getLabel();
            if (userName != null) {
                loginEditText.setText(userName);
            }
        }
    }

    private void submitLogin() {
        // Hides the soft keyboard first, then notifies the delegate if one is set; both key paths
        // and the static submitLogin accessor end here.
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(loginEditText.getWindowToken(), 0);
        if (delegate != null) {
            delegate.onShowLogin(this);
        }
    }

    private void setLegalText() {
        String software = GameApplication.getSoftwareNameFor(getContext());
        String formatString = "%s <sup><small>%s</small></sup>, version %s.%s, %s";
        String trackingPolicyString = GameApplication.getInstance().isTrackingEnabled() ? "&reg;" : "&trade;";
        String friendlyVersion = AppInfoUtils.getVersionName(getContext());
        String gameType = GameApplication.getGameTypeFor(getContext());
        String appData=getContext().getString(StringResourceIds.txt_copyright);
        String htmlLegalText = String.format(formatString,software,trackingPolicyString,friendlyVersion,gameType,appData);
        // fromHtml turns the entity into the ® or ™ symbol and the tags into raised, smaller text
        // before it is shown.
        Spanned legalHtml = Html.fromHtml(htmlLegalText);
        legalText.setText(legalHtml);
    }

    public void showSplashScreenLogo() {
        // The splash logo change is posted like dispatchAction, so it happens later on the UI
        // thread.
        post(new SplashScreenRunnable(this));
    }

    /*
     * Access to the view's parts for its click listeners and view-state task, which live in
     * another package.
     */

    public static RelativeLayout getSelectLoginBox(UserLoginView instance) {
        return instance.selectLoginBox;
    }

    public static RelativeLayout getGwfLoginBox(UserLoginView instance) {
        return instance.gwfLoginBox;
    }

    public static View getTroubleView(UserLoginView instance) {
        return instance.troubleView;
    }

    public static EditText getLoginEditText(UserLoginView instance) {
        return instance.loginEditText;
    }

    public static UserLoginViewListener getDelegate(UserLoginView instance) {
        return instance.delegate;
    }

    public static void submitLogin(UserLoginView instance) {
        instance.submitLogin();
    }

    // Login Connect button clicked
    private final OnClickListener connectClickListener = new ConnectClickListener(this);

    // Login Cancel button clicked
    private final OnClickListener cancelClickListener = new CancelClickListener(this);

    // Login box clicked
    private final OnClickListener loginBoxClickListener = new DismissClickListener(this);

    // Copyright image clicked
    private final OnClickListener copyrightClickListener = new CopyrightClickListener(this);

    // Support Link Clicked
    private final OnClickListener supportLinkClickListener = new SupportLinkClickListener(this);

    // Facebook login button clicked
    private final OnClickListener facebookClickListener = new FacebookConnectClickListener(this);

    // Email login button clicked
    private final OnClickListener gwfClickListener = new EmailLoginClickListener(this);

    // Trouble box clicked
    private final OnClickListener troubleClickListener = new TroubleClickListener(this);
}
