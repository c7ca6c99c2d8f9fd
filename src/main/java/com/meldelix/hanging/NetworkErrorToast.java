/*
 * Runnable that, when run, shows a short toast with the network error text, using the login
 * fragment's context and string resources.
 */
package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class NetworkErrorToast implements Runnable {
	final UserLoginFragment fragment;
	
	public NetworkErrorToast(UserLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	public void run() {
		Toast.makeText(this.fragment.getContext(), this.fragment.getString(StringResourceIds.txt_network_error_message), Toast.LENGTH_SHORT).show();
	}
}
