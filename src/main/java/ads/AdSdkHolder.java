/*
 * Initializes the ad SDK once per process, then preloads a reward ad and an interstitial ad for
 * the current user's uuid. initAds builds a mediation-enabled config. When the "showAccess"
 * preference is false, it also attaches a controller that refuses location, phone state, Wi-Fi,
 * storage, audio and device identifiers. A successful start sets AppConfig.sdkReady, and
 * checkAndPreload does nothing until that flag is true. checkAndPreload takes the uuid from
 * AppConfig.userInfo or from an UpdateChecker response, and calls preloadAds only when that uuid
 * differs from the one held in the static uuid field.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.qq.e.R;

import java.util.ArrayList;
import java.util.List;

import app.util.OuterIdPrefs;

import http.HttpCallback;

import config.AppConfig;
import update.UpdateChecker;

public class AdSdkHolder {

    /**
     * Keeps init and start to a single run; it is set as soon as start has been called, before its
     * callback reports success or failure.
     */
    private static boolean initialized;

    /**
     * Set when checkAndPreload begins a preload pass. It is cleared only in the branch where
     * sdkReady is false, so later calls return early while it stays true.
     */
    private static boolean busy;

    /**
     * Last uuid that preloads were requested for, compared against each incoming uuid so the same
     * user is not preloaded twice.
     */
    private static String uuid = "";

    static String getUuid() {
        return uuid;
    }

    /**
     * Mediation is on and debug logging is off; the app name comes from the string resource, so a
     * Context is needed.
     */
    private static TTAdConfig buildConfig(Context context) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        return builder.appId("YOUR_PANGLE_APP_ID")
                .appName(context.getString(R.string.app_name))
                .debug(false)
                .useMediation(true)
                .build();
    }

    /**
     * With "showAccess" true, no custom controller is set and the SDK's own data-access behaviour
     * applies.
     */
    private static void initSdk(Context context) {
        if (!initialized) {
            TTAdConfig config = buildConfig(context);
            // Without consent, the SDK may not collect any device data
            if (!OuterIdPrefs.getInstance().getBoolean("showAccess", false)) {
                config.setCustomController(new TTCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public String getDevOaid() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePermissionRecordAudio() {
                        return false;
                    }

                    @Override
                    public String getAndroidId() {
                        return null;
                    }


                    @Nullable
                    @Override
                    public IMediationPrivacyConfig getMediationPrivacyConfig() {
                        return new MediationPrivacyConfig() {
                            @Override
                            public boolean isLimitPersonalAds() {
                                return true;
                            }

                            @Override
                            public boolean isProgrammaticRecommend() {
                                return false;
                            }

                            @Nullable
                            @Override
                            public List<String> getCustomAppList() {
                                return null;
                            }

                            @Nullable
                            @Override
                            public List<String> getCustomDevImeis() {
                                return null;
                            }

                            @Override
                            public boolean isCanUseOaid() {
                                return false;
                            }
                        };
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                });
            }
            // start reports asynchronously. On success it sets AppConfig.sdkReady, which gates
            // checkAndPreload; fail only logs, leaving sdkReady unchanged.
            TTAdSdk.init(context, config);
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    AppConfig.sdkReady = true;
                    Log.i("TTAdManagerHolder", "success: " + TTAdSdk.isInitSuccess());
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
                }
            });
            initialized = true;
        }
    }

    /**
     * Delegates to the SDK; InterstitialAdManager uses this to create its ad loader, so initAds
     * must have run first.
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static void initAds(Context context) {
        AdSdkHolder.initSdk(context);
    }

    /**
     * Every exception is printed and swallowed, so callers get no signal of failure.
     * String.valueOf turns a missing "uuid" entry into the text "null", and that text is then
     * compared and stored like any other uuid.
     */
    public static void checkAndPreload(Activity activity) {
        try {
            if (!AppConfig.sdkReady) {
                busy = false;
                return;
            }
            if (busy) {
                return;
            }
            busy = true;
            // Example: with userInfo uuid "u1" and the stored uuid already "u1", the method
            // returns without preloading, and busy stays true from the line above.
            if (AppConfig.userInfo != null) {
                if (uuid.equals(String.valueOf(AppConfig.userInfo.get("uuid")))) {
                    return;
                }
                uuid = String.valueOf(AppConfig.userInfo.get("uuid"));
                AdSdkHolder.preloadAds(activity, uuid);
            } else {
                // Without user info the uuid comes from the UpdateChecker response. The comparison
                // and preload therefore happen later, inside onSuccess, after this method has
                // returned.
                new UpdateChecker(activity, new HttpCallback() {
                    @Override
                    public void onSuccess(ArrayMap<String, Object> result) {
                        if (uuid.equals(String.valueOf(result.get("uuid")))) {
                            return;
                        }
                        uuid = String.valueOf(result.get("uuid"));
                        AdSdkHolder.preloadAds(activity, uuid);
                    }
                }).update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds two preload requests, each with its own code id list, and passes both in one call
     * tied to the given activity. Only the reward slot carries the user id; the interstitial slot
     * is built without one.
     */
    private static void preloadAds(Activity activity, String uuid) {
        try {
            List<IMediationPreloadRequestInfo> list = new ArrayList<>();
            AdSlot slot;
            List<String> idList;
            slot = new AdSlot.Builder()
                    .setCodeId("YOUR_REWARD_CODE_ID")
                    .setOrientation(1)
                    .setUserID(uuid)
                    .build();
            idList = new ArrayList<>();
            idList.add("YOUR_REWARD_CODE_ID");
            list.add(new MediationPreloadRequestInfo(7, slot, idList));
            slot = new AdSlot.Builder()
                    .setCodeId("YOUR_INTERSTITIAL_CODE_ID")
                    .setOrientation(1)
                    .build();
            idList = new ArrayList<>();
            idList.add("YOUR_INTERSTITIAL_CODE_ID");
            list.add(new MediationPreloadRequestInfo(8, slot, idList));
            TTAdSdk.getMediationManager()
                    .preload(
                            activity,
                            list,
                            2,
                            2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
