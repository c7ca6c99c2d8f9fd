/*
 * Lists the player's Facebook likes in two sectioned lists and starts a game or an invite with a
 * chosen contact. buildSections puts a like into the true-section map when it is also in the pages
 * list and has a known game user, and otherwise into the false-section map; the data-source
 * methods then turn a flat row index into either a header label or a contact. Lifecycle calls are
 * forwarded to a UiLifecycleHelper, and onResume either replays a pending action or schedules a
 * friends refresh that ends in attachFacebook and reloadAfterAttach. bindContact leads to a
 * start-game prompt whose yes answer runs GameCreateListener and then GameJoinListener, while
 * onContactClicked sends an invite request that InviteUserListener turns into sendFacebookInvite.
 * selectedContact, the pending flags and resumeReady are the state these steps share, and the
 * section maps are swapped and read under the fragment's own lock.
 */
package com.meldelix.hanging;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.datamodel.WFUserPreferences;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen to render the contacts from a Facebook account for the user to initiate a game with.
 */
public class FacebookContactsFragment2 extends BaseFragment implements ContactsDataSource, ContactsListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the delayed refresh and
     * FacebookConnectionListener's error task are both posted on it.
     */
    FacebookContactsView contactsView;
    private UiLifecycleHelper lifecycleHelper;
    /**
     * Section maps keyed by first letter, or "0" for recent invites; each header holds its row
     * position and its contacts, and buildSections replaces each map whole under the fragment's
     * lock.
     */
    private Map<String, SectionHeader2> nonPlayingSections;
    private Map<String, SectionHeader2> playingSections;
    /**
     * The contact from the last bind or click; onDialogPositive, showPendingAction and
     * InviteUserListener read it later, so it must still hold that contact when they run.
     */
    protected ContactUser selectedContact;
    /**
     * Game users keyed by contact id, held through soft references that the runtime may clear;
     * getUserFor looks a user up again when its reference is gone.
     */
    protected Map<String, SoftReference<WFUser>> userCache;
    /**
     * Latest invite id, written by sendFacebookInvite and by InviteUserListener; it is null when
     * the invite request failed.
     */
    String inviteId;

    /**
     * Overflow flags from buildSections: more than 15 false-section contacts, or more than 15
     * true-section contacts or any recent invite; hasContacts returns them.
     */
    private boolean hasMoreNonPlaying;
    private boolean hasMoreNew;
    /**
     * pendingInvite is set when the rename notice interrupts an invite, so that showPendingAction
     * sends the invite later; showPendingAction clears both flags.
     */
    private boolean pendingInvite;
    private boolean pendingCreateGame;
    /**
     * Set by markResumeReady; while true, the next onResume runs showPendingAction instead of
     * refreshing friends.
     */
    private boolean resumeReady;

    /**
     * Starts with empty maps, so data-source calls made before buildSections see zero rows.
     */
    public FacebookContactsFragment2()
    {
        nonPlayingSections = new HashMap<String, SectionHeader2>();
        playingSections = new HashMap<String, SectionHeader2>();
        userCache = new HashMap<String, SoftReference<WFUser>>();
        hasMoreNonPlaying = false;
        hasMoreNew = false;
        pendingInvite = false;
        pendingCreateGame = false;
        resumeReady = false;
    }

    /**
     * Returns the base delegate through the cast in getContactsPresenter, so a delegate that is
     * not an InviteView throws ClassCastException here.
     */
    @Override
    protected BaseDelegate getDelegate()
    {
        return getContactsPresenter();
    }

    /**
     * The helper is created with no session callback, and the sections are built before any view
     * reads them.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        lifecycleHelper = new UiLifecycleHelper(getActivity(), null);
        lifecycleHelper.onCreate(bundle);
        buildSections();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share callback receives the result of dialogs started with this helper.
        lifecycleHelper.onActivityResult(requestCode, resultCode, data,  new FacebookShareCallback(this));

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getLayoutResId is protected, so an override can supply another layout; that layout still
        // needs a view with the facebook_contacts_view id.
        View v =  inflater.inflate(getLayoutResId(), container, false);
        contactsView = (FacebookContactsView) v.findViewById(ViewIds.facebook_contacts_view);
        contactsView.setDataSource(this);
        contactsView.setDelegate(this);
        // The friend count starts from the like count; reloadAfterAttach refreshes it after a
        // reload.
        int friendCount = ServiceLocator.getFacebookFacade().getUser().getLikeCount();
        contactsView.updateFriendCount(friendCount);
        // Only the presence of the ShowInvite key matters; its value is not read.
        if (getArguments() != null && getArguments().containsKey(InviteScreen.ShowInvite.name()))
        {
            contactsView.showInviteTab();
        }
        return v;
    }

    protected int getLayoutResId()
    {
        return LayoutResourceIds.facebook_contacts_fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Reports a visit event for this screen to the mission provider each time the fragment
        // starts.
        final MissionProvider pushComs = ServiceLocator2.getMissionProvider();
        VisitEvent facebookVisit = VisitTrigger.visitEvent("facebookfriends");
        pushComs.updateMissions(getActivity(), facebookVisit, null);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper != null){
            lifecycleHelper.onResume();
        }
        // When an outside flow has marked the fragment ready, resume replays that flow; otherwise
        // the refresh is posted to the view's queue with a 100 ms delay instead of running inside
        // onResume.
        if (resumeReady)
        {
            showPendingAction();
        }
        else
        {
            contactsView.postDelayed(new RefreshFriendsTask(this), 100);
        }
    }

    /**
     * Runs from RefreshFriendsTask; isAdded skips the work if the fragment was detached during the
     * delay.
     */
    protected void startFriendsRefresh() {
        if (isAdded()) {
            final FacebookFacade facebook = ServiceLocator.getFacebookFacade();
            final FacebookUser user = facebook.getUser();
            // setProfile stays true when there is no user or its page and like counts sum to zero;
            // any nonzero total, such as 3 pages and 0 likes, turns it off.
            boolean setProfile = true;
            if (user != null) {
                int count = user.getPageCount();
                count += user.getLikeCount();
                if (count != 0) {
                    setProfile = false;
                }
            }
            // refreshListener is a FacebookConnectionListener, which calls attachFacebook when the
            // session opens and shows a network error when it closes.
            facebook.addListenerWithRetry(getContext(), refreshListener, setProfile);
            // The progress dialog appears only while the facade reports a request in flight;
            // reloadAfterAttach and ShowNetworkErrorTask close it by the same RefreshFacebook key.
            if(facebook.hasPendingRequest()) {
                showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.FacebookContactsFragment_RefreshFacebook.ordinal(),
                        getString(StringResourceIds.txt_loading_facebook_friends)));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lifecycleHelper != null){
            lifecycleHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleHelper != null){
            lifecycleHelper.onPause();
        }
        FacebookFacade facebook = ServiceLocator.getFacebookFacade();
        // Turns auto login off each time the screen pauses.
        facebook.setAutoLogin(getContext(), false);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleHelper != null) {
            lifecycleHelper.onStop();
        }
        // Pushes the current page names to the session manager when the screen stops; it does
        // nothing when there is no user or no names.
        if (ServiceLocator.getFacebookFacade().getUser() != null &&
                ServiceLocator.getFacebookFacade().getUser().getPageNames() != null)
        {
            ServiceLocator2.getSessionManager().updateUser(ServiceLocator.getFacebookFacade().getUser().getPageNames(),false);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared along with the view; onCreateView sets it again if the view is rebuilt.
        contactsView = null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the helper makes the null checks in the other lifecycle methods and in
        // onContactsDone skip it afterwards.
        if (lifecycleHelper != null){
            lifecycleHelper.onDestroy();
            lifecycleHelper = null;
        }
    }

    protected InviteView getContactsPresenter() {
        return (InviteView)super.getDelegate();
    }

    /**
     * Shares a story only while the lifecycle helper exists; the headline is filled with the
     * current user's display name, and the flow is tracked as share before posting.
     */
    @Override
    public void onContactsDone() {
        if (lifecycleHelper != null) {
            String main = getString(StringResourceIds.facebook_feed_dialog_main_headline, ServiceLocator2.getSessionManager().getCurrentUser().getDisplayName());
            String desc = getString(StringResourceIds.facebook_feed_dialog_description);
            String capt = getString(StringResourceIds.facebook_feed_dialog_caption);
            String link = getString(StringResourceIds.facebook_feed_dialog_link);
            String pic = getString(StringResourceIds.facebook_feed_dialog_picture);
            String title = GameApplication.getSoftwareNameFor(getContext());
            String flow = "share";
            trackFlow(flow);
            ServiceLocator.getFacebookFacade().postStory(getActivity(), this, lifecycleHelper, title, main, desc, capt, link, pic);
        }
    }

    /**
     * Logs only for the two known click locations: games_list gives action clicked on screen
     * facebook2_button, and game_creation gives action facebook2 on screen plus_button. Missing
     * arguments or any other location log nothing.
     */
    private void trackFlow(String flow) {
        Bundle b = getArguments();
        if (b != null)
        {
            String clickLocation = b.getString("FACEBOOK_CONTACT_LIST_KINGDOM");


            String action = null;
            String screen = null;

            if (!TextUtils.isEmpty(clickLocation))
            {
                if( clickLocation.equals("games_list"))
                {
                    action = "clicked";
                    screen = "facebook2_button";
                }
                else if ( clickLocation.equals("game_creation"))
                {
                    action = "facebook2";
                    screen = "plus_button";
                }
            }
            if (!TextUtils.isEmpty(clickLocation) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(screen) && !TextUtils.isEmpty(flow))
            {
                ServiceLocator.getAnalytics().logSessionEventWithTag("flows", clickLocation, screen, action, flow, null, null, null, true);
            }
        }
    }

    /**
     * Asks whether to start a game with the contact; the dialog's StartGamePrompt request key
     * routes the yes answer to onDialogPositive.
     */
    @Override
    public void bindContact(FacebookContactsView view, ContactUser contact) {
        // Stored even when null; onDialogPositive later reads this contact's user id.
        selectedContact = contact;
        if (contact != null) {
            final SoundPlayer2 billing = ServiceLocator.getSoundPlayer();
            billing.playEffect(911);
            WFNewAlertDialogFragment.Builder dialog = new WFNewAlertDialogFragment.Builder(getContext(), TextKey.FacebookContactsFragment_StartGamePrompt.ordinal());
            dialog.setTitle(getString(StringResourceIds.txt_start_game));
            dialog.setMessage(getString(StringResourceIds.txt_would_you_like_to_start_a_game_with_1, selectedContact.getName()));
            dialog.setNegativeText(getString(StringResourceIds.txt_no));
            dialog.setPositiveText(getString(StringResourceIds.txt_yes));
            showDialog(dialog.build());
        }
    }

    /**
     * Yes on the start-game prompt shows a progress dialog and fetches games for the selected
     * contact, and GameCreateListener handles the result; every other key goes to the base
     * handler.
     */
    @Override
    public void onDialogPositive(int requestKey, String data) {
        if (requestKey == TextKey.FacebookContactsFragment_StartGamePrompt.ordinal()) {
            final SoundPlayer2 billing = ServiceLocator.getSoundPlayer();
            billing.playEffect(912);
            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.FacebookContactsFragment_CreateGame.ordinal(),
                        getString(StringResourceIds.txt_creating_game)));
            ServiceLocator2.getGameManager().fetchGamesForUser(selectedContact.getId(), createGameListener, false);
        } else {
            super.onDialogPositive(requestKey, data);
        }
    }

    /**
     * A null contact opens the general request dialog. Otherwise the invite needs both network and
     * a Facebook login, and with no network nothing happens after the sound.
     */
    @Override
    public void onContactClicked(ContactUser contact) {
        selectedContact = contact;
        if (contact != null) {
            final SoundPlayer2 billing = ServiceLocator.getSoundPlayer();
            billing.playEffect(911);
            if (DeviceInfo.isNetworkAvailable(getContext())) {
                if(ServiceLocator.getFacebookFacade().isLoggedIn()) {
                    String name = ServiceLocator2.getSessionManager().getCurrentUser().getName();
                    // When the current name still contains the default prefix and the notice is
                    // due, the notice time is recorded now and the invite waits: pendingInvite
                    // makes showPendingAction send it on a resume after markResumeReady. With no
                    // presenter the time is still recorded, but no invite is sent.
                    if ((name.indexOf("zyngawf_") != -1) && shouldShowRenameNotice()) {
                        setRenameNoticeTime(System.currentTimeMillis());
                        if (getContactsPresenter() != null) {
                            pendingInvite = true;
                            getContactsPresenter().onInviteClosed(this);
                        }
                    } else {
                        sendInviteRequest();
                    }
                } else {
                    ServiceLocator.getAnalytics().logSessionEventFlagged("flows", "fb_connect_invalid", "request", null, null, null, null, true);
                    showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.FacebookContactsFragment_NoNetwork.ordinal(), getString(StringResourceIds.txt_network_required_title),
                            getString(StringResourceIds.txt_network_required_message, GameApplication.getSoftwareNameFor(getContext()))));
                }
            }
        } else {
            String main = getString(StringResourceIds.facebook_invite_dialog_title);
            String text = getString(StringResourceIds.facebook_invite_dialog_message);
            String flow = "invite";
            trackFlow(flow);
            ServiceLocator.getFacebookFacade().openRequestDialog(getActivity(), main, text);

        }
    }

    /**
     * Shows the loading dialog through the view's queue and sends the invite request with the
     * contact id as text; InviteUserListener goes on to sendFacebookInvite whether the request
     * succeeds or fails.
     */
    private void sendInviteRequest()
    {
        if (selectedContact != null)
        {
            getView().post(new ShowLoadingDialogTask(this));
            ServiceLocator2.getPromoManager().sendRequest("request", "invite_user", null, String.valueOf(selectedContact.getId()), new InviteUserListener(this));
        }
    }
    /**
     * Both list getters return null when the facade has no user, and buildSections treats null as
     * an empty list.
     */
    protected static List<ContactUser> getFriendsList() {
        final FacebookUser user = ServiceLocator.getFacebookFacade().getUser();
        return (user == null) ? null : user.getPages();
    }

    protected static List<ContactUser> getNewFriendsList() {
        final FacebookUser user = ServiceLocator.getFacebookFacade().getUser();
        return (user == null) ? null : user.getLikes();
    }


    /**
     * Falls back to a built-in JSON when the user has no share feed, then puts the user's name in
     * place of the default username.
     */
    private void shareFeedStory() {
        final WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
        String jsonFeed = user.getFacebookShareFeed();
        if (jsonFeed == null) {
            jsonFeed = "{\"name\":\"Let's Play Words With Friends! My Username is 'zyngawf_0000000'\", " +
                    "\"href\":\"http://go.example/share\", " +
                    "\"properties\":{\"Become a fan\":{\"text\":\"Official Words With Friends Fanpage\",\"href\":\"http://fanpage.example/words-game\"}}}";
        }

        final String displayName = user.getName();
        String personalized = jsonFeed;
        if (displayName != null) {
            // The greedy pattern matches from the prefix to the last apostrophe in the JSON, so
            // for the name Sam the quoted default username becomes 'Sam'.
            String search = "zyngawf.*'";
            String replace = String.format("%s'", displayName);
            personalized = jsonFeed.replaceFirst(search, replace);
        }

        ServiceLocator.getAnalytics().logSessionEventSimple(user.getUserId() + "", null, "feed", "lets_play", null, true);
        final FacebookFacade facebook = ServiceLocator.getFacebookFacade();
        facebook.showDialog(getActivity(), personalized);
    }


    /**
     * inviteId is stored first, so it holds the argument even when the invite goes through the
     * feed dialog.
     */
    void sendFacebookInvite(String userId, String inviteId)
    {
        this.inviteId = inviteId;
        // isInviteEnabled returns false in this class, so the feed-dialog branch below runs unless
        // an override returns true.
        if (isInviteEnabled()) {
            final WFUser user = ServiceLocator2.getSessionManager().getCurrentUser();
            String jsonFeedObj = user.getFacebookInviteFeed();
            if (jsonFeedObj == null) {
                jsonFeedObj = "{\"name\":\"TARGET_FB_NAME! Come Play Words With Friends with me! My Username is 'SOURCE_GWF_NAME'\"," +
                        "\"href\":\"http://go.example/invite\"," +
                        "\"properties\":{\"Become a fan\":{\"text\":\"Official Words With Friends Fanpage\",\"href\":\"http://fanpage.example/words-game\"}}}";
            }
            String sourceName;
            // The target name defaults to Hello; a matching like gives the first word of its name,
            // e.g. Ann Lee becomes Ann.
            String targetName = "Hello";
            sourceName = user.getName();
            ContactUser targetUser = ServiceLocator.getFacebookFacade().getUser().findLikeByName(userId);
            if (targetUser != null) {
                targetName = targetUser.getName();
                final int spaceIndex = targetName.indexOf(' ');
                if (spaceIndex != -1) {
                    targetName = targetName.substring(0, spaceIndex);
                }
            }
            // String.replace substitutes every occurrence of each placeholder, not just the first.
            String jsonFeed = jsonFeedObj.replace("TARGET_FB_NAME", targetName).replace("SOURCE_GWF_NAME", sourceName);
            final FacebookFacade facebook = ServiceLocator.getFacebookFacade();
            // Without the optional key the JSON goes out as a request; with it, the JSON is shared
            // as a link whose title names the app.
            if (GameApplication.getOptionalKeyFor(getContext()) == null) {
                facebook.sendRequest(getActivity(), userId, jsonFeed);
            } else {
                String message = String.format(getString(StringResourceIds.txt_facebook_link_title, new Object[] { GameApplication.getSoftwareNameFor(getContext()) }));
                facebook.shareLink(getActivity(), userId, jsonFeed, GameApplication.getOptionalKeyFor(getContext()), message);
            }
        } else {
            String body = String.format(getString(StringResourceIds.txt_invite_fb_body), GameApplication.getSoftwareNameFor(getContext()));
            final FacebookFacade facebookFacade = ServiceLocator.getFacebookFacade();
            facebookFacade.postFeedDialog(getActivity(), userId, body, getString(StringResourceIds.txt_invite_fb_title), fbConnectListener);
        }

    }
    /**
     * Field initializers run before the constructor body, so these listeners exist as soon as the
     * fragment is built, each holding a reference to it.
     */
    protected final ResultCallback4<WFGame> createGameListener = new GameCreateListener(this);

    /**
     * True only when preferences exist and more than 86400000 ms have passed since the notice was
     * last shown.
     */
    private static boolean shouldShowRenameNotice() {
        WFUserPreferences userPrefs = ServiceLocator2.getDataStore().getUserPreferences();
        // Display time = 86400000 millis; 24 hour
        return ((userPrefs != null) && ((System.currentTimeMillis() - userPrefs.getLastShownGWFRenameNotificationTime()) > 86400000));
    }

    /**
     * Does nothing when preferences are missing.
     */
    private static void setRenameNoticeTime(long time) {
        WFUserPreferences userPrefs = ServiceLocator2.getDataStore().getUserPreferences();
        if (userPrefs != null) {
            userPrefs.setLastShownGWFRenameNotificationTime(time);
        }
    }

    /**
     * GameCreateListener passes this to loadSummary for the newly created game.
     */
    final ResultCallback4<GameSummary> joinGameListener = new GameJoinListener(this);

    /**
     * refreshListener drives attachFacebook, while fbConnectListener goes to the feed dialog in
     * sendFacebookInvite.
     */
    private final SessionListener refreshListener = new FacebookConnectionListener(this);

    private final SessionListener fbConnectListener = new InviteFeedListener(this);

    ///////////////////
    // contacts list data source
    ///////////////////
    @Override
    public ContactUser getContact(int index, boolean section) {
        // Header rows give null here; getContactLabel returns their label instead.
        ContactUser contact = null;
        // This is the same lock buildSections takes to swap the maps, so a lookup never mixes old
        // and new sections.
        synchronized(this) {
            Object contactOrKey = findContactOrKey(index, section);
            if (contactOrKey instanceof ContactUser) {
                contact = (ContactUser)contactOrKey;
            }
        }
        return contact;
    }

    @Override
    public int getContactCount(boolean section) {
        // Each section adds one header row plus its contacts, e.g. A with 2 contacts and B with 1
        // give 5 rows.
        int count = 0;
        synchronized(this) {
            for (SectionHeader2 sh : getSections(section).values()) {
                count += sh.getItems().size() + 1;
            }
        }
        return count;
    }

    @Override
    public String getContactLabel(int index, boolean section) {
        // Contact rows and out-of-range indexes give the empty label.
        String label = "";
        synchronized(this) {
            Object contactOrKey = findContactOrKey(index, section);
            if (contactOrKey instanceof String) {
                label = (String)contactOrKey;
            }
        }
        return label;
    }

    /**
     * True when the index is a header row, i.e. it equals some section's position.
     */
    @Override
    public boolean isSelected(int index, boolean section) {
        synchronized(this) {
            for (SectionHeader2 sh : getSections(section).values()) {
                if(sh.getPosition() == index) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Date getLastInvited(ContactUser contact) {
        // Null means no game user was found; a user with no last active date gets new Date(0) in
        // place of null.
        Date createdDate = null;
        synchronized(this) {
            WFUser user = getUserFor(contact);
            if(user != null) {
                if (user.getLastGameActiveDate() == null) {
                    createdDate = new Date(0);
                } else {
                    createdDate = user.getLastGameActiveDate();
                }
            }
        }
        return createdDate;
    }

    @Override
    public boolean isInvited(ContactUser contact) {
        // A contact with no game user returns true; otherwise the user's Facebook-new flag
        // decides.
        synchronized(this) {
            WFUser user = getUserFor(contact);
            if(user != null) {
                return user.getFacebookIsNew();
            }
        }
        return true;
    }

    @Override
    public boolean hasContacts(boolean section) {
        // Reads the overflow flags rather than the maps, so the answer is only as fresh as the
        // last buildSections.
        return (section ? hasMoreNew : hasMoreNonPlaying);
    }

    /**
     * A cached user is reused while its soft reference holds. Otherwise the user is looked up by
     * contact id, but only if the contact is in the pages list, and that result is cached even
     * when null; contacts outside the pages list get null and are not cached.
     */
    protected WFUser getUserFor(ContactUser contact) {
        WFUser user = null;
        if(userCache.containsKey(contact.getId()) && userCache.get(contact.getId()).get() != null) {
            user = userCache.get(contact.getId()).get();
        } else {
            List<ContactUser> friends = ServiceLocator.getFacebookFacade().getUser().getPages();
            if(friends != null && friends.contains(contact)) {
                user = ServiceLocator2.getSessionManager().getUserByName(contact.getId());
                userCache.put(contact.getId(), new SoftReference<WFUser>(user));
            }
        }
        return user;
    }

    protected Map<String, SectionHeader2> getSections(boolean section) {
        return section ? playingSections : nonPlayingSections;
    }

    /**
     * Runs on create and after each attach; it builds new maps locally and installs them only at
     * the end, so readers never see a half-built list.
     */
    protected void buildSections() {
        Map<String, SectionHeader2> nonPlayingSections = new HashMap<String, SectionHeader2>();;
        Map<String, SectionHeader2> playingSections = new HashMap<String, SectionHeader2>();;
        // The cache installed at the end starts empty; lookups made during the loop fill the
        // current cache, which is then replaced.
        Map<String, SoftReference<WFUser>> userCache = new HashMap<String, SoftReference<WFUser> >();

        final List<ContactUser> likes = getNewFriendsList();
        final List<ContactUser> friends = getFriendsList();
        int contactCount = 0;
        int contactNewCount = 0;

        List<ContactUser> recentInvites = new ArrayList<ContactUser>();
        String playingSection = null;
        String nonPlayingSection = null;
        int playingPosition = 0;
        int nonPlayingPosition = 0;
        // Null lists from a missing Facebook user become empty lists, which leaves every map
        // empty.
        List<ContactUser> safeLikes = (likes == null)?new ArrayList<ContactUser>():likes;
        List<ContactUser> safeFriends = (friends == null)?new ArrayList<ContactUser>():friends;
        // contacts are grouped into sections by the first letter of their name
        for (int i = 0; i < safeLikes.size(); i++)
        {
            ContactUser contact = safeLikes.get(i);
            WFUser user = getUserFor(contact);
            // A like that is also in the pages list and has a game user either goes to the
            // recent-invite list, when flagged new, or into the letter sections of the true map;
            // every other like goes into the false map.
            if(safeFriends.contains(contact) && user != null)
            {
                if(user.getFacebookIsNew())
                {
                    recentInvites.add(contact);
                    contactNewCount += 1;
                }
                else
                {
                    // A new header starts whenever the first letter changes; it takes the next
                    // row, and items follow one row each. Example: Adam, Alice, Bob give A at 0,
                    // Adam at 1, Alice at 2, B at 3 and Bob at 4. A letter that returns after
                    // another letter starts a fresh header that replaces the earlier one under the
                    // same key.
                    if (playingSection == null || !contact.getName().toUpperCase().startsWith(playingSection))
                    {
                        playingSection = contact.getName().toUpperCase().substring(0,1);
                        playingSections.put(playingSection, new SectionHeader2(playingPosition, new ArrayList<ContactUser>()));
                        playingPosition += 1;
                    }

                    playingSections.get(playingSection).getItems().add(contact);
                    contactNewCount += 1;
                    playingPosition += 1;

                }
            }
            else
            {
                // Same header rule as the true map, with its own row counter.
                if (nonPlayingSection == null || !contact.getName().toUpperCase().startsWith(nonPlayingSection))
                {
                    nonPlayingSection = contact.getName().toUpperCase().substring(0,1);
                    nonPlayingSections.put(nonPlayingSection, new SectionHeader2(nonPlayingPosition, new ArrayList<ContactUser>()));
                    nonPlayingPosition += 1;
                }

                nonPlayingSections.get(nonPlayingSection).getItems().add(contact);
                nonPlayingPosition += 1;
                contactCount += 1;
            }
        }

        // Recent invites also count toward contactNewCount, so 16 contacts across both groups, or
        // a single recent invite, set hasMoreNew.
        hasMoreNonPlaying = contactCount > 15;
        hasMoreNew = contactNewCount > 15 || recentInvites.size() > 0;

        // new contacts get a leading "0" section; the other sections move down behind it
        if (recentInvites.size() > 0)
        {
            for (Map.Entry<String, SectionHeader2> section : playingSections.entrySet()) {
                // The amount passed is one header row plus one row per recent invite, e.g. 2
                // invites give 3.
                section.getValue().advance(recentInvites.size() + 1);
            }

            // The recent-invite list itself becomes the item list of the 0 section, at row 0.
            playingSections.put("0", new SectionHeader2(0, recentInvites));
        }

        synchronized(this) {
            this.playingSections = playingSections;
            this.nonPlayingSections = nonPlayingSections;
            this.userCache = userCache;
        }
    }

    /**
     * A null user shows an error toast, which also reloads the lists; otherwise the game users for
     * the like names are loaded, and FriendsLoadCallback2 receives the result.
     */
    protected void attachFacebook() {
        if (isAdded()) {
            final FacebookFacade facebook = ServiceLocator.getFacebookFacade();
            final FacebookUser user = facebook.getUser();
            if (user == null) {
                String msg = getResources().getString(StringResourceIds.error_message_facebook_attach_failed_unknown_error);
                showErrorToast(msg);
            } else {
                final UserManager sessions = ServiceLocator2.getSessionManager();
                sessions.loadUsers(user.getLikeNames(), new FriendsLoadCallback2(this));
            }
        }
    }

    /**
     * Every error toast is followed by a reload, so this path also closes the refresh dialog.
     */
    final void showErrorToast(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        reloadAfterAttach();
    }

    /**
     * Rebuilds the Facebook friends sections, closes the refresh dialog and updates the friend count.
     */
    protected void reloadAfterAttach() {
        // Rebuilds the sections before closing the dialog; the friend count stays unchanged when
        // the facade has no user.
        buildSections();
        dismissDialog(TextKey.FacebookContactsFragment_RefreshFacebook.ordinal());
        final FacebookUser user = ServiceLocator.getFacebookFacade().getUser();
        if (user != null) {
            int friendCount = user.getLikeCount();
            contactsView.updateFriendCount(friendCount);
        }
    }
    /**
     * Return the <code>String</code> label or the <code>ContactUser</code> at
     * the specified index and section.
     * @param index The index of the contact.
     * @param section The section of the contact.
     * @return The <code>String</code> label or the <code>ContactUser</code> at
     *      the specified index and section, or null if neither is found.
     */
    private Object findContactOrKey(int index, boolean section) {
        Object target = null;
        try {
            // Any exception, such as an item index past the end of a section, yields null through
            // the catch below.
            if (getSections(section).size() == 0) {
                return null;
            }
            // Header rows return their key: a letter, or 0 for recent invites.
            if(isSelected(index, section)) {
                for (Map.Entry<String, SectionHeader2> entry : getSections(section).entrySet()) {
                    if(entry.getValue().getPosition() == index) {
                        return entry.getKey();
                    }
                }
                return null;
            }

            // Otherwise the row belongs to the last header at or before it in sorted order, and
            // the item is index minus header position minus one, e.g. a header at 3 and index 5
            // give item 1.
            List<SectionHeader2> sections = new ArrayList<SectionHeader2>(getSections(section).values());
            Collections.sort(sections);
            SectionHeader2 previousSH = null;
            for(SectionHeader2 sh : sections) {
                if(sh.getPosition() > index) {
                    break;
                }
                previousSH = sh;
            }
            if(previousSH == null) {
                return null;
            }
            return previousSH.getItems().get(index - previousSH.getPosition() - 1);
        } catch (Exception e) {
            return target;
        }
    }


    /**
     * Used by GameCreateListener's errors, all under the single Error dialog key.
     */
    void showErrorDialog(String text, String body) {
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newInstance(getContext(), TextKey.FacebookContactsFragment_Error.ordinal(), text, body );
        showDialog(dialog);
    }


    /**
     * The argument is not used; the flag alone makes the next onResume call showPendingAction.
     */
    public void markResumeReady(int i)
    {
        resumeReady = true;
    }

    /**
     * Clears resumeReady first; with neither pending create nor pending invite, the resumed flow
     * shares the feed story. Both pending flags are cleared afterwards, so each pending action
     * runs once.
     */
    public void showPendingAction() {
        resumeReady = false;
        if (pendingCreateGame)
        {
            getView().post(new ShowCreatingGameTask(this));
            ServiceLocator2.getGameManager().fetchGamesForUser(selectedContact.getId(), createGameListener, false);
        }
        else if (pendingInvite)
        {
            sendInviteRequest();
        }
        else
        {
            shareFeedStory();
        }
        pendingCreateGame = false;
        pendingInvite = false;
    }

    /**
     * Passes the result to the presenter when one exists; GameJoinListener sends true and
     * ShowNetworkErrorTask sends false.
     */
    protected void notifyAttachResult(boolean result)
    {
        if (getContactsPresenter() != null)
        {
            getContactsPresenter().onInviteResult(this, result);
        }

    }

    /**
     * Returning false sends sendFacebookInvite down the feed-dialog path.
     */
    protected boolean isInviteEnabled()
    {
        return false;
    }


}
