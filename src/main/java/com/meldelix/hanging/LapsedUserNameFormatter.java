/*
 * Builds the lapsed-user texts. The play-with text is the opponent's display name, and the
 * played-when text appends a recency phrase chosen from the opponent's last game date.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Date;

public class LapsedUserNameFormatter extends LapsedUserAdapter
{
    public LapsedUserNameFormatter(Context context)
    {
        super(context);
    }

    @Override
    protected String buildPlayWithText(WFUser opponent, boolean abbreviated)
    {
        String displayName = opponent.getDisplayName();
        return displayName;
    }

    @Override
    protected String buildPlayedWhenText(WFUser opponent, boolean abbreviated)
    {
        String displayName;


        displayName = abbreviated ? opponent.getFirstName() : opponent.getShortDisplayName();

        Date lastGameDate = opponent.getLastGameActiveDate();
        if (lastGameDate != null)
        {
            long lastGameMillis = lastGameDate.getTime();
            // The limits are one, two and seven days in milliseconds; for example, a last game 30
            // hours ago is 108,000,000 ms, past the 86,400,000 limit but under 172,800,000, so the
            // yesterday text is used.
            if (System.currentTimeMillis() - lastGameMillis < 1000 * 60 * 60 * 24)
            {
                return displayName + " " + this.context.getString(R.string.txt_lapsed_user_played_today);
            }
            else if (System.currentTimeMillis() - lastGameMillis < 2 * 1000 * 60 * 60 * 24)
            {
                return displayName + " " + this.context.getString(R.string.txt_lapsed_user_played_yesterday);
            }
            else if (System.currentTimeMillis() - lastGameMillis < 7 * 1000 * 60 * 60 * 24)
            {
                return displayName + " " + this.context.getString(R.string.txt_lapsed_user_played_this_week);
            }
        }

        // Reached when there is no last game date or the gap is seven days or more.
        return displayName + " " + this.context.getString(R.string.txt_lapsed_user_played_recently);
    }
}
