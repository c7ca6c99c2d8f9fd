/*
 * Describes an email login: a POST to sessions/create whose JSON body holds the task's email and
 * password. Its query parameters come from the task's buildLoginParams, and the reply is JSON.
 */
package com.meldelix.hanging;

class EmailLoginRequest extends TaskParameters {

    final EmailLoginTask task;

    EmailLoginRequest(EmailLoginTask task) {
        super(task);
        this.task = task;
    }

    public String getMethod() {
        return "POST";
    }

    public String getUrl() {
        String url = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        String controller = "sessions";
        String action = "/create";
        // The format joins "sessions" and "/create" into "sessions/create"; the query map is built
        // from the task's context and email.
        url = this.task.buildUrl(url, String.format("%s%s", new Object[]{controller, action}), this.task.buildLoginParams(this.task.context, this.task.email));
        return url;
    }

    public PayloadType getBodyType() {
        return PayloadType.JSON;
    }

    public String getBody() {
        return ServiceLocator2.getApiResponseParser().createEmailSessionBody(this.task.email, this.task.password);
    }

    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
