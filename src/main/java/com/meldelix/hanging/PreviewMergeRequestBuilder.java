/*
 * Describes the merge preview: a form-encoded POST to users/preview_merge.json carrying the
 * credentials of the other account. It expects a JSON array in reply.
 */
package com.meldelix.hanging;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;

class PreviewMergeRequestBuilder extends TaskParameters
{
    final PreviewMergeTask owner;

    PreviewMergeRequestBuilder(PreviewMergeTask owner)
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
        String url = owner.buildUrl(ServiceLocator.getConfigStore()
                .getString("ServerUrl", "http://localhost"),
            "users/preview_merge.json", null);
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
        // Null credentials are left out, so a login and password with no token give only
        // merge_login and merge_password, and all three null give an empty body.
        Map<String, String> params = new HashMap<String, String>();

        if (owner.login != null)
        {
            params.put("merge_login", owner.login);
        }
        if (owner.password != null)
        {
            params.put("merge_password", owner.password);
        }
        if (owner.token2 != null)
        {
            params.put("merge_token", owner.token2);
        }

        return URLEncodedUtils.format(NameValuePairs.fromMap(params), "UTF-8");
    }

    @Override
    public PayloadType getResponseType()
    {
        // Matches PreviewMergeTask, which parses an array reply and asserts against an object.
        return PayloadType.JSONArray;
    }
}
