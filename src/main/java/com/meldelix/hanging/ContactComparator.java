package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Comparator;
import java.util.Date;

/**
 * Raw Comparator that casts both arguments to ContactUser.
 */
final class ContactComparator implements Comparator
{
  final FacebookContactsFragment owner;

  @Override
  public int compare(Object o1, Object o2)
  {
    return this.compareContacts((ContactUser) o1, (ContactUser) o2);
  }

  public ContactComparator(FacebookContactsFragment owner)
  {
    this.owner = owner;

    // HACK added because we need to know which users are already in a game
    for (WFGame g : ServiceLocator2.getGameManager().getGamesByStatus(0)) {
        owner.activeGameUserIds.add(new Long(g.getCreatedByUserId()));
        owner.activeGameUserIds.add(new Long(g.getOpponentId()));
    }
  }

  public int compareContacts(ContactUser o1, ContactUser o2)
  {
    int order = 0;
    WFUser user1 = this.owner.getUserFor(o1);
    WFUser user2 = this.owner.getUserFor(o2);
    // If either contact has no WFUser, the pair compares equal.
    if (user1 != null && user2 != null)
    {
      // order users in active games last
      if (this.owner.activeGameUserIds.contains(user1.getUserId()) && !this.owner.activeGameUserIds.contains(user2.getUserId()))
      {
        return 1;
      }
      if (this.owner.activeGameUserIds.contains(user2.getUserId()) && !this.owner.activeGameUserIds.contains(user1.getUserId()))
      {
        return -1;
      }
      // if both are in active games leave order unchanged
      if (this.owner.activeGameUserIds.contains(user1.getUserId()) && this.owner.activeGameUserIds.contains(user2.getUserId()))
      {
        return 0;
      }
      // otherwise sort by last invited date, most recent first

      Date invited1 = this.owner.getLastInvited(o2);
      Date invited2 = this.owner.getLastInvited(o1);

      order = invited1.compareTo(invited2);
    }
    return order;
  }
}
