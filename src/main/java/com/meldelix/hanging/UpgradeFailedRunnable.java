/*
 * After a failed upgrade, calls showUpgradingDialog, shows a short failed-to-upgrade toast and
 * still resumes the login flow, so login continues without the upgrade.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class UpgradeFailedRunnable implements Runnable {
    final UpgradeCallback upgradeCallback;

    UpgradeFailedRunnable(UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    @Override
    public void run() {
        upgradeCallback.fragment.showUpgradingDialog();
        Toast.makeText(upgradeCallback.fragment.getContext(), upgradeCallback.fragment.getString(R.string.txt_failed_to_upgrade), Toast.LENGTH_SHORT).show();
        upgradeCallback.fragment.resumeLoginFlow();
    }
}
