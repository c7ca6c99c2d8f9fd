/*
 * Shows a sectioned list of games with a header, a progress bar, an ad container and a
 * watch-to-earn shelf, all inflated from one layout. rebuildList turns the data source's game
 * lists and feature flags into three parallel lists (cell type, background image, drawable state),
 * which the adapter reads back by position through the provider methods. The section start indexes
 * recorded during a rebuild map list positions back to games and suggested friends. Clicks from
 * the adapter, header and listeners are passed to the GameListActions delegate, often after an
 * analytics event. Banner and inline xpromo ads are created lazily and follow pause, resume and
 * release calls, and refreshList(true) must run after data changes so the lists are rebuilt before
 * the adapter is notified.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.ui.general.ActivityHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as both the adapter's data provider and its event handler; initViews wires both roles
 * with adapter.setDataSource(this) and adapter.setHandler(this).
 */
public class GameListView extends RelativeLayout implements MissionListener, GameListDataProvider, GameListDataListener {
	private static final String TAG = GameListView.class.getName();

	/**
	 * Every constructor starts this at LOADING, and isXpromoReady needs LOADED before the inline
	 * xpromo cell is added.
	 */
	LoadState loadState;
	protected GameListAdapter adapter;
	protected GameListActions delegate;
	protected GameListDataSource dataSource;
	protected ListView gamesListView;
	protected ActivityHeader header;
	/**
	 * Records which provider fills adContainer. resetList builds a banner only while this is not
	 * MELDELIX, and sets it to NONE when ads are off, so turning ads back on builds a new banner.
	 */
	protected ServerProvider adType;

	protected ViewGroup adContainer;
	protected ProgressBar progressBar;
	/**
	 * The banner currently placed in the container, or null after clearAdContainer. pause, resume
	 * and releaseAdapter act only when it is a BannerView.
	 */
	private ViewGroup adBanner;

	/**
	 * Index i of the three lists describes cell i: its type, its background image (null for
	 * headers) and its drawable state id (-1 where there is none). addCell, removeCell and
	 * clearCells update all three together, so the lengths stay equal.
	 */
	private List<GameListCellType> cellTypes;
	private List<SectionImages> cellBackgrounds;
	private List<Integer> cellStates;

	/**
	 * Each is set by rebuildList to the cell count just before the section's first game or friend
	 * cell, so it equals that cell's position; -1 means the section was not built. getGameAt and
	 * getSuggestedFriendAt subtract these values to get data source indexes.
	 */
	private int yourMovesStartingIndex = -1;
	private int suggestedFriendsStartingIndex = -1;
	private int theirMovesStartingIndex = -1;
	private int gameOverStartingIndex = -1;

	protected View watchToEarnContainer;
	public ImageView watchToEarnImage;

	/**
	 * Created once by getInlineXpromoAd and reused by later calls and by precacheXpromo.
	 */
	BannerView inlineXpromoAd;

	/**
	 * Stays null until the first rebuildDashboard, so addDashboardView needs a rebuild to have run
	 * first.
	 */
	protected List<View> dashboardViews;

	/**
	 * The dialog type and xpromo id from the previous rebuild. They let rebuildList send the
	 * viewed event only when the shown offer changes.
	 */
	private WFCustomServerDialog.MessageType lastMessageType;
	private String lastXpromoId;

	/**
	 * The lists are created before initViews runs, so the provider methods see an empty set of
	 * cells from the start.
	 */
	public GameListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadState = LoadState.LOADING;
		adapter = null;
		adType = ServerProvider.NONE;
		cellTypes = new ArrayList<GameListCellType>();
		cellBackgrounds = new ArrayList<SectionImages>();
		cellStates = new ArrayList<Integer>();
		initViews();
	}

	/**
	 * Sets the same initial state as the two-argument constructor.
	 */
	public GameListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadState = LoadState.LOADING;
		adapter = null;
		adType = ServerProvider.NONE;
		cellTypes = new ArrayList<GameListCellType>();
		cellBackgrounds = new ArrayList<SectionImages>();
		cellStates = new ArrayList<Integer>();
		initViews();
	}

	/**
	 * Sets the same initial state as the two-argument constructor.
	 */
	public GameListView(Context context) {
		super(context);
		loadState = LoadState.LOADING;
		adapter = null;
		adType = ServerProvider.NONE;
		cellTypes = new ArrayList<GameListCellType>();
		cellBackgrounds = new ArrayList<SectionImages>();
		cellStates = new ArrayList<Integer>();
		initViews();
	}

    /**
     * initViews inflates whatever this returns into the view, so an overriding layout must contain
     * every id that initViews looks up.
     */
    public int getLayout() {
        return LayoutResourceIds.game_list;
    }

	/**
	 * Read only once, in initViews, to set the header's bar button visibility.
	 */
	public boolean isLeftBarButtonShown() {
		return true;
	}

	public boolean isRightBarButtonShown() {
		return true;
	}

    /**
     * The layout is inflated first so the findViewById calls below find their views. The adapter
     * is fully configured before setAdapter, so the list never queries an adapter with no provider
     * or handler.
     */
    public void initViews() {
			LayoutInflater.from(getContext()).inflate(getLayout(), this);

			// Overridable factory; a subclass adapter gets the same data source, handler and image
			// callback.
			adapter = createAdapter();
			adapter.setDataSource(this);
			adapter.setHandler(this);
			adapter.setModel(adapterCallback);

			gamesListView = (ListView)findViewById(ViewIds.list_games);
			gamesListView.setDividerHeight(0);
			gamesListView.setOnItemClickListener(itemClickListener);
			gamesListView.setOnItemLongClickListener(itemLongClickListener);
			gamesListView.setOnScrollListener(scrollListener);
			gamesListView.setAdapter(adapter);

			watchToEarnContainer = findViewById(ViewIds.game_list_item_watch_to_earn_container);
			watchToEarnContainer.setOnClickListener(new ActionClickListener(this));
			watchToEarnImage = (ImageView)findViewById(ViewIds.game_list_item_watch_to_earn_image);
			// The shelf is shown only if data sync is enabled at construction;
			// setIsWatchToEarnShelfVisible changes this later.
			setIsWatchToEarnShelfVisible(GameApplication.getInstance().isDataSyncEnabled());


			header = (ActivityHeader)findViewById(ViewIds.header);
			progressBar = (ProgressBar)findViewById(ViewIds.progress_bar);
			// Hidden until showRefreshIndicator is called.
			progressBar.setVisibility(View.GONE);

			header.setLeftBarButtonVisible(isLeftBarButtonShown());
			header.setRightBarButtonVisible(isRightBarButtonShown());
			header.setOnLeftBarButtonClickListener(leftBarButtonListener);
			header.setOnRightBarButtonClickListener(rightBarButtonListener);

        setupHeaderButtons();
	}

    public GameListAdapter createAdapter() {
        return new GameListAdapter(getContext());
    }

	/**
	 * The splash logo image is replaced only when an override exists, while the right header
	 * button always gets the create-game image.
	 */
	private void setupHeaderButtons() {
			if (ImageOverrides.getInstance().hasOverride(CommonImages.AppSplashScreenLogo)) {
				ImageView image = (ImageView)findViewById(ViewIds.splash_screen_app_logo);
				ViewStyles.setImage(image, CommonImages.AppSplashScreenLogo);
				image.setAdjustViewBounds(true);
			}
			ViewStyles.setImageById(header, ViewIds.header_button_right, MainMenuImages.CreateGameBarButton);
	}

	/**
	 * The cells are rebuilt before notifyDataSetChanged so the adapter reads the new lists; with
	 * false, nothing happens.
	 */
	public void refreshList(boolean refreshRow) {
        if(refreshRow) {
            rebuildList();
            adapter.notifyDataSetChanged();
        }
	}

    /**
     * True for users reported as pirates even if they are ad-free, otherwise true only when not
     * ad-free.
     */
    public boolean shouldShowAds() {
        return ServiceLocator2.getSessionManager().getPreferences().wasUserReportedAsPirate() || !ServiceLocator2.getInventoryProvider().isAdFree();
    }

	/**
	 * Destroys the banner only while ads are shown and the banner is a BannerView; the field
	 * itself is left set.
	 */
	public void releaseAdapter() {
		if (shouldShowAds() && adBanner != null && adBanner instanceof BannerView) {
			((BannerView)adBanner).destroy();
		}
	}

	/**
	 * Forwards the hidden state to the banner under the same conditions as releaseAdapter.
	 */
	public void pause() {
		if (shouldShowAds() && adBanner != null && adBanner instanceof BannerView) {
			((BannerView)adBanner).onViewHidden();
		}
	}

	public void resume() {
		if (shouldShowAds() && adBanner != null && adBanner instanceof BannerView) {
			((BannerView)adBanner).onViewShown();
		}
	}

	/**
	 * A banner is created only when the current ad type is not MELDELIX, so repeated calls keep the
	 * existing banner. If the manager is not started, social is disabled, the context is not an
	 * Activity or no banner comes back, the container is left cleared. adType is then not MELDELIX,
	 * so the next call tries again.
	 */
	public void resetList() {
        if (shouldShowAds()) {
            AdConfig config = GameApplication.getBannerConfigFor(getContext());
            if (config instanceof MeldelixAdConfig) {
            	if (ServerProvider.MELDELIX != adType) {
	                // Clearing first destroys any earlier banner and leaves adBanner null on every
	                // path where no new banner is made.
	                clearAdContainer();
	                if (MeldelixAdsManager.wasStarted()) {
	                    if (!ServiceLocator2.getInventoryProvider().isAdFree()) {
	                        final String adUnitId = ((MeldelixAdConfig)config).getAdSlotName();
	                        BannerView banner = null;
	                        if (getContext() instanceof Activity) {
	                            banner = MeldelixAdsManager.createBannerView((Activity)getContext(), adUnitId);
	                        }
	                        if (banner != null) {
	                            adContainer = (FrameLayout)findViewById(ViewIds.ad_container);
	                            // The container stays GONE after the banner is added; nothing in
	                            // this method makes it visible.
	                            adContainer.setVisibility(GONE);
	                            banner.setDelegate(new BannerAdListener(this));
	                            adBanner = banner;
	                            adContainer.addView(adBanner);
	                            adType = ServerProvider.MELDELIX;
	                        }
	                    }
	                }
            	}
            } else {
                // A non-Meldelix config is only logged, and adType and the container are left as
                // they were.
                Logger.error(TAG, String.format("Unexpected AdConfig type: %s", config));
            }
        } else {
            // With ads off the banner is removed and adType is set to NONE, so a later call with
            // ads on builds a banner again.
            clearAdContainer();
            adType = ServerProvider.NONE;
        }
	}

	public void precacheXpromo() {
		// Precaching happens only when ads are suppressed and no inline ad exists yet, so repeated
		// calls precache a single banner once.
		if (inlineXpromoAd == null && GameApplication.getInstance().isAdsSuppressed()) {
			inlineXpromoAd = getInlineXpromoAd();
			if (inlineXpromoAd != null) {
				inlineXpromoAd.precache();
			}
		}
	}

	public void releaseImages() {
		if (inlineXpromoAd != null) {
			inlineXpromoAd.destroy();
		}
	}

	/**
	 * Removes the banner only if it is still parented by the ad container, but always drops the
	 * reference. The following resetList therefore creates a new one.
	 */
	public void clearAdContainer() {
		// Null when the layout has no ad_container, in which case only the banner reference is
		// dropped.
		ViewGroup view = (FrameLayout)findViewById(ViewIds.ad_container);
		if (view != null) {
			view.setVisibility(GONE);
		}
		if (adBanner != null) {
			if (view != null && adBanner.getParent() == view) {
				view.removeView(adBanner);
			}
			// The banner is destroyed after it is detached, and adBanner is cleared whether or not
			// it was attached.
			if (adBanner instanceof BannerView) {
				((BannerView)adBanner).destroy();
			}
			adBanner = null;
		}
	}

	/**
	 * Used by rebuildList to decide whether an InlineXpromo cell goes after the suggested friends.
	 */
	public boolean isXpromoReady() {
		return loadState == LoadState.LOADED && GameApplication.getInstance().isAdsSuppressed();
	}

	@Override
	public BannerView getInlineXpromoAd() {
		// Returns null without caching when the ads manager has not started, the user is ad-free,
		// the context is not an Activity or creation fails, so a later call tries again.
		if (inlineXpromoAd == null) {
			if (!MeldelixAdsManager.wasStarted() || ServiceLocator2.getInventoryProvider().isAdFree()) return null;

			// The fullscreen config is cast to MeldelixAdConfig, so any other config type throws
			// ClassCastException here.
			String unitId = ((MeldelixAdConfig)GameApplication.getFullscreenConfigFor(getContext())).getAdSlotName();
			if (getContext() instanceof Activity) {
				inlineXpromoAd = MeldelixAdsManager.createBannerView((Activity)getContext(), unitId);
			}
			if (inlineXpromoAd == null) {
				return null;
			}

			// The delegate is set once, at creation; later calls return the cached banner
			// unchanged.
			inlineXpromoAd.setDelegate(new InlineXpromoAdListener(this));
		}
		return inlineXpromoAd;
	}

	public void showRefreshIndicator() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideRefreshIndicator() {
		progressBar.setVisibility(View.GONE);
	}

	public void refreshVisibleCells() {
		// Visible cells are refreshed by clearing the adapter's selection.
		adapter.clearSelection();
	}

	public void setDelegate(GameListActions delegate) {
		this.delegate = delegate;
	}

	public void setDataSource(GameListDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public GameListActions getDelegate() {
		return delegate;
	}

	public GameListDataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Both analytics events are sent even when no delegate is set.
	 */
	@Override
	public void onSecondActionClick() {
		ServiceLocator.getAnalytics().logEvent("game_action: game_list: create_game_button");
		ServiceLocator.getAnalytics().logSessionEvent("flows", "game_creation", "create_game_button", null, null, "1", null);
		if(delegate != null) {
			delegate.onPlayerSelected(this);
		}
	}

	@Override
	public void onGameClicked(long gameId) {
		// Ignored while the adapter has a selection.
		if(!adapter.hasSelection()) {
			ServiceLocator.getAnalytics().logEvent("game_action: old_games: deleted");

			if(delegate != null) {
                delegate.onInviteSent(this, gameId);
			}
		}
	}

	@Override
	public void onFirstActionClick() {
		// The event is logged before the null check, so it is recorded even without a delegate.
		ServiceLocator.getAnalytics().logEvent("game_action: game_list: help");
		if(delegate != null) {
			delegate.onDismiss(this);
		}
	}

	@Override
	public void performActionOne() {
		ServiceLocator.getAnalytics().logEvent("game_action: tapped_logo");
		if (delegate != null) {
			delegate.onSelected(this);
		}		
	}

	@Override
	public void performActionTwo() {
		if (delegate != null) {
            delegate.onReport(this);
		}
	}

	@Override
	public void onLeaderboardClicked() {
		if (getDelegate() != null) {
			getDelegate().onSkip(this);
		}
	}

	@Override
	public void onStoreClicked() {
		if (getDelegate() != null) {
			getDelegate().onMute(this);
		}
	}

	@Override
	public void onPromoGameClicked(PromoGame game) {
		if (getDelegate() != null) {
			getDelegate().onGameListEvent(game);
		}
	}

	/**
	 * Builds the list of game cells that will appear in the UI.
	 */
	public void rebuildList() {
		// getFinishedGames fills the section under YourMoveHeader, getActiveGames the section
		// under TheirMoveHeader, and getGames the section under GameOverHeader.
		List<WFGame> completedGames = getDataSource().getFinishedGames();
		List<WFGame> yourMoveGames = getDataSource().getActiveGames();
		List<WFGame> theirMoveGames = getDataSource().getGames();

		// The combined list is used only to ask canShowMFSInvite whether the invite cell applies.
		List<WFGame> allGames = new ArrayList<WFGame>(completedGames);
		allGames.addAll(yourMoveGames);
		allGames.addAll(theirMoveGames);

		// Reset cell state
		clearCells();

		// Reset indexes
		yourMovesStartingIndex = -1;
		suggestedFriendsStartingIndex = -1;
		theirMovesStartingIndex = -1;
		gameOverStartingIndex = -1;

		boolean hasCustomCell = false;

		// The store and leaderboard header is shown only once data has loaded or moves are
		// pending.
		if (getDataSource().isLoaded() || getDataSource().hasPendingMoves()) {
			addCell(GameListCellType.StoreLeaderboardHeader, null, -1);
		}

		// In FirstCell mode the create-game header sits above the store cell; in WithinYourTurn
		// mode it is added later, inside the your-move section.
		if (dataSource.getHighlightMode() == TurnHighlightMode.FirstCell) {
			addCell(GameListCellType.CreateGameHeader, null, -1);
		}

		// Add the first item that will always appear.
		addCell(GameListCellType.StoreCell, SectionImages.MenuCellBackground_OnlyLeftTab, DrawableIds.menupanel_only_states);

		// Add the 'Your Move' header.
		addCell(GameListCellType.YourMoveHeader, null, -1);

		if (dataSource.getCustomDialog() != null) {
			WFCustomServerDialog.MessageType type = dataSource.getCustomDialog().getType();

			// Stays empty when the dialog has no metadata, so changes are then compared on type
			// alone.
			String xpromoId =  "";

			if (dataSource.getCustomDialog().getMetaData() != null) {
				xpromoId = dataSource.getCustomDialog().getMetaData().getXpromoId();
			}

			if (type == WFCustomServerDialog.MessageType.XPROMO_OFFER || type == WFCustomServerDialog.MessageType.XPROMO_REWARD) {
				//we are showing xpromo, so lets track it

				//only track when the shown offer has changed since the last build
				if (type != lastMessageType || !xpromoId.equals(lastXpromoId)) {
					// Sent only for xpromo offer or reward dialogs whose type or id differ from
					// the previous rebuild; rebuilding with the same offer sends nothing.
					new EventBuilder(EventType.Count)
							.setSessionId("flows")
							.setUserId("gamelist_custom_cell")
							.setAppId("viewed")
							.setDeviceId(xpromoId)
							.send();
				}
			}

			// Updated for every custom dialog type, so switching from a non-xpromo dialog to an
			// xpromo one counts as a change.
			lastMessageType = type;
			lastXpromoId = xpromoId;

			addCell(GameListCellType.CustomDialogHeader, SectionImages.MenuCellBackground_FirstLeftTab, DrawableIds.menupanel_first_left_states);
			hasCustomCell = true;
		}

		// Once a cell sits at the top of the your-move section, hasCustomCell is true and later
		// cells there get the Middle background instead of FirstLeftTab.
		if (canShowMFSInvite(getContext(), allGames)) {
			addCell(GameListCellType.MFSInvite, hasCustomCell ? SectionImages.MenuCellBackground_Middle : SectionImages.MenuCellBackground_FirstLeftTab, hasCustomCell ? DrawableIds.menupanel_middle_states : DrawableIds.menupanel_first_left_states);
			hasCustomCell = true;
		}

		// Create game cell within the your-move section
		if (dataSource.getHighlightMode() == TurnHighlightMode.WithinYourTurn) {
			addCell(GameListCellType.CreateGameHeader, hasCustomCell ? SectionImages.MenuCellBackground_Middle : SectionImages.MenuCellBackground_FirstLeftTab, hasCustomCell ? DrawableIds.menupanel_middle_states : DrawableIds.menupanel_first_left_states);
		}

		// Add any game cells that are your move
		yourMovesStartingIndex = getRegistrationSize();
		// Left tab, no end cap, and isTopSection is hasCustomCell. For example, two games with no
		// custom cell give FirstLeftTab then Middle, while with a custom cell both get Middle.
		int numberOfGames = addGameCells(completedGames, true, false, hasCustomCell);
		// The returned count is the input list size, not the number of visible cells. A
		// placeholder is added only when that list is empty and the create-game cell is not
		// already in the section: Welcome if getActiveGames is empty, else WaitingForMoves.
		if (numberOfGames == 0 && dataSource.getHighlightMode() != TurnHighlightMode.WithinYourTurn) {
			// We don't have any games that require your move.
			addCell(yourMoveGames.isEmpty() ? GameListCellType.Welcome : GameListCellType.WaitingForMoves, hasCustomCell ? SectionImages.MenuCellBackground_Middle : SectionImages.MenuCellBackground_FirstLeftTab, hasCustomCell ? DrawableIds.menupanel_middle_states : DrawableIds.menupanel_first_left_states);
		}

		if (ServiceLocator.getFacebookFacade().isLoggedIn()) {
			// Add in any game cells that need to appear above their move games.
			if (GameApplication.getInstance().isSuggestedFriendsEnabled() && shouldShowSuggestedFriends()) {
				// One suggested-friend cell is added per getHiddenCount, and all of them use the
				// Middle background.
				suggestedFriendsStartingIndex = getRegistrationSize();
				for (int i = 0; i < dataSource.getHiddenCount(); i++) {
					addCell(GameListCellType.SuggestedFriend, SectionImages.MenuCellBackground_Middle, DrawableIds.menupanel_middle_states);
				}
			}
		}

		if (isXpromoReady()) {
			addCell(GameListCellType.InlineXpromo, SectionImages.MenuCellBackground_Middle, DrawableIds.menupanel_middle_states);
		}
			
		// Add the last cell(s)
		GameListCellType lastButton;

		// lastButton names the cell that gets the Last background. It is Twitter when the feature
		// is on, otherwise Facebook, and Settings replaces either while refreshing.
		if (BuildFlags.isFeatureEnabled()) {
			lastButton = GameListCellType.TwitterButton;
		}
		else {
			lastButton = GameListCellType.FacebookButton;
		}

		if(dataSource.isRefreshing()) {
			lastButton = GameListCellType.SettingsButton;
		}

		// With free games, one social or Facebook cell is added and no Twitter cell; Settings may
		// still follow.
		if (dataSource.hasFreeGames()) {
			if (BuildFlags.isFeatureEnabled()) {
				addCell(GameListCellType.SocialMedia, SectionImages.MenuCellBackground_SocialMedia, DrawableIds.menupanel_last_states);
			}
			else {
				addCell(GameListCellType.FacebookButton, SectionImages.MenuCellBackground_Middle, DrawableIds.menupanel_last_states);
			}
		}
		else {
			// Example with the feature on, not refreshing and no free games: Facebook gets Middle
			// and Twitter gets Last. With verboseLogging, Last becomes Last_ConnectDashboard.
			addCell(GameListCellType.FacebookButton,
					lastButton == GameListCellType.FacebookButton ? (FeatureFlags.verboseLogging ? SectionImages.MenuCellBackground_Last_ConnectDashboard : SectionImages.MenuCellBackground_Last) : SectionImages.MenuCellBackground_Middle,
					lastButton == GameListCellType.FacebookButton ? (FeatureFlags.verboseLogging ? DrawableIds.menupanel_last_connectdashboard_states : DrawableIds.menupanel_last_states) : DrawableIds.menupanel_middle_states);
			if (BuildFlags.isFeatureEnabled()) {
				SectionImages backgroundID = SectionImages.MenuCellBackground_Middle;
				int drawableID = DrawableIds.menupanel_middle_states;
				if (lastButton == GameListCellType.TwitterButton) {
					backgroundID = FeatureFlags.verboseLogging ? SectionImages.MenuCellBackground_Last_ConnectDashboard : SectionImages.MenuCellBackground_Last;
					drawableID = FeatureFlags.verboseLogging ? DrawableIds.menupanel_last_connectdashboard_states : DrawableIds.menupanel_last_states;
				}
				addCell(GameListCellType.TwitterButton, backgroundID, drawableID);
			}
		}
		// Settings is added only while refreshing, and then it always takes the Last background,
		// because lastButton is Settings.
		if(dataSource.isRefreshing()) {
			SectionImages backgroundID = SectionImages.MenuCellBackground_Middle;
			int drawableID = DrawableIds.menupanel_middle_states;
			if (lastButton == GameListCellType.SettingsButton) {
				backgroundID = FeatureFlags.verboseLogging ? SectionImages.MenuCellBackground_Last_ConnectDashboard : SectionImages.MenuCellBackground_Last;
				drawableID = FeatureFlags.verboseLogging ? DrawableIds.menupanel_last_connectdashboard_states : DrawableIds.menupanel_last_states;
			}
			addCell(GameListCellType.SettingsButton, backgroundID, drawableID);
		}



		// The dashboard views are rebuilt before their cell is added, so the adapter finds fresh
		// views for the Dashboard cell.
		if(FeatureFlags.verboseLogging) {
			rebuildDashboard();
			addCell(GameListCellType.Dashboard, SectionImages.MenuCellBackground_DashboardLast, DrawableIds.menupanel_last_background_dashboard);
		}

		// Stays 0 when there is no their-move section; it feeds the game-over section's left-tab
		// choice below.
		int theirMoveGamesCount = 0;

		// Add any game cells that are their move
		if(!yourMoveGames.isEmpty()) {

			// Add the 'Their move' header.
			addCell(GameListCellType.TheirMoveHeader, null, -1);

			theirMovesStartingIndex = getRegistrationSize();
			// Right tab here, because shouldShowXpromoSeparator returns false, with an end cap and
			// the first cell capped.
			theirMoveGamesCount = addGameCells(yourMoveGames, shouldShowXpromoSeparator(), true, false);
		}
		else theirMovesStartingIndex = -1;

		// Add any completed Game cells.
		if (theirMoveGames.isEmpty() == false) {
			// Add the game over header.
			addCell(GameListCellType.GameOverHeader, null, -1);
			gameOverStartingIndex = getRegistrationSize();
			// Uses left tabs when there were their-move games. For example, 2 active games
			// followed by 1 game-over game gives that game OnlyLeftTab.
			addGameCells(theirMoveGames, shouldShowXpromoSeparator() || theirMoveGamesCount != 0, true, false);
		}
		else gameOverStartingIndex = -1;

		// The free games section is added only in debug mode and when promo games exist.
		if (shouldShowFreeMeldelixGames()) {
			addFreeGamesSection();
		}

		addCell(GameListCellType.Copyright, null, -1);
	}

	public void clearCells() {
		cellTypes.clear();
		cellBackgrounds.clear();
		cellStates.clear();
	}

	/**
	 * Adds the cross promotion free games section.
	 */
	private void addFreeGamesSection() {
		// header cell
		addCell(GameListCellType.FreeMeldelixGamesHeader, null, -1);

		// add game cell
		addCell(GameListCellType.FreeMeldelixGames, null, -1);
	}

	/**
	 * Appends to all three lists together so index i stays aligned across them.
	 */
	public void addCell(GameListCellType type, SectionImages background, int backgroundState) {
		cellTypes.add(type);
		cellBackgrounds.add(background);
		cellStates.add(Integer.valueOf(backgroundState));
	}

	/**
	 * Removes only at indexes above 0, so index 0 and negative values leave the lists unchanged.
	 */
	public void removeCell(int index) {
		if(index > 0) {
			cellTypes.remove(index);
			cellBackgrounds.remove(index);
			cellStates.remove(index);
		}
	}

	public boolean hasCell(GameListCellType type) {
		return cellTypes.contains(type);
	}

	/**
	 * Removes only the first cell of the given type, or nothing when none is found.
	 */
	final void removeCellType(GameListCellType targetType) {

		int count = cellTypes.size();
		for (int i = 0; i < count; i++) {

			if (cellTypes.get(i) == targetType) {
				removeCell(i);
				break;
			}
		}

	}

	/**
	 * Adds one cell per game unless its display state maps to Hidden. The first and last flags
	 * count every game, including skipped ones, and the method returns games.size().
	 */
	private int addGameCells(List<WFGame> games, boolean leftBackground, boolean includeEndCap, boolean isTopSection) {
		if(!games.isEmpty()) {

			Iterator<WFGame> turnGames = games.iterator();
			int count = 0;
			while(turnGames.hasNext()) {
				WFGame game = turnGames.next();

				// With isTopSection true, no cell counts as first, so only the last can get a cap.
				boolean isFirst = (count == 0 && !isTopSection);
				// count is compared and then incremented. For example, with 3 games the flags run
				// (first), (neither), (last).
				boolean isLast = (count++ == (games.size() - 1));

				// Choose the background and background state
				SectionImages background = SectionImages.MenuCellBackground_Middle;
				int backgroundState = DrawableIds.menupanel_middle_states;
				// A lone game with an end cap gets the Only tab; without an end cap it falls
				// through to the First tab.
				if(isFirst && isLast && includeEndCap) {
					backgroundState = leftBackground ? DrawableIds.menupanel_only_left_states : DrawableIds.menupanel_only_right_states;
					background = leftBackground ? SectionImages.MenuCellBackground_OnlyLeftTab : SectionImages.MenuCellBackground_OnlyRightTab;
				} else if(isFirst) {
					backgroundState = leftBackground ? DrawableIds.menupanel_first_left_states : DrawableIds.menupanel_first_right_states;
					background = leftBackground ? SectionImages.MenuCellBackground_FirstLeftTab : SectionImages.MenuCellBackground_FirstRightTab;
				} else if(isLast && includeEndCap) {
					backgroundState = DrawableIds.menupanel_last_states;
					background = SectionImages.MenuCellBackground_Last;
				}

				GameListCellType cellType = GameListCellType.Hidden;
				switch(game.getDisplayState()) {
				case YourMove:
					cellType = GameListCellType.YourMoveGame;
					break;
				case Matchmaking:
					cellType = GameListCellType.YourMoveSearchingGame;
					break;
				case TheirMove:
					cellType = GameListCellType.TheirMoveGame;
					break;
				case TheyResigned:
				case YouWon:
					cellType = GameListCellType.YouBeatGame;
					break;
				case YouResigned:
					cellType = GameListCellType.BeatYouGame;
					break;
				// For a TheyWon game that the data source is initialized for and has not yet been
				// viewed, the YouBeatGame cell is used; otherwise BeatYouGame.
				case TheyWon: {
					if (dataSource.isInitialized() && !game.hasViewedCurrentDisplayState()) {
						cellType = GameListCellType.YouBeatGame;
					} else {
						cellType = GameListCellType.BeatYouGame;
					}
					break;
				}
				case DeclinedInvite:
					if (game.isDeclinedByOpponent()){
						cellType = GameListCellType.DeclinedYouGame;
					} else {
						cellType = GameListCellType.YouDeclinedGame;
					}
					break;
				case OutOfSync:
					cellType = GameListCellType.OOSGame;
					break;
				case Draw:
					cellType = GameListCellType.YouTiedGame;
					break;
				case Unknown:
				case Hidden:
					cellType = GameListCellType.Hidden;
					break;
				}

				if(cellType != GameListCellType.Hidden) {
					addCell(cellType, background, backgroundState);
				}
			}
		}
		return games.size();
	}

	@Override
	public WFGame getGameAt(int position) {
		WFGame result = null;
		// The ranges are checked in order and the first match wins; the sizes come from
		// getGameCount, getCellCount and getSectionCount. Unmatched positions are logged and
		// return null.
		if(position >= yourMovesStartingIndex && position < (yourMovesStartingIndex + getDataSource().getGameCount())) {
			result = getDataSource().getGameAt(position - yourMovesStartingIndex);
		}
		else if(position >= theirMovesStartingIndex && position < (theirMovesStartingIndex + getDataSource().getCellCount())) {
			result = getDataSource().getListGameAt(position - theirMovesStartingIndex);
		}
		else if(position >= gameOverStartingIndex && position < (gameOverStartingIndex + getDataSource().getSectionCount())) {
			result = getDataSource().getWaitingGameAt(position - gameOverStartingIndex);
		}
		else {
			Logger.error(TAG, "Unable to get game at position=" + position +
					" YourMovesStartingIndex=" + yourMovesStartingIndex +
					" NumberOfYourMoveGames=" + getDataSource().getGameCount() +
					" TheirMovesStartingIndex=" + theirMovesStartingIndex +
					" NumberOfTheirMoveGames=" + getDataSource().getCellCount() +
					" GameOverStartingIndex=" + gameOverStartingIndex +
					" NumberOfGameOverGames=" + getDataSource().getSectionCount());
		}
		return result;
	}

	/**
	 * The list is reused and cleared, so references returned by getDashboardViewItems see the new
	 * buttons.
	 */
	public void rebuildDashboard () {
		// need list for button objects
		if (dashboardViews == null) {
			dashboardViews = new ArrayList<View>();
		}

		// clear the existing view objects
		dashboardViews.clear();

		// recreate objects and add them to the view pool
		addDashboardButtons();
	}

	public void addDashboardButtons () {
		// All viewholder instances originate here.
		dashboardViews.add(createDashboardItem(0));
		dashboardViews.add(createDashboardItem(1));
	}

	/**
	 * The title comes from getCellTag(position), and the click listener carries the position. A
	 * custom background applies only when getCellResId is positive.
	 */
	protected View createDashboardButton(int position, int count) {

		// inflate a new dashboard button for this position
		View holder = createDashboardView(null, dataSource.getCellTag(position), count, new IndexedClickListener(this, position));
		// resolve button style base on position
		int cellResId = dataSource.getCellResId(position);

		// if we return a res id, then style it the button accordingly
		if (cellResId > 0) {
			ViewStyles.setBackgroundById(holder, ViewIds.dashboard_button, null, cellResId);
		}

		return holder;
	}

	public View createDashboardItem(int position) {
		return createDashboardButton(position, 0);
	}

	private View createDashboardView(ImageKey imageKey, String title, int count, View.OnClickListener listener) {
		View holder = inflateDashboardItem(title, count, listener);
		if (imageKey != null && ImageOverrides.getInstance().hasOverride(imageKey)) {
			ViewStyles.setBackgroundById(holder, ViewIds.dashboard_button, imageKey);
		}
		return holder;
	}

	private View inflateDashboardItem(String buttonText, int badgeCount, View.OnClickListener listener) {
		// Inflated with no parent; the view gets its layout params when the adapter places it.
		View view = LayoutInflater.from(getContext()).inflate(LayoutResourceIds.game_list_cell_dashboard_item, null);
		if (buttonText != null) {
			TextView promo = (TextView)view.findViewById(ViewIds.dashboard_button_text);
			promo.setText(buttonText);
			// The text color is resolved from the data source's list background color id.
			promo.setTextColor(getContext().getResources().getColor(getDataSource().getGameListBackgroundColor()));
		}

		Button button = (Button)view.findViewById(ViewIds.dashboard_button);
		button.setOnClickListener(listener);

		TextView badge = (TextView)view.findViewById(ViewIds.xpromo_badge);
		badge.setText(String.valueOf(badgeCount));
		// The badge shows only for counts above 0.
		badge.setVisibility((badgeCount > 0) ? View.VISIBLE : View.GONE);
        return view;
	}

	public void selectAdapterItem (int position) {
		if (adapter != null) {
			// Forwards position as the store badge count, and does nothing while there is no
			// adapter.
			adapter.setStoreBadgeCount(position);
		}
	}
    
    @Override
	public boolean hasAnyGames() {
		// True only while at least one TheirMoveGame cell exists in the built list.
		return hasCell(GameListCellType.TheirMoveGame);
	}

	@Override
	public GameListCellType getFriendItem(int position) {
		// This and the following provider getters index the cell lists directly, so position must
		// be below getRegistrationSize or an IndexOutOfBoundsException is thrown.
		return cellTypes.get(position);
	}

	@Override
	public int getRegistrationSize() {
		return cellTypes.size();
	}

	@Override
	public SectionImages getGameItem(int position) {
		return cellBackgrounds.get(position);
	}

	@Override
	public int getSectionCount(int position) {
		// Returns the drawable state id stored by addCell, -1 for cells without one.
		return cellStates.get(position).intValue();
	}

	@Override
	public boolean isGameCompleted(WFGame game) {
		return dataSource.isYourTurn(game);
	}

	@Override
	public String getApplicationName() {
		return dataSource.getEmptyText();
	}

	@Override
	public String getStatusText(WFGame game) {
		return dataSource.getGameStatus(game);
	}

	@Override
	public String getSubtitle(WFGame game) {
		return dataSource.getGameSubtitle(game);
	}

	@Override
	public WFCustomServerDialog getCustomServerDialog() {
		return dataSource.getCustomDialog();
	}

	@Override
	public boolean isGameSelectable(WFGame game) {
		return dataSource.isGameOver(game);
	}

	@Override
	public String getYourMoveLabel() {
		return dataSource.getSupportText();
	}

	@Override
	public String getTheirMoveLabel() {
		return dataSource.getTitleText();
	}

	@Override
	public String getFreeMeldelixGamesLabel() {
		// The only provider label here that returns null when no data source is set instead of
		// throwing.
		return dataSource != null ? dataSource.getFooterText() : null;
	}

	@Override
	public List<View> getDashboardViewItems() {
		return dashboardViews;
	}
	public void addDashboardView(View view) {
		// Needs dashboardViews to exist, which happens on the first rebuildDashboard.
		dashboardViews.add(view);
	}

	@Override
	public void performActionThree() {
		// Requires a delegate; setDelegate must have been called first.
		delegate.onTwitterClicked(this);
	}

	@Override
	public boolean isAdsEnabled() {
		return getDataSource().hasPendingMoves();
	}

	protected boolean shouldShowSuggestedFriends() {
		return true;
	}

	@Override
	public boolean isFreeGamesEnabled() {
		return getDataSource().isLoaded();
	}

	@Override
	public WFSuggestedFriend getSuggestedFriendAt(int position) {
		WFSuggestedFriend result = null;
		// The range covers getHiddenCount cells from the recorded start; unmatched positions are
		// logged and return null.
		if(position >= suggestedFriendsStartingIndex && position < (suggestedFriendsStartingIndex + getDataSource().getHiddenCount())) {
			result = getDataSource().getFriendAt(position - suggestedFriendsStartingIndex);
		}
		else {
			Logger.error(TAG, "Unable to get game at position=" + position +
					" SuggestedFriendsStartingIndex=" + suggestedFriendsStartingIndex +
					" NumberOfSuggestedFriends" + getDataSource().getHiddenCount());
		}
		return result;
	}

	@Override
	public void onFacebookIncentClicked() {
		// Requires a delegate; setDelegate must have been called first.
		delegate.onRemove(this);
	}

	// called whenever we draw
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The counter is recorded after the children draw, once per draw pass.
		super.dispatchDraw(canvas);

		// Notifications counter
		ServiceLocator.getTrackerListener().record(GameCounter.count);
	}

	// Event listeners

	private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	/**
	 * Instance field initializers run right after the super constructor, before the constructor
	 * body, so these are set by the time initViews attaches them.
	 */
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);
	private final View.OnClickListener leftBarButtonListener = new ProfileClickListener(this);
	private final View.OnClickListener rightBarButtonListener = new PlusClickListener(this);
	private final AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	private final ImageLoadListener adapterCallback = new GameListImageListener(this);

	public GameListAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * Posting defers the work to the view's message queue, so it runs after the current layout or
	 * event pass.
	 */
	public void postCellUpdate() { post(new SplashRunnable(this)); }

	public void postReload() {
		post(new AdapterRefreshRunnable(this));
	}

	@Override
	public void sendNudge(long id, final ResultCallback4<Void> callback) {
		delegate.sendInvite(this, id, callback);
	}

	/**
	 * Returning false gives the their-move section right-hand tabs in rebuildList.
	 */
	public boolean shouldShowXpromoSeparator() {
		return false;
	}

	@Override
	public void onMissionsUpdated(List<Mission> missions) {}

	@Override
	public void onError(int errorCode, String errorMessage) {}

	@Override
	public int getFacebookFriendsCount() {
		// Returns the data source's offset as the friend count.
		return dataSource.getOffset();
	}

	@Override
	public int getFacebookNewFriendsCount() {
		return dataSource.getSelectedIndex();
	}

	public boolean canShowMFSInvite(Context context, List<WFGame> games) {
		return FacebookInviteManager.getInstance().canShowForGames(context, games);
	}

	public void setIsWatchToEarnShelfVisible(boolean isVisible) {
		// GONE rather than INVISIBLE, so the hidden shelf takes no space in the layout.
		watchToEarnContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public boolean shouldShowFreeMeldelixGames() {
		return GameApplication.getInstance().isDebugMode() && CrossPromoUtils.getPromoGames().length > 0;
	}

}
