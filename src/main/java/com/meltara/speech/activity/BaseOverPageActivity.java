/*
 * Adds the over-page step to voice activities. If no overPageResult is held, initListeners
 * requests one using the ad's logId and a callback bound to this activity. Otherwise it shows the
 * held result at once. showOverPage does nothing here so subclasses can override it, and back
 * presses are swallowed.
 */
package com.meltara.speech.activity;

import com.meltara.speech.experience.BaseVoiceActivity;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import callback.OverPageCallback;
import request.LiveRequest;

public abstract class BaseOverPageActivity extends BaseVoiceActivity {
    @Override
    public void initListeners() {
        if (overPageResult == null) {
            new LiveRequest().requestOverPage(adResult.logId, new OverPageCallback(this));
        } else {
            showOverPage(overPageResult);
        }
    }

    public void showOverPage(OverPageResult result) {

    }

    @Override
    public void onBackPressed() {

    }


}
