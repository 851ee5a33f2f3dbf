package com.bytedance.sdk.dp.utils;

import java.util.Locale;

/** Text formatting for rows: shortened text, counts and durations. */
public final class FormatUtils {

    private FormatUtils() {
    }

    /** Keeps at most max characters, ending with "..." when cut. */
    public static String ellipsize(String text, int max) {
        if (text == null || max <= 0 || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    /** Counts of 10000 and more as "1.2万" with the given decimals (trailing zeros dropped). */
    public static String formatCount(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(Math.max(count, 0));
        }
        String s = String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", count / 10000d);
        if (s.contains(".")) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s + "万";
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour. */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600, m = (seconds % 3600) / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
