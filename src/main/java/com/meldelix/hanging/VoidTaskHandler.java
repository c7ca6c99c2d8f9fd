/*
 * Describes the POST to users/accept_eula made for a VoidRequest. It has no query parameters, a
 * form-encoded body that is the empty string, and no response payload to parse.
 */
package com.meldelix.hanging;

class VoidTaskHandler extends TaskParameters
{
    //vars
    final VoidRequest task;

    VoidTaskHandler(VoidRequest task)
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
        return task.buildUrl(ServiceLocator.getConfigStore().getString(
                "ServerUrl", "http://localhost"),
                             "users/accept_eula",
                             null);
    }

    @Override
    public PayloadType getBodyType()
    {
        return PayloadType.FormEncoded;
    }

    @Override
    public String getBody()
    {
        // The body is the empty string rather than null, matching the FormEncoded body type
        // declared above.
        return "";
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.None;
    }
}
