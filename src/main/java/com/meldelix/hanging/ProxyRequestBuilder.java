/*
 * Describes the proxied request: a form-encoded POST of the owner's prebuilt params map to
 * nps/nps_proxy.php, expecting JSON back. The HTTPS host is named by the app's promo display name.
 */
package com.meldelix.hanging;

import org.apache.http.client.utils.URLEncodedUtils;

class ProxyRequestBuilder extends TaskParameters
{
    final ProxyRequestTask owner;

    ProxyRequestBuilder(ProxyRequestTask owner)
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
        String promoName = GameApplication.getInstance().getPromoDisplayName();
        String baseUrl = String.format("https://%s", promoName);
        String url = owner.buildUrl(baseUrl, "nps/nps_proxy.php", null);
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
        String payload = URLEncodedUtils.format(NameValuePairs.fromMap(owner.params), "UTF-8");
        return payload;
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
