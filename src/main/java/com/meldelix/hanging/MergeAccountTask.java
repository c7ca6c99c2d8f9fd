/*
 * Account-merge variant of UserEditTask that reports status 418 as AccountMergeInProgress and
 * hands every other code to the parent mapping.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

public class MergeAccountTask extends UserEditTask
{
    public MergeAccountTask(Context context, long userId, Callback4<WFUser> callback)
    {
        super(context, userId, callback);
    }

    @Override
    protected ErrorCode2 mapErrorCode2(int code)
    {
        if (code == 418)
        {
            return ErrorCode2.AccountMergeInProgress;
        }
        else
        {
            return super.mapErrorCode2(code);
        }
    }
}
