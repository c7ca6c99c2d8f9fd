/*
 * Read-only access to users by position, with their count.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFUser;

public interface DataSource
{
    public int getCount();

    public WFUser getUser(int position);
}
