package com.galvitix.electroserver5.protocol.http;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the date formats HTTP allows, as found in an expires cookie attribute.
 */
public class DateUtil {
    /**
     * RFC 1123, RFC 1036, asctime, and the dashed form that cookies commonly use.
     */
    private static final String[] PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy",
            "EEE, dd-MMM-yyyy HH:mm:ss zzz"
    };

    private DateUtil() {
    }

    /**
     * Tries each pattern in turn; surrounding quotes are dropped. Times without a zone are GMT.
     *
     * @throws DateParseException if the value is null or no pattern matches all of it
     */
    public static Date parseDate(String value) throws DateParseException {
        if (null == value) {
            throw new DateParseException("Date value is null");
        }
        String text = value.trim();
        if (text.length() > 1 && text.startsWith("'") && text.endsWith("'")
                || text.length() > 1 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        for (String pattern : PATTERNS) {
            // SimpleDateFormat is not thread-safe, so each call makes its own.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (null != date && position.getIndex() == text.length()) {
                return date;
            }
        }
        throw new DateParseException("Unable to parse the date " + value);
    }
}
