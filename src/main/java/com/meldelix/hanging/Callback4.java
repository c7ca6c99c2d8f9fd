package com.meldelix.hanging;

/**
 * Results arrive through onResponse, onFailure or onSuccess; subclasses implement all three.
 */
public abstract class Callback4<Result>
{
    public long elapsedTime;
    public long endTime;
    public long startTime;

    public abstract void onResponse(int totalItems, int itemsPerPage, int pageNumber, boolean isLastPage, boolean readers, Result result);

    public abstract void onFailure(int taskId, ErrorCode2 errorCode, String message);

    public abstract void onSuccess(int timerId, Result data);
}
