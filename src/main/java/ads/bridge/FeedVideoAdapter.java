/*
 * Adapts the SDK's TTFeedAd.CustomizeVideo to the app's CustomVideo type, forwarding the video URL
 * and each playback report (continue, break, finish, auto start, pause, start error, error) to the
 * wrapped object without changing any argument.
 */
package ads.bridge;

import adcore.CustomVideo;

import com.bytedance.sdk.openadsdk.TTFeedAd;

public class FeedVideoAdapter extends CustomVideo {
    /**
     * May be null; then every report method does nothing.
     */
    private TTFeedAd.CustomizeVideo video;

    public FeedVideoAdapter(TTFeedAd.CustomizeVideo video) {
        this.video = video;
    }

    @Override
    public String getVideoUrl() {
        if (video != null) {
            return video.getVideoUrl();
        }
        // With no wrapped video, falls back to whatever the CustomVideo superclass returns.
        return super.getVideoUrl();
    }

    @Override
    public void reportVideoContinue(long currentProgress) {
        if (video != null) {
            // Progress values go to the SDK exactly as given, with no unit conversion or range
            // check.
            video.reportVideoContinue(currentProgress);
        }
    }

    @Override
    public void reportVideoBreak(long currentProgress) {
        if (video != null) {
            video.reportVideoBreak(currentProgress);
        }

    }

    @Override
    public void reportVideoFinish() {
        if (video != null) {
            video.reportVideoFinish();
        }
    }

    @Override
    public void reportVideoAutoStart() {
        if (video != null) {
            video.reportVideoAutoStart();
        }
    }

    @Override
    public void reportVideoPause(long currentProgress) {
        if (video != null) {
            video.reportVideoPause(currentProgress);
        }
    }

    @Override
    public void reportVideoStartError(int errorCode, int extraCode) {
        if (video != null) {
            // Unlike reportVideoError, a start error carries no progress value, only the two
            // codes.
            video.reportVideoStartError(errorCode, extraCode);
        }
    }

    @Override
    public void reportVideoError(long currentProgress, int errorCode, int extraCode) {
        if (video != null) {
            video.reportVideoError(currentProgress, errorCode, extraCode);
        }
    }
}
