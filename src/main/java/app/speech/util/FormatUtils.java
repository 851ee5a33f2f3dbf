/*
 * Formats a millisecond duration as mm:ss or hh:mm:ss, rounds numbers to at most three decimals,
 * and tests whether a float has no fractional part.
 */
package app.speech.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.Locale;

/**
 * description ：格式化工具类
 */
public class FormatUtils {

    /**
     * The "#" digits drop trailing zeros, so 1.500 prints as "1.5" and 2.000 as "2".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#.###");

    /**
     * 时间格式化
     */
    public static String formatDuration(long time) {
        // A value that is not positive, or is one day or longer, returns "00:00", so the hours
        // shown never exceed 23.
        if (time <= 0 || time >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        // Milliseconds are truncated to whole seconds: 3,725,900 ms becomes 3725 s, shown as
        // "01:02:05", while 65,000 ms has no hours and shows as "01:05".
        time = time / 1000;
        long seconds = time % 60;
        long minutes = (time / 60) % 60;
        long hours = time / 3600;
        final StringBuilder duration = new StringBuilder();
        final Formatter durationFormatter = new Formatter(duration, Locale.getDefault());
        return (hours > 0 ? durationFormatter.format("%02d:%02d:%02d", hours, minutes, seconds)
                : durationFormatter.format("%02d:%02d", minutes, seconds)).toString();
    }


    /**
     * 浮点型格式化
     */
    public static String formatDecimal(Object value) {
        // Goes through value.toString(), so any number or numeric string works. It rounds half-up
        // to three places first, so 2.0005 becomes "2.001"; text that is not numeric throws
        // NumberFormatException.
        return decimalFormat
                .format(new BigDecimal(value.toString()).setScale(3,
                        BigDecimal.ROUND_HALF_UP));
    }

    public static boolean isInteger(float val) {
        // The cast truncates toward zero, so 3.0f gives true and -2.5f gives false.
        return val - (int) val == 0;
    }
}
