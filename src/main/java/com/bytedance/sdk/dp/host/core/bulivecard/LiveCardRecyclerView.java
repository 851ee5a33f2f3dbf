package com.bytedance.sdk.dp.host.core.bulivecard;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.dpsdk_lite.R;

import livecard.LiveCardWrapper;

/**
 * The live card list. On its first layout (init) the first card wholly shown becomes the
 * current one.
 */
public class LiveCardRecyclerView extends RecyclerView {

    private boolean init = true;
    private int current = -1;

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
        current = position;
        scrollToPosition(position);
    }

    /** Shows the current card's live view again. */
    public void h() {
        showCurrent(true);
    }

    /** Hides the current card's live view; false also drops it, as a new list is coming. */
    public void c(boolean keepCurrent) {
        showCurrent(false);
        if (!keepCurrent) {
            current = -1;
        }
    }

    private void showCurrent(boolean visible) {
        View row = current < 0 || getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(current);
        View frame = row == null ? null : row.findViewById(R.id.ttdp_live_card_item_frame);
        if (frame instanceof ViewGroup && ((ViewGroup) frame).getChildCount() > 0) {
            LiveCardWrapper.wrap(((ViewGroup) frame).getChildAt(0)).setVisible(visible);
        }
    }
}
