/*
 * Base activity for a reward task in which the user installs and opens an advertised app and then
 * returns to claim a reward. onCreate builds adData from whichever of the two reward extras the
 * intent carries, and onStart fetches the page config into advertPageInfo. handleExperienceStep
 * sends a click to install, open, H5 download or native download through taskManager, which is
 * assigned only by initTaskManager and must be set before onResume, onStop or onDestroy run.
 * experienceState moves from 2 (openAdUrl) to 3 (startExperience success) to 0 or 1 on return
 * (onResume). Delayed runnables all go through mainHandler so they can be removed.
 */
package com.meltara.speech.experience;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.IAdData;
import com.meltara.speech.voicereadsdk.bean.MultipleRewardAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.SingleAdDataProxy;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardReservedActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceUploadPictureActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import http.RetrofitCall;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiManager;
import tracking.EventTracker;

import api.AdApi;

import http.ApiCallback;
import http.ApiError;
import http.RequestBodyHelper;

import app.dialog.CountdownDialog;
import app.dialog.LoadingDialog;
import app.dialog.RewardTaskCompleteDialog;
import app.dialog.UninstallTipDialog;

import app.listener.ExperienceCheckCallback;
import app.listener.ToastNotifyRunnable;

import app.speech.util.AdActivityStack;
import app.speech.util.AppInfoUtils;
import app.speech.util.ExperienceGuideLauncher;
import app.speech.util.ImageLoader;
import app.speech.util.PermissionUtils;
import app.speech.util.ToastUtils;

public abstract class BaseRewardActivity extends BaseVoiceActivity implements AdLandingHelper.LiveTaskListener {
    /**
     * Assigned only in initTaskManager; onResume, onDestroy, scheduleAutoBegin and the screen
     * receiver dereference it.
     */
    public AdLandingHelper taskManager;
    /**
     * Replaced in onCreate by the map carried in the intent; RewardConverter looks rewards up in
     * it by an icpm value.
     */
    public HashMap<Float, AdReward> rewardMap = new HashMap<>();
    public IAdData adData;
    public ExperienceAdvertPageInfo advertPageInfo;

    /**
     * Set in showRewardDialog and kept across recreation; once true, isInExperience is false,
     * scheduleAutoBegin does nothing and openAdUrl no longer moves experienceState.
     */
    public boolean rewardVerified;
    /**
     * Makes reportDownloadClick report at most once per instance; it is not saved, so a recreated
     * activity can report again.
     */
    public boolean downloadClicked;

    /**
     * Blocks a second page-info request while one is in flight; cleared on both success and error.
     */
    public boolean loadingInfo;

    /**
     * When true, the next install result opens the guide page instead of the app; set when
     * autoEjectLayerType is 2 or more and cleared once the guide is opened by hand.
     */
    public AtomicBoolean showRaidersFlag = new AtomicBoolean(false);
    private static final String STATE_REWARD_CPA = "STATE_REWARD_CPA";

    /**
     * Taken from page info; the reward notification fires (surplusSeconds + 3) seconds after
     * experience start.
     */
    public int surplusSeconds;

    // 体验开始
    private static final String STATE_START_EXPERIENCE = "STATE_START_EXPERIENCE";
    // 0 未开始，1 等待自动开始体验，2 已开始体验，3 已上报体验开始
    public int experienceState;
    /**
     * Every delayed runnable here (wait, auto-begin, notification) is posted on this handler so
     * onResume, onDestroy and the screen receiver can remove it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable autoBeginRunnable;
    public BroadcastReceiver screenReceiver;

    public static final String EXTRA_MULTIPLE_REWARD = "EXTRA_MULTIPLE_REWARD";

    public Runnable notifyRunnable;

    /** The page info arrived: subclasses set their views from it. */
    public void initViewState(ExperienceAdvertPageInfo pageInfo) {
    }

    /**
     * Requests the page config with the tag id and the current reward text; on success it stores
     * the result, copies surplusSeconds, then hands it to initViewState.
     */
    public void loadAdvertPageInfo() {
        if (loadingInfo) {
            return;
        }
        loadingInfo = true;
        ApiManager.ApiSingleton.INSTANCE.getExperiencePage(adData.getTagId(),
                getCurrentReward().getRewardInfo(), 1).enqueue(new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                advertPageInfo = (ExperienceAdvertPageInfo) response;
                applySurplusSeconds(advertPageInfo);
                loadingInfo = false;
                initViewState(advertPageInfo);
            }

            @Override
            public void onError(ApiError error) {
                // advertPageInfo stays null, so the next onStart, getAdvertPageInfo or
                // handleExperienceStep call retries the request.
                super.onError(error);
                loadingInfo = false;
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state of 2 (started but not yet reported) becomes 3, so isInExperience is
        // true and the next onResume runs the experience check.
        if (savedInstanceState != null) {
            rewardVerified = savedInstanceState.getBoolean(STATE_REWARD_CPA, false);
            experienceState = savedInstanceState.getInt(STATE_START_EXPERIENCE, 0);
            if (experienceState == 2) {
                experienceState = 3;
            }
            RewardConverter.onRestoreInstanceState(savedInstanceState);
        }

        // The intent carries either a single ad under "data" or a multiple-reward result; both are
        // wrapped behind IAdData so the rest of the class ignores the difference.
        SingleAdDetailResult adDetailResult = getIntent().getParcelableExtra("data");
        if (adDetailResult == null) {
            MultipleRewardAdResult resultMul = getIntent().getParcelableExtra(EXTRA_MULTIPLE_REWARD);
            adData = new MultipleRewardAdDataProxy(resultMul);
            rewardMap = resultMul.getRewardMap();
        } else {
            adData = new SingleAdDataProxy(adDetailResult);
            rewardMap = adDetailResult.rewardMap;
        }

        // autoEjectLayerType 1 opens the guide at once unless the task is a screenshot task; 2 or
        // more defers it through showRaidersFlag.
        if (hasGuideTip()) {
            showRaidersFlag.set(adData.getGuideTip().getAutoEjectLayerType() >= 2);
            if (adData.getGuideTip().getAutoEjectLayerType() == 1 && !adData.isScreenshotTask()) {
                launchAdPage(false);
            }
        }

        // Loads the install tip image now so it can be shown from cache later.
        if (adData.getInstallTips() != null && !TextUtils.isEmpty(adData.getInstallTips().getInstallTipPic())) {
            String imgUrl = adData.getInstallTips().getInstallTipPic();
            ImageLoader.getInstance().loadImage(this, imgUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every pending runnable, the task listener, the screen receiver and the
        // notification, so nothing fires against a destroyed activity.
        if (waitRunnable != null) {
            mainHandler.removeCallbacks(waitRunnable);
            waitRunnable = null;
        }

        cancelAutoBegin();
        taskManager.removeListener(this);

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        cancelRewardNotification();
    }

    public void reportDownloadClick() {
        if (!downloadClicked) {
            // The multiple-reward reserved activity never reports the click, and its
            // downloadClicked stays false; other pages report with fromPage "3".
            if (!(this instanceof SpeechVoiceMultipleRewardReservedActivity)) {
                BaseAppInfo baseAppInfo = new BaseAppInfo();
                baseAppInfo.setAdId(adData.getAdId());
                baseAppInfo.setLogId(adData.getLogId());
                baseAppInfo.setTagId(adData.getTagId());
                baseAppInfo.setFromPage("3");
                AdApi.reportClick(baseAppInfo);
                EventTracker.track("landing_download_click", Collections.singletonMap("adId", adData.getAdId()));

                downloadClicked = true;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (advertPageInfo == null) {
            loadAdvertPageInfo();
        }
    }

    /**
     * Held so onResume can cancel an in-flight startExperience call; otherwise a late success
     * could set state 3 and post the notification after the user has returned.
     */
    public RetrofitCall<HttpResponse<Object>> httpCall;

    @Override
    public void onResume() {
        super.onResume();
        // 回来，取消计时通知
        cancelRewardNotification();

        // Cancels any pending auto-begin before the state is recomputed below.
        cancelAutoBegin();

        boolean installed = taskManager.isAppInstalled();

        if (httpCall != null && !httpCall.isCanceled()) {
            httpCall.cancel();
        }
        if (isInExperience()) {
            // Computed locally and written back at the end, so each resume during an experience
            // resets the state to 0 or 1; a later onStop then schedules an auto-begin only for 1.
            int experienceState = 0;
            if (installed) {
                String packageName = adData.getPackageName();

                boolean allowExperience = true;
                // When the config asks for it and write permission is held, the app counts as
                // opened only if its /Android/data/<package> folder exists; without permission or
                // on any exception the check passes.
                if (advertPageInfo != null && advertPageInfo.getCheckAppDirectoryExist() != 0) {
                    try {
                        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            allowExperience = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/Android/data/" + packageName).exists();
                        } else {
                            allowExperience = true;
                        }
                    } catch (Throwable e) {
                        allowExperience = true;
                    }
                }

                if (allowExperience) {
                    // The loading dialog is created once and reused on later resumes.
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.show();
                    ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
                    String tagId = adData.getTagId();
                    HashMap map = new HashMap<>();
                    map.put("tagId", tagId);
                    map.put("stepNum", 2);
                    // Reports step 2 for the tag; ExperienceCheckCallback handles the response.
                    apiManager.service.checkExperience(RequestBodyHelper.toRequestBody(map))
                            .enqueue(new ExperienceCheckCallback(this));

                    // beginExperienceMode 1 sets state 1, so leaving the page again starts the
                    // auto-begin timer; any other mode leaves 0.
                    if (advertPageInfo != null
                            && advertPageInfo.getBeginExperienceMode() == 1) {
                        experienceState = 1;
                    } else {
                        experienceState = 0;
                    }
                } else {
                    // installed is true on this branch, so the format picks the message asking the
                    // user to allow the app to open.
                    ToastUtils.showToast(String.format(!installed ? "【%s】已被您卸载，请重新安装试玩" : "请允许打开【%s】APP", adData.getAdName()));
                }
            } else {
                // installed is false here, so the uninstalled message is shown.
                ToastUtils.showToast(String.format(!installed ? "【%s】已被您卸载，请重新安装试玩" : "请允许打开【%s】APP", adData.getAdName()));
            }

            this.experienceState = experienceState;
        }
    }

    /**
     * Overridable hook called with each page-info response before initViewState.
     */
    public void applySurplusSeconds(ExperienceAdvertPageInfo info) {
        surplusSeconds = info.getSurplusNeedSeconds();
    }

    /**
     * Called with false when the H5 download wait starts and with true when it times out.
     */
    public abstract void handleWaitState(boolean isTimeout);

    public Runnable waitRunnable;

    /**
     * Type 1 opens the guide immediately; any other type only updates showRaidersFlag for the next
     * install result.
     */
    public void handleCheckResult(ExperienceCheckResult result) {
        if (result != null && hasGuideTip()) {
            if (result.getAutoEjectLayerType() == 1) {
                ExperienceGuideLauncher.launchGuide(this, adData, false, true);
            } else {
                showRaidersFlag.set(result.getAutoEjectLayerType() >= 2);
            }
        }
    }

    /**
     * Forwards both reward extras (one is null), page info and the guide flag; the result under
     * request 39021 writes the flag back in onActivityResult.
     */
    public void startUploadPicture(boolean isLaunchApp, int eventFrom) {
        SingleAdDetailResult adDetailResult = getIntent().getParcelableExtra("data");
        MultipleRewardAdResult resultMul = getIntent().getParcelableExtra(EXTRA_MULTIPLE_REWARD);
        ExperienceAdvertPageInfo advertPageInfo = this.advertPageInfo;
        boolean showRaiders = showRaidersFlag.get();
        Intent intent = new Intent(this, SpeechVoiceUploadPictureActivity.class);
        intent.putExtra("data", adDetailResult);
        intent.putExtra(EXTRA_MULTIPLE_REWARD, resultMul);
        intent.putExtra("EXTRA_EXPERIENCE_ADVERT_PAGE", advertPageInfo);
        intent.putExtra("extra_is_launch_app", isLaunchApp);
        intent.putExtra("extra_need_show_raiders", showRaiders);
        intent.putExtra("extra_event_from", eventFrom);
        startActivityForResult(intent, 39021);
    }

    /**
     * Starts the experience report and notification timer first, then shows the prompt; the title
     * comes from guideList index 1, so that list needs at least two entries.
     */
    public void showGuideToast() {
        scheduleRewardNotification();

        Spanned text = Html.fromHtml(String.format("<font color='#ff295b'>%s</font>%s",
                advertPageInfo != null ? advertPageInfo.getGuideList().get(1).getTitle() : "注册体验",
                String.format("【%s】后，请返回【%s】领取奖励",
                        adData.getAdName(),
                        AppInfoUtils.getAppName(this))));

        Toast toast = Toast.makeText(this,
                text,
                Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onInstalled(String path) {
        // Every ${appName} in the configured tip, or in the fallback text, is replaced with this
        // app's name.
        ToastUtils.showToast(
                (advertPageInfo != null ? advertPageInfo.getPrepareExperienceTips() : "${appName}提醒您：请返回${appName}继续下一步哦！")
                        .replace("${appName}", AppInfoUtils.getAppName(this)));
    }

    @Override
    public void onPaused() {

    }

    /**
     * The first click waits before opening the download page; h5Downloading blocks repeat clicks
     * during the wait, and pendingDownloadFinish, set after the wait or when the app is installed,
     * makes later clicks open it at once.
     */
    public void startH5Download() {
        if (h5Downloading) {
            return;
        }
        h5Downloading = true;

        if (pendingDownloadFinish) {
            openDownloadWeb();
            h5Downloading = false;
        } else {
            handleWaitState(false);

            waitRunnable = this::onWaitTimeout;

            // Default 4000 ms; a configured waitSecond of 5 gives 5000 ms.
            int waitTime = 4000;
            if (advertPageInfo != null
                    && advertPageInfo.getDownloadH5Config() != null
                    && advertPageInfo.getDownloadH5Config().getWaitSecond() > 0) {
                waitTime = advertPageInfo.getDownloadH5Config().getWaitSecond() * 1000;
            }
            mainHandler.postDelayed(waitRunnable, waitTime);
        }
    }

    /**
     * Clears the busy flag before opening the page so the next click goes straight to the web
     * page.
     */
    private void onWaitTimeout() {
        h5Downloading = false;
        pendingDownloadFinish = true;
        openDownloadWeb();
        handleWaitState(true);
    }

    public boolean launchAppFlag = false;

    public void handleInstallOrOpen(boolean launchApp) {
        // When the APK is downloaded and pausing is allowed, a launch request pauses the download;
        // otherwise the download task starts or shows its in-progress tip.
        boolean canDownloadPause = advertPageInfo != null && advertPageInfo.getCanDownloadPause() == 1;
        if (taskManager.isApkDownloaded() && canDownloadPause) {
            if (launchApp) {
                taskManager.pauseDownload();
            }
        } else {
            startDownloadTask();
        }
    }

    /**
     * from is 4 when called from onActivityResult; an installed app is opened (or the guide
     * shown), a ready package goes to install, and otherwise a download starts.
     */
    public void handleExperienceStep(int from) {
        if (advertPageInfo == null) {
            loadAdvertPageInfo();
        }

        reportDownloadClick();

        if (taskManager.isAppInstalled()) {
            pendingDownloadFinish = true;
            handleInstallResult(from);
        } else if (taskManager.isReadyToInstall()) {
            openDownloadPage();
        } else {
            if (adData.isH5Download()) {
                startH5Download();
            } else {
                // On the first attempt with no download record, a config that asks for
                // confirmation shows the app info page and stops here.
                if (!taskManager.hasDownloadRecord()
                        && advertPageInfo != null
                        && advertPageInfo.isOpenDownloadUserConfirm()) {
                    SpeechVoiceAppInfoActivity.start(this,
                            adData.convertSingleAdDetail(),
                            advertPageInfo,
                            true);
                    return;
                }

                handleInstallOrOpen(true);
            }
        }
    }

    public boolean h5Downloading = false;
    public boolean pendingDownloadFinish = false;

    public final void openDownloadWeb() {
        // Empty tips when no H5 config has been loaded.
        String tips = (advertPageInfo != null && advertPageInfo.getDownloadH5Config() != null)
                ? advertPageInfo.getDownloadH5Config().getTips()
                : "";
        SpeechWebViewActivity.start(this,
                adData.getDownloadUrl(),
                adData.convertSingleAdDetail(),
                tips,
                true);
    }

    public void startUploadPage() {
        startUploadPicture(launchAppFlag, -1);
    }

    /**
     * A manual open clears showRaidersFlag, so the guide is not offered again on the next install
     * result.
     */
    public void launchAdPage(boolean clickByMan) {
        ExperienceGuideLauncher.launchGuide(this, adData, clickByMan, false);
        if (clickByMan) {
            showRaidersFlag.set(false);
        }
    }

    public void handleInstallResult(int from) {
        if (showRaidersFlag.get()) {
            // Calls from onActivityResult (from 4) open the app even when the guide is pending.
            if (from == 4) {
                openAdUrl();
            } else {
                launchAdPage(true);
            }
        } else {
            openAdUrl();
        }
    }

    public void startDownloadTask() {
        // The tip is shown instead of starting a second download.
        if (taskManager.isApkDownloaded()) {
            String tip = advertPageInfo != null ? advertPageInfo.getDownloadingClickTip() : "正在飞速下载中...耐心等待下哟~~";
            Toast toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
            // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, placing the toast 20dp from the top.
            toast.setGravity(49, 0,
                    getResources().getDimensionPixelOffset(R.dimen.xlx_voice_dp_20));
            toast.show();
        } else {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setTitle(adData.getAdName());
            downloadInfo.setUrl(adData.getDownloadUrl());
            downloadInfo.setDescription(adData.getAdContent());
            downloadInfo.setAdId(adData.getAdId());
            downloadInfo.setPackageName(adData.getPackageName());
            downloadInfo.setLogId(adData.getLogId());
            downloadInfo.setTagId(adData.getTagId());

            taskManager.startDownload(downloadInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 273 with result 274 continues the task, re-entering handleExperienceStep
        // with from 4.
        if (requestCode == 273) {
            if (resultCode == 274) {
                handleExperienceStep(4);
            }
        } else if (requestCode == 39021) {
            if (data != null) {
                // Keeps the current flag when the upload page returns no value.
                showRaidersFlag.set(data.getBooleanExtra("extra_need_show_raiders", showRaidersFlag.get()));
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the two fields that onCreate restores, plus RewardConverter's own state.
        outState.putBoolean(STATE_REWARD_CPA, rewardVerified);
        outState.putInt(STATE_START_EXPERIENCE, experienceState);
        RewardConverter.onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    public float getRewardIcpm() {
        SingleAdDetailResult adDetailResult = getIntent().getParcelableExtra("data");
        // Only a single ad with readingNoReward 0 uses icpmTwo; the multiple-reward intent has no
        // "data" extra and always uses icpmOne.
        boolean readerIsTwo = adDetailResult != null && adDetailResult.readingNoReward == 0;

        return readerIsTwo ? adData.getIcpmTwo() : adData.getIcpmOne();
    }

    public AdReward getCurrentReward() {
        SingleAdDetailResult adDetailResult = getIntent().getParcelableExtra("data");
        boolean readerIsTwo = adDetailResult != null && adDetailResult.readingNoReward == 0;

        float icpm = readerIsTwo ? adData.getIcpmTwo() : adData.getIcpmOne();
        // Same icpm choice as getRewardIcpm, looked up in rewardMap with type 2; getOneTimeReward
        // uses type 1 and always icpmOne.
        return RewardConverter.getReward(rewardMap, icpm, 2, adData.isMultipleReward());
    }

    /**
     * Returns null while the first request is still in flight; callers must handle that.
     */
    public ExperienceAdvertPageInfo getAdvertPageInfo() {
        if (advertPageInfo == null) {
            loadAdvertPageInfo();
        }
        return advertPageInfo;
    }

    public AdReward getOneTimeReward() {
        return RewardConverter.getReward(rewardMap, adData.getIcpmOne(), 1, adData.isMultipleReward());
    }

    @CallSuper
    public void showRewardDialog(int delaySecond) {
        VoiceAdListener listener = SpeechVoiceSdk.getAdManger().getVoiceAdListener();
        if (listener != null) {
            listener.onRewardVerify(adData.getTagId(),
                    getRewardIcpm(), 2, adData.isMultipleReward());
        }
        rewardVerified = true;
        CountdownDialog rewardDialog = createRewardDialog();
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });
        rewardDialog.show();
        rewardDialog.startCountdown(delaySecond <= 0 ? 4 : delaySecond);
    }

    public CountdownDialog createRewardDialog() {
        // showType 2 uses the uninstall-tip dialog with the full reward; any other value, or no
        // config, uses the plain completion dialog showing the reward text.
        if (advertPageInfo != null && advertPageInfo.getCompleteDialogConfig() != null
                && advertPageInfo.getCompleteDialogConfig().getShowType() == 2) {
            UninstallTipDialog dialog = new UninstallTipDialog(this);
            dialog.bindCompleteConfig(advertPageInfo != null ? advertPageInfo.getCompleteDialogConfig() : null, adData);
            dialog.showReward(getCurrentReward());
            return dialog;
        } else {
            RewardTaskCompleteDialog dialog = new RewardTaskCompleteDialog(this);
            String rewardInfo = getCurrentReward().getRewardInfo();
            dialog.rewardView.setText(rewardInfo);
            return dialog;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        scheduleAutoBegin();
    }

    /**
     * Runs on every onStop: state 2 shows the prompt at once, while state 1 waits
     * autoBeginWaitTime seconds (3 by default, 3000 ms) before moving to 2 and showing it.
     */
    public void scheduleAutoBegin() {
        if (!rewardVerified && !isFinishing() && taskManager.isAppInstalled()) {
            if (experienceState == 2) {
                showGuideToast();
            } else if (experienceState == 1) {
                autoBeginRunnable = new Runnable() {
                    @Override
                    public void run() {
                        experienceState = 2;
                        showGuideToast();
                    }
                };
                mainHandler.postDelayed(autoBeginRunnable, (advertPageInfo != null ? advertPageInfo.getAutoBeginExperienceWaitTime() : 3) * 1000L);
            }

        }
    }

    public void openDownloadPage() {
        taskManager.installApk(this, true);
    }

    public void openAdUrl() {
        // Marks the experience as started before the app is launched, unless the reward is already
        // verified.
        if (!rewardVerified) {
            experienceState = 2;
        }
        taskManager.launchApp(adData.isUrlScheme(), adData.getAdUrl());
    }

    public void cancelAutoBegin() {
        if (autoBeginRunnable != null) {
            mainHandler.removeCallbacks(autoBeginRunnable);
            autoBeginRunnable = null;
        }
    }

    public boolean isInExperience() {
        // True only after the start has been reported (state 3) and before the reward is verified.
        return experienceState >= 3 && !rewardVerified;
    }

    public boolean hasGuideTip() {
        // A guide show model of "0" turns the guide off.
        return adData.getGuideTip() != null && !TextUtils.equals("0", adData.getGuideTip().getGuideShowModel());
    }

    /**
     * Reports the start; on success it sets state 3 and, when time remains, posts the notification
     * after the remaining seconds plus 3, e.g. 60 s gives 63000 ms.
     */
    public final void scheduleRewardNotification() {
        ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
        String tagId = adData.getTagId();
        HashMap map = new HashMap<>();
        map.put("tagId", tagId);
        httpCall = apiManager.service.startExperience(RequestBodyHelper.toRequestBody(map));
        httpCall.enqueue(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        experienceState = 3;
                        if (surplusSeconds > 0) {
                            long targetTime = (surplusSeconds + 3) * 1000L;
                            cancelRewardNotification();

                            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Channels exist only from Android O; creating the same channel again
                            // leaves it registered.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel channel = new NotificationChannel("voice_read_reward",
                                        "奖励领取提醒",
                                        NotificationManager.IMPORTANCE_HIGH);
                                channel.enableLights(true);
                                channel.enableVibration(true);
                                manager.createNotificationChannel(channel);
                            }

                            String packName = getPackageName();

                            // The tap reopens this app through its launcher intent; FLAG_IMMUTABLE
                            // applies from API 23.
                            PendingIntent pendingIntent = PendingIntent.getActivity(BaseRewardActivity.this, 1001,
                                    getPackageManager().getLaunchIntentForPackage(packName),
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT
                            );

                            Spanned spanned = Html.fromHtml(String.format("%s<font color='#FF295B'>【%s】</font>后，记得返回【%s】领奖<font color='#FF295B'>%s</font>噢~",
                                    advertPageInfo != null ? advertPageInfo.getGuideList().get(1).getTitle() : "注册体验",
                                    adData.getAdName(),
                                    AppInfoUtils.getAppName(BaseRewardActivity.this),
                                    getCurrentReward().getRewardInfo())
                            );

                            Notification notification = new NotificationCompat.Builder(BaseRewardActivity.this, "voice_read_reward")
                                    .setSmallIcon(R.drawable.xlx_voice_notification_icon)
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                                    .setAutoCancel(true)
                                    .setContentTitle(String.format("语音红包%s待领取", getCurrentReward().getRewardInfo()))
                                    .setContentText(spanned)
                                    .setWhen(System.currentTimeMillis() + targetTime)
                                    .setContentIntent(pendingIntent)
                                    .build();
                            notifyRunnable = new ToastNotifyRunnable(BaseRewardActivity.this, spanned, manager, notification);

                            // ToastNotifyRunnable receives the manager and the built notification
                            // and runs after the delay unless onResume or screen-off removes it.
                            mainHandler.postDelayed(notifyRunnable, targetTime);
                        }
                    }
                });
    }

    public final void cancelRewardNotification() {
        // Removes the pending runnable and cancels any notification already posted under id 65532.
        if (notifyRunnable != null) {
            mainHandler.removeCallbacks(notifyRunnable);
            notifyRunnable = null;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancel(65532);
    }

    public void initTaskManager() {
        // Must be called by subclasses before onResume; after a download is ready, the helper's
        // pendingAction opens the install page.
        taskManager = AdLandingHelper.getInstance(this, adData.getAdId(), adData.getLogId(), adData.getPackageName());
        taskManager.addListener(this);
        taskManager.tagId = adData.getTagId();
        taskManager.pendingAction = this::openDownloadPage;

        registerScreenReceiver();
    }

    /**
     * Listens for screen on and off while the activity lives; onDestroy unregisters it.
     */
    public void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        screenReceiver = new ScreenStateReceiver(this);

        registerReceiver(screenReceiver, filter);
    }
}
