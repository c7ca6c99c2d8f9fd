/*
 * Drives the games list screen. It supplies the list's text, status and action cells, plays a
 * sound and logs analytics for list interactions before passing them to the superclass, and
 * handles the dialogs it raises. The branded HUD runs from refreshAdConfig through
 * BrandedHudAdDelegate.onLoadedAd, showBrandedHud and LoadBrandedHudImageTask to
 * applyBrandedHudBackground. A HUD tap calls showInterstitial, and a dismissal calls
 * hideBrandedHud. The rewarded ad is precached in onAdsStarted, its shelf is toggled by posted
 * runnables, and it is rebuilt through resetAds after it expires or is dismissed.
 */
package com.meldelix.hanging;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.hanging.ui.gameslist.HangingGameListView;
import com.meldelix.sdk.mobileads.InterstitialAd;
import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.RewardedAdDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DealsTabRequest extends GameListFragment implements PatchObserver, SettingsProvider, RewardedAdDelegate {
	private static final String TAG = DealsTabRequest.class.getName();

	private InterstitialAd interstitialAd;
	private ListView listView;
	private View brandedHud;
	/**
	 * Set to a fresh UUID when the HUD is offered or an interstitial is requested, and cleared to
	 * null by the interstitial delegate. While it is non-empty and interleave prevention is on,
	 * showInterstitial does nothing. It also tags the ad-tracking events.
	 */
	String impressionId;
	/**
	 * The game waiting for confirmation of a their-turn resign; 0 means none is pending.
	 */
	private long pendingResignGameId;
	/**
	 * When true, the next onResume runs showStartupAd once and then clears the flag.
	 */
	boolean needsReload = false;
	protected RewardedAd rewardedAd = null;
	/**
	 * Time of the last showInterstitial request; the rewarded display and failure timings are
	 * measured from it.
	 */
	private long showRequestTime = 0L;
	/**
	 * Written by BrandedHudAdDelegate when its ad displays; the rewarded click and dismiss timings
	 * are measured from it.
	 */
	long displayedAtMillis = 0L;

	// Lets the image loading task hand the downloaded bitmap to the private setter.
	static void onBrandedHudBitmapLoaded(DealsTabRequest fragment, Bitmap bitmap) {
		fragment.applyBrandedHudBackground(bitmap);
	}

	/**
	 * getDelegate, getPresenter and getGameListListener all return the same adapter object.
	 */
	@Override
	public BaseDelegate getDelegate() {
		return getGamesAdapter();
	}

	@Override
	public CreateGamesDataListener getPresenter() {
		return getGamesAdapter();
	}

	@Override
	protected GameListListener getGameListListener() {
		return getGamesAdapter();
	}

	/**
	 * Calls the superclass getter directly, because this class's own getGameListListener calls
	 * back into this method and would loop forever.
	 */
	protected ScreenAttachable getGamesAdapter() {
		return (ScreenAttachable)super.getGameListListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.uiReady = true;
		View view = inflater.inflate(R.layout.game_list_fragment, container, false);
		this.gamesListView = (HangingGameListView)view.findViewById(R.id.games_list_view);
		this.gamesListView.setDataSource(this);
		this.gamesListView.setDelegate(this);
		listView = (ListView)gamesListView.findViewById(R.id.list_games);
		// listView and brandedHud must be set here before any HUD method runs, because those
		// methods use them directly.
		brandedHud = gamesListView.findViewById(R.id.branded_hud);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Marks the application as loaded only once, while game_list_loaded is added on every
		// create and removed again in onResume.
		if (!ServiceLocator.getStateStore().contains("application_loaded")) {
			ServiceLocator.getStateStore().add("application_loaded");
		}

		ServiceLocator.getStateStore().add("game_list_loaded");
		super.onCreate(savedInstanceState);
		ServiceLocator.getAssetStore().addObserver(this);
		// When the fragment is opened from a nudge, the game id argument is kept, or -1 if it is
		// absent; getArguments must not be null here.
		if (this.getArguments().getBoolean(GameLaunchSource.FromNudge.name(), false)) {
			this.gameIdFromArgs = this.getArguments().getLong(GameLaunchSource.GameId.name(), -1L);
		}

		// Sets up the branded HUD interstitial now; if the experiment result arrives later,
		// onEOSResponse runs this again.
		refreshAdConfig();
	}

	/**
	 * Native config for the branded HUD; it stays null until the hwf_branded_hud experiment is
	 * enabled.
	 */
	private AdConfig adConfig2;

	/**
	 * The native config is loaded only when the branded HUD experiment is on. An interstitial is
	 * precached only for a Meldelix config, a started ads SDK and a user who is not ad-free.
	 */
	private void refreshAdConfig() {
		FragmentActivity activity = this.getActivity();
		if (ExperimentManager.getBooleanVariable(ExperimentManager.getInstance().getExperiment("hwf_branded_hud"), "enabled", false)) {
			adConfig2 = GameApplication.getNativeConfigFor(activity);
		}

		if (adConfig2 != null && adConfig2 instanceof MeldelixAdConfig && MeldelixAdsManager.wasStarted()) {
			if (!ServiceLocator2.getInventoryProvider().isAdFree()) {
				interstitialAd = MeldelixAdsManager.createInterstitialAd(activity, ((MeldelixAdConfig)adConfig2).getAdSlotName());
				// Clears the impression id and attaches the delegate before precache, so the load
				// callback reaches this fragment with no stale id.
				impressionId = null;
				interstitialAd.setDelegate(new BrandedHudAdDelegate(this));
				interstitialAd.precache();
			}
		}
	}

	final void showBrandedHud() {
		// The HUD stays hidden while its image loads; applyBrandedHudBackground shows it only for
		// a decoded bitmap.
		brandedHud.setVisibility(View.GONE);
		impressionId = UUID.randomUUID().toString();
		brandedHud.setOnClickListener(new BrandedHudClickListener(this));
		// The image URL comes from the loaded interstitial, and LoadBrandedHudImageTask does the
		// download and decoding.
		String imageUrl = interstitialAd.offerImageUrl();
		(new LoadBrandedHudImageTask(this, imageUrl)).execute();
	}

	private void applyBrandedHudBackground(Bitmap bitmap) {
		// A null bitmap leaves the HUD hidden and the list padding unchanged.
		if (bitmap != null) {
			// setBackground exists only from API level 16, so older devices use
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < 16) {
				brandedHud.setBackgroundDrawable(new BitmapDrawable(this.getContext().getResources(), bitmap));
			} else {
				brandedHud.setBackground(new BitmapDrawable(this.getContext().getResources(), bitmap));
			}

			brandedHud.setVisibility(View.VISIBLE);
			// Bottom padding as tall as the HUD lets the last rows scroll clear of it, and turning
			// off clip-to-padding lets rows draw beneath it while scrolling.
			listView.setPadding(0, 0, 0, this.getContext().getResources().getDimensionPixelOffset(R.dimen.branded_hud_height));
			listView.setClipToPadding(false);
		}
	}

	final void showInterstitial() {
		// Ad-free users never get a show. With interleave prevention on, a show goes ahead only
		// while impressionId is empty; with it off, it always goes ahead.
		if (!ServiceLocator2.getInventoryProvider().isAdFree() && (TextUtils.isEmpty(impressionId) || !HangingAppConfig.shouldPreventAdInterleave())) {
			impressionId = UUID.randomUUID().toString();
			showRequestTime = System.currentTimeMillis();
			// The show also needs the branded HUD config type, the interstitial made by
			// refreshAdConfig and a started ads manager. The impression id and request time are
			// updated even when these checks fail.
			if (adConfig2 instanceof MeldelixAdConfig) {
				if (interstitialAd != null && MeldelixAdsManager.wasStarted()) {
					interstitialAd.removeAllTargetingParameters();
					interstitialAd.show();
				}
			}
		}
	}

	final void hideBrandedHud() {
		// Reverses applyBrandedHudBackground: it hides the HUD, removes the bottom padding and
		// restores clipping.
		brandedHud.setVisibility(View.GONE);
		listView.setPadding(0, 0, 0, 0);
		listView.setClipToPadding(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the addObserver call in onCreate.
		ServiceLocator.getAssetStore().removeObserver(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the unsupported-device dialog on every resume while the engine is unsupported; its
		// positive button opens the support page in onDialogPositive.
		if (!AndEngineSupport.isSupported()) {
			this.showDialog(WFNewAlertDialogFragment.newInstance(this.getContext(), HangingDialogId.HangingGameListFragment_AndEngineUnsupported.getId(), this.getString(R.string.device_unsupported_title), this.getString(R.string.device_unsupported_message)));
		}

		if (needsReload) {
			showStartupAd();
			needsReload = false;
		}

		// Clears the game_list_loaded marker that onCreate adds.
		if (ServiceLocator.getStateStore().contains("game_list_loaded")) {
			ServiceLocator.getStateStore().remove("game_list_loaded");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// EventBus delivers to onEOSResponse only between this registration and the unregister
		// call in onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public String getSupportText() {
		return this.getString(R.string.txt_list_heading_your_turn);
	}

	@Override
	public String getTitleText() {
		return this.getString(R.string.txt_list_heading_their_turn);
	}

	@Override
	public String getFooterText() {
		return this.getString(R.string.list_section_more_free_games);
	}

	/**
	 * A finished game maps YouWon or TheyResigned to won and TheyWon or YouResigned to lost. It
	 * then checks for a declined invite and out of sync, and every other finished state reads as a
	 * draw. An unfinished game shows its display string only when both that string and updatedAt
	 * are set; otherwise the result is null.
	 */
	@Override
	public String getGameStatus(WFGame game) {
		String status;
		if (game.isGameOver()) {
			WFGame.WFGameDisplayState displayState = game.getDisplayState();
			if (displayState != WFGame.WFGameDisplayState.YouWon && displayState != WFGame.WFGameDisplayState.TheyResigned) {
				if (displayState != WFGame.WFGameDisplayState.TheyWon && displayState != WFGame.WFGameDisplayState.YouResigned) {
					if (displayState == WFGame.WFGameDisplayState.DeclinedInvite) {
						status = this.getString(R.string.txt_status_declined_invite);
					} else if (displayState == WFGame.WFGameDisplayState.OutOfSync) {
						status = this.getString(R.string.txt_gameover_oos);
					} else {
						status = this.getString(R.string.txt_status_draw);
					}
				} else {
					status = this.getString(R.string.txt_status_you_lost);
				}
			} else {
				status = this.getString(R.string.txt_status_you_won);
			}
		} else if (game.getUpdatedAt() != null && game.getDisplayString() != null) {
			status = game.getDisplayString();
		} else {
			status = null;
		}

		return status;
	}

	@Override
	public String getGameSubtitle(WFGame game) {
		// With updatedAt set, the last-move text fills the move-ago format; with it unset, the
		// no-moves-yet text is used.
		String subtitle;
		if (game.getUpdatedAt() != null) {
			subtitle = String.format(this.getString(R.string.txt_game_status_move_ago), this.getLastMoveText(game));
		} else {
			subtitle = this.getString(R.string.txt_game_status_no_moves_yet);
		}

		return subtitle;
	}

	/**
	 * Picks the largest whole unit of elapsed time and adds an s suffix for any count other than
	 * one. For example, 90,000 ms gives 90 seconds, 1 minute and 0 hours, so the minutes branch
	 * runs with an empty suffix. Seven or more days give a fixed phrase.
	 */
	public String getLastMoveText(WFGame game) {
		Date updatedAt = game.getUpdatedAt();
		long updatedMillis;
		if (updatedAt != null) {
			updatedMillis = updatedAt.getTime();
		} else {
			// A missing updatedAt counts from the epoch, so it falls into the more-than-7-days
			// text.
			updatedMillis = 0L;
		}

		long elapsedMillis = Calendar.getInstance().getTimeInMillis() - updatedMillis;
		String text = this.getContext().getString(R.string.txt_time_moments);
		// Zero or negative elapsed time, as from a future timestamp, keeps the moments text, and
		// so does anything under one second.
		if (elapsedMillis > 0L) {
			// Each unit is cut down by integer division, so 23 hours 59 minutes still reads as 23
			// hours.
			int seconds = (int)(elapsedMillis / 1000L);
			int minutes = seconds / 60;
			int hours = minutes / 60;
			int days = hours / 24;
			if (days >= 7) {
				text = this.getContext().getString(R.string.txt_more_than_7_days_ago);
			} else if (days >= 1) {
				String suffix;
				if (days == 1) {
					suffix = "";
				} else {
					suffix = "s";
				}

				text = this.getContext().getString(R.string.txt_time_days_ago_2, Integer.valueOf(days), suffix);
			} else if (hours >= 1) {
				String suffix;
				if (hours == 1) {
					suffix = "";
				} else {
					suffix = "s";
				}

				text = this.getContext().getString(R.string.txt_time_hours_ago_2, Integer.valueOf(hours), suffix);
			} else if (minutes >= 1) {
				String suffix;
				if (minutes == 1) {
					suffix = "";
				} else {
					suffix = "s";
				}

				text = this.getContext().getString(R.string.txt_time_minutes_ago_2, Integer.valueOf(minutes), suffix);
			} else if (seconds >= 1) {
				String suffix;
				if (seconds == 1) {
					suffix = "";
				} else {
					suffix = "s";
				}

				text = this.getContext().getString(R.string.txt_time_seconds_ago_2, Integer.valueOf(seconds), suffix);
			}
		}

		return text;
	}

	@Override
	public void onPlayerSelected(GameListView view) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		// When the experiment controller has loaded but experiment 2 is not enabled, the selection
		// waits on a fetch with ItemActionCallback. Otherwise the superclass handles it at once.
		if (ServiceLocator2.getExperimentController().isLoaded() && !ServiceLocator2.getExperimentController().isEnabledFor(this.getActivity(), 2)) {
			ServiceLocator2.getExperimentController().fetchWithCallback(this.getActivity(), 2, false, new ItemActionCallback(this, view));
		} else {
			superOnGameAction(view);
		}
	}

	/**
	 * Lets the callback object reach the superclass handler, which code outside this class cannot
	 * call through super.
	 */
	final void superOnGameAction(GameListView view) {
		super.onPlayerSelected(view);
	}

	@Override
	public void onInviteSent(GameListView view, long gameId) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onInviteSent(view, gameId);
	}

	@Override
	public void onOpenGame(GameListView view, long gameId) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onOpenGame(view, gameId);
	}

	@Override
	public void onDismiss(GameListView view) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onDismiss(view);
	}

	@Override
	public void onSelected(GameListView view) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onSelected(view);
	}

	@Override
	public void onShowSettings(GameListView view) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onShowSettings(view);
	}

	@Override
	public void onSkip(GameListView view) {
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onSkip(view);
	}

	@Override
	public void onRemove(GameListView view) {
		// Logs the facebook button and counts a visit to the facebookfriends screen for the missions
		// before the superclass handling.
		ServiceLocator.getAnalytics().logSessionEvent("flows", "games_list", "facebook_button", "clicked", null, "1", null);
		ServiceLocator2.getMissionProvider().updateMissions(this.getActivity(), VisitTrigger.visitEvent("facebookfriends"), null);
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onRemove(view);
	}

	@Override
	public void onTwitterClicked(GameListView view) {
		ServiceLocator.getAnalytics().logSessionEvent("flows", "games_list", "twitter_button", "clicked", null, "1", null);
		SoundPlayer.getInstance3().playEffect(AnalyticsEvent.GAME_LIST_INTERACTION);
		super.onTwitterClicked(view);
	}

	@Override
	public boolean isRefreshing() {
		return false;
	}

	@Override
	public void onIndexedActionClicked(GameListView view, int buttonIndex) {
		// Index 0 logs the shop button and index 1 logs the profile button before handing off to
		// the adapter. Both return early, so the superclass does not also handle them. Any other
		// index, or a missing adapter, goes to the superclass.
		if (this.getGamesAdapter() != null) {
			if (buttonIndex == 0) {
				ServiceLocator.getAnalytics().logSessionEvent("flows", "games_list", "shop_button", "clicked", null, "1", null);
				this.getGamesAdapter().onMuteRequested(this);
				return;
			}

			if (buttonIndex == 1) {
				ServiceLocator.getAnalytics().logSessionEvent("flows", "games_list", "profile_button", "clicked", null, "1", null);
				this.getGamesAdapter().onAccountSettingsRequested(this);
				return;
			}
		}

		super.onIndexedActionClicked(view, buttonIndex);
	}

	/**
	 * Cells 0 and 1 use this screen's own titles, and getCellResId gives their icons; all other
	 * indices fall back to the superclass.
	 */
	@Override
	public String getCellTag(int index) {
		String tag;
		switch (index) {
			case 0:
				tag = this.getString(R.string.txt_customize_title);
				break;
			case 1:
				tag = this.getString(R.string.txt_settings_title);
				break;
			default:
				tag = super.getCellTag(index);
		}

		return tag;
	}

	@Override
	public int getCellResId(int index) {
		int resId;
		switch (index) {
			case 0:
				resId = R.drawable.coin_store_icon;
				break;
			case 1:
				resId = R.drawable.settings_icon_customize;
				break;
			default:
				resId = super.getCellResId(index);
		}

		return resId;
	}

	@Override
	public void onPatchStep(int step) {
	}

	@Override
	public void onFileProgress(int index, long bytes) {

	}

	@Override
	public void onPatchStarted() {

	}

	@Override
	public void onPatchFinished(boolean success) {
		if (success) {
			// Only a successful patch is handled; posting through the list view runs the runnable
			// on the UI thread.
			this.gamesListView.post(new PatchFinishedRunnable(this));
		}

	}

	final void showStartupAd() {
		ServiceLocator2.getExperimentController().fetchWithCallback(this.getActivity(), 0, false, new ForwardingCallback(this));
	}

	@Override
	public boolean hasFreeGames() {
		return true;
	}

	@Override
	public void sendInvite(GameListView view, long gameId, ResultCallback4<Void> callback) {
		ServiceLocator2.getGameManager().sendNudge(gameId, new ChainedCompletionListener(this, callback));
		Date createdAt = GameApp.getGameCache().getGame(gameId).getCreatedAt();
		// Counts whole days since creation by integer division by the milliseconds in a day; for
		// example, 36 hours gives 1.
		long daysSinceCreated = (Calendar.getInstance().getTimeInMillis() - createdAt.getTime()) / 86400000L;
		int nudgeCount = GameApp.getGameCache().getGame(gameId).getNumNudgesSentSinceDisplayStateChange();
		ServiceLocator.getAnalytics().logSessionEventWithTag("game_actions", "send_nudge", "games_list", null, null, String.valueOf(nudgeCount), String.valueOf(daysSinceCreated), null, true);
	}

	@Override
	public BaseDialogFragment getSettingsDialog() {
		// Needs a non-null rewardedAd, and a MeldelixAdConfig whenever a config exists. The offer is
		// logged before the dialog is built.
		AdConfig adConfig = ((HangingApplication)HangingApplication.getInstance()).getInterstitialConfig();
		String adSlotName;
		if (adConfig != null) {
			// The config is cast to read its slot name, which goes to the tracking event and to
			// the offer listener.
			adSlotName = ((MeldelixAdConfig)adConfig).getAdSlotName();
		} else {
			adSlotName = null;
		}

		ServiceLocator.getAnalytics().logSessionEventWithTag("w2e", "view", "w2e_shelf", RewardedAdHelper.getRewardValue(rewardedAd), null, null, null, null, false);
		rewardedAd.didOfferAd();
		ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2ePrompt", HangingAppConfig.getZadeName(), impressionId, AuthManager.getInstance().getAccountId(), adSlotName, null, HangingAppConfig.getVersionName(), true);
		BaseDialogFragment dialog = new WatchToEarnDialog();
		Bundle arguments = new Bundle();
		arguments.putInt("WATCH2EARN_DIALOG_REWARD_VALUE", RewardedAdHelper.getRewardAmount(this.rewardedAd));
		dialog.setArguments(arguments);
		((WatchToEarnDialog)dialog).setListener(new W2eOfferListener(this, dialog, adSlotName));

		return dialog;
	}

	@Override
	public void onDialogPositive(int dialogId, String value) {
		if (dialogId == HangingDialogId.HangingGameListFragment_RandomGame.getId()) {
			(new HangingUserPreferences(this.getContext())).setRandomOpponentDialogShown(true);
			ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", "random_dialog", "yes", null, "1", null);
			this.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(), TextKey.GameListFragment_CreatingGame.ordinal(), this.getString(R.string.txt_creating_game)));
			ServiceLocator2.getGameManager().createRandomGame(new GameCreationListener(this));
		} else if (dialogId == HangingDialogId.HangingGameListFragment_AndEngineUnsupported.getId()) {
			// Builds the support URL from the session key plus the support query and opens it with
			// a view intent.
			String baseUrl = GameApplication.buildUrlFor(this.getContext(), GameApplication.getSessionKeyFor(this.getContext()));
			String url = (new StringBuilder(baseUrl)).append(GameApplication.getSupportQueryFor(this.getContext())).toString();
			Uri uri = Uri.parse(url);
			this.startActivity(new Intent("android.intent.action.VIEW", uri));
		} else if (dialogId == HangingDialogId.HangingGameListFramgent_ResignTheirTurnGame.getId()) {
			// Acts only when a resign is pending, and resigns only if the game still exists and is
			// still on the opponent's turn when the user confirms. The pending id is cleared in
			// either case.
			if (this.pendingResignGameId > 0L) {
				WFGame game = ServiceLocator2.getGameManager().getGame(this.pendingResignGameId);
				if (game != null && game.isTheirTurn()) {
					ServiceLocator2.getGameManager().resignGame(this.pendingResignGameId, true);
				}

				this.pendingResignGameId = 0L;
			}
		} else {
			super.onDialogPositive(dialogId, value);
		}
	}

	@Override
	public void onDialogNegative(int dialogId, String value) {
		// Declining and dismissing the random-opponent dialog both record it as shown and log
		// no_thanks.
		if (dialogId == HangingDialogId.HangingGameListFragment_RandomGame.getId()) {
			(new HangingUserPreferences(this.getContext())).setRandomOpponentDialogShown(true);
			ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", "random_dialog", "no_thanks", null, "1", null);
		} else {
			super.onDialogNegative(dialogId, value);
		}
	}

	@Override
	public void onDialogDismissed(int dialogId) {
		if (dialogId == HangingDialogId.HangingGameListFragment_RandomGame.getId()) {
			(new HangingUserPreferences(this.getContext())).setRandomOpponentDialogShown(true);
			ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", "random_dialog", "no_thanks", null, "1", null);
		} else {
			super.onDialogDismissed(dialogId);
		}
	}

	/**
	 * Offers a their-turn resign only when no one else handled the long click, the feature is on,
	 * and both the game and its opponent are found. It returns true only when the prompt was
	 * shown.
	 */
	@Override
	public boolean onGameLongClicked(GameListView view, long gameId, boolean handled) {
		boolean promptShown = false;
		if (!handled && ServiceLocator.getFeatureStore().isFeatureEnabled("their-turn-resign")) {
			WFGame game = ServiceLocator2.getGameManager().getGame(gameId);
			if (game != null) {
				WFUser opponent = ServiceLocator2.getSessionManager().getUserById(game.getOpponentId());
				if (opponent != null) {
					ServiceLocator.getSoundPlayer().playEffect(900);
					// Kept for onDialogPositive, which resigns this game if the user confirms.
					this.pendingResignGameId = gameId;
					WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), HangingDialogId.HangingGameListFramgent_ResignTheirTurnGame.getId());
					builder.setTitle(this.getString(R.string.hwf_txt_resign_their_turn_game));
					builder.setMessage(this.getString(R.string.hwf_txt_resign_their_turn_game_question, new Object[]{opponent.getDisplayName()}));
					builder.setNegativeText(this.getString(R.string.txt_no));
					builder.setPositiveText(this.getString(R.string.txt_yes));
					this.showDialog(builder.build());
					promptShown = true;
				}
			}
		}

		return promptShown;
	}

	@Override
	protected boolean shouldShowStartupDialog() {
		// A logged-in user gets NewInstall for a recent install, or otherwise LapsedUser for a
		// lapsed payer. In every other case, including when logged out, the pack type passed is
		// null. A shown starter pack takes the startup slot and skips the superclass check.
		if (this.getActivity() != null) {
			StarterPackType packType = null;
			if (ServiceLocator2.getSessionManager().isLoggedIn()) {
				WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
				if (StarterPackManager.isRecentInstall(user)) {
					packType = StarterPackType.NewInstall;
				} else if (StarterPackManager.hasLapsedPayer(user)) {
					packType = StarterPackType.LapsedUser;
				}
			}

			if (GameApp.getStarterPackManager().maybeShowStarterPack(this.getActivity(), packType)) {
				return true;
			}
		}

		return super.shouldShowStartupDialog();
	}

	@Override
	protected void onAdsEnabledChanged(boolean enabled) {
		super.onAdsEnabledChanged(enabled);
		((HangingApplication)HangingApplication.getInstance()).showActivityAds(this.getActivity());
	}

	/**
	 * Destroys the current rewarded ad and builds a new one; it runs after an ad expires and after
	 * one is dismissed.
	 */
	private void resetAds() {
		this.onCleanup();
		this.onAdsStarted();
	}

	@Override
	protected void onCleanup() {
		super.onCleanup();
		ThreadHelper.postToMainThread(new HideShelfRunnable(this));
		// Detaching the delegate before destroy stops late callbacks from reaching this fragment,
		// and nulling the field lets onAdsStarted create a replacement.
		if (this.rewardedAd != null) {
			this.rewardedAd.setDelegate(null);
			this.rewardedAd.destroy();
			this.rewardedAd = null;
		}

	}

	@Override
	protected void onAdsStarted() {
		// Creates an ad only when none exists and the primary ad is ready.
		if (this.rewardedAd == null && HangingApplication.getAppComponent().isPrimaryAdReady()) {
			this.rewardedAd = HangingApplication.getAppComponent().createPrimaryRewardedAd(this.getActivity());
			if (this.rewardedAd != null) {
				this.rewardedAd.setDelegate(this);
				this.rewardedAd.precache();
			}

			// Posted even when creation returned null; ShowShelfRunnable then hides the shelf
			// because canShowRewardedAd is false.
			ThreadHelper.postToMainThread(new ShowShelfRunnable(this));
		}

	}

	@Override
	protected boolean isWatchToEarnAvailable() {
		return HangingAppConfig.isW2eShelfEnabled() && this.canShowRewardedAd();
	}

	/**
	 * True only for a non-null ad that reports itself available and has a reward amount above
	 * zero.
	 */
	final boolean canShowRewardedAd() {
		int rewardAmount = RewardedAdHelper.getRewardAmount(this.rewardedAd);
		boolean eligibleReward = rewardAmount > 0;
		return this.rewardedAd != null && this.rewardedAd.isAvailable() && eligibleReward;
	}

	@Override
	public void onLoadedAd(String adZone) {
		// Shelf changes are posted to the main thread, where the list view is updated.
		ThreadHelper.postToMainThread(new UpdateShelfRunnable(this));
	}

	@Override
	public void onFailedToLoadAd(String adZone) {
		ThreadHelper.postToMainThread(new HideShelfOnFailRunnable(this));
	}


	@Override
	public void onExpiredAd(String adZone) {
		// An expired ad is replaced rather than kept.
		this.resetAds();
	}

	@Override
	public void onDisplayedAd(String adZone) {
		// Timed from showRequestTime, which only showInterstitial sets.
		ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eDisplayed", "zade", this.impressionId, AuthManager.getInstance().getAccountId(), adZone, Long.toString(System.currentTimeMillis() - this.showRequestTime), "5.0.0", true);
		CustomEvent event = (new CustomEvent("W2E Shown")).putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance())).putCustomAttribute("Type", "Store");
		Answers.getInstance().logCustom(event);
	}

	@Override
	public void onFailedToDisplayAd(String adZone) {
		ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eFailed", "zade", this.impressionId, AuthManager.getInstance().getAccountId(), adZone, Long.toString(System.currentTimeMillis() - this.showRequestTime), "5.0.0", true);
	}

	@Override
	public void onClickedAd(String adZone) {
		// Timed from displayedAtMillis, which BrandedHudAdDelegate sets.
		ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eClicked", "zade", this.impressionId, AuthManager.getInstance().getAccountId(), adZone, Long.toString(System.currentTimeMillis() - this.displayedAtMillis), "5.0.0", true);
	}

	@Override
	public void onDismissedAd(String adZone, boolean completed) {
		// A completed view logs the reward value and shows the reward dialog, while a cancelled
		// one logs no value. Both then log the dismissal and rebuild the ad.
		if (completed) {
			ServiceLocator.getAnalytics().logSessionEventWithTag("w2e", "completed", "w2e_shelf", RewardedAdHelper.getRewardValue(this.rewardedAd), null, null, null, null, false);
			RewardedAdHelper.showRewardDialog(this, this.rewardedAd, 0);
		} else {
			ServiceLocator.getAnalytics().logSessionEventWithTag("w2e", "cancelled", "w2e_shelf", null, null, null, null, null, false);
		}

		ServiceLocator.getAnalytics().logSessionEventWithTag("ad_tracking", "w2eDismissed", "zade", this.impressionId, AuthManager.getInstance().getAccountId(), adZone, Long.toString(System.currentTimeMillis() - this.displayedAtMillis), "5.0.0", true);
		this.resetAds();
	}

	@Override
	public void onFailedMemoryThreshold(String adZone, String threshold) {
	}

	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void onEOSResponse(List<Experiment> experiments) {
		// Acts only while no branded HUD config is loaded. It scans the list for hwf_branded_hud,
		// returns if the name is not there, and otherwise retries refreshAdConfig on the main
		// thread.
		if (adConfig2 == null) {
			Iterator<Experiment> iterator = experiments.iterator();

			do {
				if (!iterator.hasNext()) {
					return;
				}
			} while(!TextUtils.equals(iterator.next().getExperiment(), "hwf_branded_hud"));

			refreshAdConfig();
		}
	}
}
