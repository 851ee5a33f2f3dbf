/*
 * Places a view obtained from the "live_channel" service into the follow-list row's frame,
 * creating it only while the frame is empty and otherwise working on the child already there. The
 * row data goes to the base class and is not read here.
 */
package app.live.cards;

import livecard.ViewServiceWrapper;

import android.widget.FrameLayout;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.av.RowViewHolder;

import base.BaseItemHolder;

import liveview.LiveViewListener;

public class LiveFollowListHolder extends BaseItemHolder<livecard.LiveCardHeaderItem> {

    public LiveFollowListHolder(livecard.LiveCardHeaderItem data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_item_live_follow_list;
    }

    @Override
    public void bindData(final RowViewHolder holder) {
        FrameLayout frame = holder.getView(R.id.ttdp_live_follow_list_frame);
        // The first bind adds the service view if there is one. Later binds leave the existing
        // child in place and add nothing.
        if (frame.getChildCount() == 0) {
            ViewServiceWrapper viewServiceWrapper = ViewServiceWrapper.fromService("live_channel");
            viewServiceWrapper.registerCallback(new LiveViewListener<Boolean>() {
            });
            viewServiceWrapper.release();
            if (viewServiceWrapper.getView() != null) {
                frame.addView(viewServiceWrapper.getView());
            }
        } else {
            ViewServiceWrapper viewServiceWrapper = ViewServiceWrapper.wrap(frame.getChildAt(0));
            LiveViewListener<Boolean> listener = new LiveViewListener<Boolean>() {
            };
            viewServiceWrapper.registerCallback(listener);
            viewServiceWrapper.unregisterCallback(listener);
            viewServiceWrapper.release();
        }
    }

}
