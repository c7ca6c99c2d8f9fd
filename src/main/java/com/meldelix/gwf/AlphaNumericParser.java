package com.meldelix.gwf;

/**
 * Reads the number at the start of a server or database value: optional spaces, an optional sign,
 * then digits; whatever follows is ignored. A value with no leading number (null, empty, text)
 * reads as 0.
 */
public final class AlphaNumericParser {

    private AlphaNumericParser() {
    }

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        String text = value.trim();
        int end = (text.startsWith("-") || text.startsWith("+")) ? 1 : 0;
        while (end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        try {
            return Integer.parseInt(text.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
