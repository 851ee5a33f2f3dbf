/*
 * Starts a voice ad load once an HTTP request succeeds. It builds an AdSlot with an empty resource
 * id and the current user's uuid, and passes the response map to AdLoadListener so its ticket can
 * go with the later reward request.
 */
package com.evsanix.xclxx.view.activity;

import android.util.ArrayMap;

import http.HttpCallback;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import config.AppConfig;

class AdRequestCallback extends HttpCallback {
    final LingQuanActivity activity;

    AdRequestCallback(LingQuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayMap<String, Object> dataMap) {

        SpeechVoiceSdk.getAdManger().loadVoiceAd(activity.mActivity, new AdSlot.Builder()
                .resourceId("")
                .setUserId(activity.tostring(AppConfig.userInfo.get("uuid")))
                .build(),new AdLoadListener(this,dataMap));
    }
}
