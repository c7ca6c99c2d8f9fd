/*
 * Renders the grouped and the alphabetical Facebook contact lists for FriendsListAdapter. Each
 * position becomes a no-friends cell, a group divider or a contact row. Row data comes from
 * dataSource through hasContacts, getContactLabel, getContact and getLastInvited, with `mode ==
 * Play` passed as the flag that picks which set of sections is read. Profile pictures come from
 * the Facebook facade. Contact rows are matched to game users through getUserForContact and its
 * per-adapter soft-reference cache, and to activeGameUserIds, which is filled once at
 * construction, so opponents already in a game show an active-game status instead of their invite
 * time.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

//
// Extends FriendsListAdapter for the show of last played with divider.
//
public class FacebookContactsAdapter extends FriendsListAdapter
{
  // cache of WFUsers keyed by contact id
  private Map<String, SoftReference<WFUser>> userCache = new HashMap<String, SoftReference<WFUser>>();

  // hack... used to keep track of which users are currently in active games
  private Set<Long> activeGameUserIds = new HashSet<Long>();

  /**
   * Fills activeGameUserIds once, from the games getGamesByStatus(0) returns; games that appear
   * later are not seen until a new adapter is built.
   */
  public FacebookContactsAdapter(Context context, ImageLoadListener dataProvider)
  {
    super(context, dataProvider);

    // HACK added because we need to know which users are already in a game so that we can
    // display the 'Active Game' status
    for (WFGame g : ServiceLocator2.getGameManager().getGamesByStatus(0)) {
      // Both the creator and the opponent of each game are added, so a contact matching either
      // side counts as being in an active game.
      this.activeGameUserIds.add(new Long(g.getCreatedByUserId()));
      this.activeGameUserIds.add(new Long(g.getOpponentId()));
    }
  }

  /**
   * The divider layout must contain text_facebook_divider and text_facebook_divider_last_played;
   * if either is missing, the holder field is null and binding leaves the divider text untouched.
   */
  @Override
  protected int getDividerLayout()
  {
    return R.layout.hwf_facebook_contacts_divider;
  }

  @Override
  protected int getCellLayout()
  {
    return R.layout.hwf_facebook_contacts_cell;
  }

  /**
   * Picks the row kind from getItemViewType, inflates a cell with a holder stored under
   * tag_view_holder when no recycled view is given, then binds it. The context comes from parent,
   * or from the recycled cell when parent is null.
   */
  @Override
  public View getView(int position, View recycledView, ViewGroup parent)
  {
    int type = this.getItemViewType(position);
    FriendsRowType rowtype = FriendsRowType.fromViewType(type);
    View cell = recycledView;
    Context ctx = null;
    if (parent != null)
    {
      ctx = parent.getContext();
    }
    else if (cell != null)
    {
      ctx = cell.getContext();
    }
    // The no-friends cell is inflated fresh on every call and gets no holder, so a recycled view
    // is never reused for it.
    if (rowtype == FriendsRowType.No_Friends)
    {
      cell = View.inflate(ctx, R.layout.no_fb_friends_cell, null);
    }
    else
    {
      if (cell == null)
      {
        if (rowtype == FriendsRowType.Divider)
        {
          // When hasContacts is false, the divider is replaced by an empty view and returned at
          // once, before any holder is attached.
          if (!this.dataSource.hasContacts(mode == FriendsListMode.Play))
          {
            // dont display divider if we don't have any users for that section
            cell = View.inflate(ctx, R.layout.empty_view, null);
            return cell;
          }
          cell = View.inflate(ctx, this.getDividerLayout(), null);
          DividerViewHolder dvh = new DividerViewHolder();
          dvh.dividerTitle= (TextView) cell.findViewById(R.id.text_facebook_divider);
          dvh.lastPlayedText = (TextView) cell.findViewById(R.id.text_facebook_divider_last_played);
          cell.setTag(R.integer.tag_view_holder, dvh);
        }
        else
        {
          cell = View.inflate(ctx, this.getCellLayout(), null);
          ContactViewHolder cvh = new ContactViewHolder();
          cvh.nameText = (TextView) cell.findViewById(R.id.text_name);
          cvh.profileImage = (ImageView) cell.findViewById(R.id.image_profile);
          cvh.messageText = (TextView) cell.findViewById(R.id.text_message);
          cvh.newImage = (ImageView) cell.findViewById(R.id.image_new);
          cell.setTag(R.integer.tag_view_holder, cvh);
        }
      }

      if (rowtype == FriendsRowType.Divider)
      {
        // A recycled divider is checked again; if hasContacts now returns false, it is swapped for
        // an empty view.
        if (!this.dataSource.hasContacts(mode == FriendsListMode.Play))
        {
          // dont display divider if we don't have any users for that section
          cell = View.inflate(ctx, R.layout.empty_view, null);
        }
        else
        {
          // A recycled cell that contains an empty_cell view is replaced by a freshly inflated
          // divider and holder, so the cast below reads a DividerViewHolder.
          if (cell.findViewById(R.id.empty_cell) != null)
          {
            cell = View.inflate(ctx, getDividerLayout(), null);
            DividerViewHolder dvh = new DividerViewHolder();
            dvh.dividerTitle= (TextView) cell.findViewById(R.id.text_facebook_divider);
            dvh.lastPlayedText = (TextView) cell.findViewById(R.id.text_facebook_divider_last_played);
            cell.setTag(R.integer.tag_view_holder, dvh);
          }

          // Labels "0", "1" and "2" get localized titles and match the group keys
          // FacebookContactsFragment.buildSections uses for new, existing and invitable contacts;
          // any other label is shown as given.
          String staticText = this.dataSource.getContactLabel(position, mode == FriendsListMode.Play);
          DividerViewHolder dvh = (DividerViewHolder) cell.getTag(R.integer.tag_view_holder);
          if (dvh.dividerTitle != null && dvh.lastPlayedText != null)
          {
            if (staticText.equals("0"))
            {
              dvh.dividerTitle.setText(ctx.getString(R.string.hwf_txt_new));
              dvh.lastPlayedText.setVisibility(View.VISIBLE);
            }
            else if (staticText.equals("1"))
            {
              dvh.dividerTitle.setText(ctx.getString(R.string.hwf_txt_active));
              dvh.lastPlayedText.setVisibility(View.VISIBLE);
            }
            else if (staticText.equals("2"))
            {
              dvh.dividerTitle.setText(ctx.getString(R.string.hwf_txt_invite_me));
              // Only the invite group hides the last-played text; every other label shows it.
              dvh.lastPlayedText.setVisibility(View.GONE);
            }
            else
            {
              dvh.dividerTitle.setText(staticText);
              dvh.lastPlayedText.setVisibility(View.VISIBLE);
            }
            dvh.dividerTitle.setVisibility(View.VISIBLE);
          }
        }
      }
      else
      {
        ContactViewHolder cvh = (ContactViewHolder) cell.getTag(R.integer.tag_view_holder);
        if (cvh.nameText != null)
        {
          // A null contact clears the name and picture and tags the picture with 0L rather than a
          // contact id.
          ContactUser user = this.dataSource.getContact(position, mode == FriendsListMode.Play);
          if (user == null)
          {
            cvh.nameText.setText("");
            cvh.profileImage.setImageBitmap(null);
            cvh.profileImage.setTag(new Long(0L));
          }
          else
          {
            cvh.nameText.setText(user.getName());
            // Picture loading runs under the adapter's lock. The loading flag changes only the
            // fourth argument passed to loadProfilePictureAsync, and both branches tag the image
            // view with the contact id.
            synchronized (this)
            {
              if (cvh.profileImage != null)
              {
                FacebookFacade facebook = ServiceLocator.getFacebookFacade();
                if (this.loading)
                {
                  Bitmap bm;
                  bm = RoundedBitmapUtils.roundBitmap(facebook.loadProfilePictureAsync(ctx, user.getId(), false, true, this.friendsSource),false);
                  cvh.profileImage.setImageBitmap(bm);
                  cvh.profileImage.setTag(user.getId());
                }
                else
                {
                  Bitmap bm;
                  bm = RoundedBitmapUtils.roundBitmap(facebook.loadProfilePictureAsync(ctx, user.getId(), false, false, this.friendsSource),false);
                  cvh.profileImage.setImageBitmap(bm);
                  cvh.profileImage.setTag(user.getId());
                }
              }
            }
          }

          Date lastInvited = null;
          if (user != null)
          {
            lastInvited = this.dataSource.getLastInvited(user);
          }

          // isNew stays false for contacts with no game user and for users already in active
          // games, so the badge shows only for flagged users who are not playing.
          boolean isNew = false;
          if (user != null)
          {
            WFUser wfUser = this.getUserForContact(user);
            if (wfUser != null && !this.activeGameUserIds.contains(wfUser.getUserId()))
            {
              isNew = wfUser.getFacebookIsNew();
            }
          }

          if (cvh.messageText != null)
          {
            if (lastInvited != null)
            {
              long lastInvitedValue = lastInvited.getTime();
              // Elapsed milliseconds since the invite. For example, 2.5 hours gives 9,000,000,
              // which falls in the hours band as 9,000,000/3,600,000 = 2 with suffix "s", and in
              // the over-two-hours colour. Anything up to five minutes, including a negative
              // difference, reads as right now.
              long timeSinceInvited = Calendar.getInstance().getTimeInMillis() - lastInvitedValue;
              // hack... used to keep track of which users are currently in active games.
              // used to alter the status text for users in active games
              WFUser wfUser = this.getUserForContact(user);
              // Contacts in active games get the active-game text and colour and skip the time
              // bands entirely.
              if (wfUser != null && activeGameUserIds.contains(new Long(wfUser.getUserId())))
              {
                cvh.messageText.setText(ctx.getString(R.string.hwf_txt_active_game));
                cvh.messageText.setTextColor(ctx.getResources().getColorStateList(R.color.selector_hwf_facebook_contacts_cell_active_game_text_color));
              }
              else
              {
                // Set the text label.
                if(timeSinceInvited < 60000)
                {
                  // Right now.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_time_right_now));
                }
                // a minute or 5 minutes ago.
                else if(timeSinceInvited >= 60000 && timeSinceInvited <= 300000)
                {
                  // Right now.
                    cvh.messageText.setText(ctx.getString(R.string.hwf_txt_time_right_now));
                }
                // less than one hour ago.
                else if(timeSinceInvited > 300000 && timeSinceInvited < 3600000)
                {
                  // Time since last played in minutes.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_time_minutes_ago_2, timeSinceInvited/60000, ((timeSinceInvited/60000) == 1) ? "" : "s"));
                }
                // less than 8 hours ago
                else if (timeSinceInvited >= 3600000 && timeSinceInvited < 28800000)
                {
                  // Time since last played in hours.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_time_hours_ago_2, timeSinceInvited/3600000, ((timeSinceInvited/3600000) == 1) ? "" : "s"));
                }
                // today
                else if (timeSinceInvited >= 28800000 && timeSinceInvited < 86400000)
                {
                  // Eight hours up to 24 hours reads as today.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_last_played_today));
                }
                // yesterday
                else if (timeSinceInvited >= 86400000 && timeSinceInvited < 172800000)
                {
                  // From 24 hours up to 48 hours reads as yesterday.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_last_played_yesterday));
                }
                else if (timeSinceInvited >= 172800000 && timeSinceInvited < 518400000)
                {
                  // Two up to six days: the day count is whole days by integer division, so
                  // 200,000,000 ms shows 2.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_last_played_n_days_ago_1, timeSinceInvited/86400000));
                }
                // one week ago
                else if (timeSinceInvited >= 518400000 && timeSinceInvited < 1209600000)
                {
                  // Six up to fourteen days shows one week ago.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_last_played_one_week_ago));
                }
                // over two weeks ago
                else
                {
                  // Fourteen days or more.
                  cvh.messageText.setText(ctx.getString(R.string.hwf_txt_last_played_over_two_weeks_ago));
                }

                // Pick the color depending on the time.
                if(timeSinceInvited <= 300000)
                {
                  // right now
                  cvh.messageText.setTextColor(ctx.getResources().getColorStateList(R.color.selector_hwf_facebook_contacts_cell_last_played_right_now_text_color));
                }
                else if(timeSinceInvited > 300000 && timeSinceInvited < 7200000)
                {
                  // less than 2 hours ago
                  cvh.messageText.setTextColor(ctx.getResources().getColorStateList(R.color.selector_hwf_facebook_contacts_cell_last_played_less_than_two_hours_ago_text_color));
                }
                else
                {
                  // everything else
                  cvh.messageText.setTextColor(ctx.getResources().getColorStateList(R.color.selector_hwf_facebook_contacts_cell_last_played_more_than_two_hours_ago_text_color));
                }
              }
            }
            else
            {
              // With no invite date, the row offers an invitation and reuses the active-game
              // colour.
              cvh.messageText.setText(R.string.txt_invite_to_play_now);
              cvh.messageText.setTextColor(ctx.getResources().getColorStateList(R.color.selector_hwf_facebook_contacts_cell_active_game_text_color));
            }
          }
          if (cvh.newImage != null)
          {
            // The badge is hidden with GONE rather than INVISIBLE when the contact is not new.
            cvh.newImage.setVisibility(isNew ? View.VISIBLE : View.GONE);
          }
        }
      }
    }
    return cell;
  }

  /**
   * Resolves a contact to its game user through userCache, keyed by contact id. A soft reference
   * whose referent has been cleared, or one holding null, counts as a miss and triggers a fresh
   * lookup.
   */
  public WFUser getUserForContact(ContactUser user)
  {
    WFUser opp = null;
    if (userCache.containsKey(user.getId()) && userCache.get(user.getId()).get() != null)
    {
      return userCache.get(user.getId()).get();
    }

    // make sure this user is actually a facebook friend
    List<ContactUser> friends = ServiceLocator.getFacebookFacade().getUser().getPages();
    // Contacts not found in getPages by equals return null and are not cached, so each call
    // repeats the list scan for them.
    if (friends != null && friends.contains(user))
    {
      // Looks up by contact id through getUserByName; a null result is still stored, but it reads
      // as a miss next time.
      opp = ServiceLocator2.getSessionManager().getUserByName(user.getId());
      userCache.put(user.getId(), new SoftReference<WFUser>(opp));
    }

    return opp;
  }
}
