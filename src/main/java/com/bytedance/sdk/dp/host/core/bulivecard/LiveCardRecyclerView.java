package com.bytedance.sdk.dp.host.core.bulivecard;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The live card list. On its first layout (init) the first card wholly shown becomes the
 * current one.
 */
public class LiveCardRecyclerView extends RecyclerView {

    private boolean init = true;

    public LiveCardRecyclerView(Context context) {
        super(context);
    }

    public LiveCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the list is still on its first layout. */
    public boolean d() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    /** Whether the row view is shown whole. */
    public boolean e(View view) {
        Rect rect = new Rect();
        return view != null && view.getLocalVisibleRect(rect) && rect.height() == view.getHeight();
    }

    /** Brings the card at this position (the current one) into view. */
    public void a(int position) {
        scrollToPosition(position);
    }
}
