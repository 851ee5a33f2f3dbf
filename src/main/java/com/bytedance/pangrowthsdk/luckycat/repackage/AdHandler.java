/*
 * Base type for per-rit reward-video handlers: callers call load with request parameters and two
 * callbacks, then call show on the same handler once the load callback reports success. It also
 * turns a user id and an extra-parameter map into the JSON user-data string that subclasses attach
 * to their ad slots.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import android.content.Context;

import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import v2.RewardAdCallback;

public abstract class AdHandler {
    /**
     * The rit argument is not stored by this base class.
     */
    public AdHandler(String rit) {
    }

    public abstract void show(String rit, Context context);

    public abstract void load(String rit,
                              Map<String, String> jsonObject,
                              RewardAdCallback loadCallback,
                              IExcitingVideoAdCallback adCallback);

    /**
     * Builds a JSON array of name/value objects. The first element is always present: it carries
     * external_uid only when the user id is valid, otherwise it is an empty object. For example,
     * valid id 42 and extra {jf_req_id=abc} give
     * [{"name":"external_uid","value":"42"},{"name":"jf_req_id","value":"abc"}]. Extra entries
     * follow the map's iteration order. A null extra or any JSON error yields an empty string.
     */
    protected String buildUserParams(long userId, Map<String, String> extra) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject paramsExternal = new JSONObject();
            if (RedPackageManager.getInstance().isValidUserId(userId)) {
                paramsExternal.put("name", "external_uid");
                paramsExternal.put("value", String.valueOf(userId));
            }
            jsonArray.put(paramsExternal);

            Set<String> set = extra.keySet();
            for (String s : set) {
                JSONObject params = new JSONObject();
                params.put("name", s);
                params.put("value", extra.get(s));
                jsonArray.put(params);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
