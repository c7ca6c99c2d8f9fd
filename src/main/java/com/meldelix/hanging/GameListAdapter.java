/*
 * Supplies the rows of a games list to an Android list view. The data provider decides how many
 * rows there are and which cell type each position has; getView inflates that type's layout,
 * styles a new view once in initCellView, then rebinds its content on every call through a bind
 * method chosen by the type. Game rows look up the opponent through the session manager and show a
 * rounded Facebook picture when logged in with a valid id, or initials otherwise; rounded pictures
 * are cached by Facebook id, with the positions using each id, so evictFacebookIcon can drop both.
 * The selected and highlighted game ids decide which game row shows its spinner or delete button,
 * and notifyDataSetChanged resets both to -1. setDataSource must be called before the list asks
 * for counts or views, since getCount, getItem and getView call the provider without a null check.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.meldelix.sdk.mobileads.BannerView;
import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.general.SectionHeader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter that also acts as a GameListHost; the click listeners it creates receive this
 * adapter as their host.
 */
public class GameListAdapter extends BaseAdapter implements GameListHost
{
    private static final String LOG_TAG = GameListAdapter.class.getName();

    private final Context context;
    /**
     * Number on the store cell's badge; bindStoreCell hides the badge when it is zero or below,
     * and a new value shows only when the cell is bound again.
     */
    protected int storeBadgeCount;

    /** Facebook id whose picture is shown at each list position. */
    private Map<Integer, String> facebookIdByPosition;
    /**
     * Rounded profile pictures keyed by Facebook id, filled in bindIconPanel and cleared one id at
     * a time by evictFacebookIcon.
     */
    private final SoftReferenceCache<String, Bitmap> bitmapCache;

    /**
     * Created on first use from a font file in the app assets by bindPlaceholder,
     * bindOpponentInitials or clearInitials, whichever runs first, then shared by all three.
     */
    private Typeface typeface;

    /**
     * Source of the row count, the cell type of each position and the content of every row.
     */
    private GameListDataProvider dataSource;
    /**
     * Passed to loadProfilePicture as the listener for profile picture loads.
     */
    private ImageLoadListener model;
    private GameListDataListener handler;
    
    /**
     * -1 means no selection; the game row whose id matches shows its progress spinner in place of
     * the letters.
     */
    private long selectedGameId = -1;
    /**
     * -1 means none; the game row whose id matches shows an enabled delete button.
     */
    private long highlightedGameId = -1;

    /**
     * One listener instance, shared by the store and leaderboard buttons in bindStoreLeaderboard.
     */
    private View.OnClickListener storeClickListener = new StoreLeaderboardClickListener(this);

    /**
     * Resolved from resources in the constructor; subclasses can replace them, and the new text
     * appears the next time the store cell is bound.
     */
    protected String storeTitle;
    protected String storeDescription;

    /**
     * Whether this adapter has already added the Facebook incentive view.
     */
    private boolean facebookIncentiveAdded = false;

    boolean inlineXpromoShown;

    /**
     * Keeps the context for inflating layouts, reading resources and creating views, and resolves
     * the store strings now, so a resource change after construction does not reach them.
     */
    public GameListAdapter(Context context)
    {
        this.context = context;
        bitmapCache = new SoftReferenceCache<String, Bitmap>();
        facebookIdByPosition = new HashMap<Integer, String>();

        storeTitle = context.getResources().getString(StringResourceIds.txt_game_cell_store_title);
        storeDescription = context.getResources().getString(StringResourceIds.txt_game_cell_store_description);
    }

    /**
     * Get Context for derived class
     */
    protected Context getContext()
    {
        return context;
    }

    public void setModel(ImageLoadListener model)
    {
        this.model = model;
    }

    public void setHandler(GameListDataListener handler)
    {
        this.handler = handler;
    }

    public GameListDataListener getHandler()
    {
        return handler;
    }

    public void setDataSource(GameListDataProvider dataSource)
    {
        this.dataSource = dataSource;
    }

    public GameListDataProvider getDataSource()
    {
        return dataSource;
    }

    /**
     * Sets the icon background and the rounded picture, then shows the letter views only when
     * showLetter is true. With a null picture the image is cleared and the position map is left
     * unchanged; with a picture, the id is recorded for this position so evictFacebookIcon can
     * find it.
     */
    public void bindIconPanel(View view, Bitmap profilePicture, Drawable iconBackground, boolean showLetter,
                              int position, String facebookId)
    {
        // A layout with no icon background view gets neither background nor picture; the letter
        // handling below still runs.
        ImageView image = (ImageView)view.findViewById(ViewIds.image_icon_background);
        if (image != null) {
            image.setBackgroundDrawable(iconBackground);

            Bitmap converted = null;
            if (profilePicture != null) {
                // A cached rounded bitmap wins over the passed picture: for the same id, a newer
                // picture only appears after evictFacebookIcon has removed the old entry.
                converted = bitmapCache.get(facebookId);
                if (converted == null) {
                    // Rounding is done once per id while the cache holds the result, not on every
                    // rebind of a scrolling row.
                    converted = RoundedBitmapUtils.roundBitmap(profilePicture, true);
                    // Cache the value
                    bitmapCache.put(facebookId, converted);
                }
                // Save the facebook id for this position
                facebookIdByPosition.put(position, facebookId);
            }
            // Setting null when there is no picture clears a bitmap left behind by a recycled
            // view.
            image.setImageBitmap(converted);
        }
        // The letter and value views always share visibility, so the initials show or hide as one.
        View view1 = view.findViewById(ViewIds.text_letter);
        if (view1 != null) {
            view1.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        }
        view1 = view.findViewById(ViewIds.text_value);
        if (view1 != null) {
            view1.setVisibility(showLetter ? View.VISIBLE : View.GONE);
        }
        // Ensure that the progress bar is hidden
        if (showLetter) {
            // With letters showing the spinner is hidden so the two never overlap; with a picture
            // the spinner is left as it is, for setLoading to decide.
            ProgressBar progressBar = (ProgressBar)view.findViewById(ViewIds.panel_progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

   /**
    * This method evicts a fb icon from bitmap cache given the facebook id.
     */
    public void evictFacebookIcon(String facebookId) {
        // Drops the cached bitmap first, then every position that was mapped to this id.
        bitmapCache.remove(facebookId);
        // Removals go into a copy while the original is iterated, because removing from the map
        // being iterated would throw ConcurrentModificationException; the copy then replaces the
        // field. Example: {0:"A", 3:"B", 5:"A"} evicting "A" leaves {3:"B"}.
        Map<Integer, String> temp = new HashMap<Integer, String>(facebookIdByPosition);
        for (Map.Entry<Integer, String> entry : facebookIdByPosition.entrySet()) {
            if (entry.getValue().equals(facebookId)) {
                temp.remove(entry.getKey());
            }
        }
        facebookIdByPosition = temp;
    }

    /**
     * Get Count for User Interface
     */
    public int getCount()
    {
        // Every position below this count must map to a cell type through getFriendItem, since
        // getView, getItemViewType and isEnabled all ask for it.
        return getDataSource().getRegistrationSize();
    }

    public long getItemId(int position)
    {
        // The position doubles as the id; hasStableIds returning false tells the list not to rely
        // on ids surviving a data change.
        return position;
    }

    public Object getItem(int position)
    {
        // The item at a position is its cell type, not the game or friend shown in that row.
        return getDataSource().getFriendItem(position);
    }

    public boolean hasStableIds()
    {
        return false;
    }

    public int getItemViewType(int position)
    {
        // The enum ordinal serves as the view type, which lies in 0 to values().length - 1 as
        // getViewTypeCount requires. The list then recycles views only between rows of the same
        // cell type, which getView relies on when it skips initCellView for a convertView.
        return getDataSource().getFriendItem(position).ordinal();
    }

    public int getViewTypeCount()
    {
        return GameListCellType.values().length;
    }

    public boolean isEmpty()
    {
        // Reports non-empty even when getCount is 0, so the list's empty view is not shown through
        // this adapter.
        return false;
    }

    public boolean areAllItemsEnabled()
    {
        // We hand pick the enabled items
        return false;
    }

    public boolean isEnabled(int position)
    {
        GameListCellType cellType = getDataSource().getFriendItem(position);
        switch (cellType) {
            case YourMoveSearchingGame:
            case YourMoveHeader:
            case TheirMoveHeader:
            case GameOverHeader:
            case Copyright:
            case SupportLink:
            case Hidden:
            case WaitingForMoves:
                return false;
        }
        return true;
    }

    /**
     * Runs only when a row view is first inflated, so it holds the styling that does not depend on
     * row data; it persists because recycled views keep their cell type. Each setBackgroundById
     * call passes an image key and, in most calls, a default drawable; types missing from the
     * switch, such as headers, the store cell or the dashboard, get no setup here.
     */
    protected void initCellView(GameListCellType cellType, View v)
    {
        switch (cellType)
        {
            // The settings title and icon never change, so they are bound once here rather than in
            // getView.
            case SettingsButton:
                bindButtonTitle(cellType, v);
                break;
            case Welcome:
                ViewStyles.setBackgroundById(v, ViewIds.panel_container, SectionImages.MenuCellBackground_FirstLeftTab,
                    DrawableIds.menupanel_first_left_states);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundActive,
                    DrawableIds.letterblank_shadow);
                break;
            case FacebookButton:
                ViewStyles.setBackgroundById(v, ViewIds.facebook_icon, MainMenuImages.FacebookButtonIcon,
                    DrawableIds.games_list_icon_fb);
                
                ViewStyles.setBackgroundById(v, ViewIds.facebook_icon_badge, MainMenuImages.FacebookButtonIconBadge);
                break;
            case TwitterButton:
                ViewStyles.setBackgroundById(v, ViewIds.twitter_icon, MainMenuImages.TwitterButtonIcon,
                    DrawableIds.games_list_icon_twitter);
                break;
            case SocialMedia:
                ViewStyles.setBackgroundById(v, ViewIds.facebook_icon, MainMenuImages.FacebookButtonIcon,
                    DrawableIds.games_list_icon_fb);

                ViewStyles.setBackgroundById(v, ViewIds.facebook_icon_badge, MainMenuImages.FacebookButtonIconBadge);
                
                ViewStyles.setBackgroundById(v, ViewIds.twitter_icon, MainMenuImages.TwitterButtonIcon,
                    DrawableIds.games_list_icon_twitter);

                ViewStyles.setBackgroundById(v, ViewIds.facebook_container, SectionImages.MenuCellBackground_SocialMediaStates,
                    DrawableIds.socmedia_states);

                ViewStyles.setBackgroundById(v, ViewIds.twitter_container, SectionImages.MenuCellBackground_SocialMediaStates,
                    DrawableIds.socmedia_states);
                break;
            case YourMoveGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeRight,
                    DrawableIds.chat_bubble_badge_right);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundActive,
                    DrawableIds.letterblank_shadow);
                break;
            case YourMoveSearchingGame:
                ViewStyles.setBackgroundById(v, ViewIds.panel_container, SectionImages.MenuCellBackground_FirstLeftTab,
                    DrawableIds.menupanel_first_left_states);

                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeRight,
                    DrawableIds.chat_bubble_badge_right);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundActive,
                    DrawableIds.letterblank_shadow);
                break;
            // Uses the left-side chat badge; the icon background set here is only a first look, as
            // bindGameCell picks it again for each game.
            case TheirMoveGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeLeft,
                    DrawableIds.chat_bubble_badge_left);
    
                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundFacebookGame,
                    DrawableIds.letterblank_shadow);
                break;
            // The finished-game types share the finished icon background and a delete button;
            // bindGameCell keeps the delete button hidden until its game is highlighted.
            case BeatYouGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeRight,
                    DrawableIds.chat_bubble_badge_right);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundFinished,
                    DrawableIds.finishedgame_shadow);

                ViewStyles.setBackgroundById(v, ViewIds.button_delete, MainMenuImages.DeleteGameButton,
                    DrawableIds.games_list_btn_delete_game_states);
                break;
            case YouBeatGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeRight,
                    DrawableIds.chat_bubble_badge_right);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundFinished,
                    DrawableIds.finishedgame_shadow);

                ViewStyles.setBackgroundById(v, ViewIds.button_delete, MainMenuImages.DeleteGameButton,
                    DrawableIds.games_list_btn_delete_game_states);
                break;
            case YouDeclinedGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeLeft,
                    DrawableIds.chat_bubble_badge_left);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundFinished,
                    DrawableIds.finishedgame_shadow);

                ViewStyles.setBackgroundById(v, ViewIds.button_delete, MainMenuImages.DeleteGameButton,
                    DrawableIds.games_list_btn_delete_game_states);
                break;
            case DeclinedYouGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeRight,
                    DrawableIds.chat_bubble_badge_right);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundFinished,
                    DrawableIds.finishedgame_shadow);

                ViewStyles.setBackgroundById(v, ViewIds.button_delete, MainMenuImages.DeleteGameButton,
                    DrawableIds.games_list_btn_delete_game_states);
                break;
            case YouTiedGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeLeft,
                    DrawableIds.chat_bubble_badge_left);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundFinished,
                    DrawableIds.finishedgame_shadow);

                ViewStyles.setBackgroundById(v, ViewIds.button_delete, MainMenuImages.DeleteGameButton,
                    DrawableIds.games_list_btn_delete_game_states);
                break;
            case OOSGame:
                ViewStyles.setBackgroundById(v, ViewIds.image_chat_bubble, ChatImages.ChatBubbleBadgeRight,
                    DrawableIds.chat_bubble_badge_right);

                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundCorruptedGame,
                    DrawableIds.corruptedgame_shadow);

                ViewStyles.setBackgroundById(v, ViewIds.button_delete, MainMenuImages.DeleteGameButton,
                    DrawableIds.games_list_btn_delete_game_states);
                break;
            case SuggestedFriend:
                ViewStyles.setBackgroundById(v, ViewIds.image_icon_background, MainMenuImages.ListIconBackgroundFacebookGame,
                    DrawableIds.letterblank_shadow);
                break;

            case Copyright:
                View view = v.findViewById(ViewIds.image_copyright);
                view.setBackgroundResource(DrawableIds.copyright_logo_states);
                ViewStyles.setBackgroundById(v, ViewIds.image_copyright, CommonImages.CopyrightImage,
                    DrawableIds.copyright_logo_states);
                break;
            case SupportLink:
                ViewStyles.setBackgroundById(v, ViewIds.support_link, CommonImages.SupportLinkBackground,
                    DrawableIds.support_link);
                break;

            // CreateGameHeader and CreateGame share both the styling here and the binding in
            // getView.
            case CreateGameHeader:
            case CreateGame:
                ViewStyles.setBackgroundById(v, ViewIds.button_create_game, MainMenuImages.CreateGameButton,
                    DrawableIds.games_list_btn_create_game_states);
                break;
            case WaitingForMoves:
                ViewStyles.setBackgroundById(v, ViewIds.panel_container, SectionImages.MenuCellBackground_FirstLeftTab,
                    DrawableIds.menupanel_first_left_states);
                break; 
        }
    }

    /**
     * Get View for User Interface
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The cell type is read first because it chooses both the layout to inflate and the bind
        // method.
        GameListCellType cellType = getDataSource().getFriendItem(position);

        // A recycled view already has this type's layout and initCellView styling, so only new
        // views are inflated and styled.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            // Inflating with a null parent means the layout root's layout params are not resolved
            // against the list.
            convertView = inflater.inflate(cellType.getResourceId(), null);
            initCellView(cellType, convertView);
        }

        // Binding runs on every call, for new and recycled views alike, so each bind method has to
        // set every field it shows rather than only those that differ from the layout.
        switch (cellType)
        {
            case SettingsButton:
            case Welcome:
                bindWelcomeCell(cellType, convertView);
                break;
            case FacebookButton:
                bindFacebookButton(convertView);
                break;
            case TwitterButton:
                bindTwitterButton(convertView);
                break;
            case SocialMedia:
                bindSocialMediaCell(convertView);
                break;

            case YourMoveGame:
            case YourMoveSearchingGame:
            case TheirMoveGame:
            case BeatYouGame:
            case YouBeatGame:
            case YouDeclinedGame:
            case DeclinedYouGame:
            case YouTiedGame:
            case OOSGame:
                // The provider may return null here; bindGameCell then leaves the view as it was.
                WFGame game = getDataSource().getGameAt(position);
                bindGameCell(cellType, convertView, game, position);
                break;
            case SuggestedFriend:
                bindSuggestedFriend(convertView, getDataSource().getSuggestedFriendAt(position), position);
                break;
            case YourMoveHeader:
            case TheirMoveHeader:
            case FreeMeldelixGamesHeader:
            case GameOverHeader:
                // Headers bind the child with id header, which bindSectionHeader ignores unless it
                // is a SectionHeader.
                bindSectionHeader(cellType, convertView.findViewById(ViewIds.header));
                break;

            case Copyright:
                bindCopyrightCell(convertView);
                break;

            case SupportLink:
                bindSupportLink(convertView);
                break;

            case CreateGameHeader:
            case CreateGame:
                bindCreateGameCell(convertView);
                break;

            case WaitingForMoves:
                bindWaitingForMoves(convertView);
                break;
            case Dashboard:
                bindDashboard(convertView);
                break;
            case StoreLeaderboardHeader:
                bindStoreLeaderboard(convertView);
                break;
            case CustomDialogHeader:
                bindCustomServerDialog(convertView);
                break;
            case StoreCell:
                bindStoreCell(convertView);
                break;
            case InlineXpromo:
                bindInlineXpromo(convertView);
                break;
            case FreeMeldelixGames:
                bindFreeMeldelixGames(convertView);
                break;
        }

        // The row background goes on panel_container when the layout has one, otherwise on the
        // whole row, chosen from the values the provider gives for this position.
        View container = convertView.findViewById(ViewIds.panel_container);
        if (container == null) {
            container = convertView;
        }
        ViewStyles.setBackground(container, getDataSource().getGameItem(position), getDataSource().getSectionCount(position));

        return convertView;
    }

    /**
     * The tab style chooses the side of the header that carries the tab; the text comes from the
     * provider, except for the game over header.
     */
    protected void bindSectionHeader(GameListCellType cellType, View convertView)
    {
        if (convertView == null || convertView instanceof SectionHeader == false) {
            return;
        }
        SectionHeader sectionHeader = (SectionHeader)convertView;
        switch (cellType) {
            case YourMoveHeader:
                sectionHeader.setType(SectionTabStyle.LeftTab);
                sectionHeader.setText(dataSource.getYourMoveLabel());
                break;
            case TheirMoveHeader:
                sectionHeader.setType(SectionTabStyle.RightTab);
                sectionHeader.setText(dataSource.getTheirMoveLabel());
                break;

            case FreeMeldelixGamesHeader:
                sectionHeader.setType(SectionTabStyle.LeftTab);
                sectionHeader.setText(dataSource.getFreeMeldelixGamesLabel());
                break;
            case GameOverHeader:
                // Unlike the other headers, the game over text is a fixed string resource rather
                // than a provider label.
                int stringResourceId = StringResourceIds.txt_game_over;
                // if there are  games on the list other than the "game over" section then
                // distribute corner rounding properly
                sectionHeader.setType(getDataSource().hasAnyGames() ? SectionTabStyle.LeftTab : SectionTabStyle.RightTab);
                sectionHeader.setText(getContext().getString(stringResourceId));
                break;
        }
    }

    /**
     * Does nothing when the provider has no dialog, leaving the view as it was last bound.
     */
    private void bindCustomServerDialog(View convertView) {

        WFCustomServerDialog customServerDialog = dataSource.getCustomServerDialog();
        if (customServerDialog != null) {
            ProgressBar progressBar = (ProgressBar) convertView.findViewById(ViewIds.progress_indeterminate);
            // The spinner is hidden first, so a view that showed it while downloading stops
            // spinning once the image is available.
            progressBar.setVisibility(View.GONE);

            TextView text_title = (TextView) convertView.findViewById(ViewIds.text_title);
            text_title.setText(customServerDialog.getCellHeaderText());

            TextView text_details = (TextView) convertView.findViewById(ViewIds.text_details);
            text_details.setText(customServerDialog.getCellDetailText());

            // Set Banner Image
            ImageView iv_store = (ImageView) convertView.findViewById(ViewIds.image);
            iv_store.setVisibility(View.VISIBLE);

            // An image already held by the dialog is shown at once; otherwise the image view is
            // hidden, the spinner shown and a fetch started whose listener holds this adapter.
            Bitmap image = customServerDialog.getImage();
            if (image != null) {
                iv_store.setImageBitmap(image);
            } else {
                // Fetch the image and update the view with it
                iv_store.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                customServerDialog.fetchImageFromServer(new GameImageDownloadListener(GameListAdapter.this));
            }
        }
    }

    /**
     * The badge is visible only when the count is above zero; its text is set only in that case,
     * so a hidden badge can still hold an older number.
     */
    protected void bindStoreCell(View convertView) {
        if (convertView != null) {
            View badge = convertView.findViewById(ViewIds.store_icon_badge);
            badge.setVisibility((storeBadgeCount > 0) ? View.VISIBLE : View.GONE);

            // Update Badge Text
            if (storeBadgeCount > 0) {
                TextView txt_store = (TextView) convertView.findViewById(ViewIds.store_icon_badge_text);
                txt_store.setText(String.valueOf(storeBadgeCount));
            }

            // Update Title/Description Text
            TextView txt_title = (TextView) convertView.findViewById(ViewIds.store_cell_title);
            txt_title.setText(storeTitle);

            TextView txt_subtitle = (TextView) convertView.findViewById(ViewIds.store_cell_description);
            txt_subtitle.setText(storeDescription);
        }
    }

    /**
     * Builds the message from the prefix, the app identifier and the suffix joined by single
     * spaces, and sets the W placeholder only when the message view exists.
     */
    protected void bindWelcomeCell(GameListCellType cellType, View convertView)
    {
        if (convertView != null) {
            TextView welcomeMsgTextView = (TextView) convertView.findViewById(ViewIds.text_words_with);
            if (welcomeMsgTextView != null) {
                String welcomeStr = getContext().getString(StringResourceIds.txt_welcome_to_with_friends_message_prefix) + " " 
                    + GameApplication.getAppIdentifier(getContext()) + " "
                    + getContext().getString(StringResourceIds.txt_welcome_to_with_friends_message_suffix);
                welcomeMsgTextView.setText(welcomeStr);
                bindPlaceholder(convertView, NameInitialsHelper.W);
            }
        }
    }

    /**
     * Attaches the provider's banner at most once per adapter; later binds of this type do
     * nothing, so the banner stays in the view it was first added to.
     */
    private void bindInlineXpromo(View convertView) {
        if (convertView != null) {
            BannerView adView = dataSource.getInlineXpromoAd();
            if (adView != null && !inlineXpromoShown) {
                inlineXpromoShown = true;

                ViewGroup viewGroup = (ViewGroup)convertView.findViewById(ViewIds.game_list_item_wrapper);
                // A view can have only one parent, and addView throws IllegalStateException for a
                // view that still has one, so the banner is detached from its old parent first.
                if (adView.getParent() != null) {
                    ((ViewGroup)adView.getParent()).removeView(adView);
                }

                adView.disableWebViewInteraction();
                viewGroup.addView(adView);
            }
        }
    }

    /**
     * Three states: logged out, friends still loading, or loaded, the last showing the friend
     * count and a badge. Both counts are 0 when the Facebook user is null. In the first two states
     * the badge's visibility is left as it was.
     */
    private void bindFacebookButton(View v)
    {
        if (v != null) {
            TextView facebookTextView = (TextView)v.findViewById(ViewIds.text_facebook_message);
            if (facebookTextView != null) {
                if (!ServiceLocator.getFacebookFacade().isLoggedIn()) {
                    facebookTextView.setText(StringResourceIds.txt_login_to_facebook);
                } else if (ServiceLocator.getFacebookFacade().hasPendingRequest()) {
                    facebookTextView.setText(StringResourceIds.txt_loading_facebook_friends);
                } else {
                    int nFriends = ServiceLocator.getFacebookFacade().getUser() == null ? 0 :
                        ServiceLocator2.getSessionManager().getFriendCount();
                    if (nFriends < 1) {
                        facebookTextView.setText(StringResourceIds.txt_invite_facebook_friends);
                    } else {
                        facebookTextView.setText(getContext().getString(StringResourceIds.txt_you_have_n_friends_waiting_1, nFriends));
                    }

                    TextView unreadMsgsView = (TextView)v.findViewById(ViewIds.facebook_icon_badge);
                    if (unreadMsgsView != null) {
                        int nNewFriends = ServiceLocator.getFacebookFacade().getUser() == null ? 0 :
                            ServiceLocator2.getSessionManager().getUserCount();
                        // The badge shows only with new users and a count that differs from the
                        // friend count. Example: 5 friends and 2 new shows "2"; 3 and 3 hides the
                        // badge; 0 new hides it.
                        if (nNewFriends > 0 && nFriends != nNewFriends) {
                            unreadMsgsView.setVisibility(View.VISIBLE);
                            unreadMsgsView.setText(String.valueOf(nNewFriends));
                        } else {
                            unreadMsgsView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same three states as bindFacebookButton, with counts from the provider instead of the
     * session manager, plus the reward card and the Twitter half. Click listeners are created anew
     * on each bind and replace any earlier ones.
     */
    private void bindSocialMediaCell(View v)
    {
        if (v != null) {
            TextView facebookTextView = (TextView)v.findViewById(ViewIds.text_facebook);
            if (null != facebookTextView) {
                facebookTextView.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                    MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
            }

            LinearLayout facebookContainer = (LinearLayout) v.findViewById(ViewIds.facebook_container);
            facebookContainer.setOnClickListener(new FacebookIncentClickListener(this));

            TextView facebookMessageTextView = (TextView)v.findViewById(ViewIds.text_facebook_message);
            if (facebookMessageTextView != null) {
                if (!ServiceLocator.getFacebookFacade().isLoggedIn()) {
                    facebookMessageTextView.setText(StringResourceIds.txt_login_to_facebook2);
                } else if (ServiceLocator.getFacebookFacade().hasPendingRequest()) {
                    facebookMessageTextView.setText(StringResourceIds.txt_loading_facebook_friends2);
                } else {
                    int nFriends = dataSource.getFacebookFriendsCount();
                    if (nFriends < 1) {
                        facebookMessageTextView.setText(StringResourceIds.txt_invite_facebook_friends2);
                    } else {
                        facebookMessageTextView.setText(getContext().getString(StringResourceIds.txt_you_have_n_friends_waiting_2, nFriends));
                    }

                    TextView unreadMsgsView = (TextView)v.findViewById(ViewIds.facebook_icon_badge);
                    if (unreadMsgsView != null) {
                        int nNewFriends = dataSource.getFacebookNewFriendsCount();
                        if (nNewFriends > 0 && nFriends != nNewFriends) {
                            unreadMsgsView.setVisibility(View.VISIBLE);
                            unreadMsgsView.setText(String.valueOf(nNewFriends));
                        } else {
                            unreadMsgsView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            
            // Show the incentive view, adding it only once.
            FrameLayout fl = (FrameLayout) v.findViewById(ViewIds.facebook_incentivized_reward);
            // The flag belongs to the adapter, not the view: only the frame bound first receives
            // the card, and the analytics event is logged once per adapter; later binds only
            // switch visibility.
            if (ServiceLocator2.getGameCardView().isEnabled()) {
                fl.setVisibility(View.VISIBLE);

                if (!facebookIncentiveAdded) {
                    facebookIncentiveAdded = true;
                    fl.addView(ServiceLocator2.getGameCardView().getCardView(context));
                    ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_incent_gameslist", "view", null, null, null, null);
                }
            } else {
                fl.setVisibility(View.GONE);
            }
            
            LinearLayout twitter = (LinearLayout) v.findViewById(ViewIds.twitter_container);
            twitter.setOnClickListener(new ActionThreeClickListener(this));

            TextView twitterMessageTextView = (TextView)v.findViewById(ViewIds.text_twitter_message);
            if (twitterMessageTextView != null) {
                twitterMessageTextView.setText(StringResourceIds.txt_twitter_message2);
            }
            
            TextView twitterTextView = (TextView)v.findViewById(ViewIds.text_twitter);
            if (twitterTextView != null) {
                twitterTextView.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                    MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
            }
        }
    }

    /**
     * Static, as it needs no adapter state; only the message text is set.
     */
    private static void bindTwitterButton(View v)
    {
        if (v != null) {
            TextView twitterTextView = (TextView)v.findViewById(ViewIds.text_twitter_message);
            if (twitterTextView != null) {
                twitterTextView.setText(StringResourceIds.txt_twitter_message);
            }
        }
    }
    
    /**
     * Sets a title and icon only for SettingsButton and TwitterButton; other types leave the title
     * untouched.
     */
    private void bindButtonTitle(GameListCellType cellType, View v)
    {
        if (v != null) {
            TextView title = (TextView)v.findViewById(ViewIds.title);
            if (title != null) {
                switch (cellType) {
                    case SettingsButton:
                        title.setText(StringResourceIds.txt_settings_title);
                        ViewStyles.setImageById(v, ViewIds.icon, MainMenuImages.SettingsButtonIcon,
                            DrawableIds.game_list_settings_icon);
                        break;
                    case TwitterButton:
                        title.setText(StringResourceIds.txt_twitter_title);
                        ViewStyles.setImageById(v, ViewIds.icon, MainMenuImages.TwitterButtonIcon,
                            DrawableIds.games_list_icon_twitter);
                        break;
                }
            }
        }
    }

    /**
     * Fills both letter views from a fixed initials value, with the shared typeface, for rows that
     * have no opponent picture or name.
     */
    private void bindPlaceholder(View v, NameInitialsHelper initials)
    {
        if (v != null) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "HelveticaAndBold.ttf");
            }
            TextView letter = (TextView)v.findViewById(ViewIds.text_letter);
            if (letter != null) {
                letter.setTypeface(typeface);
                letter.setText(initials.getLetter());
            }
            TextView value = (TextView)v.findViewById(ViewIds.text_value);
            if (value != null) {
                value.setTypeface(typeface);
                value.setText(initials.getValue());
            }
        }
    }

    /**
     * The opponent must be non-null: bindGameCell calls this only in the branch where its user
     * lookup found one.
     */
    private void bindOpponentInitials(View v, WFGame game, WFUser opponent)
    {
        if (v != null) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "HelveticaAndBold.ttf");
            }
            TextView letter = (TextView)v.findViewById(ViewIds.text_letter);
            TextView value = (TextView)v.findViewById(ViewIds.text_value);
            if (game != null) {
                // The opponent bindGameCell already found non-null; a second read could find none,
                // as a log-out clears the users on its own thread.
                final String opponentName = opponent.getDisplayName();
                if (letter != null) {
                    letter.setTypeface(typeface);
                    NameInitialsHelper.W.getLetter();
                    // The letter is the first character upper-cased, for example "ab" gives "A"; a
                    // null or empty name gives "?".
                    letter.setText(opponentName != null && opponentName.length() > 0 ? opponentName
                        .substring(0, 1).toUpperCase() : "?");
                }
                if (value != null) {
                    value.setTypeface(typeface);
                    NameInitialsHelper.W.getValue();
                    String str = "?";
                    // The value falls back to "?" when the name is null or fromName returns
                    // nothing for it.
                    if (opponentName != null) {
                        NameInitialsHelper initials = NameInitialsHelper.fromName(opponentName);
                        str = (initials == null) ? "?" : initials.getValue();
                    }
                    value.setText(str);
                }
            }
        }
    }

    /**
     * Blanks both letter views, so a row showing a picture keeps no initials from the row that
     * used the view before.
     */
    private void clearInitials(View v) {

        if (v != null) {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "HelveticaAndBold.ttf");
            }
            TextView letter = (TextView)v.findViewById(ViewIds.text_letter);
            if (letter != null) {
                letter.setTypeface(typeface);
                letter.setText("");
            }
            TextView value = (TextView)v.findViewById(ViewIds.text_value);
            if (value != null) {
                value.setTypeface(typeface);
                value.setText("");
            }
        }
    }

    /**
     * Adds dashboard view object to a row in the table layout
     *
     * @param convertView
     */
    private synchronized void bindDashboard(View convertView)
    {
        // The provider's views are moved into a new row on each bind; a null list leaves the table
        // as it was.
        List<View> viewList = getDataSource().getDashboardViewItems();

        if (viewList != null) {

            // Locate Row Containing View and Reset
            TableLayout tableLayout = (TableLayout) convertView.findViewById(ViewIds.panel_container);
            int rowCount = tableLayout.getChildCount();

            // Each old row is emptied before the table is cleared, so the dashboard views are
            // released from their previous TableRow.
            for (int i = 0; i < rowCount; i++) {
                View row = (View) tableLayout.getChildAt(i);
                if (row instanceof TableRow) {
                    ((TableRow) row).removeAllViews();
                }
            }
            tableLayout.removeAllViews();

            // Bind Dashboard Views
            TableRow dashboardRow = new TableRow(getContext());

            for (View dashboardView : viewList) {
                // Views are detached from any other ViewGroup first; the check below then adds
                // only views that are free, as a view with a parent cannot be added again.
                if (dashboardView.getParent() != null && dashboardView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) dashboardView.getParent()).removeView(dashboardView);
                }

                if (dashboardView.getParent() == null) {
                    dashboardRow.addView(dashboardView);
                }
            }

            // Stretch and shrink together make the columns fill the table width and fit within it.
            tableLayout.setStretchAllColumns(true);
            tableLayout.setShrinkAllColumns(true);
            tableLayout.addView(dashboardRow);
        }
    }

    /**
     * Applies the text styles of the waiting-for-moves cell.
     */
    private void bindWaitingForMoves(View v)
    {
        // Only text appearances are set here; the text itself comes from the layout.
        TextView gamePlayerNameView = (TextView)v.findViewById(ViewIds.text_words_with);
        if (gamePlayerNameView != null) {
            gamePlayerNameView.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
        }

        TextView info = (TextView) v.findViewById(ViewIds.text_last_move);
        if (info != null) {
            info.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(MainMenuImages.TextStyleStatusMessage,
                StyleStringResourceIds.appearance_games_list_status_message));
        }

        TextView time = (TextView)v.findViewById(ViewIds.text_date);
        if (time != null) {
            time.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(MainMenuImages.TextStyleDateString,
                StyleStringResourceIds.appearance_games_list_date_string));
        }
    }

    private void bindStoreLeaderboard(View v)
    {
        ImageButton storeButton = (ImageButton) v.findViewById(ViewIds.btn_store);
        ImageButton leaderboardButton = (ImageButton) v.findViewById(ViewIds.btn_leaderboard);

        // The leaderboard button depends on isAdsEnabled and the store button on
        // isFreeGamesEnabled. With both shown, each uses its small image; with one, it uses the
        // full image. Example: store only gives the full store image and a gone leaderboard
        // button.
        final boolean hasLeaderboard = dataSource.isAdsEnabled();
        final boolean hasStore = dataSource.isFreeGamesEnabled();
        int visibility = hasStore ? View.VISIBLE : View.GONE;
        // A hidden button gets a null listener, clearing one set on a recycled view.
        View.OnClickListener storeClickListener = hasStore ? this.storeClickListener : null;
    
        storeButton.setVisibility(visibility);
        storeButton.setOnClickListener(storeClickListener);
        storeButton.setEnabled(hasStore);
        if (hasStore) {
            ViewStyles.setImage(storeButton, hasLeaderboard ? SectionImages.MenuCellBackground_StoreSmall
                : SectionImages.MenuCellBackground_Store);
            storeButton.setAdjustViewBounds(true);
            // The store background is cleared so only its image shows; the leaderboard button
            // keeps its background.
            storeButton.setBackgroundDrawable(null);
        }

        visibility = hasLeaderboard ? View.VISIBLE : View.GONE;
        storeClickListener = hasLeaderboard ? this.storeClickListener : null;
        leaderboardButton.setVisibility(visibility);
        leaderboardButton.setOnClickListener(storeClickListener); // reuse storeClickListener
        leaderboardButton.setEnabled(hasLeaderboard);
        if (hasLeaderboard) {
            ViewStyles.setImage(leaderboardButton, hasStore ? SectionImages.MenuCellBackground_LeaderboardSmall
                : SectionImages.MenuCellBackground_Leaderboard);
        }
    }

    private void bindFreeMeldelixGames(View view) {
        if (view != null) {
            // Four fixed slots; with fewer promo games the rest are hidden. Example: 2 games fill
            // slots one and two and hide three and four.
            List<View> containers = Arrays.asList(view.findViewById(ViewIds.freeMeldelixGame1),
                view.findViewById(ViewIds.freeMeldelixGame2), view.findViewById(ViewIds.freeMeldelixGame3),
                view.findViewById(ViewIds.freeMeldelixGame4));
            PromoGame[] promoGames = CrossPromoUtils.getPromoGames();
            for (int i = 0; i < 4; i++) {
                if (i < promoGames.length) {
                    bindFreeMeldelixGame(containers.get(i), promoGames[i]);
                } else {
                    containers.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindFreeMeldelixGame(View convertView, PromoGame promoGame)
    {
        ImageView image = (ImageView) convertView.findViewById(ViewIds.freeMeldelixGameImageButton);
        image.setImageResource(promoGame.getIconResId());

        // The tag carries the PromoGame to the click handler, which is created with this adapter
        // as host.
        convertView.setTag(promoGame); // store for use by onClick handler
        convertView.setOnClickListener(new GameRowClickListener(this));

        TextView textView = (TextView) convertView.findViewById(ViewIds.freeMeldelixGameTextView);
        textView.setText(promoGame.getTitle());
    }

    /**
     * The spinner and the two letter views are shown in turn: while loading the letters are
     * hidden, otherwise the spinner is.
     */
    public void setLoading(View v, boolean isLoading)
    {
        ProgressBar progressBar = (ProgressBar)v.findViewById(ViewIds.panel_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }
        TextView letter = (TextView)v.findViewById(ViewIds.text_value);
        if (letter != null) {
            letter.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        }
        letter = (TextView)v.findViewById(ViewIds.text_letter);
        if (letter != null) {
            letter.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Takes effect only when the row is bound again; nothing here redraws the list.
     */
    public void setSelectedGameId(long gameId)
    {
        // The selected game shows a loading spinner in its cell
        this.selectedGameId = gameId;
    }

    public void clearSelection()
    {
        // -1 is the value that hasSelection treats as no selection.
        setSelectedGameId(-1);
    }

    public boolean hasSelection()
    {
        return selectedGameId != -1;
    }

    /**
     * A focusable button inside a list row keeps the row from receiving item clicks, so focus is
     * turned off. Hiding uses INVISIBLE, which keeps the button's space in the layout.
     */
    public void setDeleteVisible(View v, boolean shouldShow)
    {
        Button delete = (Button) v.findViewById(ViewIds.button_delete);
        if (delete != null) {
            delete.setFocusable(false);
            delete.setEnabled(shouldShow);
            if (shouldShow) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setHighlightedGameId(long highlightedGameId) {
        this.highlightedGameId = highlightedGameId;
    }

    public boolean isHighlighted(long gameId) {
        return gameId == highlightedGameId;
    }

    /**
     * Clears the selection and the highlight before the list redraws, so any data refresh hides
     * the spinner and the delete button; set them again after this call to keep them.
     */
    public void notifyDataSetChanged()
    {
        selectedGameId = -1;
        highlightedGameId = -1;

        super.notifyDataSetChanged();
    }

    public void setStoreBadgeCount(int storeBadgeCount)
    {
        this.storeBadgeCount = storeBadgeCount;
    }

    /**
     * Builds one HTML line: the software name, a superscript registered or trademark sign chosen
     * by whether tracking is enabled, then the version name and game type joined by a dot, as in
     * "version 2.1.x" for version 2.1 and game type x.
     */
    protected void bindCopyrightCell(View convertView)
    {
        if (convertView != null) {
            TextView trademark = (TextView) convertView.findViewById(ViewIds.text_trademark);
            if (trademark != null) {
                String sup = GameApplication.getInstance().isTrackingEnabled() ? "&reg;" : "&trade;";
                String src = String.format("%s <sup><small>%s</small></sup>, version %s.%s", 
                    GameApplication.getSoftwareNameFor(getContext()), sup,
                    AppInfoUtils.getVersionName(getContext()), GameApplication.getGameTypeFor(getContext()));
                trademark.setText(Html.fromHtml(src));
            }
            View view = convertView.findViewById(ViewIds.image_copyright);
            if (view != null) {
                view.setOnClickListener(new ActionOneClickListener(this));
            }
            view = convertView.findViewById(ViewIds.build_info);
            ((Button) view).setOnClickListener(new ActionTwoClickListener(this));
        }        
    }

    /**
     * A new listener is attached on each bind, replacing the earlier one.
     */
    private void bindSupportLink(View convertView) {
        if (convertView != null) {
            ImageView supportLink = (ImageView) convertView.findViewById(ViewIds.support_link);
            if (supportLink != null) {
                supportLink.setOnClickListener(new FirstActionClickListener(this));
            }
        }
    }

    /**
     * A new listener is attached on each bind, replacing the earlier one.
     */
    private void bindCreateGameCell(View v)
    {
        if (v != null) {
            View createGameButton = v.findViewById(ViewIds.button_create_game);
            if (createGameButton != null) {
                createGameButton.setOnClickListener(new SecondActionClickListener(this));
            }
        }
    }

    /**
     * Hook for subclasses to change how opponent names appear in game titles; the default is the
     * display name.
     */
    protected String getPlayerName(WFUser user)
    {
        return user.getDisplayName();
    }

    /**
     * Binds one game row: delete button, title, chat badge, eyeball, icon, spinner, status, date
     * and nudge link, in that order. A null view or game leaves the row unbound. The opponent
     * comes from the session manager and may be null, in which case titles use an empty name and
     * the icon falls back to a placeholder.
     */
    protected void bindGameCell(GameListCellType cellType, View convertView, WFGame game, int position)
    {
        if (convertView != null && game != null) {

            // For finished and out-of-sync games the delete button starts hidden and disabled with
            // a listener for this game, replacing any listener a recycled view carried;
            // setDeleteVisible below enables it only for the highlighted game.
            if (cellType == GameListCellType.YouBeatGame
                || cellType == GameListCellType.BeatYouGame
                || cellType == GameListCellType.DeclinedYouGame
                || cellType == GameListCellType.YouTiedGame
                || cellType == GameListCellType.YouDeclinedGame
                || cellType == GameListCellType.OOSGame) {

                Button deleteButton = (Button)convertView.findViewById(ViewIds.button_delete);
                deleteButton.setVisibility(View.INVISIBLE);
                deleteButton.setEnabled(false);
                deleteButton.setOnClickListener(new GameClickListener(this, game));
            }
            
            // If a game context requires showing the delete button directly attach the
            // onClick listener here

            // Selectable games show the nudge link
            boolean selectable = getDataSource().isGameSelectable(game);

            WFUser user = ServiceLocator2.getSessionManager().getUserById(game.getOpponentId());

            // Only an opponent with a valid facebook id gets the facebook picture
            boolean hasFacebookId = ServiceLocator.getFacebookFacade().isLoggedIn() && user != null
                && FacebookUser.isValidId(user.getFacebookId());
    
            TextView gameTitle = (TextView) convertView.findViewById(ViewIds.text_words_with);
            if (gameTitle != null) {
                switch (cellType)
                {
                    case YourMoveGame:
                    case TheirMoveGame:
                    case OOSGame:
                        String applicationName = getDataSource().getApplicationName();
                        gameTitle.setText(getContext().getString(StringResourceIds.txt_game_with_name_2, applicationName,
                            user != null ? getPlayerName(user) : ""));
                        gameTitle.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                            MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
                        break;
                    case YourMoveSearchingGame:
                        gameTitle.setText(getContext().getString(StringResourceIds.txt_searching_for_opponent));
                        // The searching title takes a text style only when an override exists;
                        // otherwise the view keeps the appearance it already has.
                        if (ImageOverrides.getInstance().hasOverride(MainMenuImages.TextStyleSearchingDisplayString)) {
                            gameTitle.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverride(MainMenuImages.TextStyleSearchingDisplayString));
                        }
                        break;

                    case BeatYouGame:
                        gameTitle.setText(getContext().getString(StringResourceIds.txt_beat_you_1, user != null ? getPlayerName(user) : ""));
                        gameTitle.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                            MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
                        break;
                    case YouBeatGame:
                        gameTitle.setText(getContext().getString(StringResourceIds.txt_you_beat_1, user != null ? getPlayerName(user) : ""));
                        gameTitle.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                            MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
                        break;
                    case YouDeclinedGame:
                        gameTitle.setText(getContext().getString(StringResourceIds.txt_you_declined_1, user != null ? getPlayerName(user) : ""));
                        gameTitle.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                            MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
                        break;
                    case DeclinedYouGame:
                        gameTitle.setText(getContext().getString(StringResourceIds.txt_declined_you_1, user != null ? getPlayerName(user) : ""));
                        gameTitle.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                            MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
                        break;
                    case YouTiedGame:
                        gameTitle.setText(getContext().getString(StringResourceIds.txt_you_tied_1, user != null ? getPlayerName(user) : ""));
                        gameTitle.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                            MainMenuImages.TextStyleDisplayString, StyleStringResourceIds.appearance_games_list_display_string));
                        break;
                }
            }
            // The same game types that getView sends here get the chat badge from the game's
            // unread count.
            switch (cellType) {
                case YourMoveGame:
                case YourMoveSearchingGame:
                case TheirMoveGame:
                case BeatYouGame:
                case YouBeatGame:
                case YouDeclinedGame:
                case DeclinedYouGame:
                case YouTiedGame:
                case OOSGame:
                    bindChatBadge(game.getNumberOfUnreadChatMessages(), convertView);
                    break;
            }

            boolean isCompleted = getDataSource().isGameCompleted(game);
            ImageView eyeball = (ImageView) convertView.findViewById(ViewIds.eye_ball_image);
            if (eyeball != null) {
                // Completed games show the blinking eyes and start the animation 10000 ms (10 s)
                // later through a posted task; every bind of a completed game posts another task.
                if (isCompleted) {
                    eyeball.setVisibility(View.VISIBLE);
                    ViewStyles.setBackground(eyeball, ObserverImages.ObserverBlinkingEyes,
                        AnimationIds.observer_blinking_eyes);
                    eyeball.postDelayed(new AnimationStartTask(this, eyeball), 10000);
                } else {
                    eyeball.setVisibility(View.INVISIBLE);
                }
            }

            // The searching row and a row with no known opponent get the question mark
            // placeholder, and the tag is left as it was in that branch.
            if (cellType == GameListCellType.YourMoveSearchingGame || user == null) {
                bindPlaceholder(convertView, NameInitialsHelper.QuestionMark);
            } else {
                // The tag is set to the Facebook id or explicitly to null, so a recycled view
                // never keeps another opponent's id.
                if (hasFacebookId) {
                    convertView.setTag(user.getFacebookId());
                } else {
                    convertView.setTag(null);
                }

                Bitmap profilePicture = null;
                String facebookId = user.getFacebookId();

                boolean refreshFriends = ServiceLocator.getFeatureStore().isFeatureEnabled("fb-refresh-friends-on-load");
                if (hasFacebookId) {
                    // A picture is requested only for a valid id while logged in; if it returns
                    // null, bindIconPanel clears the image.
                    profilePicture = ServiceLocator.getFacebookFacade().loadProfilePicture(context, 
                        user.getFacebookId(), refreshFriends, model, false);
                }
    
                // Pick the icon background for the game state
                MainMenuImages iconBackground = MainMenuImages.ListIconBackgroundActive;
                int iconBackgroundResourceId = DrawableIds.letterblank_shadow;

                // Precedence is game over, then out of sync, then Facebook, then active. Example:
                // a finished game against a Facebook opponent gets the finished background.
                if (game.isGameOver()) {
                    iconBackground = MainMenuImages.ListIconBackgroundFinished;
                    iconBackgroundResourceId = DrawableIds.finishedgame_shadow;
                }
                else if (game.isGameOutOfSync()) {
                    iconBackground = MainMenuImages.ListIconBackgroundCorruptedGame;
                    iconBackgroundResourceId = DrawableIds.corruptedgame_shadow;
                }
                else if (hasFacebookId) {
                    iconBackground = MainMenuImages.ListIconBackgroundFacebookGame;
                    iconBackgroundResourceId = DrawableIds.letterblank_shadow;
                }

                // An override resource for the chosen image replaces the default id.
                iconBackgroundResourceId = ImageOverrides.getInstance().getOverrideOrDefault(iconBackground, iconBackgroundResourceId);
                // Letters show only without a Facebook id; with one they are cleared, as the
                // picture takes their place.
                bindIconPanel(convertView, profilePicture, getContext().getResources().getDrawable(iconBackgroundResourceId), !hasFacebookId, position, facebookId);
                if (!hasFacebookId) {
                    bindOpponentInitials(convertView, game, user);
                } else {
                    clearInitials(convertView);
                }
            }

            // Set wheel and spinner initial state
            boolean isLoading = game.getGameId() == selectedGameId;
            // The spinner shows only on the selected game, and the delete button only on the
            // highlighted one.
            setLoading(convertView, isLoading);

            // Set delete button initial state
            setDeleteVisible(convertView, game.getGameId() == highlightedGameId);

            // The searching row has no status; other rows take theirs from the provider.
            TextView lastMove = (TextView)convertView.findViewById(ViewIds.text_last_move);
            if (lastMove != null) {
                lastMove.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                    MainMenuImages.TextStyleStatusMessage, StyleStringResourceIds.appearance_games_list_status_message));
                if (cellType == GameListCellType.YourMoveSearchingGame) {
                    // No status for YourMoveSearchingGame
                    lastMove.setText("");
                } else {
                    String statusText = getDataSource().getStatusText(game);
                    lastMove.setText(statusText);
                }
            }
            TextView timestamp = (TextView)convertView.findViewById(ViewIds.text_date);
            if (timestamp != null) {
                // The searching row shows a fixed message and restyles it only when an override
                // exists; other rows show the provider's subtitle.
                if (cellType == GameListCellType.YourMoveSearchingGame) {
                    timestamp.setText(getContext().getString(StringResourceIds.txt_feel_free_to_close));
                    
                    if (ImageOverrides.getInstance().hasOverride(MainMenuImages.TextStyleSearchingStatusMessage)) {
                        timestamp.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverride(MainMenuImages.TextStyleSearchingStatusMessage));
                    }
                } else {
                    timestamp.setText(getDataSource().getSubtitle(game));
                    timestamp.setTextAppearance(getContext(), ImageOverrides.getInstance().getOverrideOrDefault(
                        MainMenuImages.TextStyleDateString, StyleStringResourceIds.appearance_games_list_date_string));
                }
            }

            TextView availability = (TextView)convertView.findViewById(ViewIds.text_nudge);
            if (availability != null) {
                // The nudge link is shown only for selectable games, underlined through HTML, with
                // the short display name or a filler string when there is no opponent.
                if (selectable) {
                    availability.setVisibility(View.VISIBLE);
                    String nudgeText = getContext().getString(StringResourceIds.txt_nudge_remind_them_to_play,
                        user == null ? getContext().getString(StringResourceIds.txt_nudge_remind_them_filler) : user.getShortDisplayName());
                    availability.setText(Html.fromHtml(String.format("<u>%s</u>", nudgeText)));
                } else {
                    availability.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Both the bubble and the count view must exist; a count of zero or below hides both, and 3
     * shows the bubble with "3".
     */
    protected static void bindChatBadge(int chatCount, View view)
    {
        ImageView chatBubble = (ImageView) view.findViewById(ViewIds.image_chat_bubble);
        TextView unreadChatText = (TextView) view.findViewById(ViewIds.text_num_unread_chats);

        if (chatBubble != null && unreadChatText != null) {
            if (chatCount <= 0) {
                chatBubble.setVisibility(View.GONE);
                unreadChatText.setVisibility(View.GONE);
            }
            else {
                chatBubble.setVisibility(View.VISIBLE);
                unreadChatText.setVisibility(View.VISIBLE);
                unreadChatText.setText(Integer.toString(chatCount));
            }
        }
    }

    private void bindSuggestedFriend(View convertView, WFSuggestedFriend friend, int position)
    {
        // Binds only when the friend has a user with a valid Facebook id while logged in;
        // otherwise the view is left as it was.
        if (convertView != null && friend != null) {
            WFUser user = friend.getUser();
            if (user != null) {
                String facebookId = user.getFacebookId();
                boolean hasFacebookId = ServiceLocator.getFacebookFacade().isLoggedIn()
                    && FacebookUser.isValidId(facebookId);
                if (hasFacebookId) {
                    TextView challenge = (TextView)convertView.findViewById(ViewIds.text_challenge);
                    if (challenge != null) {
                        challenge.setText(getContext().getString(StringResourceIds.txt_challenge, user.getDisplayName()));
                    }
                    TextView description = (TextView)convertView.findViewById(ViewIds.text_description);
                    if (description != null) {
                        description.setText(CrossPromoUtils.getSuggestedFriendText(getContext(), friend));
                    }
                    boolean refreshFriends = ServiceLocator.getFeatureStore().isFeatureEnabled("fb-refresh-friends-on-load");
                    Bitmap profilePicture = ServiceLocator.getFacebookFacade().loadProfilePicture(context, 
                                user.getFacebookId(), refreshFriends, model, false);
    
                    // Suggested friends always use the plain shadow background with letters
                    // hidden, and the picture goes through the same cache as game rows.
                    bindIconPanel(convertView, profilePicture, getContext().getResources().getDrawable(
                    DrawableIds.letterblank_shadow), false, position, user.getFacebookId());

                    convertView.setTag(user.getFacebookId());
                    clearInitials(convertView);
                    // Spinner and delete button are switched off, as a suggested friend has no
                    // game to select or delete.
                    setLoading(convertView, false);
                    setDeleteVisible(convertView, false);

                    ImageView button = (ImageView)convertView.findViewById(ViewIds.suggested_friend_button);
                    if (button != null) {
                        ViewStyles.setImageById(convertView, ViewIds.suggested_friend_button, MainMenuImages.ListIconSuggestedFriend);
                        button.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
