package com.meltara.speech.voicereadsdk.ui.activity;

import com.meltara.speech.experience.GoodsPageActivity;
import com.meltara.speech.voicereadsdk.R;

/**
 * Goods landing page after the goods video: the goods, the buy button and a replay button.
 */
public class SpeechVoiceTiktokMallLandingActivity extends GoodsPageActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_tiktok_mall_landing;
    }
}
