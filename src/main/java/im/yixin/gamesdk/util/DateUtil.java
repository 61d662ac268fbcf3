/*
 * Formats epoch milliseconds in the device's default time zone. A new SimpleDateFormat is made on
 * each call because the class is not thread-safe. Locale.US keeps the digits in ASCII.
 */
package im.yixin.gamesdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Order times as the game server reads them, e.g. 20240131235959.
 */
public class DateUtil {

    private static final String PATTERN = "yyyyMMddHHmmss";

    public static String formatTime(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(millis));
    }

    public static String formatCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }
}
