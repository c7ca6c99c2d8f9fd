/*
 * Builds the HTTP request ValidatePhoneTask sends: a POST to the configured server's
 * mtx_transactions path, with a JSON body and a JSON reply expected. The body nests the fields
 * under mtx_transaction. The product and transaction ids are parsed out of the purchase data,
 * while the raw data and its signature are sent as the task holds them.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the purchase to mtx_transactions in the shape PurchaseTransactionRequest uses, with the
 * store's purchase data added for the signature check.
 */
class ValidatePhoneRequest extends TaskParameters
{
    final ValidatePhoneTask task;

    ValidatePhoneRequest(ValidatePhoneTask task)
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
        // Without a ServerUrl entry, the config store's given fallback is used.
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        Map<String, String> extraParams = new HashMap<String, String>();
        // The task's token travels as the game_type query parameter.
        extraParams.put("game_type", task.getToken());
        return task.buildUrl(baseUrl, "mtx_transactions", extraParams);
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.JSON;
    }

    @Override
    public String getBody()
    {
        // On JSONException a warning is logged and the body stays null.
        String jsonStr = null;
        try
        {
            JSONObject jsonObject = new JSONObject();
            // The ids are parsed from purchaseData on each call, so they always describe the same
            // purchase as the inapp_purchase_data field below.
            jsonObject.put("product_identifier", task.readPurchaseField("productId"));
            // One request validates one purchase, so the quantity is fixed at 1.
            jsonObject.put("quantity", 1);
            jsonObject.put("transaction_identifier", task.readPurchaseField("orderId"));
            jsonObject.put("inapp_signature", task.signature);
            jsonObject.put("inapp_purchase_data", task.purchaseData);
            JSONObject postObj = new JSONObject();
            postObj.put("mtx_transaction", jsonObject);
            jsonStr = postObj.toString();
        }
        catch (JSONException e)
        {
            Logger.warn(task.TAG3, e.getLocalizedMessage());
        }
        return jsonStr;
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
