package com.meltara.speech.voicereadsdk.ui.activity;

import com.meltara.speech.experience.GoodsPageActivity;
import com.meltara.speech.voicereadsdk.R;

/**
 * Goods landing shown as a popup over the last video frame.
 */
public class SpeechVoiceTiktokMallPopupLandingActivity extends GoodsPageActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_tiktok_mall_popup_landing;
    }
}
