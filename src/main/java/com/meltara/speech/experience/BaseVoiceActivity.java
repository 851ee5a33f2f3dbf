/*
 * Base screen for the voice ad pages. onCreate reads the ad, page config, retry-install and
 * end-page data from the launching Intent and sets the layout, and unless the first slogan must be
 * read it reports the ad as shown. Page config or retry-install data missing from the Intent is
 * requested from the server. The subclass hooks then run in a fixed order: initData, initParams,
 * initViews, initListeners, onAfterCreate. The PageConfigContainer in lifecycle follows pause,
 * resume and destroy, and the microphone permission result is tracked, reported and, when needed,
 * followed by a jump to settings.
 */
package com.meltara.speech.experience;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.AutoSizeCanceler;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import api.ApiManager;
import tracking.EventTracker;

import app.listener.MarkerInterface;
import app.listener.PageConfigCallback;
import app.listener.RetryInstallPresenter;
import app.speech.util.PermissionUtils;
import app.speech.util.RetryInstallHelper;
import app.speech.util.SettingsHelper;

import java.util.HashMap;
import java.util.Map;

import http.ApiObserver;
import http.RequestBodyHelper;

import page.PageConfigContainer;

/**
 * 语音活动的基础类
 * 主要用于处理语音广告展示相关逻辑
 */
public abstract class BaseVoiceActivity extends com.meltara.speech.common.BaseVoiceActivity implements MarkerInterface {
    /**
     * Ad from the "data" extra; onCreate reads its fields at once, so every launch must supply it.
     */
    public SingleAdDetailResult adResult;
    public PageConfig pageConfig;
    public RetryInstallResult retryInstallResult;
    public OverPageResult overPageResult;

    /**
     * Created in onCreate before any hook runs, so subclasses can use it from initData on; its
     * pageResult.pageConfig comes from the Intent or from the server request.
     */
    public PageConfigContainer lifecycle;

    /**
     * 在Activity创建时执行的操作
     *
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检索并存储Intent中的数据
        adResult = getIntent().getParcelableExtra("data");
        overPageResult = getIntent().getParcelableExtra("EXTRA_OVER_PAGE");
        pageConfig = getIntent().getParcelableExtra("EXTRA_PAGE_CONFIG");
        retryInstallResult = getIntent().getParcelableExtra("EXTRA_RETRY_INSTALL");

        // 设置内容视图
        setContentView(getLayoutId());

        // 如果不强制第一屏幕读取，停止自动大小化并通知广告展示
        if (!adResult.readFirstSloganForce) {
            // Calls AutoSizeCanceler.stop for this activity and notifies the SDK's voice ad
            // listener, if one is registered; when the slogan read is forced, neither happens
            // here.
            AutoSizeCanceler.stop(BaseVoiceActivity.this);
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdShow();
            }
        }

        // 初始化生命周期并请求页面配置（如果pageConfig为空）
        lifecycle = new PageConfigContainer();
        if (pageConfig == null) {
            // With no config in the Intent, the request's response is handled by
            // PageConfigCallback for this activity; otherwise the Intent's copy goes straight into
            // lifecycle.
            ApiManager.ApiSingleton.INSTANCE.service.requestAd(RequestBodyHelper.build(null))
                    .subscribe(new PageConfigCallback(this));
        } else {
            lifecycle.pageResult.pageConfig = pageConfig;
        }
        // 初始化各种组件和数据
        initData();
        // The hooks run after the extras are read and lifecycle exists, so each can rely on both;
        // initViews comes before initListeners so listeners attach to views already found.
        initParams();
        initViews();
        initListeners();
        onAfterCreate();

        // 处理重试安装结果
        if (retryInstallResult == null) {
            // Same pattern as the page config: query the server when the Intent has none, else
            // show it now, after the hooks, because handleRetryInstall needs the content view.
            ApiManager.ApiSingleton.INSTANCE.service.queryRetryInstall(RequestBodyHelper.build(null))
                    .subscribe(new RetryInstallPresenter(BaseVoiceActivity.this));
        } else {
            handleRetryInstall(retryInstallResult);
        }
    }

    /**
     * Handles request code 1 only. The click event gets issuccess 0 when granted and 1 when
     * denied, while the server report gets status 1 or 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 录音权限请求
        if (requestCode == 1) {
            boolean isGrantedRecord = PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO);
            Map<String, Object> params = new HashMap<>();
            // 给点击添加参数
            params.put("issuccess", isGrantedRecord ? 0 : 1);
            EventTracker.track("voice_auth_click", params);
            // 上报状态
            ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
            Map<String, Object> statusParams = new HashMap<>();
            statusParams.put("status", isGrantedRecord ? 1 : 0);
            apiManager.service.reportVoiceAuth(RequestBodyHelper.build(statusParams)).subscribe(new ApiObserver<>());

            // A denial with no rationale to show means the system will not prompt again, so only
            // the settings screen can grant it; the length check covers an interrupted request,
            // which arrives with empty arrays.
            if (!PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                // 表示勾选了不再提示
                if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // 引导去设置页面
                    SettingsHelper.openSettings(this);
                }
            }
        }
    }

    /**
     * 获取布局资源ID
     *
     * @return 布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化相关数据
     */
    public abstract void initData();

    /**
     * 初始化相关参数
     */
    public abstract void initParams();

    /**
     * 初始化视图组件
     */
    public abstract void initViews();

    /**
     * 初始化监听组件
     */
    public abstract void initListeners();

    /**
     * 在创建完成后执行的操作
     */
    public void onAfterCreate() {
    }

    /**
     * 处理重试安装事件
     *
     * @param retryInstallResult 重试安装结果
     */
    public void handleRetryInstall(RetryInstallResult retryInstallResult) {
        // 没有安装信息不展示
        if (TextUtils.isEmpty(retryInstallResult.getPackageName())) {
            return;
        }
        // 根据广告结果和页面计数确定是否显示重试安装提示
        View decorView = findViewById(android.R.id.content);
        // With readFirst 1 the prompt shows only on page 1; otherwise promptTiming 1 means page 1
        // and any other timing means a later page. Example: readFirst 0, promptTiming 2 and count
        // 3 shows it, while count 1 does not.
        if (adResult.readFirst == 1 ? getPageCount() == 1
                : (retryInstallResult.getPromptTiming() == 1 && getPageCount() == 1)
                || (retryInstallResult.getPromptTiming() != 1 && getPageCount() > 1)) {
            RetryInstallHelper.showRetryInstall(BaseVoiceActivity.this, retryInstallResult, decorView);
        }
    }

    // 获取页面计数
    public int getPageCount() {
        // 0 when the extra is absent, which matches none of the show conditions above.
        return getIntent().getIntExtra("EXTRA_PAGE_COUNT", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards release, pause and resume to the container after the superclass call; the null
        // check skips this when onCreate ended before creating it.
        if (lifecycle != null) {
            lifecycle.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycle != null) {
            lifecycle.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycle != null) {
            lifecycle.resume();
        }
    }
}
