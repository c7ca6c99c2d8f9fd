package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

/**
 * A POST with no body: the ad impression and slot of the credit go in the query, and the reply is
 * read as JSON.
 */
class ClaimIncentiveRequest extends TaskParameters
{
    final ClaimIncentiveTask task;

    ClaimIncentiveRequest(ClaimIncentiveTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod()
    {
        return "POST";
    }

    @Override
    public String getUrl()
    {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("game_type", task.getToken());
        task.putIfNotNull(parameters, "impression_id", task.credit.getImpressionId());
        task.putIfNotNull(parameters, "ad_slot", task.credit.getAdSlotName());
        return task.buildUrl(ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost"),
                "incentivized_credit", parameters);
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.None;
    }

    @Override
    public String getBody()
    {
        return null;
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
