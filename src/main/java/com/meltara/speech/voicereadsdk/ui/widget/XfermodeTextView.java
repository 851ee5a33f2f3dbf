package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text that shows its content one character at a time, at a pace set from the audio length.
 */
public class XfermodeTextView extends TextView {

    public int eachTextTime = 100;
    public CharSequence fullText;
    public int shown;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public XfermodeTextView(Context context) {
        this(context, null);
    }

    public XfermodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEachTextTime(int millis) {
        eachTextTime = Math.max(1, millis);
    }

    /** Shows the text character by character, then runs onEnd. */
    public void startTyping(Runnable onEnd) {
        handler.removeCallbacksAndMessages(null);
        if (fullText == null || shown >= fullText.length()) {
            fullText = getText();
        }
        shown = 0;
        setText("");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shown >= fullText.length()) {
                    if (onEnd != null) {
                        onEnd.run();
                    }
                    return;
                }
                shown++;
                setText(fullText.subSequence(0, shown));
                handler.postDelayed(this, eachTextTime);
            }
        });
    }

    /** Same reveal, used over the read-aloud text. */
    public void startTextAnimation(Runnable onEnd) {
        startTyping(onEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }
}
