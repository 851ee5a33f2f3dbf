/*
 * Coordinates startup of the reward, red-packet, content and mini-game SDKs behind one singleton,
 * and forwards account changes to them. init stores the config, context and callback, sets up
 * logging, AppLog and DpConfig, then runs initCore at once if AppLog already has a device id.
 * Otherwise it registers an AppLog observer and defers initCore to the main thread until a
 * non-empty id arrives. initCore may start the game SDK, then either finishes early for a mini-app
 * process or starts the red-packet and DP parts, marks RewardStateManager done and reports the end
 * event. The deferred path reads the fields set at the start of init, not init's parameters.
 */
package app.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.pangolin.game.PangrowthGameConfig;
import com.bytedance.pangolin.game.PangrowthGameSDK;
import com.bytedance.pangolin.game.user.UserInfo;
import com.bytedance.pangrowth.reward.api.GameConfig;
import com.bytedance.pangrowth.reward.api.IRewardInitCallback;
import com.bytedance.pangrowth.reward.api.RedConfig;
import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.pangrowth.reward.api.RewardSDK;
import com.bytedance.pangrowthsdk.base.AdSdkType;
import com.bytedance.pangrowthsdk.base.AdTypeUtils;
import com.bytedance.pangrowthsdk.base.SDKIncludeStatus;
import com.bytedance.pangrowthsdk.base.SDKIncludeUtils;
import com.bytedance.pangrowthsdk.luckycat.api.IPangrowthTaskTabFragment;
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsLoginService;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount;
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager;
import com.bytedance.ug.sdk.luckycat.api.LuckyCatSDK;
import com.bytedance.ug.sdk.luckycat.api.redpacket.RedManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Singleton holding the state that init writes and the deferred initCore and the account and
 * config getters read.
 */
public class PangrowthManager {


    /**
     * Set by init and read by the deferred initCore, by reportEvent for the app_id field and by
     * getRewardConfig; null until init runs.
     */
    private RewardConfig rewardConfig = null;
    private Context context = null;
    /**
     * Last account passed to updateAccount, kept only so getAccount can return it; may be null.
     */
    private PangrowthAccount account = null;
    private IRewardInitCallback initCallback = null;

    // 针对 did 没有生成好就触发 init 的处理
    private boolean waitingForDid = false;
    /**
     * Bound to the main looper, so a deferred initCore runs on the main thread whichever thread
     * delivers the AppLog id callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private PangrowthManager() {
    }

    /**
     * The instance is created on the first call, when the JVM initializes InstanceHolder, so no
     * explicit locking is needed here.
     */
    public static PangrowthManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        static final PangrowthManager instance = new PangrowthManager();
    }


    /**
     * Starts the mini-game SDK from the game section of the config; it returns quietly if the
     * partner game component is not included or the config has no GameConfig.
     */
    public void initGameSdk(Application application, RewardConfig config) {
        u2.Logger.info("PangrowthManager", "initGameSdk start:" + SDKIncludeUtils.getPartnerGameStatus().toString());
        if (SDKIncludeUtils.getPartnerGameStatus() != SDKIncludeStatus.INCLUDE_STATUS) {
            return;
        }
        u2.Logger.info("PangrowthManager", "initGameSdk :" + (SDKIncludeUtils.getPartnerGameStatus() == SDKIncludeStatus.INCLUDE_STATUS));
        GameConfig gameConfig = config.getGameConfig();
        if (gameConfig == null) {
            return;
        }
        u2.Logger.info("PangrowthManager", "initGameSdk begin");
        AbsLoginService absLoginService = null;
        // Without a login service the builder receives a null absLoginService and the game SDK
        // starts with no login hook; only a warning is logged.
        if (gameConfig.getGameLoginService() != null) {
            // Adapter that forwards both login calls to the GameConfig's service, looking it up on
            // each call rather than caching it.
            absLoginService = new AbsLoginService() {
                @Override
                public boolean login(Context context, PangrowthLoginType type, HashMap<String, Object> protocolInfo) {
                    return gameConfig.getGameLoginService().login(context,type,protocolInfo);
                }

                @Override
                public boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data) {
                   return gameConfig.getGameLoginService().handleMicroGameActivityLoginResult(requestCode,resultCode,data);
                }
            };
        }else {
            u2.Logger.warn("PangrowthManager", "initGameSdk loginService is null");
        }
        // Combines top-level values (ad video callback, debug flag, app id) with the GameConfig's
        // ids, sizes, menu flags and version fields into one game SDK config.
        PangrowthGameSDK.init(application,
                new PangrowthGameConfig.Builder()
                        .AdVideoEventCallback(config.getAdVideoEventCallback())
                        .absLoginService(absLoginService)
                        .debug(config.isDebug())
                        .appId(config.getAppId())
                        .excitingVideoId(gameConfig.getExcitingVideoId())
                        .hideFeedbackMenu(gameConfig.isHideFeedbackMenu())
                        .absGameProvider(gameConfig.getGameProvider())
                        .hideShareMenu(gameConfig.isHideShareMenu())
                        .expressViewAcceptedHeight(gameConfig.getExpressViewAcceptedHeight())
                        .expressViewAcceptedWidth(gameConfig.getExpressViewAcceptedWidth())
                        .imageAcceptedHeight(gameConfig.getImageAcceptedHeight())
                        .imageAcceptedWith(gameConfig.getImageAcceptedWith())
                        .siteId(gameConfig.getSiteId())
                        .channel(gameConfig.getChannel())
                        .hostAppName(gameConfig.getHostAppName())
                        .versionCode(gameConfig.getVersionCode())
                        .versionName(gameConfig.getVersionName())
                        .fileProviderAuthority(gameConfig.getFileProviderAuthority())
                        .build()
        );
        u2.Logger.info("PangrowthManager", "initGameSdk end");
    }

    /**
     * Hands the id straight to RewardStateManager; it does not trigger the deferred initCore,
     * which waits only on AppLog's own device id.
     */
    public void setDid(Context context, String did) {
        RewardStateManager.INSTANCE.setDid(context, did);
    }


    /**
     * Returns whatever RedPackageSDK holds; meaningful only once initRedPackage has started the
     * red-packet SDK.
     */
    public IPangrowthTaskTabFragment getTaskTabFragment() {
        return RedPackageSDK.getFragment();
    }


    /**
     * 初始化 SDK
     *
     * @param config              初始化配置
     * @param applicationContext  Application的Context
     * @param iRewardInitCallback 初始化结果回调
     */
    public void init(RewardConfig config, Context applicationContext, IRewardInitCallback iRewardInitCallback) {
        // These three fields are stored first because the deferred onDidUpdated path calls
        // initCore with the stored config and context and reports through the stored callback.
        this.rewardConfig = config;
        this.context = applicationContext;
        this.initCallback = iRewardInitCallback;
        initLogger(config, applicationContext);
        u2.Logger.info("PangrowthManager", "init start");
        reportInitStart();
        // AppLog is prepared and initialized before the did check below, since the check and the
        // observer both depend on AppLog.
        AppLogInitializer.prepare(applicationContext);
        AppLogInitializer.init(applicationContext, Integer.valueOf(config.getAppId()));
        // DpConfig is filled here, ahead of the did check, so it is populated even while initCore
        // is still waiting for the id.
        initDpConfig((Application) applicationContext.getApplicationContext(), config);
        configureDebug(config);
        // A null or empty did means initCore cannot run yet; for example a first launch with no
        // cached id takes the waiting branch and the callback fires later.
        if (AppLog.getDid() != null && !AppLog.getDid().isEmpty()) {
            waitingForDid = false;
            u2.Logger.info("PangrowthManager", "did already generated, init immediately");
            initCore(config, applicationContext);
        } else {
            waitingForDid = true;
            u2.Logger.info("PangrowthManager", "did not generated, wait for it");
            // Both id callbacks funnel into onDidUpdated, which starts initCore only while
            // waitingForDid is set; the remaining observer methods are deliberately empty.
            AppLog.addDataObserver(new IDataObserver() {
                @Override
                public void onIdLoaded(String s, String s1, String ssid) {
                    onDidUpdated();
                }

                @Override
                public void onRemoteIdGet(boolean b, String did, String s1, String s2, String s3, String s4, String s5) {
                    onDidUpdated();
                }

                @Override
                public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {
                }

                @Override
                public void onAbVidsChange(String s, String s1) {

                }

                @Override
                public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {

                }
            });
        }
    }

    /**
     * Only logs the debug state; with debug on it also dumps component and version information
     * through printDebugInfo.
     */
    private void configureDebug(RewardConfig config) {
        if (config.isDebug()) {
            u2.Logger.warn("PangrowthManager", "open pangrowthSDK debug");
            printDebugInfo(config);
        } else {
            u2.Logger.warn("PangrowthManager", "close pangrowthSDK debug");
        }
    }

    /**
     * RewardContext is attached before anything else logs, and the log level drops to DEBUG only
     * when the config asks for debug.
     */
    private void initLogger(RewardConfig config, Context applicationContext) {
        RewardContext.INSTANCE.attach(applicationContext);
        if (config.isDebug()) {
            u2.Logger.setLevel(Log.DEBUG);
        }
    }

    /**
     * Called by both onIdLoaded and onRemoteIdGet, and on every later id update. Only the first
     * call with a non-empty did while waitingForDid is set starts initCore, so deferred init runs
     * at most once per init call.
     */
    private void onDidUpdated() {
        u2.Logger.info("PangrowthManager", "did updated, did = " + AppLog.getDid());
        if (waitingForDid && !TextUtils.isEmpty(AppLog.getDid())) {
            u2.Logger.info("PangrowthManager", "init after did generated");
            waitingForDid = false;
            // Posting rather than calling directly keeps initCore on the main thread;
            // waitingForDid is cleared before posting so a second id update in the meantime does
            // not queue another run.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initCore(rewardConfig, context);
                }
            });
        }
    }

    /**
     * Reached only after a non-empty AppLog did was seen, either directly from init or through
     * onDidUpdated.
     */
    private void initCore(RewardConfig config, Context applicationContext) {
        u2.Logger.info("PangrowthManager", "init core");
        // Needs two checks: this SDK status here and the partner game status inside initGameSdk,
        // plus the config's initMicroGame flag.
        if (SDKIncludeUtils.getPangrowthGameSDKStatus() == SDKIncludeStatus.INCLUDE_STATUS && config.isInitMicroGame()) {
            initGameSdk((Application) applicationContext.getApplicationContext(), config);
        }
        // The game SDK is started before this check so a mini-app process still gets it; that
        // process then reports success and skips the red-packet, DP, RedManager and end-event
        // steps.
        if (isMiniAppProcess((Application) applicationContext.getApplicationContext())) {
            if (initCallback != null) {
                initCallback.onInitResult(true);
            }
            return;
        }
        initRedPackage((Application) applicationContext.getApplicationContext(), config);
        initDpSdk((Application) applicationContext.getApplicationContext(), config);
        // getRedConfig() is dereferenced without a null check, so a config reaching here needs a
        // RedConfig; a missing red packet config means no auto-show.
        boolean autoShowRedPacket = config.getRedConfig().getRedPacketConfig() != null && config.getRedConfig().getRedPacketConfig().autoShowRedPacket();
        RedManager.INSTANCE.init(applicationContext, autoShowRedPacket);
        // Success is reported to the callback only after RewardStateManager is told init ended,
        // and the end event is sent after the callback.
        RewardStateManager.INSTANCE.onInitEnd();
        if (initCallback != null) {
            initCallback.onInitResult(true);
        }
        u2.Logger.info("PangrowthManager", "init end");
        reportInitEnd();
    }

    /**
     * Logs which optional components are included and their versions, querying a version only when
     * its component is included.
     */
    private void printDebugInfo(RewardConfig config) {
        u2.Logger.info("PangrowthManager", "===========print message start==========");
        u2.Logger.info("PangrowthManager", "pangrowthGame include：" + SDKIncludeUtils.getPangrowthGameSDKStatus());
        if (SDKIncludeUtils.getPangrowthGameSDKStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            u2.Logger.info("PangrowthManager", "pangrowthGame Version:" + PangrowthGameSDK.getVersion());
        }
        u2.Logger.info("PangrowthManager", "partnerGame include：" + SDKIncludeUtils.getPartnerGameStatus());
        u2.Logger.info("PangrowthManager", "DPSDK include：" + SDKIncludeUtils.getDPSDKStatus());
        if (SDKIncludeUtils.getDPSDKStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            u2.Logger.info("PangrowthManager", "DPSDK version:" + DPSdk.getVersion());
        }
        u2.Logger.info("PangrowthManager", "luckycat include：" + SDKIncludeUtils.getPartnerLuckycatStatus());
        u2.Logger.info("PangrowthManager", "live include：" + SDKIncludeUtils.getLiveStatus());
        u2.Logger.info("PangrowthManager", "pangrowthSDK Version：" + RewardSDK.INSTANCE.getRewardVersion());
        // An OPEN ad type logs its version, an OPPO type logs nothing, and any other type logs
        // that no ad SDK was detected.
        if (AdTypeUtils.getAdType() == AdSdkType.OPEN) {
            u2.Logger.info("PangrowthManager", "ad SDK Type:" + AdSdkType.OPEN + " version:" + TTAdSdk.getAdManager().getSDKVersion());
        } else if (AdTypeUtils.getAdType() != AdSdkType.OPPO) {
            u2.Logger.info("PangrowthManager", "未检查到ad sdk");
        }
        u2.Logger.info("PangrowthManager", "applog include：" + SDKIncludeUtils.getApplogStatus());
        if (SDKIncludeUtils.getApplogStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            u2.Logger.info("PangrowthManager", "appLog version: " + AppLog.getSdkVersion());
        }
        u2.Logger.info("PangrowthManager", "RewardConfig:" + config.toString());
        u2.Logger.info("PangrowthManager", "===========print message end==========");
    }


    /**
     * 初始化红包SDK
     */
    private void initRedPackage(Application rewardContext, RewardConfig config) {
        // The red-packet SDK is started only when the LuckyCat component is included; the DP and
        // micro-game flags passed along come from the same RewardConfig.
        boolean isIncludeLuckyCat = SDKIncludeUtils.getPartnerLuckycatStatus() == SDKIncludeStatus.INCLUDE_STATUS;
        RedConfig redConfig = config.getRedConfig();
        u2.Logger.info("PangrowthManager", "isIncludeLuckyCat:" + isIncludeLuckyCat);
        if (isIncludeLuckyCat) {
            RedPackageSDK.init(rewardContext, new RedPackageConfig.Builder()
                    .isDebug(config.isDebug())
                    .debugSettings(config.getRedConfig().getDebugSettings())
                    .redPackageFunction(new RedPackageFuncAdapter(redConfig.getCatFunction(), config.getAdVideoEventCallback()))
                    .appId(config.getAppId())
                    .isPangrowthInnerInitDp(config.isInitDpSDK())
                    .isPangrowthInnerInitMicroApp(config.isInitMicroGame())
                    .accountService(config.getRedConfig().getAccountService())
                    .logService(new BaseDrawHolder())
                    .setWebviewConfig(new RewardWebViewConfig(redConfig.isNeedPrecreate()))
                    .build());
        }
        // Runs whether or not LuckyCat is included, passing the current AppLog did, which
        // initCore's entry condition guarantees was non-empty when checked.
        RewardContext.INSTANCE.onDidReady(rewardContext.getApplicationContext(), AppLog.getDid());
    }

    /**
     * The config adapter is always handed over; then g runs when DP init is requested and the DP
     * component is included, f when it is included but not requested, and neither when it is
     * absent.
     */
    private void initDpSdk(Application application, RewardConfig rewardConfig) {
        com.bytedance.pangrowth.dpsdk.b_2 dpSDk = com.bytedance.pangrowth.dpsdk.b_2.b;
        dpSDk.h(new RewardConfigAdapter(rewardConfig));
        if (rewardConfig.isInitDpSDK() && SDKIncludeUtils.getDPSDKStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            dpSDk.g(application);
        } else if (SDKIncludeUtils.getDPSDKStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            dpSDk.f();
        }
    }


    /**
     * A null config leaves DpConfig untouched; partner and secure key are set only when a video
     * config exists, other fields always.
     */
    private void initDpConfig(Application context, RewardConfig config) {
        if (config == null) {
            return;
        }
        DpConfig dpConfig = DpConfig.INSTANCE;
        dpConfig.setAppId(config.getAppId());
        dpConfig.setDebug(config.isDebug());
        if (config.getVideoConfig() != null) {
            dpConfig.setPartner(config.getVideoConfig().getDpPartner());
            dpConfig.setSecureKey(config.getVideoConfig().getDpSecureKey());
        }
        dpConfig.setMockSessionId(config.getMockSessionId());
    }


    /**
     * 更新账户信息
     */
    public void updateAccount(PangrowthAccount account) {
        // Stored even when null or invalid, so getAccount returns exactly what was last passed in.
        this.account = account;
        // Each included component gets the update; the game SDK receives the converted UserInfo,
        // which is null for a null account or a non-positive user id.
        if (SDKIncludeUtils.getPartnerGameStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            PangrowthGameSDK.updateUserInfo(toUserInfo(account));
        }

        if (SDKIncludeUtils.getPartnerLuckycatStatus() == SDKIncludeStatus.INCLUDE_STATUS) {
            RedPackageSDK.applyAccount(account);
        }

    }

    public boolean isEnabled(Context applicationContext) {
        return RewardStateManager.INSTANCE.isEnabled(applicationContext);
    }

    /**
     * Returns null unless the account has a positive user id; for example id 12345 yields userId
     * "12345" with the account's login flag and session id.
     */
    public UserInfo toUserInfo(PangrowthAccount account) {
        if (account == null || !isValidUserId(account.getUserId())) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.avatarUrl = "";
        userInfo.isLogin = account.isLogin();
        userInfo.nickName = "";
        userInfo.userId = String.valueOf(account.getUserId());
        userInfo.sessionId = account.getSessionId();
        return userInfo;
    }


    public PangrowthAccount getAccount() {
        return account;
    }

    /**
     * Zero and negative ids are rejected, so only ids of 1 and above count as valid.
     */
    private boolean isValidUserId(long id) {
        return id > 0;
    }

    public RewardConfig getRewardConfig() {
        return rewardConfig;
    }


    /**
     * Sent from init before AppLog is initialized, so the event is built with whatever
     * rewardConfig init has just stored.
     */
    private void reportInitStart() {
        reportEvent("pangrowth_reward_init_start");
    }

    private void reportInitEnd() {
        reportEvent("pangrowth_reward_init_end");
    }

    /**
     * Both init events carry the same payload: a fixed version string, the LuckyCat version code
     * and name, the app id when a config is set, and is_loggedin as 1 or 0.
     */
    private void reportEvent(String eventName) {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("pangrowth_luckycat_version", "1.0.1.0");
            eventData.put("pangrowth_luckycat_version_code", String.valueOf(LuckyCatSDK.VERSION_CODE));
            eventData.put("pangrowth_luckycat_version_name", LuckyCatSDK.VERSION_NAME);
            if (rewardConfig != null) {
                eventData.put("app_id", rewardConfig.getAppId());
            }
            eventData.put("is_loggedin", LuckyCatToBConfigManager.getInstance().isLogin() ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(eventName, eventData);
    }

    /**
     * True only when the string returned by a_2.b for the application is non-empty and contains
     * "miniapp"; an empty or null result counts as false.
     */
    private boolean isMiniAppProcess(Application application) {
        if (!TextUtils.isEmpty(com.bytedance.pangrowth.reward.utils.a_2.b(application))) {
            return com.bytedance.pangrowth.reward.utils.a_2.b(application).contains("miniapp");
        }
        return false;
    }

}
