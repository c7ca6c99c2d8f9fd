/*
 * Describes posting a tweet: a POST with no body to tweeter/create_from_client.json that expects a
 * JSON reply. The text travels URL-encoded in the query string under the key tweet.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

class TweetRequestBuilder extends TaskParameters
{
    final TweetTask owner;

    TweetRequestBuilder(TweetTask owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod()
    {
        return "POST";
    }

    @Override
    public String getUrl()
    {
        Map<String, String> params = new HashMap<String, String>();
        // A null tweet is left out, so the query then holds at most a device_token.
        if (owner.tweet != null)
        {
            params.put("tweet", owner.tweet);
        }

        String url = owner.buildUrl(ServiceLocator.getConfigStore()
                .getString("ServerUrl", "http://localhost"),
            "tweeter/create_from_client.json", params);
        return url;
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
