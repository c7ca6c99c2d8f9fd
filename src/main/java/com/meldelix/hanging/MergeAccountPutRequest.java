/*
 * Builds the PUT that merges accounts. The owner user's server ID goes in the query string as
 * to_user_id. Whichever of the owner's three optional merge values are set go form-encoded in the
 * body, and no response body is expected.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

class MergeAccountPutRequest extends TaskParameters
{
    final VoidResponseTask owner;

    MergeAccountPutRequest(VoidResponseTask owner)
    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public String getMethod()
    {
        return "PUT";
    }

    @Override
    public String getUrl()
    {
        Map<String, String> params = new HashMap<String, String>();
        // owner.user must be non-null when the URL is built, because its server ID is read here.
        params.put("to_user_id", String.valueOf(owner.user.getServerId()));

        String url = owner.buildUrl(ServiceLocator.getConfigStore()
                .getString("ServerUrl", "http://localhost"),
            "users/merge.json", params);
        return url;
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.FormEncoded;
    }

    @Override
    public String getBody()
    {
        Map<String, String> params = new HashMap<String, String>();
        // Null values are omitted rather than sent empty, so with all three null the body is an
        // empty string.
        if (owner.firstValue != null)
        {
            params.put("merge_login", owner.firstValue);
        }
        if (owner.secondValue != null)
        {
            params.put("merge_password", owner.secondValue);
        }
        if (owner.thirdValue != null)
        {
            params.put("merge_token", owner.thirdValue);
        }
        return URLEncodedUtils.format(NameValuePairs.fromMap(params), "UTF-8");
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.None;
    }
}
