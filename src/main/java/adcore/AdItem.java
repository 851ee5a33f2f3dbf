package adcore;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/** One loaded ad of the feed module's ad layer, whatever network it came from. */
public interface AdItem {
    interface AdListener {
        void onAdDismissed(AdItem ad);

        void onAdClicked(View view, AdItem ad);

        void onAdShown(View view, AdItem ad);
    }

    interface ExpressAdListener extends AdListener {
        void onRenderStart();

        void onRenderFail(AdItem ad, String message, int code);

        void onRenderSuccess(AdItem ad, float width, float height);
    }

    interface VideoListener {
        void onProgressUpdate(long current, long duration);

        void onVideoLoad();

        void onVideoStart();

        void onVideoError(int errorCode, int extraCode);

        void onVideoComplete(long duration);

        void onVideoPaused(long current, long duration);

        void onVideoResume();

        void onClickRetry();
    }

    interface DislikeListener {
        void onShow();

        default void onSelected(int position, String value) {
        }

        void onCancel();
    }

    long getAdId();

    String getSourceInfo();

    View getAdView();

    void destroy();

    void setExpressAdListener(ExpressAdListener listener);

    void setVideoListener(VideoListener listener);

    void setDislikeCallback(Activity activity, DislikeListener listener);

    void showDislikeDialog(Activity activity, DislikeListener listener);

    Map<String, Object> getMediaExtraInfo();
}
