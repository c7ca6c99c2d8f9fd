package com.meldelix.hanging;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address, as typed on the login and account settings screens.
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    /**
     * True when the text, with surrounding spaces ignored, has the form of an e-mail address
     * (name@domain.tld); null or empty text is not valid.
     */
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
