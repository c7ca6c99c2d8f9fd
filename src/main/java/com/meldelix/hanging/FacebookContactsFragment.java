/*
 * Builds the two section maps a contacts list reads: alphabetical letter sections, and grouped
 * sections of new, existing and invitable contacts. It also asks for confirmation before a game
 * starts with a contact who already has one. buildSections resolves each new friend to a game user
 * and sorts the first two groups with ContactComparator, whose constructor also fills
 * activeGameUserIds, then swaps both maps in together. bindContact reads that set to decide on the
 * prompt, and onDialogPositive starts the game fetch for the stored selectedContact.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.facebook.FacebookContactsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FacebookContactsFragment extends FacebookContactsFragment2 implements FacebookContactsSection
{
  /**
   * Filled by each ContactComparator built in buildSections, so it stays empty until a new-user or
   * existing-opponent group has been sorted.
   */
  Set<Long> activeGameUserIds = new HashSet<Long>();

  private Map<String, SectionHeader2> sectionsByLetter = new HashMap<String, SectionHeader2>();
  private Map<String, SectionHeader2> sectionsByGroup = new HashMap<String, SectionHeader2>();
  private boolean lettersEnabled = false;
  private boolean groupsEnabled = false;

  @Override
  protected boolean isInviteEnabled()
  {
    return true;
  }

  @Override
  protected void buildSections()
  {
    Map<String, SectionHeader2> sections = new HashMap<String, SectionHeader2>();
    Map<String, SectionHeader2> groups = new HashMap<String, SectionHeader2>();
    List<ContactUser> newUsers = this.getNewFriendsList();
    List<ContactUser> existingUsers = this.getFriendsList();
    if (newUsers == null)
    {
      newUsers = new ArrayList<ContactUser>();
    }
    if (existingUsers == null)
    {
        existingUsers = new ArrayList<ContactUser>();
    }
    List<ContactUser> users = new ArrayList<ContactUser>();
    List<ContactUser> existingOpps = new ArrayList<ContactUser>();
    List<ContactUser> invitableUsers = new ArrayList<ContactUser>();
    String activeSection = null;
    int pos = 0, groupSize1 = 0, groupSize2 = 0;
    // Each new friend lands in exactly one group: flagged new, invitable with no game user, or
    // existing opponent. So groupSize1 and groupSize2 both end up equal to newUsers.size().
    for (int i = 0; i < newUsers.size(); i++)
    {
      ContactUser user = newUsers.get(i);
      WFUser opp = getUserFor(user);
      if (opp != null && opp.getFacebookIsNew())
      {
        users.add(user);
        groupSize1++;
      }
      else if (opp == null)
      {
        invitableUsers.add(user);
        groupSize1++;
      }
      else
      {
        existingOpps.add(user);
        groupSize1++;
      }
      String name = user.getName();

      // Each name must have at least one character. Letter headers take a position too: names Al,
      // Ann and Bo put A at 0 and B at 3, leaving pos at 5.
      char key = name.charAt(0);
      if (Character.isLowerCase(key))
      {
        key = Character.toUpperCase(key);
      }

      if (activeSection == null || key != activeSection.charAt(0))
      {
        activeSection = String.valueOf(key);
        sections.put(activeSection, new SectionHeader2(pos, new ArrayList<ContactUser>()));
        pos++;
      }
      sections.get(activeSection).getItems().add(user);
      pos++;
      groupSize2++;
    }
    // Both flags are true only when more than 15 new friends were read; hasContacts returns them.
    this.lettersEnabled = groupSize2 > 15;
    this.groupsEnabled = groupSize1 > 15;

    if (users.size() > 0)
    {
      pos = 0;
      Collections.sort(users, new ContactComparator(this));
      groups.put("0", new SectionHeader2(pos, users));
    }
    // Group start positions add each earlier non-empty group plus one header: with 3 new, 5
    // existing and 2 invitable users, groups 0, 1 and 2 start at 0, 4 and 10.
    if (existingOpps.size() > 0)
    {
      pos = 0;
      if (users.size() > 0)
      {
        pos += users.size() + 1;
      }
      Collections.sort(existingOpps, new ContactComparator(this));
      groups.put("1", new SectionHeader2(pos, existingOpps));
    }
    if (invitableUsers.size() > 0)
    {
      pos = 0;
      pos += (users.size() > 0) ? users.size() + 1 : 0;
      pos += (existingOpps.size() > 0) ? existingOpps.size() + 1 : 0;
      // Invitable users keep their friends-list order and are not sorted.
      groups.put("2", new SectionHeader2(pos, invitableUsers));
    }

    // Both maps are replaced together while holding the fragment's lock.
    synchronized (this)
    {
      this.sectionsByGroup = groups;
      this.sectionsByLetter = sections;
    }
  }

  @Override
  protected Map<String, SectionHeader2> getSections(boolean showLastPlayed)
  {
    // true selects the grouped sections, false the letter sections.
    return showLastPlayed ? sectionsByGroup : sectionsByLetter;
  }

  @Override
  public boolean hasContacts(boolean showLastPlayed)
  {
    return showLastPlayed ? this.groupsEnabled : this.lettersEnabled;
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.hwf_facebook_contacts_fragment;
  }

  /**
   * A null contact is ignored. A contact whose game user is in activeGameUserIds is stored in
   * selectedContact and shown a yes/no prompt instead of being bound; others go to the parent
   * binding.
   */
  @Override
  public void bindContact(FacebookContactsView view, ContactUser contact)
  {
    if (contact != null)
    {
      // this is a hack to determine if the selected contact is already in an active game
      WFUser opp = getUserFor(contact);
      // A contact already in an active game is asked to confirm an additional game.
      // selectedContact is kept for onDialogPositive.
      if (opp != null && this.activeGameUserIds.contains(opp.getUserId()))
      {
        selectedContact = contact;
        ServiceLocator.getSoundPlayer().playEffect(911);
        WFNewAlertDialogFragment.Builder fragmentBuilder = new WFNewAlertDialogFragment.Builder(this.getContext(), TextKey.FacebookContactsFragment_StartGamePrompt.ordinal());
        fragmentBuilder.setTitle(this.getString(R.string.hwf_txt_start_additional_game));
        fragmentBuilder.setMessage(this.getString(R.string.hwf_txt_would_you_like_to_start_additional_game_with_1, selectedContact.getName()));
        fragmentBuilder.setNegativeText(this.getString(R.string.txt_no));
        fragmentBuilder.setPositiveText(this.getString(R.string.txt_yes));
        showDialog(fragmentBuilder.build());
        return;
      }
      super.bindContact(view, contact);
    }
  }

  @Override
  public void onDialogPositive(int id, String tag)
  {
    // Only the start-game prompt is handled here: it shows a creating-game progress dialog and
    // fetches games for selectedContact with createGameListener. Other ids go to the parent.
    if (id == TextKey.FacebookContactsFragment_StartGamePrompt.ordinal())
    {
        ServiceLocator.getSoundPlayer().playEffect(912);
      showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(),  TextKey.FacebookContactsFragment_CreateGame.ordinal(), this.getString(R.string.txt_creating_game)));
      ServiceLocator2.getGameManager().fetchGamesForUser(selectedContact.getId(), createGameListener, false);
    }
    else
    {
      super.onDialogPositive(id, tag);
    }
  }

  /**
   * Counts only groups "0" and "1", so invitable contacts are left out.
   */
  @Override
  public int getContactCount()
  {
    int ct = 0;
    if (this.sectionsByGroup.containsKey("0"))
    {
       ct += this.sectionsByGroup.get("0").getItems().size();
    }
    if (this.sectionsByGroup.containsKey("1"))
    {
       ct += this.sectionsByGroup.get("1").getItems().size();
    }
    return ct;
  }
}
