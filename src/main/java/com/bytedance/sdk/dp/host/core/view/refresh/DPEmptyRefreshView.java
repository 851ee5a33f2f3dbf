package com.bytedance.sdk.dp.host.core.view.refresh;

import android.content.Context;
import android.view.View;

/** A refresh view that shows nothing itself: while it shows, the target (a tab's view) shows. */
public class DPEmptyRefreshView extends View {

    private View target;

    public DPEmptyRefreshView(Context context) {
        super(context);
    }

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (target != null) {
            target.setAlpha(visibility == VISIBLE ? 0.5f : 1f);
        }
    }
}
