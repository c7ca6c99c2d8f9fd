/*
 * Sends a DELETE to the same "checkin" endpoint that CheckinRequest2 posts to, making it the
 * DELETE counterpart of the check-in. It passes no extra parameters and no body, and it reads the
 * reply as JSON.
 */
package com.meldelix.hanging;

class CheckoutRequest extends TaskParameters
{
    final CheckoutTask task;

    CheckoutRequest(CheckoutTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod()
    {
        return "DELETE";
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        // Null is passed for the extra parameters because this call carries none.
        return task.buildUrl(baseUrl, "checkin", null);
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
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
