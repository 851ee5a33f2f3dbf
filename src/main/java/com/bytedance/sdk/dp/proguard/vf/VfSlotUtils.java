/*
 * Builds the starting VfSlot builder for the Vf loaders. Its user data is a JSON array holding one
 * name and value pair for ad_scene_type, chosen from the slot's login flag and from whether
 * SceneHelper reports support.
 */
package com.bytedance.sdk.dp.proguard.vf;

import com.bykv.vk.openvk.VfSlot;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.LG;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.AdSlot;
import scene.SceneHelper;

class VfSlotUtils {
    public static VfSlot.Builder createSlotBuilder(AdSlot adSlot) {
        VfSlot.Builder builder = new VfSlot.Builder();
        builder.setUserData(buildUserDataJson(adSlot.isLoggedIn()));
        return builder;
    }

    /**
     * userData 为数组，包含 ad_scene_type 键值对
     */
    private static String buildUserDataJson(boolean loggedIn) {
        JSONArray jsonArray = new JSONArray();
        // Logged in and supported gives 1, and logged in but unsupported gives 2. Logged out gives
        // 3 without SceneHelper being asked, producing [{"name":"ad_scene_type","value":"3"}].
        if (loggedIn && SceneHelper.getInstance().isSupported()) {
            jsonArray.put(buildJsonPair("ad_scene_type", "1"));
        } else if (loggedIn && !SceneHelper.getInstance().isSupported()) {
            jsonArray.put(buildJsonPair("ad_scene_type", "2"));
        } else {
            jsonArray.put(buildJsonPair("ad_scene_type", "3"));
        }
        LG.d("OppoVfUtils", jsonArray.toString());
        return jsonArray.toString();
    }

    public static JSONObject buildJsonPair(String key, String value) {
        JSONObject pair = new JSONObject();
        JSON.putObject(pair, "name", key);
        JSON.putObject(pair, "value", value);
        return pair;
    }
}
