/*
 * Describes the HTTP call for an SMS-based purchase: a POST to mtx_transactions with the task's
 * token as game_type and a JSON body. The body carries the product id and phone number, both read
 * from the wrapped AttSmsTransactionTask, and the reply is read as JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AttSmsTransactionRequest extends TaskParameters {
    final AttSmsTransactionTask task;

    AttSmsTransactionRequest(AttSmsTransactionTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        final ConfigStore accountService = ServiceLocator.getConfigStore();
        final String rootUrl = accountService.getString("ServerUrl", "http://localhost");

        final Map<String, String> query = new HashMap<>();
        query.put("game_type", task.getToken());

        return task.buildUrl(rootUrl, "mtx_transactions", query);
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.JSON;
    }

    @Override
    public String getBody() {
        String body = null;
        try {
            final JSONObject payload = new JSONObject();

            // The product id sits in a nested object, giving a body such as
            // {"mtx_transaction":{"product_identifier":"p1"},"phone_number":"n"}.
            final JSONObject mtxTransaction = new JSONObject();
            mtxTransaction.put("product_identifier", task.productId);

            payload.put("mtx_transaction", mtxTransaction);
            payload.put("phone_number", task.phoneNumber);

            body = payload.toString();

        } catch (JSONException e) {
            // the body stays null
        }

        return body;
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
