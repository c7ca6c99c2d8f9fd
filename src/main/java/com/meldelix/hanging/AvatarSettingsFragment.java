/*
 * Adapts the framework settings screen for this game. Each click handler shown plays the menu
 * click effect before handing off to the base class, and the customize and account-settings
 * handlers then log a flow event once the base handling returns. The store, offline and dismiss
 * hooks do not call the base class; each builds one alert dialog under its own game dialog id and
 * shows it on this fragment.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

public class AvatarSettingsFragment extends SettingsFragment {
    @Override
    public boolean isCustomizeEnabled() {
        return true;
    }

    @Override
    public void onCustomizeClicked(SettingsView settingsView) {
        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MENU_CLICK);
        super.onCustomizeClicked(settingsView);

        // Logged after super returns, so the event is recorded only if the base handler does not
        // throw.
        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "avatars", "view", null, null, "1", null, false);
    }

    @Override
    public void onOptionsClicked(SettingsView settingsView) {
        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MENU_CLICK);
        super.onOptionsClicked(settingsView);
    }

    @Override
    public void onAccountSettingsClicked(SettingsView settingsView) {
        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MENU_CLICK);
        super.onAccountSettingsClicked(settingsView);

        ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "account_settings", "click", null, null, "1", null, false);
    }

    @Override
    public void onHelpClicked(SettingsView settingsView) {
        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.MENU_CLICK);
        super.onHelpClicked(settingsView);
    }

    @Override
    public void onSettingsOpenStore(SettingsView settingsView) {
        // No purchase flow starts here; the coin store only supplies a dialog for the
        // unsupported-purchase id, and that dialog is shown as is.
        BaseDialogFragment chatError = ServiceLocator2.getCoinStore().createDialog(HangingDialogId.HangingGameFragment_CoinPurchaseUnsupported.getId());
        showDialog(chatError);
    }

    @Override
    public void onSettingsOffline(SettingsView settingsView) {
        // The message resource takes one format argument, filled with the app's software name for
        // the current context.
        WFNewAlertDialogFragment networkError = WFNewAlertDialogFragment.newInstance(
                getContext(),
                HangingDialogId.HangingGameFragment_NoNetwork.getId(),
                this.getString(R.string.txt_network_required_title),
                this.getString(R.string.txt_network_required_message, GameApplication.getSoftwareNameFor(getContext())));
        showDialog(networkError);
    }

    @Override
    public void onSettingsDismissRequested(SettingsView settingsView) {
        // Each alert carries its own TextKey index, distinct from the network and purchase
        // dialogs.
        WFNewAlertDialogFragment notEnoughCoins = WFNewAlertDialogFragment.newInstance(
                getContext(),
                HangingDialogId.HangingCustomizeFragment_NotEnoughCoins.getId(),
                this.getString(R.string.txt_not_enough_coins_title),
                this.getString(R.string.txt_not_enough_coins));
        showDialog(notEnoughCoins);
    }
}
