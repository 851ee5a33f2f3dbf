/*
 * Loads the paged list of followed users and sends follow or unfollow requests. fetchFollowList
 * signs a parameter map built from QueryParams in buildFollowParams, then parses the reply through
 * parseFollowList and parseUserList into UserInfo objects. requestFollowAction picks the follow or
 * unfollow URL from isFollow and sends the device, network and signature fields from
 * buildFollowActionParams along with the FeedParams fields. It parses the reply with
 * parseFollowStatus. Both paths turn user JSON into UserInfo through ItemParser and report to a
 * ResultListener, with -2 for unparsable bodies.
 */
package app.social;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.NetworkUtils;
import com.bytedance.sdk.dp.utils.ParamUtils;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.ServerTime;
import com.bytedance.sdk.dp.utils.service.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.partner.PartnerProvider;
import app.vod.VodService;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.account.AccountManager;
import app.api.ApiUrls;
import app.net.model.FollowListResponse;
import app.net.model.FollowResponse;
import app.live.model.UserInfo;
import app.live.model.UserProfileData;
import app.request.HttpRequestFactory;
import app.request.PerfLogger;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.callback.StringCallback;

public class FollowApi {
    /**
     * A null array gives an empty list. Entries that are not objects, and users that ItemParser
     * returns as null, are dropped.
     */
    private static List<UserInfo> parseUserList(final JSONArray array) {
        List<UserInfo> users = new ArrayList<>();
        if (array == null) return users;

        for (int i = 0, n = array.length(); i < n; ++i) {
            final JSONObject userJson = array.optJSONObject(i);
            if (userJson == null) continue;
            final UserInfo user = parseUser(userJson);
            if (user != null) users.add(user);
        }

        return users;
    }

    /**
     * Builds a new signed map on each call, so each list request carries its own nonce, timestamp
     * and signature.
     */
    private static Map<String, String> buildFollowParams(QueryParams params) {
        Map<String, String> map = new HashMap<>();
        // 订阅列表
        map.put("count", String.valueOf(Math.max(1, params.getCount())));
        map.put("cursor", String.valueOf(params.getCursor()));
        // The two optional fields are sent only when they have a value.
        ParamUtils.putIfNotEmpty("order_field", params.getOrderField(), map);
        ParamUtils.putIfNotEmpty("scene", params.getScene(), map);
        // 默认参数
        final String nonce = SignUtils.generateNonce();
        // The clock value from ServerTime.getTime() is divided by 1000, giving seconds if that
        // value is in milliseconds.
        final String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        // The signature covers only the nonce, the secure key and the timestamp, not the other
        // form fields.
        final String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        // Null is passed as the category, whereas DiggApi passes its own category.
        map.put("partner", PartnerProvider.getPartner(null));
        map.put("access_token", AccountManager.getInstance().getAccessToken());
        map.put("sdk_version", "3.6.0.0");

        return map;
    }

    /**
     * Gathers account, device and network details plus the signature fields and the FeedParams
     * values. params must be non-null because its fields are read directly.
     */
    private static Map<String, String> buildFollowActionParams(final boolean isFollow, FeedParams params) {
        final Map<String, String> map = new HashMap<>();
        final String nonce = SignUtils.generateNonce();
        final String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        final String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        final String token = AccountManager.getInstance().getAccessToken();
        // 默认参数
        map.put("partner", PartnerProvider.getPartner(null));
        map.put("access_token", token);
        map.put("os_version", DeviceUtils.getOsVersion());
        map.put("sdk_version", "3.6.0.0");
        // The VodService is fetched from ServiceManager on every call, and its version is sent.
        map.put("vod_version", ServiceManager.getInstance().getService(VodService.class).getVodVersion());
        // The int device type is turned into text by string concatenation.
        map.put("type", DeviceUtils.getDeviceType(InnerManager.getContext()) + "");
        map.put("os", "Android");
        map.put("ac", NetworkUtils.getNetworkTypeString(InnerManager.getContext()));
        map.put("dt", DeviceUtils.getDeviceModel());
        map.put("os_api", Build.VERSION.SDK_INT + "");
        // 特别参数
        map.put("signature", signature);
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        // category_name and user_id go into the map as given, even when null.
        map.put("category_name", params.categoryName);
        map.put("user_id", params.userId);
        map.put("source", String.valueOf(params.source));
        // from_gid is left out when fromGid is zero (the FeedParams default) or negative.
        if (params.fromGid > 0) {
            map.put("from_gid", String.valueOf(params.fromGid));
        }

        return map;
    }

    /**
     * With a null listener the response body is not parsed.
     */
    public static void fetchFollowList(final QueryParams params, final ResultListener<FollowListResponse> listener) {
        HttpRequestFactory.post()
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.getSalt())
                .url(ApiUrls.followListUrl())
                .params(buildFollowParams(params))
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onError(HttpRequest request, int retryNum, String message, Throwable error) {
                        if (listener != null) {
                            listener.onFailure(retryNum, message, null);
                        }
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        if (listener != null) {
                            FollowListResponse bean;
                            try {
                                // Only JSON building and list parsing are timed, and the time is
                                // logged only when both succeed.
                                long time = SystemClock.elapsedRealtime();
                                JSONObject json = JSON.build(response.body);
                                bean = parseFollowList(json);
                                PerfLogger.log("FollowListRsp", (SystemClock.elapsedRealtime() - time));
                            } catch (Throwable e) {
                                listener.onFailure(-2, ErrorMessages.getMessage(-2), null);
                                return;
                            }
                            if (bean.isSuccess()) {
                                listener.onSuccess(bean);
                            } else {
                                int state = bean.getRet();
                                String message = bean.getMsg();
                                if (TextUtils.isEmpty(message)) {
                                    message = ErrorMessages.getMessage(state);
                                }

                                listener.onFailure(state, message, bean);
                            }
                        }
                    }
                });
    }

    /**
     * isFollow picks the endpoint. With a null listener the reply is still parsed and then
     * dropped.
     */
    public static void requestFollowAction(final boolean isFollow, final FeedParams params, final ResultListener<FollowResponse> listener) {
        HttpRequestFactory.post()
                .url(isFollow ? ApiUrls.getFollowUrl() : ApiUrls.getUnfollowUrl())
                .header("Content-Type", "application/x-www-form-urlencoded")
                .header("Salt", SignUtils.getSalt())
                .params(buildFollowActionParams(isFollow, params))
                .enqueue(new StringCallback<String>() {
                    @Override
                    public void onError(HttpRequest request, int retryNum, String message, Throwable error) {
                        if (listener != null) {
                            listener.onFailure(retryNum, message, null);
                        }
                    }

                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        FollowResponse bean;
                        try {
                            JSONObject jsonObj = JSON.build(response.body);
                            bean = parseFollowStatus(jsonObj);
                        } catch (Throwable e) {
                            if (listener != null) {
                                listener.onFailure(-2, ErrorMessages.getMessage(-2), null);
                            }
                            return;
                        }
                        if (bean.isSuccess()) {
                            if (listener != null) {
                                listener.onSuccess(bean);
                            }
                        } else {
                            // The failure code comes from getCode, which parseFollowStatus fills
                            // from the reply's code field, whereas the list request uses ret.
                            int state = bean.getCode();
                            String message = bean.getMsg();
                            if (TextUtils.isEmpty(message)) {
                                message = ErrorMessages.getMessage(state);
                            }
                            if (listener != null) {
                                listener.onFailure(state, message, bean);
                            }
                        }
                    }
                });
    }

    /**
     * Creates a UserProfileData and attaches it to the bean before filling it. The top-level code
     * is copied into it, and user_id, create, description and user_info are read from the nested
     * data object.
     */
    private static FollowResponse parseFollowStatus(JSONObject json) {
        FollowResponse bean = new FollowResponse();
        bean.parseCommon(json);
        bean.setCode(JSON.getInt(json, "code"));
        final UserProfileData data = new UserProfileData();
        bean.setData(data);
        final JSONObject dataJson = JSON.getJsonObject(json, "data");
        data.setCode(bean.getCode());
        data.setUserId(JSON.getString(dataJson, "user_id"));
        data.setCreated(JSON.getBoolean(dataJson, "create"));
        data.setDescription(JSON.getString(dataJson, "description"));
        data.setUserInfo(parseUser(JSON.getJsonObject(dataJson, "user_info")));
        return bean;
    }

    /**
     * Delegates to ItemParser, so list entries and the user in a follow status reply are parsed
     * the same way.
     */
    private static UserInfo parseUser(JSONObject jsonObject) {
        return ItemParser.parseUserInfo(jsonObject);
    }

    /**
     * finished is the inverse of has_more, and the data array becomes the user list through
     * parseUserList.
     */
    private static FollowListResponse parseFollowList(JSONObject json) {
        FollowListResponse bean = new FollowListResponse();
        bean.parseCommon(json);
        bean.setCount(JSON.getInt(json, "total"));
        bean.setPageLimit(JSON.getInt(json, "cursor"));
        bean.setFinished(!JSON.getBoolean(json, "has_more"));
        bean.setData(parseUserList(JSON.getJsonArray(json, "data")));
        return bean;
    }
}
