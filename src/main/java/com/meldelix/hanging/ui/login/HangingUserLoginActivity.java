/*
 * Login screen that reuses the framework's UserLoginActivity without any changes.
 */
package com.meldelix.hanging.ui.login;

import com.meldelix.wfframework.ui.login.UserLoginActivity;

public class HangingUserLoginActivity extends UserLoginActivity {
}
