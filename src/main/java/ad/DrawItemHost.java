package ad;

import android.app.Activity;
import android.view.View;

import java.util.Map;

import app.live.model.DrawItem;

/** A loaded ad: its view, how it is shown, and its listeners. Made by the ad loaders. */
public abstract class DrawItemHost {

    private DrawItem feed;
    protected AdListener adListener;
    protected VideoListener videoListener;
    protected InteractionListener interactionListener;

    public DrawItem getFeed() {
        return feed;
    }

    public void setFeed(DrawItem feed) {
        this.feed = feed;
    }

    public abstract View getAdView();

    public abstract String getTitle();

    public abstract String getDescription();

    /** The advertiser's name. */
    public abstract String getSource();

    /** The ad's own log params. */
    public abstract java.util.Map<String, Object> getExtraParams();

    public abstract long getVideoDuration();

    public abstract void setVideoListener(PlayerCallback callback);

    /** Ties the ad's clicks to the activity it shows in. */
    public abstract void bindActivity(Activity activity, DrawClickListener listener);

    /** What the ad's video player tells its page. */
    public interface PlayerCallback {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoStart();

        void onVideoPause(long playCursor, long duration);

        void onVideoContinue();

        void onVideoComplete(long duration);

        void onProgressUpdate(long playCursor, long duration);

        void onVideoReset();
    }

    /** Shows an interstitial-style ad over the activity. */
    public abstract void show(Activity activity);

    /** Shows an express ad that reports its own show, click and render error. */
    public abstract void show(Activity activity, InteractionListener listener);

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public abstract void setDislikeListener(Activity activity, DislikeListener listener);

    public void destroy() {
    }

    /** The network's extra fields of this ad, added to the host's ad callbacks; none by default. */
    public Map<String, Object> getMediaExtra() {
        return null;
    }

    public Map<String, Object> getExtras() {
        return getMediaExtra();
    }

    /** The ad video's position in ms; 0 for an ad without video. */
    public long getCurrentPosition() {
        return 0;
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    /** Hands the ad the activity and the listener of its show and click. */
    public void registerInteraction(Activity activity, InteractionListener listener) {
        this.interactionListener = listener;
    }

    public interface VideoListener {
        void onVideoLoad();

        void onVideoStart();

        void onVideoPause(long duration, long position);

        void onVideoContinue();

        void onVideoComplete(long duration);

        void onVideoError(int code, int extra);

        void onVideoRetry();

        void onProgressUpdate(long position, long duration);
    }

    public interface AdListener {
        void onAdShow(DrawItemHost ad);

        void onAdVideoBarClick(DrawItemHost ad);

        void onAdClose(DrawItemHost ad);

        void onVideoComplete(DrawItemHost ad);

        void onSkippedVideo(DrawItemHost ad);
    }

    public interface InteractionListener {
        void onAdShow();

        default void onAdClick() {
        }

        default void onError(int code, String message) {
        }

        default void onAdClicked(int clickType, String url) {
            onAdClick();
        }

        default void onAdDismiss() {
        }
    }

    /** What the draw page hands an ad for its clicks. */
    public interface DrawClickListener {
    }

    public interface DislikeListener {
        void onShow();

        void onSelected(int type, String msg);

        void onCancel();
    }
}
