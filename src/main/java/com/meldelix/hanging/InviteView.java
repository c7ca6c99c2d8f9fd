/*
 * Delegate callbacks reporting when a FacebookContactsFragment2 invite opens, yields a boolean
 * result and closes, each receiving that fragment.
 */
package com.meldelix.hanging;

public interface InviteView extends BaseDelegate
{

    public abstract void onInviteOpened(FacebookContactsFragment2 facebookcontactsfragment2);

    public abstract void onInviteResult(FacebookContactsFragment2 facebookcontactsfragment2, boolean flag);

    public abstract void onInviteClosed(FacebookContactsFragment2 facebookcontactsfragment2);
}
