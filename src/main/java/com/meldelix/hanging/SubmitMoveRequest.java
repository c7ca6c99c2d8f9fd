/*
 * POSTs one move to the "moves" endpoint. The task's extra parameters form the query, the shared
 * response parser builds the JSON body from the move fields, and the reply is read as JSON.
 */
package com.meldelix.hanging;

class SubmitMoveRequest extends TaskParameters
{
    final SubmitMoveTask task;

    SubmitMoveRequest(SubmitMoveTask task)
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
    public String getUrl() {
        String baseUrl = ServiceLocator.getConfigStore().getString("ServerUrl", "http://localhost");
        // The map always includes platform=android, which SubmitMoveTask's constructor adds.
        return task.buildUrl(baseUrl, "moves", task.extraParams);
    }

    @Override
    public PayloadType getBodyType() {
        return PayloadType.JSON;
    }

    @Override
    public String getBody() {
        return ServiceLocator2.getApiResponseParser().submitMove(task.gameId, task.guessCount, task.turnNumber,
                task.wrongGuesses, task.remainingLives, task.letter, task.lastMoveId,
                task.timeLeft, task.elapsedTime, task.flags);
    }

    @Override
    public PayloadType getResponseType() {
        return PayloadType.JSON;
    }
}
