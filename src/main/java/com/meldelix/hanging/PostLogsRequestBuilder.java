/*
 * Describes uploading log lines as a JSON POST to the logs path, with the body built by the API
 * parser.
 */
package com.meldelix.hanging;

class PostLogsRequestBuilder extends TaskParameters
{
    final PostLogsTask owner;

    PostLogsRequestBuilder(PostLogsTask owner)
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
            "logs", null);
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
        // Lines are joined with commas before the parser wraps them, so the lines a and b become
        // a,b, and a null list passes null.
        return ServiceLocator2.getApiResponseParser().buildLogsBody(owner.joinStrings(owner.logs, ","));
    }

    @Override
    public PayloadType getResponseType()
    {
        return PayloadType.JSON;
    }
}
