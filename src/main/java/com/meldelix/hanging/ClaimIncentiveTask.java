package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.sdk.mobileads.model.IncentivizedCredit;

import org.json.JSONObject;

/**
 * Claims the coins earned by watching a rewarded ad. Any JSON reply means the server granted the
 * credit.
 */
public class ClaimIncentiveTask extends WebServiceTask<Boolean>
{
    final IncentivizedCredit credit;

    public ClaimIncentiveTask(Context context, IncentivizedCredit credit, Callback4<Boolean> callback)
    {
        super(context, callback);
        this.credit = credit;
    }

    @Override
    protected TaskParameters createParameters()
    {
        return new ClaimIncentiveRequest(this);
    }

    @Override
    protected Boolean parseJsonObject(JSONObject object)
    {
        return true;
    }
}
