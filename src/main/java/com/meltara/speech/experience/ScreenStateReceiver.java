/*
 * Tracks screen state for the host reward activity, but only while the advertised app is
 * installed. Turning the screen on with state 2 or more reports the start again and restarts the
 * notification timer. Turning it off cancels any auto-begin and, at state 3, cancels the
 * notification and reports a pause.
 */
package com.meltara.speech.experience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import api.ApiManager;

import http.ApiObserver;
import http.RequestBodyHelper;

public class ScreenStateReceiver extends BroadcastReceiver {

    private final BaseRewardActivity host;

    public ScreenStateReceiver(BaseRewardActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!host.taskManager.isAppInstalled()) {
            return;
        }
        if (TextUtils.equals(intent.getAction(),Intent.ACTION_SCREEN_ON)) {
            if (host.experienceState >= 2) {
                host.scheduleRewardNotification();
            }
        }
        if (TextUtils.equals(intent.getAction(),Intent.ACTION_SCREEN_OFF)) {
            host.cancelAutoBegin();

            // Dropping back to 2 lets the next screen-on report the start again.
            if (host.experienceState == 3) {
                host.cancelRewardNotification();
                ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
                String tagId = host.adData.getTagId();
                HashMap map = new HashMap<>();
                map.put("tagId", tagId);
                apiManager.service.pauseExperience(RequestBodyHelper.toRequestBody(map))
                        .enqueue(new ApiObserver<>());

                host.experienceState = 2;
            }
        }
    }
}
