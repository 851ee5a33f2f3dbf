/*
 * Initialises the ad SDK for an application. It attaches the application context, applies the
 * logging and config flags, starts the loader provider and environment, loads configuration for
 * the app id, and registers network and activity-lifecycle listeners. The time the whole init
 * takes is reported together with the app id. It also holds the optional custom controller, and
 * getController falls back to a default when none was set.
 */
package com.jd.ad.sdk;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.jd.ad.sdk.controller.AdConfigApplier;
import com.jd.ad.sdk.util.AdConfigManager;
import com.jd.ad.sdk.util.AdSdkLogger;
import com.jd.ad.sdk.util.Logger;
import com.jd.ad.sdk.util.NetworkChangeReceiver;
import com.jd.ad.sdk.util.SdkContext;
import com.jd.ad.sdk.base.AppState;
import com.jd.ad.sdk.base.ConfigLoader;
import com.jd.ad.sdk.env.AdEnvironmentInitializer;
import com.jd.ad.sdk.report.ErrorReporter;
import com.jd.ad.sdk.report.NativeLoaderProvider;
import com.jd.ad.sdk.widget.JadCustomController;

public class JadYunSdk {

    /**
     * Volatile so that a controller set by init or setCustomController on one thread is seen by
     * getController on another.
     */
    public static volatile JadCustomController mCustomController;
    public static NetworkChangeReceiver mNetworkChangeReceiver = new NetworkChangeReceiver();

    public static String getSDKVersion() {
        return AppState.sdkVersion;
    }

    @NonNull
    public static JadCustomController getController() {
        // Never returns null, because it falls back to the Default controller's shared instance.
        return mCustomController != null ? mCustomController : JadCustomController.Default.InstanceHolder.instance;
    }


    public static void init(@NonNull Application application, @NonNull JadYunSdkConfig config) {
        if (application == null || config == null) {
            // Logging is forced on here so the warning is printed, since no config is available to
            // say whether logging is wanted.
            Logger.enabled = true;
            Logger.warn("ERROR FOR INIT JAD SDK, Please check input parameters Application or JadYunSdkConfig is null");
            return;
        }
        final long start = System.currentTimeMillis();

        // Attached before any of the other setup steps run.
        SdkContext.attach(application);
        Logger.enabled = config.isEnableLog();
        AdSdkLogger.enabled = config.isEnableLog();
        //add controller config apply
        AdConfigApplier.apply(config);

        NativeLoaderProvider.InstanceHolder.instance.init(application);
        AdConfigManager.getInstance().start();
        AdEnvironmentInitializer.init(application);
        ConfigLoader.load(config.getAppId());
        register(application);

        // Pairs with the start call above, bracketing provider, environment, config loading and
        // listener registration.
        AdConfigManager.getInstance().finish();
        // A null controller in the config leaves in place any controller set earlier through
        // setCustomController.
        if (config.getCustomController() != null) {
            mCustomController = config.getCustomController();
        }
        // Milliseconds elapsed since start, so the figure covers every init step, including
        // receiver registration.
        ErrorReporter.report(System.currentTimeMillis() - start, config.getAppId());
    }

    /**
     * 注册网络监听广播
     */
    public static void register(Application application) {
        Logger.debug("[net] register");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for CONNECTIVITY_ACTION broadcasts using the one shared static receiver.
        application.registerReceiver(mNetworkChangeReceiver, intentFilter);
        application.registerActivityLifecycleCallbacks(new com.jd.ad.sdk.utils.ActLifecycle());
    }


    /**
     * 支持外部定制化透传参数，提供给应用层广告模块参数透传。
     *
     * @param controller 控制器
     */
    @Deprecated
    public static void setCustomController(JadCustomController controller) {
        mCustomController = controller;
    }

}
