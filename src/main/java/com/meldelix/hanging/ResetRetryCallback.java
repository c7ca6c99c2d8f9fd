/*
 * Continues DbResetThread after the user save started in run: success and failure both call
 * resetDatabase, so a failed save never stops the full reset.
 */
package com.meldelix.hanging;

class ResetRetryCallback implements ResultCallback4
{
    final DbResetThread parent;

    ResetRetryCallback(DbResetThread outer)
    {
        super();
        parent = outer;
    }

    @Override
    public void onComplete(Object obj)
    {
        retryReset((Void)obj);
    }

    @Override
    public void onError(ErrorCode errorcode, String s)
    {
    	parent.resetDatabase();
    }

    public void retryReset(Void void1) {
        parent.resetDatabase();
    }
}
