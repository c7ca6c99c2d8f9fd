package com.meldelix.hanging;

import java.io.IOException;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding, without line breaks), as the Authorization
 * header and the saved login credentials use it. The work is handed to android.util.Base64.
 */
public class Base64 {

    private Base64() {
    }

    public static String encode(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Input that is not valid Base64 is reported as an IOException.
     */
    public static byte[] decode(String encoded) throws IOException {
        try {
            return android.util.Base64.decode(encoded, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new IOException("Bad Base64 input", e);
        }
    }
}
