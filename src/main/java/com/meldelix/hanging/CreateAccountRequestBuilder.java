/*
 * Describes the create-account request for its owning task. It is a JSON POST to the users path,
 * and the query string carries the device and login-hash parameters from buildLoginParams. The API
 * parser builds the body from the owner's login, email, password and token3.
 */
package com.meldelix.hanging;

class CreateAccountRequestBuilder extends TaskParameters
{
    final CreateAccountTask owner;

    CreateAccountRequestBuilder(CreateAccountTask owner)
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
        // buildUrl may add a device_token to the map that buildLoginParams returns, next to the
        // hash of the lowercased login.
        String url = owner.buildUrl(ServiceLocator.getConfigStore()
                .getString("ServerUrl", "http://localhost"),
            "users", owner.buildLoginParams(owner.context, owner.login));
        return url;
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.JSON;
    }

    @Override
    public String getBody()
    {
        return ServiceLocator2.getApiResponseParser().buildCreateUserBody(owner.login, owner.email, owner.password, owner.token3);
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
