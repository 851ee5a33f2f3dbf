/*
 * Singleton entry point that loads and shows one rewarded video at a time. It tags the request
 * with a random id, asks AdHandlerFactory for the rit's handler, and loads it with a
 * RewardAdCallback that shows the ad on load success. The playing flag blocks new requests until
 * the handler reports onShow or onFail.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.pangrowth.ttnet.SecManager;
import com.bytedance.ug.product.luckycat.impl.config.ILuckyCatToBADConfig;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import v2.AdLogger;
import v2.RewardAdCallback;

public class ExcitingAdLoader implements ILuckyCatToBADConfig {

    public static ExcitingAdLoader instance = new ExcitingAdLoader();

    /**
     * Set when a load starts and cleared only in the onShow or onFail callbacks below.
     */
    private boolean playing = false;

    private ExcitingAdLoader() {
    }

    public void loadExcitingAd(final Context context, final String rit,
                               final String creativeId, final String logExtra,
                               int rewardAmount, final JSONObject reportParams,
                               final IExcitingVideoAdCallback adCallback) {
        // A repeated request is dropped entirely, and adCallback is not called.
        if (playing) {
            AdLogger.warn("AddConfig", "exciting video ad already on play, avoid double click");
            return;
        }
        if (context == null) {
            AdLogger.warn("AddConfig", "context == null");
            return;
        }
        playing = true;
        SecManager.report(null, null, "reward_ad");
        AdHandler adHandler = AdHandlerFactory.getAdHandler(rit);
        // The same id goes into the ad request's user data and into reportParams, so the two can
        // be matched.
        String requestId = UUID.randomUUID().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("jf_req_id", requestId);
        try {
            reportParams.put("jf_req_id", requestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The AppLog device id is sent as one more user-data entry.
        params.put("media_did", AppLog.getDid());
        // Verify and failure events go to the caller's adCallback, or to an empty local callback
        // when none is given.
        final IExcitingVideoAdCallback callback = adCallback != null ? adCallback : new IExcitingVideoAdCallback() {
        };
        adHandler.load(rit, params, new RewardAdCallback() {

            @Override
            public void onSuccess() {
                AdLogger.info("AddConfig", "onSuccess");
                // Showing on the same handler relies on its load having stored the ad before
                // onSuccess is called.
                if (adHandler != null) {
                    adHandler.show(rit, context);
                }
            }

            @Override
            public void onShow(Map<String, Object> result) {
                AdLogger.info("AddConfig", "onShow");
                playing = false;
                // Copies reward_ext into the caller's reportParams when the handler's show result
                // contains it.
                if (result.containsKey("reward_ext")) {
                    try {
                        reportParams.put("reward_ext", result.get("reward_ext"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                playing = false;
                AdLogger.warn("AddConfig", "onFail:" + errCode + " " + errMsg);
                // The handler's error code and message reach the verify callback, with -2 passed
                // as the second code.
                callback.onFailed(errCode, -2, errMsg);
            }
        }, callback);
    }

}
