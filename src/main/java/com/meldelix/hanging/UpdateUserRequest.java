/*
 * Sends a PUT to "users/" followed by the task's user id, for example "users/42" for id 42. The
 * name, display name, email and locale go form-encoded in the body, and the reply is read as JSON.
 */
package com.meldelix.hanging;

class UpdateUserRequest extends TaskParameters
{
    final UpdateUserTask task;

    UpdateUserRequest(UpdateUserTask task)
    {
        super(task);
        this.task = task;
    }

    @Override
    public String getMethod()
    {
        return "PUT";
    }

    @Override
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        // No query parameters are added here, so null is passed for the extra map.
        return task.buildUrl(baseUrl, "users/" + task.userId, null);
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.FormEncoded;
    }

    @Override
    public String getBody() {
        return ServiceLocator2.getApiResponseParser().updateUser(task.name, task.displayName, task.email, task.locale);
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
