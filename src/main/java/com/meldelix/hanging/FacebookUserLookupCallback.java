package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

class FacebookUserLookupCallback implements ResultCallback4<WFUser> {
	
	final FacebookLoginTask owner;
	
	FacebookUserLookupCallback(FacebookLoginTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void onComplete(WFUser r) {
		onUserFound(r);
	}
	
	public void onUserFound(WFUser r) {
        // A found user counts as an existing account. The tracker event is sent before logging in
        // with the network client's auth token.
        UserLoginFragment.setAccountType(owner.owner.fragment, AccountType.ExistingAccount);
        ServiceLocator.getTrackerListener().onEvent(owner.owner.fragment.getContext(), GameTypes.typeE);
        // Connect with new session
        ServiceLocator2.getSessionManager().loadUserByFacebookId(
                ServiceLocator.getFacebookFacade().getAccessToken2(),
                UserLoginFragment.getLoginCallback(owner.owner.fragment));
	}

	@Override
	public void onError(ErrorCode e, String s) {
		// FacebookUserNotFound leads to the Facebook connect path. Any other error falls back to
		// checking the existing login.
		if (e == ErrorCode.FacebookUserNotFound) {
			UserLoginFragment.notifyFacebookConnect(owner.owner.fragment);
        } else {
        	UserLoginFragment.checkExistingLogin(owner.owner.fragment);
        }
	}

}
