/*
 * Settings menu screen that acts as both data source and delegate of a settings view. onCreateView
 * inflates the layout, wires the view to this fragment and asks it to refresh and build its menu
 * from the enabled flags below. Menu clicks are forwarded to the listener from getDelegate, some
 * after logging an analytics event and some only when the network is available, with a
 * network-required alert shown otherwise. The configuration is taken from the fragment arguments
 * when they hold one.
 */
package com.meldelix.wfframework.ui.settings;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.hanging.BaseFragment;
import com.meldelix.hanging.DeviceInfo;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.SettingsConfigurationCreator;
import com.meldelix.hanging.SettingsDataSource;
import com.meldelix.hanging.SettingsDelegate;
import com.meldelix.hanging.SettingsFragmentListener;
import com.meldelix.hanging.SettingsView;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.ViewIds;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class SettingsFragment extends BaseFragment implements SettingsDataSource, SettingsDelegate {

	/**
	 * Parcelable settings with an optional header typeface name, stored inside a Bundle so an
	 * absent name can be told apart from a present one.
	 */
	public static class SettingsConfiguration implements Parcelable {

		public static final Creator<SettingsConfiguration> CREATOR = new SettingsConfigurationCreator();
		public String headerTypefaceName = null;

		public SettingsConfiguration() { }
		
		public SettingsConfiguration(Parcel parcelIn) {

			// Reads the Bundle that writeToParcel wrote; when the key is missing,
			// headerTypefaceName stays null.
			Bundle bundle = parcelIn.readBundle();
			if (bundle.containsKey("headerTypefaceName"))
				this.headerTypefaceName = bundle.getString("headerTypefaceName");

		}
		
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			Bundle bundle = new Bundle();
			
			// A null name is left out of the Bundle, which the reading constructor then treats as
			// no name.
			if (this.headerTypefaceName != null)
				bundle.putString("headerTypefaceName", this.headerTypefaceName);
			
			dest.writeBundle(bundle);
		}
	}

	/**
	 * Default returned when the fragment has no arguments or they lack a configuration entry.
	 */
	private SettingsConfiguration configuration = new SettingsConfiguration();
	private SettingsView settingsView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);

		settingsView = (SettingsView)view.findViewById(ViewIds.settings_view);
		// The data source and delegate are set before refresh and populateMenu so both calls can
		// query this fragment.
		settingsView.setDataSource(this);
		settingsView.setDelegate(this);
		settingsView.refresh();
		settingsView.populateMenu();

		return view;
	}

	public int getLayoutId() {
		return LayoutResourceIds.settings_fragment;
	}

	@Override
	protected SettingsFragmentListener getDelegate() {
		// Narrows the base delegate to the settings listener; the cast fails at run time if the
		// base delegate has another type.
		return (SettingsFragmentListener) super.getDelegate();
	}

	@Override
	public void onCustomizeClicked(SettingsView sender) {
		// Without a network an alert is shown and the listener is not told; the message is
		// formatted with the application's name, and the text key's ordinal is passed to the
		// dialog factory.
		if (!DeviceInfo.isNetworkAvailable(getContext())) {
        	showDialog(
    			WFNewAlertDialogFragment.newInstance(
    				getContext(), 
    				TextKey.SettingsFragment_NoNetwork.ordinal(), 
    				getString(StringResourceIds.txt_network_required_title), 
					getString(StringResourceIds.txt_network_required_message, new Object[] { GameApplication.getSoftwareNameFor(getContext()) })));
        } else {
			// Every forward checks for a null listener, so a click is dropped when no listener is
			// attached.
			if (getDelegate() != null)
				getDelegate().onSettingsSaved(this);
		}
	}

	@Override
	public void onStoreClicked(SettingsView sender) {
		// The event is logged before the listener check, so it is recorded even when no listener
		// receives the click.
		ServiceLocator.getAnalytics().logSessionEvent("flows", "coin_store_views", "settings", null, null, "1", null);

		if (getDelegate() != null)
			getDelegate().onSettingsCreated(this);
	}

	@Override
	public void onOptionsClicked(SettingsView sender) {
		if (getDelegate() != null)
			getDelegate().onSettingsResumed(this);
	}

	@Override
	public void onSettingsOpenStore(SettingsView sender) {

	}

	@Override
	public void onSettingsOffline(SettingsView sender) {

	}

	@Override
	public void onSettingsDismissRequested(SettingsView sender) {

	}

	@Override
	public void onAccountSettingsClicked(SettingsView sender) {
		openSettingsSection();
	}

	@Override
	public void onHelpClicked(SettingsView sender) {
		// Logged before the network check, so the event counts even when the no-network alert is
		// shown instead.
		ServiceLocator.getAnalytics().logSessionEvent("flows", "help_and_support_menu", "help_clicked", null, null, "1", null);

		openHelp();
	}

	/**
	 * Customize and account settings report disabled, while store, options and help report
	 * enabled.
	 */
	@Override
	public boolean isCustomizeEnabled() {
		return false;
	}

	@Override
	public boolean isStoreEnabled() {
		return true;
	}

	@Override
	public boolean isOptionsEnabled() {
		return true;
	}

	@Override
	public boolean isAccountSettingsEnabled() {
		return false;
	}

	@Override
	public boolean isHelpEnabled() {
		return true;
	}

	private void openSettingsSection() {
		// Same network check as onCustomizeClicked, but forwards to onSettingsPaused when online.
		if (!DeviceInfo.isNetworkAvailable(getContext())) {
			showDialog(
				WFNewAlertDialogFragment.newInstance(
					getContext(),
					TextKey.SettingsFragment_NoNetwork.ordinal(),
					getString(StringResourceIds.txt_network_required_title),
					getString(StringResourceIds.txt_network_required_message, new Object[] { GameApplication.getSoftwareNameFor(getContext()) })));
		} else {
			if (getDelegate() != null)
				getDelegate().onSettingsPaused(this);
		}
	}

	private void openHelp() {
		// Same network check again, forwarding to onSettingsDestroyed when online.
		if (!DeviceInfo.isNetworkAvailable(getContext())) {
			showDialog(
				WFNewAlertDialogFragment.newInstance(
					getContext(), 
					TextKey.SettingsFragment_NoNetwork.ordinal(), 
					getString(StringResourceIds.txt_network_required_title), 
					getString(StringResourceIds.txt_network_required_message, new Object[] { GameApplication.getSoftwareNameFor(getContext()) })));
		} else {
			if (getDelegate() != null)
				getDelegate().onSettingsDestroyed(this);
		}
	}
	
	@Override
	public SettingsConfiguration getConfiguration() {
		// Arguments are checked on every call, and a configuration entry replaces the field each
		// time; for example, arguments holding a configuration with a typeface name make this
		// return that object instead of the default.
		Bundle arguments = this.getArguments();
		
		if (arguments != null) {
			if (arguments.containsKey("configuration"))
				this.configuration = (SettingsFragment.SettingsConfiguration) arguments.getParcelable("configuration");
		}
		return this.configuration;
	}
}
