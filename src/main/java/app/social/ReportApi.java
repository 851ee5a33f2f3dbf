/*
 * Files a report against one group id through a signed, form-encoded POST and returns the server's
 * ret, msg and req_id as a UserListResponse. sendReport takes its body from buildReportParams,
 * which mixes the caller's report details with fixed and empty fields and the signing values. The
 * callback parses with parseReportResponse, then calls onSuccess, onFailure with the server code,
 * onFailure with -2 on a parse throw, or onFailure with the transport error. A null listener is
 * allowed.
 */
package app.social;

import android.text.TextUtils;

import app.account.AccountManager;
import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ApiResult;
import app.core.ErrorMessages;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.http.request.PostRequest;
import app.net.model.UserListResponse;
import app.partner.PartnerProvider;
import app.request.HttpRequestFactory;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.DeviceUtils;
import com.bytedance.sdk.dp.utils.SignUtils;
import com.bytedance.sdk.dp.utils.ServerTime;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 举报API
 */
public class ReportApi {
    /**
     * 发送举报数据
     *
     * @param category 分类
     * @param type     举报类型
     * @param gid      文章ID
     * @param content  举报原因
     * @param images   证据图片
     * @param name     名称
     * @param phone    手机号
     * @param email    邮箱
     * @param listener 结果回调
     */
    public static void sendReport(String category, int type, long gid, String content, String images,
                                  String name, String phone, String email, ResultListener<UserListResponse> listener) {
        String url = ApiUrls.getReportUrl();
        PostRequest request = HttpRequestFactory.getInstance().newRequest(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(buildReportParams(category, type, gid, content, images, name, phone, email));
        // The listener is reached only from this asynchronous callback, after sendReport has
        // returned.
        request.execute(new StringCallback<String>() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                UserListResponse result;
                try {
                    JSONObject jsonRoot = JSON.build(response.body);
                    result = parseReportResponse(jsonRoot);
                } catch (Throwable e) {
                    // Covers an unparseable body only; the listener is called outside it.
                    if (listener != null) {
                        listener.onFailure(-2, ErrorMessages.errorMessage(-2), null);
                    }
                    return;
                }
                if (result.isSuccess()) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    // On failure an empty msg is replaced by the ErrorMessages text for the
                    // returned code.
                    int code = result.getCode();
                    String message = result.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = ErrorMessages.errorMessage(code);
                    }
                    if (listener != null) {
                        listener.onFailure(code, message, result);
                    }
                }
            }

            @Override
            public void onFailure(HttpRequest request, int errCode, String message, Throwable error) {
                if (listener != null) {
                    listener.onFailure(errCode, message, null);
                }
            }
        });
    }

    /**
     * 构建请求参数
     */
    private static Map<String, String> buildReportParams(String category, int type, long gid, String content, String images, String name, String phone, String email) {
        Map<String, String> params = new HashMap<>();
        // The nonce and the server-time seconds are signed here and then sent under nonce and
        // timestamp, so they must match what was signed.
        String nonce = SignUtils.generateNonce();
        String timestamp = String.valueOf(ServerTime.getInstance().getTime() / 1000);
        String signature = SignUtils.createSignature(nonce, DevInfo.sSecureKey, timestamp);
        String token = AccountManager.getInstance().getAccessToken();
        //source为固定值
        params.put("source", "2208");
        // type and gid go out as decimal strings, for example type 3 and gid 1001 become "3" and
        // "1001".
        params.put("report_type", String.valueOf(type));
        params.put("group_id", String.valueOf(gid));
        // content_type is a fixed value, and report_form, app_name, ouid, user_id and channel are
        // sent as empty strings, so these keys are always present in the body.
        params.put("content_type", "608");
        params.put("report_form", "");
        // The reason, evidence URLs, name, phone and email are stored exactly as given, and
        // HashMap accepts a null for any of them.
        params.put("reason", content);
        params.put("evidence_urls", images);
        params.put("name", name);
        params.put("phone", phone);
        params.put("mail", email);
        params.put("app_name", "");
        params.put("ouid", "");
        params.put("partner", PartnerProvider.getPartner(category));
        params.put("user_id", "");
        params.put("access_token", token);
        params.put("platform_id", "1");
        params.put("os_version", DeviceUtils.getOsVersion());
        params.put("channel", "");
        // install_id comes from DeviceUtils.getInstallId(), not getDeviceId() as in the feed and
        // mix requests.
        params.put("install_id", DeviceUtils.getInstallId());
        params.put("timestamp", timestamp);
        params.put("signature", signature);
        params.put("nonce", nonce);
        params.put("category", category);
        return params;
    }

    /**
     * 解析举报响应结果
     *
     * @param jsonObject json对象
     * @return 用户列表结果集响应类
     */
    private static UserListResponse parseReportResponse(JSONObject jsonObject) {
        // Only ret, msg and req_id are read from the reply, so the status checks in the callback
        // see only these fields; no data payload is kept.
        UserListResponse result = new UserListResponse();
        result.setRet(JSON.getInt(jsonObject, "ret"));
        result.setMsg(JSON.getString(jsonObject, "msg"));
        result.setReqId(JSON.getString(jsonObject, "req_id"));
        return result;
    }
}
