/*
 * Runs the customize store screen, where the player picks an avatar, balloon and background,
 * unlocks items for coins, buys coin packs and can watch a rewarded video for coins. onCreate
 * starts the catalog, coin pack, user data and inventory loads and hands each one a callback
 * object built with this fragment. initializeTabs does its work only once all five loaded flags
 * are true. switchTab and refreshGrid feed the item maps into one shared product grid and carry
 * each tab's selection through the pending ids, and saving or backing out compares the selected
 * items against the original ids. The rewarded ad is created in onActivityCreated, and its
 * delegate callbacks show, hide and recreate the sponsor prompt, logging each ad_tracking event
 * under one tracking id.
 */
package com.meldelix.hanging;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.meldelix.sdk.mobileads.RewardedAd;
import com.meldelix.sdk.mobileads.RewardedAdDelegate;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;
import com.meldelix.toybox.ads.AdConfig;
import com.meldelix.toybox.ads.meldelix.MeldelixAdConfig;
import com.meldelix.wfframework.datamodel.WFInventoryItem;
import com.meldelix.wfframework.datamodel.WFUserData;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment.Builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Extends the billing base screen and acts as the shop action, mission and rewarded ad listener,
 * so the grid, the mission provider and the ad all call back into this one instance. Fields
 * without private are package-visible, which lets the callback and listener classes in this
 * package that receive this fragment read and write them.
 */
public class CustomizeStoreFragment extends BillingFragment implements ShopActionListener, MissionListener, RewardedAdDelegate {

    private final String logTag = CustomizeStoreFragment.class.getSimpleName();

    private ViewGroup contentContainer;
    private ImageView titleBanner;
    private View avatarTab;
    private View balloonTab;
    private View backgroundTab;
    private View coinTab;
    private View dealsTab;
    /**
     * Sponsor prompt for the rewarded ad. setupW2eAd hides it first and showSponsorPrompt makes it
     * visible, while the load failure, display failure, expiry and dismiss paths hide it again.
     */
    private View w2eSponsorView;
    /**
     * Tracking id sent with every ad_tracking event. setupW2eAd replaces it with a fresh random
     * UUID and onDismissedAd sets it to null, so any event between a dismissal and the next
     * setupW2eAd carries null.
     */
    String adTrackingId;

    private TextView coinBankValue;
    /**
     * Single product grid shared by all five tabs. refreshGrid swaps its products, and switchTab
     * reads its selection before leaving a tab.
     */
    ProductGridView itemGrid;

    /**
     * Null until the first successful switchTab. updateTabBackgrounds, updateBanner and
     * refreshGrid switch on it, so they are only called after it is set.
     */
    CustomizeTab currentTab = null;
    /**
     * Set once initializeTabs has applied the launch arguments, so any later initializeTabs call
     * keeps the tab the player is on.
     */
    private boolean launchTabApplied = false;

    /**
     * Avatar items keyed by item key such as AVT_BOB. Both buildCustomizeItems and
     * buildBackgroundItems put into it and neither clears it, so a later put with the same key
     * replaces the earlier item and other keys remain.
     */
    private final Map<String, StoreItem> avatarItems = new HashMap<>();
    /**
     * Balloon items keyed by BAL_ keys, filled by buildCustomizeItems and its catalog pass.
     */
    private final Map<String, StoreItem> balloonItems = new HashMap<>();
    /**
     * Background items keyed by BKG_ keys; buildBackgroundItems clears and refills it on each
     * call.
     */
    private final Map<String, StoreItem> backgroundItems = new HashMap<>();
    /**
     * Hot, sale or purchased items that are not owned, keyed by item key. Both build methods add
     * to it, and nothing in this class removes entries.
     */
    final Map<String, StoreItem> dealItems = new HashMap<>();
    /**
     * Coin packs for the Coins tab, null until the coin pack load sets it. refreshGrid passes it
     * to both the grid and the CoinsAdapter.
     */
    List<StoreItem> coinPacks = null;

    /**
     * Current choice per slot, set by buyAvatar, requestCoinsForBundle and initializeTabs and read
     * by saveSelections and onBackPressed. Each is null when no choice has been made or its key
     * was not found in its map.
     */
    private StoreItem selectedAvatar;
    private StoreItem selectedBalloon;
    private StoreItem selectedBackground;

    /**
     * Coin pack waiting for confirmation. buyCoinPack stores it, and the positive button of the
     * purchase dialog passes it to startPurchase.
     */
    private PackItem pendingPurchase = null;

    /**
     * The original ids are compared against names in the lowercase form produced by
     * itemNameFromKey, such as bob, and null means nothing is stored for that slot. The pending
     * ids hold full keys such as AVT_KIM and choose the grid selection when a tab is shown.
     */
    String originalAvatarId = null;
    String pendingAvatarId = null;
    String originalBalloonId = null;
    String pendingBalloonId = null;
    String originalBackgroundId = null;
    String pendingBackgroundId = null;

    /**
     * Load flags for the five async sources. isDataLoaded requires all of them to be true, and
     * initializeTabs reports a network error only when all of them are still false.
     */
    boolean profileLoaded = false;
    boolean inventoryLoaded = false;
    boolean catalogLoaded = false;
    boolean coinPacksLoaded = false;
    boolean userDataLoaded = false;
    /**
     * Current rewarded ad, or null when ads are not ready. loadAd creates it, destroyAd releases
     * it, and recreateAd swaps in a new one after failures, expiry or dismissal.
     */
    RewardedAd rewardedAd = null;

    /**
     * startPurchase adds each item's code before the billing flow starts. Because this is a set,
     * buying the same code twice adds nothing new.
     */
    final Set<String> purchasedKeys = new HashSet<>();

    private ListView iapListView;

    /**
     * adRequestTime is stamped in showRewardedAd and used for the displayed/failed durations.
     * adDisplayedTime is stamped in onDisplayedAd and used for the clicked/dismissed durations.
     */
    private long adRequestTime = 0;
    private long adDisplayedTime = 0;
    /**
     * Counts load and display failures while the fragment is added, and retries stop once it
     * reaches 3. This class never resets it, so the limit covers the whole life of the fragment.
     */
    private int adFailureCount = 0;
    /**
     * Static, so a reward from an ad that completed while the fragment was not added survives
     * until a resume. onDismissedAd stores the ad, onResume shows its reward dialog and clears it,
     * and onDestroy also clears it.
     */
    private static RewardedAd pendingRewardedAd = null;

    /**
     * Listens for the rewardUpdated local broadcast only between onResume and onPause.
     */
    private BroadcastReceiver rewardUpdateReceiver = new RewardUpdateReceiver(this);

    /**
     * Handlers passed to the loads started in onCreate and, for saveCallback, to saveAvatarData.
     * Each one is constructed with this fragment.
     */
    private final ResultCallback4<List<ShopItem>> itemsCallback = new CustomizeItemsCallback(this);
    private final ResultCallback4<List<PackItem>> coinPacksCallback = new CoinPacksCallback(this);
    final ResultCallback4<List<CoinBundle>> backgroundsCallback = new PurchasableProductsCallback(this);
    final ResultCallback4<WFUserData> userDataCallback = new UserDataCallback(this);
    private final ResultCallback4<Void> saveCallback = new SaveCallback(this);

    /**
     * Clears the open_store flag, starts every async load and hooks up the W2E callback. The loads
     * finish in any order, so nothing here may rely on their data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Consumed before super.onCreate runs; onResume removes it again if it reappears.
        ServiceLocator.getStateStore().remove("open_store");
        super.onCreate(savedInstanceState);

        // update the catalog
        final CoinStore coinStore = ServiceLocator2.getCoinStore();
        // Only the background is preset. The avatar and balloon pending ids start as null, and
        // initializeTabs falls back to AVT_BOB and BAL_DEFAULT for any pending id missing from its
        // map.
        pendingBackgroundId = "BKG_DEFAULT";
        // Coin bundles go to backgroundsCallback, shop items to itemsCallback and coin packs to
        // coinPacksCallback, and the results arrive asynchronously in any order.
        coinStore.loadCoinBundles(backgroundsCallback);
        coinStore.loadBundles(itemsCallback);
        coinStore.loadProducts(coinPacksCallback);

        // update the user's avatar, etc
        ServiceLocator2.getGameManager().loadUserData(userDataCallback);

        // load the current player's user data
        this.loadUserInventory();

        setView(new StoreViewCallback(this, coinStore));

        // The W2E callback is set only when the application is a HangingApplication. onDestroy
        // clears it under the same check, so the application does not keep a callback that refers
        // to a destroyed fragment.
        if (this.getActivity().getApplication() instanceof HangingApplication) {
            final HangingApplication app = (HangingApplication)this.getActivity().getApplication();
            app.setW2eCallback(new W2eCallback(this));
        }
    }

    /**
     * loadAd passes getActivity() to the ad factory. Its onLoadedAd reply uses w2eSponsorView,
     * which onCreateView has already bound by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((HangingApplication)HangingApplication.getInstance()).showActivityAds(getActivity());

        this.loadAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports a store visit to the mission provider on every start, so coming back to the
        // screen counts again.
        ServiceLocator2.getMissionProvider().updateMissions(getActivity(), VisitTrigger.visitEvent("store"), this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the loading spinner while any source is still pending; initializeTabs dismisses it
        // once all five have loaded.
        if (!this.isDataLoaded()) {
            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), HangingDialogId.HangingCustomizeFragment_Loading.getId(), getString(R.string.txt_loading_userdata)));
        }

        if (ServiceLocator.getStateStore().contains("open_store")) {
            ServiceLocator.getStateStore().remove("open_store");
        }

        // Refreshed on each resume, so coins earned or spent on other screens show here.
        this.refreshCoinBank();

        // Delivers a reward from an ad that completed while the fragment was detached. The field
        // is cleared whether or not it was set, so the dialog appears only once.
        if (pendingRewardedAd != null) {
            RewardedAdHelper.showRewardDialog(this, pendingRewardedAd, 0);
        }
        pendingRewardedAd = null;

        // Registered here and unregistered in onPause, so each register has exactly one matching
        // unregister and the receiver runs only while the screen is resumed.
        LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(rewardUpdateReceiver, new IntentFilter("com.meldelix.broadcast.rewardUpdated"));
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(rewardUpdateReceiver);

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clears the W2E callback set in onCreate, then drops any stored reward and releases the
        // ad before the base class tears down.
        if (this.getActivity().getApplication() instanceof HangingApplication) {
            final HangingApplication app = (HangingApplication)this.getActivity().getApplication();
            app.setW2eCallback(null);
        }

        pendingRewardedAd = null;
        destroyAd();

        super.onDestroy();
    }

    /**
     * Builds the layout, adds the product grid in code over the content container and binds every
     * tab, all before any data has loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.hanging_customize_fragment, container, false);

        contentContainer = (ViewGroup) root.findViewById(R.id.content_container);
        titleBanner = (ImageView) root.findViewById(R.id.customize_title_banner);
        coinBankValue = (TextView) root.findViewById(R.id.coin_bank_value);

        // Needs coinBankValue bound on the line above, since refreshCoinBank writes to it.
        refreshCoinBank();

        // The grid is created here rather than inflated, fills the content container and uses this
        // fragment as its action listener.
        itemGrid = new ProductGridView(getContext(), this);
        final ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
        itemGrid.setLayoutParams(params);
        contentContainer.addView(itemGrid);

        // Coin packs show in this list instead of the grid, and setCoinListVisible toggles between
        // the two.
        iapListView = (ListView)root.findViewById(R.id.iap_listview);
        iapListView.setOnItemClickListener(new CoinPackClickListener(this));

        // tab bindings
        balloonTab = root.findViewById(R.id.balloon_tab);
        avatarTab = root.findViewById(R.id.avatar_tab);
        backgroundTab = root.findViewById(R.id.background_tab);
        coinTab = root.findViewById(R.id.coin_tab);
        dealsTab = root.findViewById(R.id.deals_tab);
        // The tab views are looked up above because each bind method sets the inactive drawable
        // and click listener on its field.
        bindAvatarTab();
        bindBalloonTab();
        bindBackgroundTab();
        bindCoinsTab();
        bindDealsTab();

        root.findViewById(R.id.customize_okay_button).setOnClickListener(new OkayButtonClickListener(this));

        // Bound here but configured only after the ad reports loaded, in setupW2eAd.
        w2eSponsorView = root.findViewById(R.id.w2e_sponsor_trigger);

        return root;
    }

    /**
     * Prepares the sponsor prompt for the current ad. The prompt starts hidden with a new tracking
     * id. It is shown right away with a cached image, after an image download, or without an image
     * when the ad has no image url. If the ad is unavailable, the prompt stays hidden.
     */
    private void setupW2eAd() {
        final AdConfig config = HangingApplication.getInstance().getInterstitialConfig();
        // A placement id is used only for a Meldelix config, a started ads manager and a user who is
        // not ad-free. Otherwise it is null.
        final boolean isMeldelixAdReady = (config != null && config instanceof MeldelixAdConfig
                    && MeldelixAdsManager.wasStarted() && !ServiceLocator2.getInventoryProvider().isAdFree());
        final String adPlacementId = isMeldelixAdReady ? ((MeldelixAdConfig)config).getAdSlotName() : null;

        w2eSponsorView.setVisibility(View.GONE);
        // A fresh id for each loaded ad groups its prompt, attempt, display, click and dismissal
        // events.
        adTrackingId = UUID.randomUUID().toString();

        // The click listener receives the placement id, which is null when the config checks above
        // fail.
        w2eSponsorView.setOnClickListener(new SponsorClickListener(this, adPlacementId));

        if (rewardedAd != null) {
            final String url = rewardedAd.offerImageUrl();
            if (rewardedAd.isAvailable() && url != null) {
                // we've got an ad available, check if the image is cached
                final byte[] bytes = DeviceInfo.getCachedData(this.getContext(), url);
                // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and
                // showSponsorPrompt then shows the text-only prompt.
                if (bytes != null) {
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    showSponsorPrompt(bitmap, adPlacementId);
                } else {
                    // On a cache miss the image is downloaded through TaskExecutor.
                    // SponsorImageCallback receives this fragment and the placement id, and this
                    // branch does not show the prompt itself.
                    new TaskExecutor(this.getContext(), new AssetDownloadRequest(this.getContext(), null, url, url, new SponsorImageCallback(this, adPlacementId))).start();
                }
            } else if (rewardedAd.isAvailable()) {
                showSponsorPrompt(null, adPlacementId);
            }

            // The delegate is set again on every load, so the ad callbacks come to this fragment.
            rewardedAd.setDelegate(this);
        }
    }

    /**
     * Plays the ad only when it exists and reports available, logging a w2eAttempt event first;
     * otherwise nothing happens.
     */
    void showRewardedAd(String placementId) {
        if (this.isAdAvailable()) {
            this.adRequestTime = System.currentTimeMillis();
            ServiceLocator.getAnalytics().logSessionEventWithTag(
                "ad_tracking",
                "w2eAttempt",
                HangingAppConfig.getZadeName(),
                adTrackingId,
                AuthManager.getInstance().getAccountId(),
                placementId,
                null,
                HangingAppConfig.getVersionName(),
                true);

            rewardedAd.show();
        }
    }

    /**
     * Fills in and shows the sponsor prompt, then tells the ad it was offered and logs the view
     * and prompt events. It returns at once when there is no ad.
     */
    void showSponsorPrompt(final Bitmap bitmap, final String placementId) {
        if (this.rewardedAd == null) {
            return;
        }

        String titleText = getString(R.string.txt_w2e_sponsor_video);

        IncentivizedReward reward = null;
        // reward() may throw. Any exception is swallowed and leaves reward null, which selects the
        // generic text; a reward value of 25 gives Watch and earn 25 coins!
        try {
            reward = this.rewardedAd.reward();
        } catch (Exception e) {
            //do nothing
        }
        String detailText = (reward != null)
            ? "Watch and earn " + reward.getValue() + " coins!"
            : "Watch and earn some coins!";

        final TextView titleView = (TextView)w2eSponsorView.findViewById(R.id.txt_w2e_title);
        final Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "CooperBlackStd.otf");
        titleView.setTypeface(typeFace);
        final TextView detailView = (TextView)w2eSponsorView.findViewById(R.id.txt_w2e_detail);

        // With an image, the image becomes the prompt background and both texts are blanked, so
        // only the image shows.
        if (bitmap != null) {
            this.applySponsorBackground(bitmap);
            titleText = "";
            detailText = "";
        }

        titleView.setText(titleText);
        detailView.setText(detailText);
        w2eSponsorView.setVisibility(View.VISIBLE);

        // Clamped at 0, so a negative amount from getRewardAmount, for example -1, is logged as 0.
        final String coinAmount = String.valueOf(Math.max(RewardedAdHelper.getRewardAmount(this.rewardedAd), 0));
        ServiceLocator.getAnalytics().logSessionEvent("w2e", "view", "coin_store", coinAmount, null, null, null);
        // didOfferAd is called each time the prompt is shown, after the view event is logged.
        this.rewardedAd.didOfferAd();
        ServiceLocator.getAnalytics().logSessionEventWithTag(
            "ad_tracking",
            "w2ePrompt",
            HangingAppConfig.getZadeName(),
            adTrackingId,
            AuthManager.getInstance().getAccountId(),
            placementId,
            null,
            HangingAppConfig.getVersionName(),
            true);
    }

    /**
     * Uses setBackgroundDrawable below API 16 and setBackground from API 16, the level where
     * setBackground appeared; the lint suppression covers the newer call.
     */
    @SuppressLint("NewApi")
    private void applySponsorBackground(final Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            w2eSponsorView.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        } else {
            w2eSponsorView.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
        }
    }

    /**
     * Asks whether to keep unsaved choices. The positive button runs saveSelections and the
     * negative button closes the store without saving, both through the dialog handlers below.
     */
    private void showSaveOrCloseDialog() {
        final Builder builder = new Builder(getContext(), HangingDialogId.HangingCustomizeFragment_SaveOrClose.getId());

        builder.setTitle(R.string.txt_save_customize_title);
        builder.setMessage(R.string.txt_save_customize_message);
        builder.setPositiveText(R.string.txt_save);
        builder.setNegativeText(R.string.txt_no);

        showDialog(builder.build());
    }

    /**
     * Shows the current user's coin count. coinBankValue must already be bound, so this only works
     * from onCreateView onward.
     */
    final void refreshCoinBank() {
        final long coins = ServiceLocator2.getSessionManager().getCurrentUser().getCoin();

        this.coinBankValue.setText(String.valueOf(coins));
    }

    /**
     * Rebuilds the avatar and balloon maps from the built-in avatars, the owned keys and the shop
     * catalog, then forces a refresh of the current tab. Built-in avatars get the values -8 - n up
     * to -1 - n, where n is the number of owned keys, so with n = 3 they take -11 to -4 and the
     * owned items then take -3 to -1.
     */
    void buildCustomizeItems(List<ShopItem> products) {
        final Set<String> ownedItems = ownedItemKeys();
        final int numOwnedItems = ownedItems.size();

        avatarItems.put("AVT_BOB", new ShopItem("AVT_BOB", "bob", "", "DEFAULT_AVATAR", -8 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        avatarItems.put("AVT_KIM", new ShopItem("AVT_KIM", "kim", "", "avatar_kim.png", -7 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        avatarItems.put("AVT_NED", new ShopItem("AVT_NED", "ned", "", "avatar_ned.png", -6 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        avatarItems.put("AVT_LIZ", new ShopItem("AVT_LIZ", "liz", "", "avatar_liz.png", -5 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        avatarItems.put("AVT_SID", new ShopItem("AVT_SID", "sid", "", "avatar_sid.png", -4 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        avatarItems.put("AVT_AMY", new ShopItem("AVT_AMY", "amy", "", "avatar_amy.png", -3 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        avatarItems.put("AVT_DAX", new ShopItem("AVT_DAX", "dax", "", "avatar_dax.png", -2 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        avatarItems.put("AVT_ZOE", new ShopItem("AVT_ZOE", "zoe", "", "avatar_zoe.png", -1 - numOwnedItems, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));

        // The default balloon gets -1 - n, the same value as the last built-in avatar.
        balloonItems.put("BAL_DEFAULT", new ShopItem("BAL_DEFAULT", "default", "", "DEFAULT_BALLOON", -1 - numOwnedItems, 0, 0, null, null, null, null, "balloon", false, false, false, false, 0));

        // i runs from -n to -1, and i + n indexes the owned keys from 0 to n - 1, so each owned
        // key gets a distinct value below zero, in the iteration order of the HashSet.
        for (int i = -numOwnedItems; i < 0 ; ++i) {
            final String key = (String)ownedItems.toArray()[i + numOwnedItems];
            // Keys with neither an AVT_ nor a BAL_ prefix, such as backgrounds, are skipped in
            // this loop.
            if (key.startsWith("AVT_")) {
                // The anchored pattern removes only a leading prefix, so AVT_X1 gives X1 with its
                // case kept.
                final String avatarName = key.replaceAll(String.format("^%s", "AVT_"), "");
                final ShopItem avatar = new ShopItem(key, avatarName, "", null, i, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0);
                // An owned item is added only when the catalog list has no equal item.
                // categorizeOwnedItems later puts catalog entries under the same key, which
                // replace it anyway.
                if (!products.contains(avatar)) {
                    avatarItems.put(key, avatar);
                }
            } else if (key.startsWith("BAL_")) {
                final String balloonName = key.replaceAll(String.format("^%s", "BAL_"), "");
                final ShopItem balloon = new ShopItem(key, balloonName, "", null, i, 1, 0, null, null, null, null, "balloon", false, false, false, false, 0);
                if (!products.contains(balloon)) {
                    balloonItems.put(key, balloon);
                }
            }
        }

        // Runs after the owned placeholders, so catalog items with the same key replace them.
        categorizeOwnedItems(products);

        // Stay-tuned tiles use Integer.MAX_VALUE, the largest value given to any item here, and
        // are put after the catalog items, so no catalog pass in this method replaces them.
        avatarItems.put("AVT_STAY_TUNE", new ShopItem("AVT_STAY_TUNE", "", "", "STAY_TUNE", Integer.MAX_VALUE, 1, 0, null, null, null, null, "avatar", false, false, false, false, 0));
        balloonItems.put("BAL_STAY_TUNE", new ShopItem("BAL_STAY_TUNE", "", "", "STAY_TUNE", Integer.MAX_VALUE, 1, 0, null, null, null, null, "balloon", false, false, false, false, 0));

        // Forced so the shown tab picks up the new items; switchTab does nothing until every
        // source has loaded.
        switchTab(currentTab, true);
    }

    /**
     * Puts catalog avatars and balloons into their maps and copies the hot or sale ones that are
     * not owned into the deals map; other types are ignored. It also moves the stored
     * products-updated time forward.
     */
    private void categorizeOwnedItems(List<ShopItem> products) {
        final HangingUserPreferences prefs = new HangingUserPreferences(this.getContext());
        long productsLastUpdated = prefs.getProductsLastUpdatedDate();

        for (ShopItem product : products) {

            // The stored time only moves forward, and only once it is already above zero. With a
            // stored 1000 and expiries of 1500 then 1200, it becomes 1500 and stays there; with a
            // stored 0 it is never changed here.
            if (productsLastUpdated > 0 && productsLastUpdated < product.getExpireDate().getTime()) {
                productsLastUpdated = product.getExpireDate().getTime();
                prefs.setProductsLastUpdatedDate(productsLastUpdated);
            }

            if (product.getType().equals("avatar")) {
                avatarItems.put(product.getKey(), product);
                // add hot or sale avatars that are not owned yet to the deals tab as well
                if (product.isHot() || product.isSale()) {

                    boolean match = false;
                    for (String ownedKey : ownedItemKeys()) {
                        // matches treats the product key as a regular expression over the whole
                        // owned key, so plain keys of letters, digits and underscores need an
                        // exact match. ownedItemKeys builds a new set on each call.
                        if (ownedKey.matches(product.getKey())) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        dealItems.put(product.getKey(), product);
                    }
                }

            } else if (product.getType().equals("balloon")) {
                // Same rule as for avatars: every balloon goes into the balloon map, and only
                // unowned hot or sale balloons also go into deals.
                balloonItems.put(product.getKey(), product);
                if (product.isHot() || product.isSale()) {

                    boolean match = false;
                    for (String ownedKey : ownedItemKeys()) {
                        if (ownedKey.matches(product.getKey())) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        dealItems.put(product.getKey(), product);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the background map from the coin bundles, routes AVT_ bundles into the avatar map
     * and adds eligible bundles to deals. Bundles with any other prefix reach only the deals map.
     */
    void buildBackgroundItems(List<CoinBundle> backgrounds) {
        final Set<String> ownedItems = ownedItemKeys();
        final int numOwnedItems = ownedItems.size();

        // Only the background map is cleared; avatar and deal entries from earlier calls remain.
        backgroundItems.clear();

        // The default volcano background gets -4 - n, where n is the number of owned keys.
        backgroundItems.put("BKG_DEFAULT", new ShopItem(
            "BKG_DEFAULT", "volcano", "", "bkg_store_volcano.png", -4 - numOwnedItems, 0, 0, null, null, null, null, "background", false, false, false, false, 0));

        for (final CoinBundle background : backgrounds) {
            // Bundles whose image is starterpack, in any letter case, are skipped entirely and
            // reach none of the maps.
            if ("starterpack".equalsIgnoreCase(background.getImage())) {
                continue;
            }

            if (background.getKey().startsWith("BKG_")) {
                backgroundItems.put(background.getKey(), background);
            } else if (background.getKey().startsWith("AVT_")) {
                avatarItems.put(background.getKey(), background);
            }

            // add any of the owned, hot or sale items that are not in the inventory to the deals tab
            boolean match = false;
            for (String ownedKey : ownedItems) {
                if (ownedKey.matches(background.getKey())) {
                    match = true;
                    break;
                }
            }

            // A bundle joins deals when no deal already uses its key, its key is not owned, and it
            // is purchased, hot or on sale. Unlike categorizeOwnedItems, this keeps an existing
            // deal entry instead of replacing it.
            if (!dealItems.containsKey(background.getKey()) && !match && (background.isPurchased() || background.isHot() || background.isSale())) {
                dealItems.put(background.getKey(), background);
            }
        }

        switchTab(currentTab, true);
    }

    /**
     * Every tab starts with its inactive drawable, and updateTabBackgrounds swaps in the active
     * one for the current tab.
     */
    private void bindCoinsTab() {
        coinTab.setBackgroundResource(R.drawable.tab_coin_inactive);
        coinTab.setOnClickListener(new CoinsTabClickListener(this));
    }

    private void bindAvatarTab() {
        avatarTab.setBackgroundResource(R.drawable.tab_character_inactive);
        avatarTab.setOnClickListener(new AvatarsTabClickListener(this));
    }

    private void bindBalloonTab() {
        balloonTab.setBackgroundResource(R.drawable.tab_balloon_inactive);
        balloonTab.setOnClickListener(new BalloonsTabClickListener(this));
    }

    private void bindBackgroundTab() {
        backgroundTab.setBackgroundResource(R.drawable.tab_background_inactive);
        backgroundTab.setOnClickListener(new BackgroundsTabClickListener(this));
    }

    private void bindDealsTab() {
        dealsTab.setBackgroundResource(R.drawable.tab_deals_inactive);
        dealsTab.setOnClickListener(new DealsTabClickListener(this));
    }

    /**
     * Moves to a tab and redraws it, returning true only when it does. It refuses when the tab is
     * already current and no refresh is forced, or when any source is still loading. The Coins tab
     * also refuses when billing is unavailable and posts CoinPurchaseRunnable to the view instead.
     */
    boolean switchTab(final CustomizeTab tabId, final boolean forceRefresh) {
        if ((currentTab == tabId && !forceRefresh) || !isDataLoaded()) {
            return false;
        }

        if (tabId == CustomizeTab.Coins && !(ServiceLocator2.getCoinStore().isBillingAvailable())) {
            this.getView().post(new CoinPurchaseRunnable(this));
            return false;
        }

        // Before a tab is left, its grid selection is saved into that tab's pending id, so coming
        // back restores it; Coins and Deals keep no selection. This must run before currentTab
        // changes.
        if (currentTab != null) {
            switch (currentTab) {
                case Avatars:
                    pendingAvatarId = itemGrid.getSelectedProductId();
                    break;
                case Balloons:
                    pendingBalloonId = itemGrid.getSelectedProductId();
                    break;
                case Backgrounds:
                    pendingBackgroundId = itemGrid.getSelectedProductId();
                    break;
            }
        }

        // The tab field, drawables, banner and grid are updated in this order, because the three
        // helpers all read currentTab.
        currentTab = tabId;
        updateTabBackgrounds();
        updateBanner();
        refreshGrid();

        return true;
    }

    /**
     * Loads the current tab's items into the grid together with a fresh set of owned keys;
     * currentTab must be set. Only the avatar, balloon and background tabs pass a pending id as
     * the selection.
     */
    final void refreshGrid() {
        switch (currentTab) {
            case Avatars:
                this.setCoinListVisible(false);
                final Set<String> avtKeySet = ownedItemKeys();
                itemGrid.setProducts(avatarItems.values(), avtKeySet, pendingAvatarId, currentTab);
                break;
            case Balloons:
                this.setCoinListVisible(false);
                final Set<String> balKeySet = ownedItemKeys();
                itemGrid.setProducts(balloonItems.values(), balKeySet, pendingBalloonId, currentTab);
                break;
            case Backgrounds:
                this.setCoinListVisible(false);
                final Set<String> bkgKeySet = ownedItemKeys();
                itemGrid.setProducts(backgroundItems.values(), bkgKeySet, pendingBackgroundId, currentTab);

                // Logs a backgrounds tab view on every refresh, including the forced ones after
                // data loads.
                ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "backgrounds_tab", "viewed", null, null, null, null, false);
                break;
            case Coins:
                // The Coins tab shows the list and hides the grid but still loads coinPacks into
                // the grid. It also asks the starter pack manager to show any pending pack.
                this.setCoinListVisible(true);
                Set<String> coinKeySet = ownedItemKeys();
                itemGrid.setProducts(coinPacks, coinKeySet, null, currentTab);
                iapListView.setAdapter(new CoinsAdapter(this.getContext(), coinPacks, ownedItemKeys()));

                GameApp.getStarterPackManager().showPendingStarterPack(this.getActivity());
                break;
            case Deals:
                this.setCoinListVisible(false);
                Set<String> dealKeySet = ownedItemKeys();
                itemGrid.setProducts(dealItems.values(), dealKeySet, null, currentTab);
                break;
        }
    }

    /**
     * Exactly one of the coin list and the grid is visible at a time.
     */
    private void setCoinListVisible(final boolean isCoins) {
        if (isCoins) {
            iapListView.setVisibility(View.VISIBLE);
            itemGrid.setVisibility(View.GONE);
        } else {
            iapListView.setVisibility(View.GONE);
            itemGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the current tab's drawable active and the four other tabs inactive.
     */
    private void updateTabBackgrounds() {
        switch (currentTab) {
            case Avatars:
                balloonTab.setBackgroundResource(R.drawable.tab_balloon_inactive);
                backgroundTab.setBackgroundResource(R.drawable.tab_background_inactive);
                avatarTab.setBackgroundResource(R.drawable.tab_character);
                coinTab.setBackgroundResource(R.drawable.tab_coin_inactive);
                dealsTab.setBackgroundResource(R.drawable.tab_deals_inactive);
                break;
            case Balloons:
                balloonTab.setBackgroundResource(R.drawable.tab_balloon);
                backgroundTab.setBackgroundResource(R.drawable.tab_background_inactive);
                avatarTab.setBackgroundResource(R.drawable.tab_character_inactive);
                coinTab.setBackgroundResource(R.drawable.tab_coin_inactive);
                dealsTab.setBackgroundResource(R.drawable.tab_deals_inactive);
                break;
            case Backgrounds:
                balloonTab.setBackgroundResource(R.drawable.tab_balloon_inactive);
                backgroundTab.setBackgroundResource(R.drawable.tab_background);
                avatarTab.setBackgroundResource(R.drawable.tab_character_inactive);
                coinTab.setBackgroundResource(R.drawable.tab_coin_inactive);
                dealsTab.setBackgroundResource(R.drawable.tab_deals_inactive);
                break;
            case Coins:
                backgroundTab.setBackgroundResource(R.drawable.tab_background_inactive);
                balloonTab.setBackgroundResource(R.drawable.tab_balloon_inactive);
                avatarTab.setBackgroundResource(R.drawable.tab_character_inactive);
                coinTab.setBackgroundResource(R.drawable.tab_coin);
                dealsTab.setBackgroundResource(R.drawable.tab_deals_inactive);
                break;
            case Deals:
                backgroundTab.setBackgroundResource(R.drawable.tab_background_inactive);
                balloonTab.setBackgroundResource(R.drawable.tab_balloon_inactive);
                avatarTab.setBackgroundResource(R.drawable.tab_character_inactive);
                coinTab.setBackgroundResource(R.drawable.tab_coin_inactive);
                dealsTab.setBackgroundResource(R.drawable.tab_deals);
                break;

        }
    }

    /**
     * Sets the banner image for the current tab.
     */
    private void updateBanner() {
        switch (currentTab) {
            case Avatars:
                titleBanner.setImageResource(R.drawable.store_banners_characters);
                break;
            case Balloons:
                titleBanner.setImageResource(R.drawable.store_banner_balloons);
                break;
            case Backgrounds:
                titleBanner.setImageResource(R.drawable.store_banner_backgrounds);
                break;
            case Coins:
                titleBanner.setImageResource(R.drawable.store_banners_coins);
                break;
            case Deals:
                titleBanner.setImageResource(R.drawable.store_banners_deals);
                break;
        }
    }

    /**
     * Saves when any slot differs from its original or has no original. The selections become
     * lowercase names, each changed slot with a known original reports a setting mission event,
     * and saveAvatarData receives all three names with saveCallback; otherwise the store closes at
     * once. For example, an original of bob with AVT_KIM selected gives kim, which differs, so the
     * save runs.
     */
    final void saveSelections() {
        final String savedAvatar = (selectedAvatar != null) ? itemNameFromKey(selectedAvatar.getKey()) : null;
        final String savedBalloon = (selectedBalloon != null) ? itemNameFromKey(selectedBalloon.getKey()) : null;
        final String savedBackground = (selectedBackground != null) ? itemNameFromKey(selectedBackground.getKey()) : null;

        // A null original always counts as changed, so a player with nothing stored always goes
        // through the save.
        if ((originalAvatarId == null || !originalAvatarId.equals(savedAvatar)) || (originalBalloonId == null || !originalBalloonId.equals(savedBalloon)) || (originalBackgroundId == null || !originalBackgroundId.equals(savedBackground))) {

            // spin up a save dialog
            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), HangingDialogId.HangingCustomizeFragment_Saving.getId(), getString(R.string.txt_saving)));

            // notify of avatar change
            if (originalAvatarId != null && !originalAvatarId.equals(savedAvatar)) {
                // Mission events are sent only for slots that have a known original and changed;
                // slots with a null original send none.
                ServiceLocator2.getMissionProvider().updateMissions(getActivity(), SettingCondition.createSettingEvent("avatar"), this);
            }

            // notify of balloon change
            if (originalBalloonId != null && !originalBalloonId.equals(savedBalloon)) {
                ServiceLocator2.getMissionProvider().updateMissions(getActivity(), SettingCondition.createSettingEvent("balloons"), this);
            }

            // notify of background change
            if (originalBackgroundId != null && !originalBackgroundId.equals(savedBackground)) {
                ServiceLocator2.getMissionProvider().updateMissions(getActivity(), SettingCondition.createSettingEvent("backgrounds"), this);
            }

            // A slot with no selection is passed as a null name.
            GameApp.getInstance().saveAvatarData(savedAvatar, savedBalloon, savedBackground, this.saveCallback);

        } else {
            // no save necessary
            this.notifyCompleted();
        }
    }

    /**
     * Closes the store through the delegate; without a delegate nothing happens.
     */
    final void notifyCompleted() {
        if (this.getDelegate() != null) {
            this.getDelegate().onCustomizeClosed(this);
        }
    }

    /**
     * Always consumes the back press. For a slot with nothing stored, the dialog appears only if
     * that slot holds a non-default item; for a slot with something stored, it appears if the
     * selection differs. Otherwise the store closes. For example, with no original avatar, AVT_BOB
     * selected moves on to the next slot, while AVT_KIM selected asks.
     */
    @Override
    public boolean onBackPressed() {
        final String savedAvatar = (selectedAvatar != null) ? itemNameFromKey(this.selectedAvatar.getKey()) : null;
        final String savedBalloon = (selectedBalloon != null) ? itemNameFromKey(this.selectedBalloon.getKey()) : null;
        final String savedBackground = (selectedBackground != null) ? itemNameFromKey(this.selectedBackground.getKey()) : null;

        // nothing stored yet: ask to save/close as soon as a non-default item is selected
        if (originalAvatarId == null && this.selectedAvatar != null && !"AVT_BOB".equals(this.selectedAvatar.getKey())) {
            showSaveOrCloseDialog();
        } else if (originalBalloonId == null && this.selectedBalloon != null && !"BAL_DEFAULT".equals(this.selectedBalloon.getKey())) {
            showSaveOrCloseDialog();
        } else if (originalBackgroundId == null && this.selectedBackground != null && !"BKG_DEFAULT".equals(this.selectedBackground.getKey())) {
            showSaveOrCloseDialog();
        } else if ((originalAvatarId != null && !originalAvatarId.equals(savedAvatar)) || (originalBalloonId != null && !originalBalloonId.equals(savedBalloon)) || (originalBackgroundId != null && !originalBackgroundId.equals(savedBackground))) {
            showSaveOrCloseDialog();
        } else {
            notifyCompleted();
        }
        return true;
    }

    /**
     * Drops everything up to the first underscore and lowercases the rest in the root locale.
     * AVT_BOB gives bob and BAL_DEFAULT gives default, and the limit of 2 keeps later underscores,
     * so AVT_MR_X gives mr_x. A key without an underscore has no second part, and the index
     * throws.
     */
    private static String itemNameFromKey(final String key) {
        return key.split("_", 2)[1].toLowerCase(Locale.ROOT);
    }

    /**
     * Dispatches the positive button by dialog id; ids not handled here go to the base class.
     */
    @Override
    public void onDialogPositive(int requestCode, String result) {
        if (requestCode == HangingDialogId.HangingCustomizeFragment_PurchaseRequested.getId()) {
            // Starts billing for the pack stored by buyCoinPack.
            startPurchase((PricedItem)pendingPurchase);
        } else if (requestCode == HangingDialogId.HangingCustomizeFragment_NetworkError.getId()) {
            // On the network error dialog the positive button closes the store.
            notifyCompleted();
        } else if (requestCode == HangingDialogId.HangingCustomizeFragment_SaveOrClose.getId() || requestCode == HangingDialogId.HangingCustomizeFragment_SavingFailed.getId()) {
            // Both the save prompt and the failed-save dialog save through saveSelections.
            saveSelections();
        } else if (requestCode == HangingDialogId.HangingCustomizeFragment_PatcherNotComplete.getId()) {
            final CustomizeStoreListener callback = this.getDelegate();
            if (callback != null) {
                callback.onCustomizeClosed(this);
            }
        } else if (requestCode == HangingDialogId.HangingCustomizeFragment_NotEnoughCoins.getId()) {
            // lastItemType comes from requestCoinsFor. Any type other than "avatar", including
            // null, triggers the balloons pack.
            StarterPackType packType = "avatar".equalsIgnoreCase(lastItemType)
                ? StarterPackType.AvatarNotEnoughCoins
                : StarterPackType.BalloonsNotEnoughCoins;
            // Queues the starter pack kind for the item type, then clears the grid selection and
            // forces the Coins tab, whose refresh asks for the pending pack.
            GameApp.getStarterPackManager().setPendingTrigger(packType);

            itemGrid.clearSelection();
            switchTab(CustomizeTab.Coins, true);
        } else {
            super.onDialogPositive(requestCode, result);
        }
    }

    /**
     * The negative button on the save prompt or the failed-save dialog closes the store without
     * saving; other ids go to the base class.
     */
    @Override
    public void onDialogNegative(int requestCode, String action) {
        if (requestCode == HangingDialogId.HangingCustomizeFragment_SaveOrClose.getId() || requestCode == HangingDialogId.HangingCustomizeFragment_SavingFailed.getId()) {
            final CustomizeStoreListener callback = this.getDelegate();
            if (callback != null) {
                callback.onCustomizeClosed(this);
            }
        } else {
            super.onDialogNegative(requestCode, action);
        }
    }

    /**
     * Narrows the base delegate to CustomizeStoreListener; the cast throws if a delegate of
     * another type was set.
     */
    @Override
    protected CustomizeStoreListener getDelegate() {
        return (CustomizeStoreListener) super.getDelegate();
    }

    /**
     * Type of the last item that lacked coins, set by requestCoinsFor and read when the
     * not-enough-coins dialog is confirmed. It keeps its old value for products that are not
     * ShopItem.
     */
    private String lastItemType;

    /**
     * Asks the player to confirm a coin pack purchase; nothing is charged here.
     */
    @Override
    public void buyCoinPack(PackItem pack) {
        // Kept for onDialogPositive, which starts the purchase only after the player confirms.
        this.pendingPurchase = pack;

        String unitPrice = String.valueOf(pendingPurchase.getPrice());
        final String vendorPrice = pendingPurchase.getDescription();
        final String customPriceText = getActivity().getString(R.string.txt_coinpack_custom_description);
        final String buyCoinsMessage;
        // An empty description selects the standard text with pack size and price, while any other
        // description, null included, goes into the custom text with the price. For example, an
        // empty description, a size of 500 and a price of 4.99 fill txt_confirm_purchase with 500
        // and 4.99.
        if (vendorPrice != null && vendorPrice.equals("")) {
            final String amount = String.valueOf(pendingPurchase.getPackSize());
            buyCoinsMessage = String.format(getActivity().getString(R.string.txt_confirm_purchase), amount, unitPrice);
        } else {
            buyCoinsMessage = String.format(customPriceText, vendorPrice, unitPrice);
        }
        final Builder builder = new Builder(getContext(), HangingDialogId.HangingCustomizeFragment_PurchaseRequested.getId());
        builder.setTitle(R.string.txt_confirm_purchase_title);
        builder.setMessage(buyCoinsMessage);
        builder.setNegativeText(R.string.btn_cancel);
        builder.setPositiveText(R.string.btn_buy);

        showDialog(builder.build());
    }

    /**
     * Bundles go straight to billing, with no confirmation dialog as coin packs have.
     */
    @Override
    public void buyBundle(CoinBundle bundle) {
        this.startPurchase((PricedItem)bundle);
    }

    /**
     * Records the item code before the base class starts billing.
     */
    @Override
    protected void startPurchase(final PricedItem purchaseItem) {
        this.purchasedKeys.add(purchaseItem.getCode());
        super.startPurchase(purchaseItem);
    }

    /**
     * Unlocks a catalog item for coins. A progress dialog is shown, an unlock mission event with a
     * count of 1 is sent before the result is known, and PurchaseCallback receives the product for
     * the reply.
     */
    @Override
    public void buyProduct(StoreItem product) {
        showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), HangingDialogId.HangingCustomizeFragment_UnlockInProgress.getId(), getString(R.string.txt_unlock_in_progress)));

        ServiceLocator2.getMissionProvider().updateMissions(getActivity(), ConsumeCondition.createConsumeEvent("unlock", 1), this);
        ServiceLocator2.getCoinStore().unlock(product.getKey(), new PurchaseCallback(this, product));
    }

    @Override
    public Activity getActivity2() {
        return this.getActivity();
    }

    /**
     * Builds a new set of inventory keys on each call, so callers see the inventory as it is now;
     * duplicate keys collapse to one.
     */
    static Set<String> ownedItemKeys() {
        final Set<String> keys = new HashSet<>();
        for (final WFInventoryItem inventoryItem : ServiceLocator2.getInventoryProvider().getInventoryItems()) {
            keys.add(inventoryItem.getKey());
        }
        return keys;
    }

    // load the current player's user data in async mode
    public void loadUserInventory() {
        // Requests data for a single user id, the current user's. The thread mode runs the request
        // on a background thread and calls back on the UI thread.
        final List<Long> userIds = new ArrayList<>(1);
        userIds.add(ServiceLocator2.getSessionManager().getCurrentUser().getUserId());
        final InventoryLoadCallback callback = new InventoryLoadCallback(this, this.getContext(), null);

        ((PurchaseRequests)ServiceLocator2.getHangmanApi()).
                fetchUserData(getContext(), callback, ThreadMode2.BackgroundThreadCallbackToUI, userIds);
    }

    /**
     * Only records the tapped item as the choice for its type; types other than avatar, balloon or
     * background are ignored.
     */
    @Override
    public void buyAvatar(final ShopItem item) {
        // remember the selected item for its type
        if (item.getType().equals("avatar")) {
            this.selectedAvatar = item;
        } else if (item.getType().equals("balloon")) {
            this.selectedBalloon = item;
        } else if (item.getType().equals("background")) {
            this.selectedBackground = item;
        }
    }

    /**
     * Records a bundle as the choice for its key prefix; other prefixes are ignored.
     */
    @Override
    public void requestCoinsForBundle(final CoinBundle bundle) {
        // remember the selected item for the bundle's key prefix
        if (bundle.getKey().startsWith("AVT_")) {
            this.selectedAvatar = bundle;
        } else if (bundle.getKey().startsWith("BAL_")) {
            this.selectedBalloon = bundle;
        } else if (bundle.getKey().startsWith("BKG_")) {
            // For backgrounds the tag is clicked when the same bundle object is already selected
            // and change otherwise. The log runs before the selection is replaced.
            final String tag = this.selectedBackground == bundle ? "clicked" : "change";

            ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "backgrounds", "view", tag, bundle.getKey(), null, null, false);

            this.selectedBackground = bundle;
        }
    }

    /**
     * Goes to the Coins tab without forcing, so it does nothing when that tab is already shown.
     */
    @Override
    public void openStore() {
        switchTab(CustomizeTab.Coins, false);
    }

    /**
     * Launch flags come from the fragment arguments; missing arguments or a missing key read as
     * false.
     */
    private boolean shouldLaunchCoinTab() {
        final Bundle args = getArguments();
        return args != null ? args.getBoolean("com.meldelix.hanging.launchCoinTab", false) : false;
    }

    private boolean shouldLaunchDealsTab() {
        final Bundle args = getArguments();
        return args != null ? args.getBoolean("com.meldelix.hanging.launchDealsTab", false) : false;
    }

    private boolean shouldLaunchBackgroundsTab() {
        final Bundle args = getArguments();
        return args != null ? args.getBoolean("com.meldelix.hanging.launchBackgroundsTab", false) : false;
    }

    /**
     * True only when all five sources have reported loaded.
     */
    final boolean isDataLoaded() {
        return (profileLoaded && inventoryLoaded && catalogLoaded && coinPacksLoaded && userDataLoaded);
    }

    // initialize UI with data retrieved so far
    // try to initialize tabs only each time when new data has been loaded from async webservice call
    final synchronized void initializeTabs() {
        // initialize tab content only after all information is ready
        if (isDataLoaded()) {
            // remove loading spinner
            dismissDialog(HangingDialogId.HangingCustomizeFragment_Loading.getId());

            // if the pendingIds are unknown, fall back to the default items
            if(!this.avatarItems.containsKey(pendingAvatarId)) {
                // This block runs only on a call that finds every source loaded. Any missing
                // pending id, null included, falls back to the default key that the build methods
                // put into each map.
                pendingAvatarId = "AVT_BOB";
            }
            if(!this.balloonItems.containsKey(pendingBalloonId)) {
                pendingBalloonId = "BAL_DEFAULT";
            }
            if(!this.backgroundItems.containsKey(pendingBackgroundId)) {
                pendingBackgroundId = "BKG_DEFAULT";
            }

            // After the fallbacks, these lookups find items as long as the build methods have run.
            selectedAvatar = this.avatarItems.get(pendingAvatarId);
            selectedBalloon = this.balloonItems.get(pendingBalloonId);
            selectedBackground = this.backgroundItems.get(pendingBackgroundId);

            // check to see if we should launch the store tab
            if (!launchTabApplied) {
                // The boolean flags are tried in the order Coins, Deals, Backgrounds, with Avatars
                // as the default, so exactly one switch runs here.
                if (shouldLaunchCoinTab()) {
                    switchTab(CustomizeTab.Coins, false);
                } else if (shouldLaunchDealsTab()) {
                    switchTab(CustomizeTab.Deals, false);
                } else if (shouldLaunchBackgroundsTab()) {
                    switchTab(CustomizeTab.Backgrounds, false);
                } else {
                    switchTab(CustomizeTab.Avatars, false);
                }

                // check to see if we should launch a specific tab
                if (getArguments() != null) {
                    // LAUNCH_PARAMS is parsed as a query string, so page=deals&x=1 becomes
                    // ?page=deals&x=1 and selects Deals, overriding the tab chosen above. A
                    // missing value gives ?null, whose page is null, so the tab stays as it is.
                    final Uri processLaunchParams = Uri.parse("?" + getArguments().getString("LAUNCH_PARAMS"));
                    String pageSelect = processLaunchParams.getQueryParameter("page");
                    if ("coins".equals(pageSelect)) {
                        switchTab(CustomizeTab.Coins, false);
                    } else if ("balloons".equals(pageSelect)) {
                        switchTab(CustomizeTab.Balloons, false);
                    } else if ("avatars".equals(pageSelect)) {
                        switchTab(CustomizeTab.Avatars, false);
                    } else if ("deals".equals(pageSelect)) {
                        switchTab(CustomizeTab.Deals, false);
                    } else if ("backgrounds".equals(pageSelect)) {
                        switchTab(CustomizeTab.Backgrounds, false);
                    }
                }

                // Set even when a switch was refused, so the launch tab is tried only once.
                launchTabApplied = true;
            }

        }

        // The network error appears only when no source at all has loaded; a partial load leaves
        // the spinner showing.
        if (!profileLoaded && !inventoryLoaded && !catalogLoaded && !coinPacksLoaded && !userDataLoaded) {
            // notify the error as network error
            showDialog(WFNewAlertDialogFragment.newInstance(getContext(), HangingDialogId.HangingCustomizeFragment_NetworkError.getId(), getString(R.string.txt_network_required_title), getString(R.string.txt_network_required_message, GameApplication.getSoftwareNameFor(getContext()))));
        }
    }

    /**
     * Remembers the item type for the starter pack choice, then shows the not-enough-coins dialog.
     */
    @Override
    public void requestCoinsFor(StoreItem product) {
        if (product instanceof ShopItem) {
            lastItemType = ((ShopItem) product).getType();
        }

        showDialog(WFNewAlertDialogFragment.newInstance(getContext(), HangingDialogId.HangingCustomizeFragment_NotEnoughCoins.getId(), getString(R.string.txt_not_enough_coins_title), getString(R.string.txt_not_enough_coins)));
    }

    /**
     * Returns an empty string before any tab is shown, and the default case, which covers Deals,
     * gives deals_tab.
     */
    final String getTabAnalyticsName() {
        String tabName = "";
        if (currentTab != null) {
            switch (currentTab) {
                case Avatars:
                    tabName = "avatars_tab";
                    break;
                case Balloons:
                    tabName = "balloons_tab";
                    break;
                case Backgrounds:
                    tabName = "backgrounds_tab";
                    break;
                case Coins:
                    tabName = "coins_tab";
                    break;
                default:
                    tabName = "deals_tab";
                    break;
            }
        }
        return tabName;
    }

    private String findBackgroundIdByProduct(final String product) {

        for (final StoreItem item : backgroundItems.values()) {
            if (item instanceof CoinBundle) {

                final CoinBundle bundle = (CoinBundle)item;
                if (bundle.getMtxIdentifier().equals(product)) {
                    return item.getKey();
                }
            }
        }

        return null;
    }

    private static String stripBackgroundPrefix(final String value) {
        return value.replace("com.meldelix.hangingwithfriendsandroid.bkg.", "");
    }

    @Override
    public void onError(final int code, final String message) {
        return;
    }

    @Override
    public void onMissionsUpdated(final List<Mission> missions) {
        return;
    }

    /**
     * Destroys the current ad and asks for a new one; if ads are not ready, the field stays null.
     */
    private void recreateAd() {
        this.destroyAd();
        this.loadAd();
    }

    /**
     * The delegate is removed before destroy, so the released ad reports nothing more to this
     * fragment.
     */
    private void destroyAd() {
        if (rewardedAd != null) {
            rewardedAd.setDelegate(null);
            rewardedAd.destroy();
            rewardedAd = null;
        }
    }

    /**
     * Creates and precaches an ad only when the primary ad is ready. The load result comes back
     * through onLoadedAd or onFailedToLoadAd.
     */
    private void loadAd() {
        if (HangingApplication.getAppComponent().isPrimaryAdReady()) {
            rewardedAd = HangingApplication.getAppComponent().createPrimaryRewardedAd(getActivity());
            if (rewardedAd != null) {
                rewardedAd.setDelegate(this);
                rewardedAd.precache();
            }
        }
    }

    private boolean isAdAvailable() {
        return rewardedAd != null && rewardedAd.isAvailable();
    }

    /**
     * Each successful load rebuilds the sponsor prompt with a fresh tracking id.
     */
    @Override
    public void onLoadedAd(String placementId) {
        setupW2eAd();
    }

    /**
     * Hides the prompt and retries while the fragment is added. The counter rises before the
     * comparison, so the first and second failures retry and the third does not. While the
     * fragment is detached the counter is left unchanged, because the check short-circuits.
     */
    @Override
    public void onFailedToLoadAd(String placementId) {
        rewardedAd.didNotOfferAd();
        w2eSponsorView.setVisibility(View.GONE);
        // while the fragment is active, retry loading up to three times
        if (isAdded() && ++adFailureCount < 3 ) {
            recreateAd();
        }
        ServiceLocator.getAnalytics().logSessionEventFlagged(
            "ad_tracking",
            "w2eUnavailable",
            HangingAppConfig.getZadeName(),
            adTrackingId,
            AuthManager.getInstance().getAccountId(),
            placementId,
            HangingAppConfig.getVersionName(),
            true);
    }

    /**
     * An expired ad is replaced at once and does not count as a failure.
     */
    @Override
    public void onExpiredAd(String placementId) {
        w2eSponsorView.setVisibility(View.GONE);
        recreateAd();
    }

    /**
     * The display delay is measured from showRewardedAd: a request at 10000 ms and a display at
     * 12500 ms logs 2500.
     */
    @Override
    public void onDisplayedAd(String placementId) {
        adDisplayedTime = System.currentTimeMillis();
        ServiceLocator.getAnalytics().logSessionEventWithTag(
            "ad_tracking",
            "w2eDisplayed",
            HangingAppConfig.getZadeName(),
            adTrackingId,
            AuthManager.getInstance().getAccountId(),
            placementId,
            Long.toString(System.currentTimeMillis() - adRequestTime),
            HangingAppConfig.getVersionName(),
            true);

        CustomEvent event = new CustomEvent("W2E Shown")
            .putCustomAttribute("Version", AppInfoUtils.getVersionName(GameApplication.getInstance()))
            .putCustomAttribute("Type", "Store");
        Answers.getInstance().logCustom(event);
    }

    /**
     * Shares the failure counter and retry limit with onFailedToLoadAd.
     */
    @Override
    public void onFailedToDisplayAd(String placementId) {
        ServiceLocator.getAnalytics().logSessionEventWithTag(
            "ad_tracking",
            "w2eFailed",
            HangingAppConfig.getZadeName(),
            adTrackingId,
            AuthManager.getInstance().getAccountId(),
            placementId,
            Long.toString(System.currentTimeMillis() - adRequestTime),
            HangingAppConfig.getVersionName(),
            true);

        w2eSponsorView.setVisibility(View.GONE);
        if (isAdded() && ++adFailureCount < 3) {
            recreateAd();
        }
    }

    /**
     * The click delay is measured from onDisplayedAd.
     */
    @Override
    public void onClickedAd(String placementId) {
        ServiceLocator.getAnalytics().logSessionEventWithTag(
            "ad_tracking",
            "w2eClicked",
            HangingAppConfig.getZadeName(),
            adTrackingId,
            AuthManager.getInstance().getAccountId(),
            placementId,
            Long.toString(System.currentTimeMillis() - adDisplayedTime),
            HangingAppConfig.getVersionName(),
            true);
    }

    /**
     * Logs the outcome and clears the tracking id. If the fragment is added, it shows the reward
     * and reloads at once; if not, it stores a completed ad for onResume.
     */
    @Override
    public void onDismissedAd(String placementId, boolean completed) {

        final String status = completed ? "completed" : "cancelled";
        ServiceLocator.getAnalytics().logSessionEvent("w2e", status, "coin_store", null, null, null, null);

        ServiceLocator.getAnalytics().logSessionEventWithTag(
            "ad_tracking",
            "w2eDismissed",
            HangingAppConfig.getZadeName(),
            adTrackingId,
            AuthManager.getInstance().getAccountId(),
            placementId,
            Long.toString(System.currentTimeMillis() - adDisplayedTime),
            HangingAppConfig.getVersionName(),
            true);
        adTrackingId = null;

        if (isAdded()) {
            w2eSponsorView.setVisibility(View.GONE);
            if (completed) {
                // The reward dialog receives the ad before recreateAd destroys it and creates a
                // new one.
                RewardedAdHelper.showRewardDialog(this, rewardedAd, 0);
            }
            recreateAd();
        } else if (completed) {
            // show the reward when the fragment resumes
            pendingRewardedAd = rewardedAd;
        }
    }

    @Override
    public void onFailedMemoryThreshold(String arg0, String arg1) {
        return;
    }
}
