/*
 * List adapter for app permission rows: the item layout id goes to BaseListAdapter, and bind
 * writes each AppPermission's name and description into the row's two text views.
 */
package com.meltara.speech.experience;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.AppPermission;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

public class PermissionAdapter extends BaseListAdapter<AppPermission> {
    public PermissionAdapter(SpeechVoiceAppPermissionActivity activity, int tikTokPermissionItem) {
        super(tikTokPermissionItem);
    }

    @Override
    public void bind(ItemHolder holder, AppPermission item) {
        // setText2 returns the holder, so the two calls chain.
        holder.setText2(R.id.xlx_voice_tv_permission_name, item.name)
                .setText2(R.id.xlx_voice_tv_permission_introduce, item.desc);
    }
}
