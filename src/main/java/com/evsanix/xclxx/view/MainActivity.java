package com.evsanix.xclxx.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;

import com.evsanix.ydlxx.R;

import config.AppConfig;

/**
 * The launcher: a bar that opens the four tab screens (news, short video, tasks, mine), the news
 * and video tabs in their web or content-SDK variant as AppConfig.useSdkTabs says. The news tab
 * opens at start; for a logged-in user once the profile has brought the settings
 * (AppConfig.readSettings) that pick its variant, or on the settings already held when no profile comes.
 */
public class MainActivity extends BaseActivity {
    private static final String TABS = "com.evsanix.xclxx.view.tabactivity.";
    private boolean firstTabPending;

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        setOnClickListener(new int[]{R.id.tab_home, R.id.tab_video, R.id.tab_task, R.id.tab_mine});
        updateuser();
        firstTabPending = savedInstanceState == null && AppConfig.isLogin;
        if (savedInstanceState == null && !AppConfig.isLogin) openTab(R.id.tab_home);
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> profile) {
        if (firstTabPending) openTab(R.id.tab_home);
    }

    @Override
    protected void onProFileFailed() {
        if (firstTabPending) openTab(R.id.tab_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // preloads the reward and interstitial slots once the ad SDK has started and the user is known
        ads.AdSdkHolder.checkAndPreload(this);
    }

    @Override
    public void onClick(View view) {
        openTab(view.getId());
    }

    private void openTab(int id) {
        firstTabPending = false;
        String name;
        if (id == R.id.tab_home) name = AppConfig.useSdkTabs ? "TabHomeSdkActivity" : "TabHomeActivity";
        else if (id == R.id.tab_video) name = AppConfig.useSdkTabs ? "TabSVideoSdkAcitivity" : "TabSVideoActivity";
        else if (id == R.id.tab_task) name = "TabTaskAcitivity";
        else name = "TabMineActivity";
        startActivity(new Intent().setClassName(this, TABS + name));
    }
}
