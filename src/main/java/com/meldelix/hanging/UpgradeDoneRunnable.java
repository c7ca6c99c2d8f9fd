/*
 * After a successful upgrade, calls showUpgradingDialog and then resumes the fragment's login
 * flow, in that order.
 */
package com.meldelix.hanging;

class UpgradeDoneRunnable implements Runnable {
    final UpgradeCallback upgradeCallback;

    UpgradeDoneRunnable(UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    @Override
    public void run() {
        upgradeCallback.fragment.showUpgradingDialog();
        upgradeCallback.fragment.resumeLoginFlow();
    }
}
