/*
 * Builds clickable hint text for a TextView from string resources, colouring spans and routing
 * clicks to a HintClickListener. Both methods set LinkMovementMethod, which ClickableSpan needs in
 * order to receive touches. They take their Context from InnerManager rather than from the
 * TextView.
 */
package app.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R$color;
import com.bytedance.sdk.dp.dpsdk_lite.R$string;
import com.bytedance.sdk.dp.utils.InnerManager;

class VideoHintText {
    public static void showNoMoreVideoHint(TextView tvHint, final HintClickListener listener) {
        final Context context = InnerManager.getContext();
        String text = context.getResources().getString(R$string.ttdp_no_more_video_hint2);
        SpannableString spannableString = new SpannableString(text);
        final int length = spannableString.length();
        // The span runs from index 7 to the end, so setSpan throws unless the resource text has at
        // least seven characters. The first seven characters keep the TextView's own style.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onHintClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R$color.ttdp_white_color));
            }
        }, 7, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHint.setText(spannableString);
        tvHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showInvalidVideoHint(TextView tvVideoHint, int count, final HintClickListener listener) {
        final Context context = InnerManager.getContext();
        // The count is formatted into the resource string, so the position of the clickable phrase
        // shifts with the number of digits.
        String text = context.getResources().getString(R$string.ttdp_invalid_video_hint, count);
        SpannableString spannableString = new SpannableString(text);
        String clear = "点击清理";
        int start = text.indexOf(clear);
        // The literal is four characters long, so end covers exactly the phrase; if the formatted
        // text lacks it, indexOf returns -1 and setSpan throws.
        int end = start + 4;
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onHintClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R$color.ttdp_favorite_invalid_clear));
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colours the text before the phrase white. Its empty onClick makes that part tappable
        // with no effect, and text after the phrase keeps the default style.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R$color.ttdp_white_color));
            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        }, 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvVideoHint.setText(spannableString);
        tvVideoHint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Receives the tapped widget; both methods skip the call when the listener is null.
     */
    public interface HintClickListener {
        void onHintClick(View view);
    }
}
