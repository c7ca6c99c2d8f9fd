/*
 * Task that buys one coin product by identifier. BuyCoinsParameters turns productIdentifier into
 * the request, and the shared API response parser turns the JSON reply into the
 * WFBuyCoinProductResult handed to the callback.
 */
package com.meldelix.hanging;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFBuyCoinProductResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyCoinsTask extends WebServiceTask<WFBuyCoinProductResult>
{
    //vars
    protected final String productIdentifier;

    public BuyCoinsTask(Context context, String productIdentifier, Callback4<WFBuyCoinProductResult> callback)
    {
    	super(context, callback);

    	this.productIdentifier = productIdentifier;
    }

	@Override
	protected TaskParameters createParameters()
	{
		return new BuyCoinsParameters(this);
	}

	@Override
	protected WFBuyCoinProductResult parseJsonObject(JSONObject json) throws JSONException
	{
		return ServiceLocator2.getApiResponseParser().parseBuyCoinProductResult(json);
	}
}
