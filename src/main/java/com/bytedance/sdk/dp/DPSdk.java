package com.bytedance.sdk.dp;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DPWidgetFactoryImpl;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountManager;
import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ApiResult;
import app.core.PrefetchHelper;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.request.HttpRequestFactory;
import app.social.ItemParser;
import app.vod.VodService;
import channeldata.ChannelStore;
import entity.ChannelResponse;
import live.LiveService;
import live.PlainLivePlugin;
import liveservice.ILiveService;
import settings.AppSettings;

/** Entry of the content module: init once, then build widgets through {@link #factory()}. */
public final class DPSdk {

    private static volatile boolean sInitSuccess = false;
    private static IDPWidgetFactory sFactory;

    private DPSdk() {
    }

    /**
     * Loads the content server's settings and news channels and fetches the access token; the init
     * succeeds when both have arrived, and the listener hears the result on the main thread.
     */
    public static void init(Context context, String configName, final DPSdkConfig config) {
        InnerManager.setContext(context);
        // the video player and live plug-ins (stand-ins here) register their services as the SDK starts
        ServiceManager.getInstance().register(VodService.class, new VodService());
        PlainLivePlugin live = new PlainLivePlugin();
        ServiceManager.getInstance().register(LiveService.class, live);
        ServiceManager.getInstance().register(ILiveService.class, live);
        // the content server issues this install's access token, which every signed call carries
        PrefetchHelper.prefetch(1);
        if (config != null) {
            DevInfo.sDebug = config.isDebug();
            DevInfo.sArticleDetailListFontStyle = config.getArticleDetailListTextStyle();
        }
        HttpRequestFactory.getInstance().newRequest(ApiUrls.getSettingsUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(ItemParser.buildCommonParams(null))
                .execute(new StringCallback<String>() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        JSONObject json = JSON.build(response.body);
                        ApiResult<Object> result = new ApiResult<>();
                        result.parse(json);
                        JSONObject data = JSON.getJsonObject(json, "data");
                        if (result.isSuccess() && data != null) {
                            AppSettings.getInstance().update(JSON.getJsonObject(data, "settings"));
                            JSONArray array = JSON.getJsonArray(data, "channels");
                            List<ChannelResponse.ChannelInfo> channels = new ArrayList<>();
                            for (int i = 0; array != null && i < array.length(); i++) {
                                JSONObject c = array.optJSONObject(i);
                                if (c != null) {
                                    channels.add(new ChannelResponse.ChannelInfo(JSON.getString(c, "name"), JSON.getString(c, "category")));
                                }
                            }
                            ChannelStore.setChannels(channels);
                            AccountManager.getInstance().whenSignedIn(new Runnable() {
                                @Override
                                public void run() {
                                    finishInit(config, true);
                                }
                            });
                        } else {
                            LG.e("DPSdk", "init failed: " + result.getRet() + " " + result.getMsg());
                            finishInit(config, false);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, int code, String msg, Throwable error) {
                        LG.e("DPSdk", "init failed: " + msg);
                        finishInit(config, false);
                    }
                });
    }

    private static void finishInit(DPSdkConfig config, boolean success) {
        sInitSuccess = success;
        if (config != null && config.getInitListener() != null) {
            config.getInitListener().onInitComplete(success);
        }
    }

    /** The settings are loaded and this install has its access token. */
    public static boolean isInitSuccess() {
        return sInitSuccess && !TextUtils.isEmpty(AccountManager.getInstance().getAccessToken());
    }

    public static synchronized IDPWidgetFactory factory() {
        if (sFactory == null) {
            sFactory = new DPWidgetFactoryImpl();
        }
        return sFactory;
    }

    public static String getVersion() {
        return DevInfo.SDK_VERSION;
    }
}
