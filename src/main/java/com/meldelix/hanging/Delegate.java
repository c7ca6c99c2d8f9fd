/*
 * Receives the result of a user-picking view: chosen users or cancellation.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public interface Delegate
{
    public void onUsersSelected(final List<WFUser> users);
    public void onCancel();
}
