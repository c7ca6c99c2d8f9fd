package com.meldelix.hanging;

/**
 * <p>Registration error codes, each with whether another attempt may be made and the delay before it.</p>
 *
 */
public enum AssignmentErrorCode {
    //--------------------------
    // ENUMERATIONS

    SERVICE_NOT_AVAILABLE("SERVICE_NOT_AVAILABLE", true, 60000),
    /**
     * 86400000 ms is one day, so this is 604,800,000 ms (seven days). It still fits in an int
     * before widening to long.
     */
    ACCOUNT_MISSING("ACCOUNT_MISSING", false, 86400000 * 7),
    AUTHENTICATION_FAILED("AUTHENTICATION_FAILED", false, 86400000 * 7),
    TOO_MANY_REGISTRATIONS("TOO_MANY_REGISTRATIONS", false, 86400000 * 7),
    INVALID_SENDER("INVALID_SENDER", false, 86400000 * 7),
    PHONE_REGISTRATION_ERROR("PHONE_REGISTRATION_ERROR", false, 86400000 * 7),

    /**
     * Only SERVICE_NOT_AVAILABLE is retryable, with a 60-second delay. The other codes still carry
     * a seven-day delay.
     */
    ;

    //--------------------------
    // INSTANCE VARIABLES

    /** The error code. */
    private final String code;

    /** Whether another attempt may be made. */
    private final boolean retryable;

    /** The time to wait between this error and another registration attempt. */
    private final long retryDelayMillis;

    //--------------------------
    // INITIALIZATION

    private AssignmentErrorCode(String code, boolean retryable, long retryDelayMillis) {
        this.code = code;
        this.retryable = retryable;
        this.retryDelayMillis = retryDelayMillis;
    }

    //--------------------------
    // GETTERS/SETTERS
    
    /** The error code. */
    public String getCode() {
        return code;
    }

    /** Whether another attempt may be made. */
    public boolean isRetryable() {
        return retryable;
    }

    /** The time to wait between this error and another registration attempt. */
    public long getRetryDelayMillis() {
        return retryDelayMillis;
    }

    //--------------------------
    // UTILITIES

    public static AssignmentErrorCode fromCode(String code) {
        // Returns null for an unknown code. A null code matches nothing and also yields null,
        // because equals(null) is false.
        AssignmentErrorCode result = null;
        loop:
        for (AssignmentErrorCode curr : values()) {
            if (curr.getCode().equals(code)) {
                result = curr;
                break loop;
            }
        }

        return result;
    }
}
