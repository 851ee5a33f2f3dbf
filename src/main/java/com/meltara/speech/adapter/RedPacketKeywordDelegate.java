/*
 * Binds a keyword string into each row's text view and picks the root background by position, with
 * no animation: row 0 gets the normal drawable and every later row gets the select drawable.
 */
package com.meltara.speech.adapter;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;

public class RedPacketKeywordDelegate extends BaseListAdapter {

    public RedPacketKeywordDelegate() {
        super(R.layout.xlx_voice_item_read_first_keyword);
    }

    @Override
    public void bind(ItemHolder holder, Object data) {

        String text = (String) data;
        holder.setText2(R.id.xlx_voice_tv_keyword, text)
                .getView(R.id.xlx_voice_root_layout).setBackgroundResource(
                holder.getAdapterPosition() == 0? R.drawable.xlx_voice_landing_redpacket_keyword_normal
                        :R.drawable.xlx_voice_landing_redpacket_keyword_select);
    }

}
