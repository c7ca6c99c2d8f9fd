/*
 * Records whether user data loaded for the customize store; success sets userDataLoaded, refreshes
 * the coin bank and then initializes the tabs.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUserData;

class UserDataCallback implements ResultCallback4 {
    final CustomizeStoreFragment owner;

    UserDataCallback(CustomizeStoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object result) {
        WFUserData userData = (WFUserData)result;
        this.handleUserData(userData);
    }

    @Override
    public void onError(ErrorCode code, String messsage) {
        // Tabs are still initialized on failure, with userDataLoaded false.
        this.owner.userDataLoaded = false;
        this.owner.initializeTabs();
    }

    public void handleUserData(WFUserData userData) {
        // The flag is set before either call so that both see the loaded state.
        this.owner.userDataLoaded = true;
        this.owner.refreshCoinBank();
        this.owner.initializeTabs();
    }
}
