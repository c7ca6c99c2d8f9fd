package com.meldelix.hanging;

import java.util.Date;

/**
 * Contract a contacts view reads from: counts, per-index contacts, labels and selection, each
 * taking a boolean flag, plus per-contact invite status and last-invite date.
 */
public interface ContactsDataSource
{

    public abstract int getContactCount(boolean flag);

    public abstract ContactUser getContact(int i, boolean flag);

    public abstract String getContactLabel(int i, boolean flag);

    public abstract Date getLastInvited(ContactUser contactuser);

    public abstract boolean isSelected(int i, boolean flag);

    public abstract boolean isInvited(ContactUser contactuser);

    public abstract boolean hasContacts(boolean flag);
}
