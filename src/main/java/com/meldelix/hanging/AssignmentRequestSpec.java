/*
 * Adapts a BaseAssignmentRequest to TaskParameters as a JSON POST with a JSON reply; getUrl and
 * getBody read the owner's url and performRequest each time they are called.
 */
package com.meldelix.hanging;

class AssignmentRequestSpec extends TaskParameters {
    final BaseAssignmentRequest owner;

    AssignmentRequestSpec(BaseAssignmentRequest assignmentRequest) {
        super(assignmentRequest);
        this.owner = assignmentRequest;
    }

    @Override
    public String getUrl() {
        return owner.url;
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.JSON;
    }

    @Override
    public String getBody() {
        return owner.performRequest();
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
