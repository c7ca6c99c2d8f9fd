package com.meldelix.hanging;

/**
 * Results arrive through onSuccess, onFailure or onData; subclasses implement all three.
 */
public abstract class Callback4<Result>
{
    public long elapsedTime;
    public long endTime;
    public long startTime;

    public abstract void onSuccess(int totalItems, int itemsPerPage, int pageNumber, boolean isLastPage, boolean readers, Result result);

    public abstract void onFailure(int taskId, ServiceErrorCode errorCode, String message);

    public abstract void onData(int timerId, Result data);
}
