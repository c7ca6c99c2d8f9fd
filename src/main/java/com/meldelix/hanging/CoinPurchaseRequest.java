/*
 * Builds the POST request for a coin purchase against the coin_transactions endpoint.
 * CoinPurchaseTask creates it in createParameters, and getUrl puts the task's token, product
 * identifier, user id and game id into the parameter map passed to buildUrl. The response is
 * declared as JSON.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class CoinPurchaseRequest extends TaskParameters {

    final CoinPurchaseTask task;

    CoinPurchaseRequest(CoinPurchaseTask task) {
        super(task);

        this.task = task;
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getUrl() {
        Map<String, String> requestParameters = new HashMap<>();

        requestParameters.put("game_type", task.getToken());
        requestParameters.put("product_identifier", task.productIdentifier);
        // The ids are longs, so they are turned into decimal strings for the string-only parameter
        // map.
        requestParameters.put("user_id", String.valueOf(task.userId));
        requestParameters.put("game_id", String.valueOf(task.gameId));

        String server = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        String url = task.buildUrl(server, "coin_transactions", requestParameters);

        return url;
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
