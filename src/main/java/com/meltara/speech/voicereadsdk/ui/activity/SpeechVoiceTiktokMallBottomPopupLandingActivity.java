package com.meltara.speech.voicereadsdk.ui.activity;

import com.meltara.speech.experience.GoodsPageActivity;
import com.meltara.speech.voicereadsdk.R;

/**
 * Goods landing shown as a bottom sheet over the last video frame.
 */
public class SpeechVoiceTiktokMallBottomPopupLandingActivity extends GoodsPageActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_tiktok_mall_bottom_popup_landing;
    }
}
