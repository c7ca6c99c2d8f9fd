/*
 * Check state for one LapsedUserView position, holding its user id. A slot starts checked and
 * unmodified; modified turns true on the first toggle.
 */
package com.meldelix.hanging;

class UserSlot
{
    final LapsedUserView owner;
    public boolean checked;
    public boolean modified;
    public int position;
    public long userId;
    public UserSlot(LapsedUserView owner, int position, long userId)
    {
        this.owner = owner;
        checked  = true;
        modified = false;
        this.position = position;
        this.userId = userId;
    }
    
    /**
     * Formats as e.g. "[Position=0, UserID=42, IsChecked=true, HasModified=false]".
     */
    @Override
    public String toString()
    {
        StringBuilder result = new StringBuilder();
        result.append("[");
        result.append("Position=").append(position).append(", ");
        result.append("UserID=").append(userId).append(", ");
        result.append("IsChecked=").append(checked).append(", ");
        result.append("HasModified=").append(modified);
        result.append("]");
        return result.toString();
    }
}
