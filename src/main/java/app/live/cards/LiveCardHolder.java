/*
 * Renders one live-stream card row by giving the item's raw JSON to a card wrapper and placing the
 * wrapper's view in the row's frame. adjustItemSize sizes the row from the list width. bindData
 * creates or rewraps the card, renders it, and may post a follow-up call on the list.
 * onViewRecycled drops the wrapper.
 */
package app.live.cards;

import livecard.LiveCardWrapper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.bulivecard.LiveCardRecyclerView;
import com.bytedance.sdk.dp.proguard.av.RowViewHolder;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import org.json.JSONException;

import app.live.model.DrawItem;

import base.BaseItemHolder;

public class LiveCardHolder extends BaseItemHolder<DrawItem> {
    private LiveCardRecyclerView recyclerView;
    private LiveCardWrapper cardBuilder;

    public LiveCardHolder(DrawItem data, LiveCardRecyclerView recyclerView) {
        super(data);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_live_card;
    }

    /**
     * Width follows the list and height is 6dp less. For example, a 1080-pixel list at density 3
     * gives 1080 by 1062. Before the list is measured its width is 0, and the params are set back
     * unchanged.
     */
    @Override
    public void adjustItemSize(View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            int parentWidth = recyclerView.getWidth(); // 父容器宽度
            if (parentWidth > 0) {
                lp.width = parentWidth;
                lp.height = parentWidth - ScreenUtils.dp2px(6.0F);
            }
            itemView.setLayoutParams(lp);
        }
    }

    @Override
    public void bindData(final RowViewHolder holder) {
        FrameLayout frame = holder.getView(R.id.ttdp_live_card_item_frame);
        // The item is stored on the frame as a tag under the frame's own id.
        holder.setTag(R.id.ttdp_live_card_item_frame, data);
        // An empty frame gets a new wrapper. Otherwise the existing child is rewrapped, removed,
        // rendered with this item and added again, so the frame holds at most one card view.
        if (frame.getChildCount() == 0) {
            cardBuilder = LiveCardWrapper.create(recyclerView.getContext(), 1, 3);
            reportRequest();
            if (cardBuilder.getView() != null) {
                frame.addView(cardBuilder.getView());
            }
        } else {
            cardBuilder = LiveCardWrapper.wrap(frame.getChildAt(0));
            frame.removeAllViews();
            reportRequest();
            if (cardBuilder.getView() != null) {
                frame.addView(cardBuilder.getView());
            }
        }
        // When recyclerView.d() is true, a task is posted to the list's queue, and setInit(false)
        // runs right away, before that task.
        if (recyclerView.d()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter may be gone by the time the task runs, in which case nothing
                    // happens.
                    if (recyclerView.getAdapter() == null) {
                        return;
                    }
                    View view = holder.itemView;

                    if (recyclerView.e(view)) {
                        // When recyclerView.e accepts this row's view, the item's index in the
                        // adapter is passed to recyclerView.a.
                        recyclerView.a(((com.bytedance.sdk.dp.proguard.au.ItemHolderAdapter) recyclerView.getAdapter()).indexOf(data));
                    }
                }
            });
            recyclerView.setInit(false);
        }
    }

    @Override
    public void onViewRecycled(final RowViewHolder holder) {
        super.onViewRecycled(holder);
        cardBuilder = null;
    }

    private void reportRequest() {
        // A missing request_id leaves the empty string. The same id fills both id arguments of
        // render.
        String requestId = "";
        try {
            requestId = data.getRawJson().getString("request_id");
        } catch (JSONException e) {
        }
        cardBuilder.render(data.getRawJson().toString(), "live_channel", requestId, requestId, false, false, false);
    }

}
