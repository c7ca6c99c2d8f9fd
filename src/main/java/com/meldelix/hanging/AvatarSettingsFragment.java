package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.settings.SettingsFragment;

/**
 * Settings screen with avatars on that plays a menu click sound before each framework handler and
 * reports some flows to analytics.
 */
public class AvatarSettingsFragment extends SettingsFragment {
    @Override
    public boolean isAvatarsEnabled() {
        return true;
    }

    @Override
    public void onCustomizeClicked(SettingsView settingsView) {
        // Order is sound, then the framework handler, then the flow event; account settings
        // follows the same order.
        SoundPlayer.getInstance3().playEvent(AnalyticsEvent.MENU_CLICK);
        super.onCustomizeClicked(settingsView);

        ServiceLocator.getAnalytics().track("flows", "avatars", "view", null, null, "1", null, false);
    }

    @Override
    public void onOptionsClicked(SettingsView settingsView) {
        SoundPlayer.getInstance3().playEvent(AnalyticsEvent.MENU_CLICK);
        super.onOptionsClicked(settingsView);
    }

    @Override
    public void onAccountSettingsClicked(SettingsView settingsView) {
        SoundPlayer.getInstance3().playEvent(AnalyticsEvent.MENU_CLICK);
        super.onAccountSettingsClicked(settingsView);

        ServiceLocator.getAnalytics().track("flows", "account_settings", "click", null, null, "1", null, false);
    }

    @Override
    public void onHelpClicked(SettingsView settingsView) {
        SoundPlayer.getInstance3().playEvent(AnalyticsEvent.MENU_CLICK);
        super.onHelpClicked(settingsView);
    }

    @Override
    public void onCoinPurchaseUnsupported(SettingsView settingsView) {
        // The unsupported-purchase dialog is built by the chat manager from this dialog id.
        BaseDialogFragment chatError = ServiceLocator2.getChatManager().createDialog(DialogId.HangingGameFragment_CoinPurchaseUnsupported.getIndex());
        showDialog(chatError);
    }

    @Override
    public void onNetworkRequired(SettingsView settingsView) {
        // The message is formatted with the software name returned for this context.
        WFNewAlertDialogFragment networkError = WFNewAlertDialogFragment.newInstance(
                getContext(),
                DialogId.HangingGameFragment_NoNetwork.getIndex(),
                this.getString(R.string.txt_network_required_title),
                this.getString(R.string.txt_network_required_message, GameApplication.getSoftwareNameFor(getContext())));
        showDialog(networkError);
    }

    @Override
    public void onNotEnoughCoins(SettingsView settingsView) {
        // Each alert carries its own DialogId index, distinct from the network and purchase
        // dialogs.
        WFNewAlertDialogFragment notEnoughCoins = WFNewAlertDialogFragment.newInstance(
                getContext(),
                DialogId.HangingCustomizeFragment_NotEnoughCoins.getIndex(),
                this.getString(R.string.txt_not_enough_coins_title),
                this.getString(R.string.txt_not_enough_coins));
        showDialog(notEnoughCoins);
    }
}
