/*
 * Queries the server for a tag ID while a loading dialog is shown. The query body is built from a
 * map holding only "tagId". Two variants differ in the callback they use. requestAdWithStrategy
 * passes TagAdCallback, which may go on to load and show an ad. requestAd ignores the result and
 * always dismisses the dialog and closes every tracked ad activity.
 */
package app.voice;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

import java.util.HashMap;

import app.dialog.LoadingDialog;
import app.speech.util.AdActivityStack;
import api.ApiManager;
import http.ApiCallback;
import http.ApiError;
import http.RequestBodyHelper;

public class TagAdLoader {
    // 懒汉式单例，延迟加载
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first touched. Class loading makes that creation happen
         * once.
         */
        public static final TagAdLoader INSTANCE = new TagAdLoader();
    }

    public void requestAdWithStrategy(final Activity activity, String tagId, final String message, final IAudioStrategy strategy) {
        // 加载中提示框
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        // The callback takes ownership of the dialog and dismisses it on every outcome, directly
        // or through AdLoadListener.
        TagAdCallback callback = new TagAdCallback(this, activity, dialog, message, strategy);

        ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("tagId", tagId);
        apiManager.service.queryTag(RequestBodyHelper.build(objectHashMap)).enqueue(callback);
    }

    public void requestAd(final Activity activity, String tagId) {
        // 加载中提示框
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();

        ApiCallback<Boolean> callback = new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The Boolean result is ignored. Success and error end the same way.
                dialog.dismiss();
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                dialog.dismiss();
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        };

        ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
        HashMap<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("tagId", tagId);
        apiManager.service.queryTag(RequestBodyHelper.build(objectHashMap)).enqueue(callback);
    }
}
