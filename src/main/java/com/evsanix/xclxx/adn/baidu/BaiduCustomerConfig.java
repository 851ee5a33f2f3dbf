/*
 * Registers the Baidu ad SDK as a custom network for the mediation SDK. initializeADN builds a
 * Baidu config from the app id supplied by the mediation config. It runs that setup on a pool
 * thread and signals completion through callInitSuccess. The token and info methods only log the
 * extra map and return fixed strings.
 */
package com.evsanix.xclxx.adn.baidu;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.evsanix.xclxx.adn.ThreadUtils;

import java.util.Map;

public class BaiduCustomerConfig extends MediationCustomInitLoader {


    /**
     * 获取竞价信息
     * @param context
     * @param map 扩展信息
     * @return 竞价token
     */
    @Override
    public String getBiddingToken(Context context, Map<String, Object> map) {
        // Only the map is logged; the returned string is constant whatever the context or map
        // holds.
        Log.i("KsCustomInit", "getBiddingToken extra = " + map);

        return "bidding token";
    }

    /**
     * 当前接入SDK的信息
     * @param context
     * @return
     */
    @Override
    public String getSdkInfo(Context context, Map<String, Object> map) {
        Log.i("KsCustomInit", "getSdkInfo extra = " + map);

        return "sdk info";
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        // Setup runs off the calling thread. callInitSuccess fires only after init() returns, so
        // if build or init throws, success is never reported.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                BDAdConfig baiduAdConfig = new BDAdConfig.Builder()
                        .setAppsid(mediationCustomInitConfig.getAppId())
                        .build(context);
                baiduAdConfig.init();
                callInitSuccess();// 初始化成功后调用该方法
            }
        });
    }

    @Override
    public String getNetworkSdkVersion() {
        // Fixed string reported as the network SDK version.
        return "9.28";
    }


}
