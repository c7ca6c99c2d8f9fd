package com.meldelix.hanging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO-8601 dates as the game server sends and takes them, e.g. 2015-06-01T12:00:00Z.
 */
public class IsoDateUtils {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd"
    };

    private IsoDateUtils() {
    }

    /**
     * The date in UTC with second precision, e.g. 2015-06-01T12:00:00Z; null for null.
     */
    public static String formatIsoDate(Date date) {
        if (date == null) {
            return null;
        }
        return newFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(date);
    }

    /**
     * Reads an ISO-8601 date with or without fractional seconds and zone (no zone means UTC), or a
     * plain day. Returns null for null, empty or unreadable text.
     */
    public static Date parseIsoDate(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return newFormat(pattern).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static SimpleDateFormat newFormat(String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }
}
