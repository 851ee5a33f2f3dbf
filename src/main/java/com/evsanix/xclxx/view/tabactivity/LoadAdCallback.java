/*
 * After the HTTP request succeeds, starts loading a voice ad for the user whose uuid is in
 * AppConfig.userInfo. The server result goes to AdLoadListener so its ticket travels down the
 * listener chain. Later listeners reach the activity through loadCallback.tabActivity.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.util.ArrayMap;

import http.HttpCallback;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import config.AppConfig;

class LoadAdCallback extends HttpCallback {

    final TabTaskAcitivity tabActivity;

    LoadAdCallback(TabTaskAcitivity acitivity) {
        tabActivity = acitivity;
    }

    @Override
    public void handleResult(ArrayMap<String, Object> result) {
        SpeechVoiceSdk.getAdManger().loadVoiceAd(tabActivity.mActivity, new AdSlot.Builder()
                .resourceId("")
                .setUserId(tabActivity.tostring(AppConfig.userInfo.get("uuid")))
                .build(),new AdLoadListener(this,result));
    }
}
