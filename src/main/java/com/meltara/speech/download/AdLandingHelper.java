/*
 * Manages one advertised app per adId and package name. On each ad click a cached helper either
 * launches the installed app, installs a finished APK, pauses a running download or starts a new
 * one. It reports clicks, download starts and install starts to the ad backend. Pages attach
 * LiveTaskListener objects: the first one wires a DownloadForwarder to the downloader and
 * registers the package-added receiver, and removing the last one unregisters it. When the package
 * is added, the receiver compares the installed APK's MD5 with the one taken at install time and
 * reports the result.
 */
package com.meltara.speech.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.AdApi;
import http.ApiObserver;
import http.RequestBodyHelper;
import api.ApiManager;
import tracking.EventTracker;
import app.speech.util.Md5Utils;
import app.speech.util.NotificationHelper;
import app.speech.util.PackageInstallUtils;

/**
 * 广告应用的下载、安装与启动管理，按 adId 与包名缓存实例，支持多个监听者共享同一下载。
 */
public class AdLandingHelper {

    /**
     * Shared cache of helpers keyed "adId&packageName". Nothing in this class removes entries, so
     * a helper and its listeners stay alive for the process.
     */
    public static Map<String, AdLandingHelper> instances = new ConcurrentHashMap<>();

    public final Context context;
    /**
     * Downloader whose callback becomes a DownloadForwarder when the first listener is added.
     */
    public AppDownloader fileManager;
    /**
     * Package-added receiver. Its registered flag keeps register and unregister from running
     * twice.
     */
    public InstallReceiver receiver;

    public final String adId;
    public final String packageName;

    /**
     * Sent with every report. startDownload and handleAdClick fill these in, and tagId is only
     * ever replaced by a non-empty value.
     */
    public String logId = "";
    public String tagId = "";

    /**
     * When set and no listener is attached, installApk registers the receiver and the receiver
     * unregisters itself after the install. handleDefaultComplete installs only when this is set.
     */
    public boolean installOnFinish = false;

    public List<LiveTaskListener> listeners = new ArrayList<>();

    /**
     * Run by handleClick, and cleared when the last listener is removed.
     */
    public Runnable pendingAction;

    /**
     * For adId "12" and package "com.a.b" the key is "12&com.a.b". A cached helper keeps its first
     * context and logId, and the context and logId passed to later calls with the same key are
     * ignored.
     */
    public static AdLandingHelper getInstance(Context context, String adId, String logId, String packageName) {
        String key = adId + "&" + packageName;
        AdLandingHelper helper = instances.get(key);
        if (helper == null) {
            helper = new AdLandingHelper(context, adId, logId, packageName);
            instances.put(key, helper);
        }
        return helper;
    }

    public AdLandingHelper(Context context, String adId, String logId, String packageName) {
        // The application context lets this long-lived cached helper avoid holding an Activity.
        // Receiver registration and unregistration also go through this one context.
        this.context = context.getApplicationContext();
        this.adId = adId;
        this.packageName = packageName;

        this.logId = logId;

        // 初始化 AppDownloader
        fileManager = new AppDownloader(context);
        // 初始化InstallReceiver
        receiver = new InstallReceiver();
    }

    public void setInstallOnFinish(boolean installOnFinish) {
        this.installOnFinish = installOnFinish;
    }

    // 文件名：adId 加上包名的 MD5
    public final String getApkPath() {
        // Files are keyed by both adId and package, so two ads for the same package download to
        // different files. Every status check and install rebuilds this same path.
        return adId + Md5Utils.md5OfString(packageName);
    }

    // 广告点击处理
    public void onAdClick(SingleAdDetailResult adInfo, boolean isOnBoarding) {
        // The event name separates landing-page clicks from confirm-dialog clicks. handleAdClick
        // sends it only once until removeListener resets adReported.
        String eventName = isOnBoarding ? "landing_download_click" : "confirm_download_click";
        handleAdClick(adInfo, eventName);
    }

    public class InstallReceiver extends BroadcastReceiver {
        public boolean registered;

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_PACKAGE_ADDED carries the new package as a "package:<name>" data string.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String dataString = intent.getDataString();
                String pkg = "";
                if (!TextUtils.isEmpty(dataString) && dataString.startsWith("package:")) {
                    // Strips the 8-character prefix, so "package:com.a.b" becomes "com.a.b". Any
                    // other string is compared as it is.
                    pkg = dataString.substring(8);
                } else {
                    pkg = dataString;
                }
                if (TextUtils.equals(packageName, pkg)) {
                    try {
                        // Hashes the installed APK at publicSourceDir, falling back to sourceDir.
                        // If the lookup or hashing fails, installMd5 keeps its earlier value,
                        // which starts as "".
                        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                        String sourceDir = !TextUtils.isEmpty(applicationInfo.publicSourceDir) ?
                                applicationInfo.publicSourceDir : applicationInfo.sourceDir;

                        installMd5 = Md5Utils.md5OfFile(new File(sourceDir));
                    } catch (Throwable throwable) {
                    }

                    // downloadMd5 is set by installApk. If no install went through this helper, it
                    // is still "" and the comparison holds only when installMd5 is "" too.
                    boolean isMd5Equals = TextUtils.equals(downloadMd5, installMd5);
                    ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
                    Map<String, Object> body = new HashMap<>();
                    body.put("logId", logId);
                    body.put("tagId", tagId);
                    body.put("packageName", packageName);
                    body.put("downloadAppMd5", downloadMd5);
                    body.put("installAppMd5", installMd5);
                    body.put("isMd5Equals", isMd5Equals);
                    // The report is enqueued, and its response is not read here.
                    apiManager.service.reportInstallMd5(RequestBodyHelper.toRequestBody(body)).enqueue(new ApiObserver<>());

                    Map<String, Object> params = new HashMap<>();
                    params.put("pkage", packageName);
                    params.put("downloadAppMd5", downloadMd5);
                    params.put("installAppMd5", installMd5);
                    params.put("isMd5Equals", TextUtils.equals(downloadMd5, installMd5));
                    // The same comparison is also logged as a tracking event, with the package
                    // under the key "pkage".
                    EventTracker.onEvent("landing_install_monitor", params);

                    for (LiveTaskListener listener : listeners) {
                        listener.onInstalled(packageName);
                    }

                    // Without listeners, the receiver was registered by installApk only for
                    // install-on-finish, so it drops itself after the first matching install. With
                    // listeners it stays registered until removeListener.
                    if (listeners.isEmpty() && installOnFinish) {
                        if (registered) {
                            registered = false;
                            AdLandingHelper.this.context.unregisterReceiver(this);
                        }
                    }

                    // Sets the notification for this logId to full progress once the app is
                    // installed.
                    NotificationHelper.updateProgress(logId, packageName, 100, 100, 100);
                }
            }
        }
    }

    /**
     * 添加监听回调
     */
    public void addListener(LiveTaskListener listener) {
        // The callback and receiver are set up once, by the first listener, and later listeners
        // share them.
        if (listeners.isEmpty()) {
            fileManager.callback = new DownloadForwarder(this);
            registerInstallReceiver();
        }
        listeners.add(listener);
    }

    public boolean downloadStarted = false;

    public void startDownload(DownloadInfo downloadInfo) {
        // logId is always replaced by the download's own value.
        this.logId = downloadInfo.getLogId();    // 日志 id
        if (!TextUtils.isEmpty(downloadInfo.getTagId())) {
            this.tagId = downloadInfo.getTagId();
        }

        // The download-start report goes out once per helper until removeListener clears the flag.
        if (!downloadStarted) {
            downloadStarted = true;
            AdApi.reportDownloadStart(logId, tagId);
        }

        String apkPath = fileManager.buildSavePath(getApkPath(), ".apk");

        // A new download starts only when the downloader does not report this path as downloading,
        // and listeners hear onStart only in that case.
        if (!isApkDownloaded()) {
            downloadInfo.setSavePath(apkPath);
            fileManager.startDownload(downloadInfo);
            for (LiveTaskListener listener : listeners) {
                listener.onStart();
            }
        }

    }

    public void pauseDownload() {
        // downloadTask can be null before any download. Listeners are told of the pause and the
        // event is tracked either way.
        if (fileManager.downloadTask != null) {
            fileManager.downloadTask.pause();
        }
        EventTracker.onEvent("download_pause_monitor");
        for (LiveTaskListener listener : listeners) {
            listener.onPaused();
        }

    }


    /**
     * 启动 App
     */
    public void launchApp(boolean isUrlScheme, String adUrl) {
        try {
            // The scheme URL is used only when some activity resolves it; otherwise this falls
            // back to the package's launch intent. FLAG_ACTIVITY_NEW_TASK is required because the
            // context is not an Activity.
            if (isUrlScheme) {
                Intent scheme = new Intent();
                scheme.setData(Uri.parse(adUrl));
                if (scheme.resolveActivity(context.getPackageManager()) != null) {
                    scheme.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(scheme);
                    return;
                }
            }

            // If the package has no launch intent, the null result ends in the catch block and
            // nothing starts.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查 App 是否已安装
     */
    public boolean isAppInstalled() {
        return PackageInstallUtils.isPackageInstalled(context, packageName);
    }

    /**
     * 不弹系统安装界面，直接安装已下载的 APK
     */
    public boolean installSilently() {
        // Goes through the no-activity branch of installApk, which calls
        // PackageInstallUtils.installApk. Returns true whatever that install does.
        installApk(null, false);
        return true;
    }

    public String downloadMd5 = "", installMd5 = "";

    /**
     * 安装 APK
     */
    public boolean installApk(Activity activity, boolean isShowSysDlg) {

        EventTracker.onEvent("install_start_monitor", Collections.singletonMap("pkage", packageName));

        String apkPath = fileManager.buildSavePath(getApkPath(), ".apk");

        // A missing or unreadable file leaves null here. That null becomes downloadMd5, which the
        // receiver later compares.
        String apkMd5 = null;
        try {
            apkMd5 = Md5Utils.md5OfFile(new File(apkPath));
        } catch (Exception ignore) {
        }
        downloadMd5 = apkMd5;

        // The system installer is used only when asked for, when an activity is given and when the
        // file exists; a missing file in this branch starts nothing. The other branch hands the
        // path to PackageInstallUtils without checking the file.
        if (isShowSysDlg && activity != null) {
            String installerPackageName = context.getPackageName();
            File mFile = new File(apkPath);
            if (mFile.exists()) {
                try {
                    Intent installIntent = PackageInstallUtils.buildInstallIntent(activity, apkPath);
                    installIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    installIntent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, installerPackageName);
                    // EXTRA_RETURN_RESULT asks the installer to return its outcome. That outcome
                    // reaches the activity's onActivityResult with this request code.
                    activity.startActivityForResult(installIntent, 0x1372);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        } else {
            PackageInstallUtils.installApk(context, apkPath);
        }

        // The install start is reported in every case, including when nothing was launched.
        AdApi.reportInstallStart(logId, tagId, packageName);

        // With listeners attached, addListener has already registered the receiver. Without them,
        // only install-on-finish needs it.
        if (listeners.isEmpty() && installOnFinish) {
            registerInstallReceiver();
        }

        return true;
    }

    public final void registerInstallReceiver() {
        // Setting the flag first means repeated calls register the receiver once.
        if (!receiver.registered) {
            receiver.registered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: URI, so without this scheme the filter would
            // match none of them.
            intentFilter.addDataScheme("package");
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public boolean adReported = false;

    public void handleAdClick(SingleAdDetailResult adInfo, String eventName) {

        // While the downloader reports the APK as downloading, a click pauses the download if the
        // ad asks for that, and nothing else happens.
        if (isApkDownloaded()) {
            if (adInfo.isNeedDownloadPause) {
                 pauseDownload();
            }
            return;
        }

        // The click is reported once per helper until removeListener resets the flag.
        if (!adReported) {
            EventTracker.onEvent(eventName,Collections.singletonMap("adId", adId));

            BaseAppInfo baseAppInfo = new BaseAppInfo();
            baseAppInfo.setAdId(adInfo.adId);
            baseAppInfo.setTitleId(adInfo.titleId);
            baseAppInfo.setLogId(adInfo.logId);
            baseAppInfo.setSloganId(adInfo.sloganId);
            baseAppInfo.setPageId(adInfo.pageId);
            baseAppInfo.setFromPage("3");
            AdApi.reportAdClick(baseAppInfo);

            adReported = true;
        }

        // 更新日志ID
        if (TextUtils.isEmpty(logId)) {
            logId = adInfo.logId;
        }
        // 更新标签ID
        if (TextUtils.isEmpty(tagId)) {
            tagId = adInfo.tagId;
        }

        // Launch takes priority: an installed app is opened even when a finished APK also exists,
        // and a download starts only when neither case applies.
        if (isAppInstalled()) {
            launchApp(adInfo.isUrlScheme, adInfo.adUrl);
        } else if (isReadyToInstall()) {
            installSilently();
        } else {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setTitle(adInfo.adName);
            downloadInfo.setUrl(adInfo.downloadUrl);
            downloadInfo.setDescription(adInfo.adContent);
            downloadInfo.setAdId(adInfo.adId);
            downloadInfo.setPackageName(adInfo.packageName);

            // startDownload then copies this logId over this.logId.
            downloadInfo.setLogId(adInfo.logId);

            startDownload(downloadInfo);
        }
    }

    /**
     * 移除监听回调
     */
    public void removeListener(LiveTaskListener listener) {
        // Both flags reset even when the listener was not found, so the next click and download
        // start are reported again.
        boolean removed = listeners.remove(listener);

        adReported = false;

        downloadStarted = false;

        if (!removed) {
            return;
        }

        // When the last listener is gone, the pending action is dropped and the receiver
        // unregistered, with any error swallowed. The downloader's callback is left as it was.
        if (listeners.isEmpty()) {
            pendingAction = null;

            if (receiver.registered) {
                try {
                    receiver.registered = false;
                    context.unregisterReceiver(receiver);
                } catch (Throwable throwable) {
                }
            }
        }
    }

    /**
     * 检查当前 APK 是否处于下载中
     */
    public boolean isApkDownloaded() {
        // True only while the downloader reports this path as downloading; a finished file gives
        // false.
        String apkPath = fileManager.buildSavePath(getApkPath(), ".apk");
        return fileManager.isDownloading(apkPath);
    }

    /**
     * 检查 APK 是否已下载完成、可以安装
     */
    public boolean isReadyToInstall() {
        String apkPath = fileManager.buildSavePath(getApkPath(), ".apk");
        int status = fileManager.getStatus(apkPath);
        File apkFile = new File(apkPath);
        // Both conditions are needed: the file must exist and the downloader status must be -3 or
        // 0.
        return apkFile.exists() && (status == -3 || status == 0);
    }

    /**
     * 是否存在历史下载记录
     */
    public boolean hasDownloadRecord() {
        String apkPath = fileManager.buildSavePath(getApkPath(), ".apk");
        // True if any one of these holds: the file exists, it is downloading, or its status is -3
        // or -2.
        return new File(apkPath).exists() || fileManager.isDownloading(apkPath) ||
                fileManager.getStatus(apkPath) == -3 || fileManager.getStatus(apkPath) == -2;
    }

    // 下载进度监听器接口
    /**
     * What a page hears about the download and install of the ad's app. Pages name the events
     * in two ways (onProgress / onDownloadProgress...): the first calls the second, so a page
     * overrides whichever it names.
     */
    public interface LiveTaskListener {
        default void onStart() {
            onDownloadStart();
        }

        default void onProgress(int count) {
            onDownloadProgress(count);
        }

        /**
         * Unlike the other events, this one forwards nowhere and does nothing by default.
         */
        default void onComplete(String savePath) {
        }

        /** The download finished and its completion was handled. */
        default void onFinish() {
            onDownloadCompleted();
        }

        default void onPaused() {
            onDownloadPaused();
        }

        default void onError() {
            // Gives the fail callback a fixed user-facing message.
            onDownloadFail("下载失败，请重试");
        }

        /** The ad's app was installed (the user is asked to try it). */
        default void onInstalled(String packageName) {
            onAppLaunched(packageName);
        }

        default void onDownloadStart() {
        }

        default void onDownloadProgress(int progress) {
        }

        default void onDownloadCompleted() {
        }

        default void onDownloadPaused() {
        }

        default void onDownloadFail(String message) {
        }

        default void onDownloadReset() {
        }

        default void onAppLaunched(String packageName) {
        }

        default void startDownloadTask() {
        }
    }

    /** The md5 of the APK downloaded last, and what to do when a download completes (else {@link #handleDefaultComplete}). */
    public String fileMd5;
    public Runnable completeAction;

    /** A click on the ad's button handed to the helper: it does what the page left for it (pendingAction). */
    public void handleClick() {
        // Does nothing when no action is pending.
        if (pendingAction != null) {
            pendingAction.run();
        }
    }

    /** With install-on-finish set, a finished download is installed at once. */
    public void handleDefaultComplete() {
        // Installs with no activity, so the no-dialog install path is used.
        if (installOnFinish) {
            installApk(null, false);
        }
    }

    /** Ties a page step to a view: when the view leaves the window, the step is released. */
    public static void register(android.view.View view, final page.VoicePage page) {
        view.addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
                // The listener removes itself first, so the page is released once even if the view
                // is attached again.
                v.removeOnAttachStateChangeListener(this);
                page.release();
            }
        });
    }

    /**
     * Its four overrides have empty bodies and stop forwarding, while the other events still reach
     * the empty defaults. So an instance ignores every event.
     */
    public static class NoOpDownloadListener implements LiveTaskListener {
        @Override
        public void onProgress(int count) {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void onInstalled(String packageName) {
        }
    }
}
