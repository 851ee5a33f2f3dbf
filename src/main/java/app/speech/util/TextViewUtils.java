/*
 * Sets up a TextView for endless marquee scrolling, and shows text with the first occurrence of a
 * substring in a given colour.
 */
package app.speech.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * description ：文字显示处理
 */
public class TextViewUtils {

    /**
     * A marquee only scrolls on a single-line view that is selected and focusable; a repeat limit
     * of -1 means it repeats forever.
     */
    public static void enableMarquee(TextView tv) {
        // 强制获焦，开启跑马灯
        tv.setFocusable(true);
        tv.setFocusableInTouchMode(true);
        // 无限循环滚动
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv.setMarqueeRepeatLimit(-1);
        tv.setSingleLine(true);
        tv.setSelected(true);
    }

    /**
     * Colours only the first occurrence, so "Read 3 words" with "3" and "#FF0000" colours index 5
     * to 6. The plain text is shown instead when the highlight is empty, the colour cannot be
     * parsed, or the substring is absent, because indexOf then returns -1 and setSpan throws.
     */
    public static void setHighlightText(TextView textView, String originalText, String highLightText, String color) {
        if (!TextUtils.isEmpty(highLightText)) {
            try {
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                spannableString.append(originalText);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
                int start = originalText.indexOf(highLightText);
                int end = start + highLightText.length();
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                return;
            } catch (Throwable e) {
            }

        }
        textView.setText(originalText);
    }

}
