package com.evsanix.xclxx.view.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import config.AppConfig;
import prefs.PrefsStore;

/**
 * The application: tracks the activity stack, restores the login from the stored access token and
 * registers the app with WeChat.
 */
public class CustomApplication extends Application {
    private static CustomApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppConfig.accessToken = PrefsStore.getInstance(this).getString("access_token");
        AppConfig.isLogin = !AppUtils.isEmpty(AppConfig.accessToken);
        AppUtils.getWxApi(this);
        ads.AdSdkHolder.initAds(this);
        com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk.init(this, new com.meltara.speech.voicereadsdk.bean.VoiceConfig.Builder().appId("YOUR_VOICE_APP_ID").showToast(true).build());
        com.jd.ad.sdk.JadYunSdk.init(this, new com.jd.ad.sdk.JadYunSdkConfig.Builder().setAppId("YOUR_JD_APP_ID").build());
        new app.monitor.VendorDetector(id -> { if (!AppUtils.isEmpty(id)) AppConfig.oaid = id; }).detectAndRun(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The activity on top of the stack. */
    public static Activity getActivity() {
        List<Activity> list = instance == null ? null : instance.activities;
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Whether the activity below the top one is of the given class. */
    public boolean isPreviousActivity(Class<?> cls) {
        int n = activities.size();
        return n >= 2 && cls.isInstance(activities.get(n - 2));
    }

    /** Closes every screen but the first (the main tab screen). */
    public void finishActivitiesExceptMain() {
        for (int i = activities.size() - 1; i > 0; i--) activities.get(i).finish();
    }
}
