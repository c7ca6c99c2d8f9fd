/*
 * Reports one in-app purchase as a JSON POST on "mtx_transactions", with game_type as the only
 * query parameter. The body wraps the product, transaction and signature from
 * PurchaseTransactionTask in an mtx_transaction object placed next to the user identifier. The
 * reply is read as JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseTransactionRequest extends TaskParameters
{
    final PurchaseTransactionTask task;

    PurchaseTransactionRequest(PurchaseTransactionTask task)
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
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        Map<String, String> extraParams = new HashMap<String, String>();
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
        String jsonStr = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a null product, transaction,
            // signature or user id is left out of the body rather than sent as null.
            jsonObject.put("product_identifier", task.productId);
            // The quantity is fixed at one item per transaction.
            jsonObject.put("quantity", 1);
            jsonObject.put("transaction_identifier", task.transactionId);
            jsonObject.put("inapp_signature", task.inAppSignature);
            // The outer object holds two keys: mtx_transaction, with the four purchase fields, and
            // user_identifier.
            JSONObject postObj = new JSONObject();
            postObj.put("mtx_transaction", jsonObject);
            postObj.put("user_identifier", task.userId);
            jsonStr = postObj.toString();
        } catch (JSONException e) {
            // If building the JSON fails, the error is logged under the task's TAG3 and null is
            // returned as the body.
            Logger.warn(task.TAG3, e.getLocalizedMessage());
        }
        return jsonStr;
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
