package k5;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.SignUtils;

import org.json.JSONObject;

import app.api.ApiUrls;
import app.callback.StringCallback;
import app.core.ErrorMessages;
import app.core.ResponseModel;
import app.core.ResultListener;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.request.HttpRequestFactory;
import app.social.ItemParser;

/** The content server's account call: it issues this install's access token. */
public final class AccountApi {

    private AccountApi() {
    }

    public static void request(final ResultListener<ResponseModel> listener) {
        HttpRequestFactory.getInstance().newRequest(ApiUrls.getTokenUrl())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Salt", SignUtils.getSalt())
                .addParams(ItemParser.buildCommonParams(null))
                .execute(new StringCallback<String>() {
                    @Override
                    public void onResponse(HttpRequest request, HttpResponse2<String> response) {
                        JSONObject json = JSON.build(response.body);
                        ResponseModel model = new ResponseModel();
                        model.parse(json);
                        String token = JSON.getString(JSON.getJsonObject(json, "data"), "access_token");
                        if (model.isSuccess() && token != null) {
                            model.setData(new AccountInfo(token));
                            listener.onSuccess(model);
                        } else {
                            int code = model.isSuccess() || json == null ? -2 : model.getCode();
                            listener.onFailure(code, ErrorMessages.errorMessage(code), model);
                        }
                    }

                    @Override
                    public void onFailure(HttpRequest request, int code, String msg, Throwable error) {
                        listener.onFailure(code, msg, null);
                    }
                });
    }
}
