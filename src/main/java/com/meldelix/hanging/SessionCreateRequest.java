/*
 * Describes session creation: a POST to sessions/create with no query map and a JSON body built
 * from the task's username. The reply is expected as JSON.
 */
package com.meldelix.hanging;

class SessionCreateRequest extends TaskParameters {

    final SessionCreateTask task;

    SessionCreateRequest(SessionCreateTask task) {
        super(task);
        this.task = task;
    }

    public String getUrl() {
        String url = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        String controller = "sessions";
        String action = "/create";
        // Null is passed as the query map, whereas the email login sends login parameters to the
        // same path.
        url = this.task.buildUrl(url, String.format("%s%s", new Object[]{controller, action}), null);
        return url;
    }

    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }

    public PayloadType getBodyType() {
        return PayloadType.JSON;
    }

    public String getBody() {
        String body = ServiceLocator2.getApiResponseParser().createSessionBody(this.task.username);
        return body;
    }

    public String getMethod() {
        return "POST";
    }
}
