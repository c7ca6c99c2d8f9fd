/*
 * Describes a coin purchase request: a bodiless POST to the coin_transactions endpoint whose query
 * parameters come from the task, with a JSON reply expected.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class BuyCoinsParameters extends TaskParameters
{
    //vars
    final BuyCoinsTask task;

    BuyCoinsParameters(BuyCoinsTask task)
    {
        super(task);

        // Kept with its concrete type so getUrl can read productIdentifier.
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
        // The game_type parameter is filled from the task's token.
        parameters.put("game_type", task.getToken());
    	parameters.put("product_identifier", task.productIdentifier);

        return task.buildUrl(ServiceLocator.getConfigStore().getString(
                "ServerUrl", "http://localhost"),
	            "coin_transactions",
	            parameters);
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
