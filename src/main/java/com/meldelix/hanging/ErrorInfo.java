package com.meldelix.hanging;

/**
 * The outcome of a billing request: the store's response code (0 is success) and a message.
 */
public class ErrorInfo {

    private final int responseCode;
    private final String message;

    public ErrorInfo(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "ErrorInfo: " + message + " (" + responseCode + ")";
    }
}
