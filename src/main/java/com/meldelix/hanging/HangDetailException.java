/*
 * Checked exception that carries an ErrorInfo; its message comes from that ErrorInfo, and the
 * code-plus-message constructors build one first.
 */
package com.meldelix.hanging;

public class HangDetailException extends Exception {
    ErrorInfo detail;

    public HangDetailException(ErrorInfo detail) {
        // Delegates with a null cause.
        this(detail, null);
    }

    public HangDetailException(int code, String message) {
        this(new ErrorInfo(code, message));
    }

    public HangDetailException(ErrorInfo detail, Exception e) {
        super(detail.getMessage(), e);
        this.detail = detail;
    }

    public HangDetailException(int code, String message, Exception e) {
        this(new ErrorInfo(code, message), e);
    }

    public ErrorInfo getDetail() {
        return detail;
    }
}
