/*
 * Header entry for HeaderItem data. It returns the header layout resource id and binds nothing,
 * since the header carries no data.
 */
package app.videocard;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.proguard.as.DelegateViewHolder;

import app.live.model.HeaderItem;
import recycler.ItemViewDelegate;

/**
 * Desc: 短视频共用头部
 */
class HeaderVideoCardDelegate extends ItemViewDelegate {

    @Override
    public boolean matches(Object data, int currentPosition) {
        return data instanceof HeaderItem;
    }

    @Override
    public Object createView() {
        return R.layout.ttdp_video_card_item_header;
    }

    @Override
    public void bindView(DelegateViewHolder holder, Object data, int currentPosition) {
    }

}
