/*
 * Binds one reward step per row of a progress strip, showing the step message, a 1-based index and
 * connecting lines, without the animation of the clock version.
 */
package com.meltara.speech.adapter;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageRewardList;

public class RedPacketProgressDelegate extends BaseListAdapter {

    public RedPacketProgressDelegate() {
        super(R.layout.xlx_voice_redpacket_landing_progress_item);
    }

    @Override
    public void bind(ItemHolder holder, Object data) {
        OverPageRewardList page = (OverPageRewardList) data;
        boolean isFirst = holder.getAdapterPosition() == 0;
        // In a 3-item list, position 2 is last, so its right line is hidden and its index text
        // reads 3.
        boolean isLast = holder.getAdapterPosition() == items.size() - 1;
        // 第一个不展示箭头，最后一个不展示右侧竖线
        holder.setGone(R.id.xlx_voice_vv_left_line, isFirst)
                .setGone(R.id.xlx_voice_tv_index, isFirst)
                .setGone(R.id.xlx_voice_iv_select, !isFirst)
                .setGone(R.id.xlx_voice_vv_right_line, isLast)
                .setText2(R.id.xlx_voice_tv_index, String.valueOf(holder.getAdapterPosition() + 1))
                .setText2(R.id.xlx_voice_tv_progress_title, page.getMessage());
    }
}
