package ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import adcore.CustomVideo;

import app.live.model.DrawItem;

/** A loaded ad: its view, how it is shown, and its listeners. Made by the ad loaders. */
public abstract class DrawItemHost {

    private DrawItem feed;
    protected AdListener adListener;
    protected VideoListener videoListener;
    protected InteractionListener interactionListener;
    protected PlayListener playListener;
    protected FallbackListener fallbackListener;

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

    /** The video the app plays itself in its own player; null when the network plays it. */
    public CustomVideo getCustomVideo() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    public String getButtonText() {
        return null;
    }

    public Bitmap getLogo() {
        return null;
    }

    public void showDislikeDialog(Activity activity, DislikeListener listener) {
    }

    /** Ties the ad's show and clicks to the views of a native page. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, InteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }

    public void setFallbackListener(FallbackListener listener) {
        this.fallbackListener = listener;
    }

    /** What the network's own player of a native ad tells its page. */
    public interface PlayListener {
        void onPrepared(DrawItemHost host);

        void onStart(DrawItemHost host);

        void onPause(DrawItemHost host, long position, long duration);

        void onResume(DrawItemHost host);

        void onComplete(DrawItemHost host, long duration);

        void onProgress(long progress, long duration);

        void onPauseSimple(int code, int percent);
    }

    /** The network's fallback from its own player. */
    public interface FallbackListener {
        void onFallback();

        void onFallbackDone();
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
        default void onAdShow() {
        }

        /** A native page's show and clicks. */
        default void onShow(DrawItemHost ad) {
        }

        default void onClick(View view, DrawItemHost ad) {
        }

        default void onCreativeClick(View view, DrawItemHost ad) {
        }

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
