/*
 * Custom layout for editing account details: email, user name, phone number, and a new password
 * with its confirmation. The constructors inflate the layout, look up the fields and buttons,
 * attach click listeners built around this view and disable all five inputs. populateFields, which
 * needs a data source set first, fills the fields from it and enables them. hasUnsavedChanges and
 * the getters read the current text back.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.meldelix.hanging.CancelClickListener2;
import com.meldelix.hanging.CommonImages;
import com.meldelix.hanging.GroupCellImages;
import com.meldelix.hanging.HideKeyboardClickListener2;
import com.meldelix.hanging.ImageKey;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.SaveClickListener;
import com.meldelix.hanging.UserAccountDataSource;
import com.meldelix.hanging.UserAccountSettingsViewDelegate;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;
import com.meldelix.wfframework.ui.general.UnknownEditText;

public class UserAccountSettingsView extends RelativeLayout {

	/**
	 * Gives code holding only the view access to the private delegate; null until setDelegate is
	 * called.
	 */
	public static UserAccountSettingsViewDelegate getDelegateOf(UserAccountSettingsView view) {
		return view.delegate;
	}

	/**
	 * Returns the email field found during init, or null if init has not run.
	 */
	public static UnknownEditText getEmailAddressField(UserAccountSettingsView view) {
		return view.emailAddressField;
	}

	private UserAccountDataSource dataSource;
	private UserAccountSettingsViewDelegate delegate;

	private Button saveButton;
	private Button logoutButton;
	private UnknownEditText emailAddressField;
	private UnknownEditText userNameField;
	private UnknownEditText phoneNumberField;
	private EditText newPasswordField;
	private EditText passwordConfirmField;
	private RelativeLayout accountSettingsLayout;

	/**
	 * Field initializers run before the constructor body, so all three listeners exist when init
	 * attaches them.
	 */
	private final OnClickListener saveClickListener = new SaveClickListener(this);
	private final OnClickListener accountSettingsClickListener = new HideKeyboardClickListener2(this);
	private final OnClickListener logoutClickListener = new CancelClickListener2(this);

	public UserAccountSettingsView(Context context) {
		super(context);
		init();
	}

	public UserAccountSettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UserAccountSettingsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(LayoutResourceIds.user_account_settings, this);

		saveButton = (Button)findViewById(ViewIds.button_save);
		saveButton.setOnClickListener(saveClickListener);

		logoutButton = (Button)findViewById(ViewIds.btn_facebook_logout);
		logoutButton.setOnClickListener(logoutClickListener);

		emailAddressField = (UnknownEditText)findViewById(ViewIds.edit_email_address);
		userNameField = (UnknownEditText)findViewById(ViewIds.edit_user_name);
		phoneNumberField = (UnknownEditText)findViewById(ViewIds.edit_phone_number);
		passwordConfirmField = (EditText)findViewById(ViewIds.edit_password_confirm);
		newPasswordField = (EditText)findViewById(ViewIds.edit_new_password);

		accountSettingsLayout = (RelativeLayout)findViewById(ViewIds.relative_account_settings);
		// A click on the background layout goes to its own listener, separate from the save and
		// logout buttons.
		accountSettingsLayout.setOnClickListener(accountSettingsClickListener);

		// All five inputs stay disabled until populateFields has loaded data and enabled them
		// again.
		emailAddressField.setEnabled(false);
		userNameField.setEnabled(false);
		phoneNumberField.setEnabled(false);
		passwordConfirmField.setEnabled(false);
		newPasswordField.setEnabled(false);

		applyStyles();
	}

	private void applyStyles() {

		// Save and logout share the OK button image, and the user and password groups share the
		// group cell background.
		ViewStyles.setBackground(saveButton, CommonImages.OkButton);
		ViewStyles.setBackground(logoutButton, CommonImages.OkButton);
		ViewStyles.setBackground(findViewById(ViewIds.relative_user_details), (ImageKey) GroupCellImages.GroupCellBackground);
		ViewStyles.setBackground(findViewById(ViewIds.relative_password_details), (ImageKey) GroupCellImages.GroupCellBackground);

	}

	public UserAccountDataSource getDataSource() {
		return dataSource;
	}

	public UserAccountSettingsViewDelegate getDelegate() {
		return delegate;
	}

	public void setDataSource(UserAccountDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setDelegate(UserAccountSettingsViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void populateFields() {
		// Logout is visible only when the data source's connected flag is true; otherwise it takes
		// no space.
		logoutButton.setVisibility(dataSource.isFacebookConnected() ? VISIBLE : GONE);
		String phoneNumber = dataSource.getPhoneNumber2();
		// The text "null" in any case is shown as empty; for example, a stored "NULL" leaves the
		// phone field blank.
		if ("null".equalsIgnoreCase(phoneNumber))
			phoneNumber = "";

		phoneNumberField.setText(phoneNumber);
		// Unlike the phone number, user name and email are set as returned, with no check for the
		// text "null".
		userNameField.setText(dataSource.getUserName());
		emailAddressField.setText(dataSource.getEmailAddress2());
		emailAddressField.setEnabled(true);
		userNameField.setEnabled(true);
		phoneNumberField.setEnabled(true);
		passwordConfirmField.setEnabled(true);
		newPasswordField.setEnabled(true);
	}
	
	public void updateLogoutButton() {
		// Re-reads only the connected flag and leaves all field text untouched.
		logoutButton.setVisibility(dataSource.isFacebookConnected() ? VISIBLE : GONE);
	}
	
	/**
	 * Returns true at the first difference, comparing each text field with the data source after
	 * mapping null to an empty string, and for the phone number also the text "null". Any text in
	 * either password field counts as a change. Example: a stored phone "null" against an empty
	 * phone field matches, but a typed user name "bob" against a null stored name compares "bob"
	 * with "" and returns true.
	 */
	public boolean hasUnsavedChanges() {
		String username = userNameField.getText().toString();
		String phonenumber = phoneNumberField.getText().toString();
		String emailAddress = emailAddressField.getText().toString();
		String newPassword = newPasswordField.getText().toString();
		String passwordConfirm = passwordConfirmField.getText().toString();
		
		String dataSourceUsername = dataSource.getUserName();
		String dataSourcePhonenumber = dataSource.getPhoneNumber2();
		String dataSourceEmailAddress = dataSource.getEmailAddress2();
		
		if (!username.equals(dataSourceUsername == null ? "" : dataSourceUsername))
			return true;
		
		if (!phonenumber.equals(dataSourcePhonenumber == null || "null".equalsIgnoreCase(dataSourcePhonenumber) ? "" : dataSourcePhonenumber))
			return true;
		
		if (!emailAddress.equals(dataSourceEmailAddress == null ? "" : dataSourceEmailAddress))
			return true;
		
		if (newPassword != null && newPassword.length() > 0)
			return true;
		
		if (passwordConfirm != null && passwordConfirm.length() > 0)
			return true;
		
		return false;
	}

	/**
	 * The getters return the fields' current text, which can differ from the data source values
	 * used by hasUnsavedChanges.
	 */
	public String getUserName() {
		return userNameField.getText().toString();
	}

	public String getPhoneNumber() {
		return phoneNumberField.getText().toString();
	}

	public String getEmailAddress() {
		return emailAddressField.getText().toString();
	}

	public String getPassword() {
		return newPasswordField.getText().toString();
	}

	public String getPasswordConfirm() {
		return passwordConfirmField.getText().toString();
	}
}
