package com.bytedance.sdk.dp.host.core.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import java.util.Map;

/**
 * The follow guide: a tip placed at each recorded target (step1 share, step2 follow, step3 the
 * follow tab) in turn; a tap goes to the next, and after the last the end listener is called.
 */
public class DPFollowGuideView extends FrameLayout {

    public interface EndListener {
        void onEnd();
    }

    private static final String[] STEPS = {"step1", "step2", "step3"};
    private final Map<String, GuideInfo.Target> targets;
    private final TextView tip;
    private EndListener endListener;
    private int step = -1;

    public DPFollowGuideView(Context context, Map<String, GuideInfo.Target> targets) {
        super(context);
        this.targets = targets;
        setBackgroundColor(0x99000000);
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        tip.setText("点击这里关注作者");
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void setEndListener(EndListener listener) {
        this.endListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
        next();
    }

    private void next() {
        for (step++; step < STEPS.length; step++) {
            GuideInfo.Target target = targets.get(STEPS[step]);
            if (target != null) {
                tip.setX(target.location[0]);
                tip.setY(target.location[1] + target.size[1]);
                return;
            }
        }
        if (endListener != null) {
            endListener.onEnd();
        }
    }
}
