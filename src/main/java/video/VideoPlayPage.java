package video;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltara.speech.activity.BaseVideoActivity;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;

import page.PageConfigContainer;
import page.VoicePage;

/**
 * The video step of a video intro page: plays the ad's video with a countdown, offers to close
 * (skip) after a while when the ad says so, and goes on to the next step when the video ends.
 */
public class VideoPlayPage implements VoicePage, IAudioListener {
    public final BaseVideoActivity activity;
    public final SingleAdDetailResult adResult;
    public final TextView countDownView;
    public final TextView countDownCloseView;
    public final CheckBox muteCheckBox;
    public final String tips;
    public final String tipsBold;
    /** 1: the close (skip) button shows after {@link #closeShowSeconds}. */
    public final int closeBtnShowTime;
    public final int closeShowSeconds;
    public final IVideoPlayer videoPlayer;
    public final int showType;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VoicePageCallback callback;
    private int elapsed;
    private boolean done;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            elapsed++;
            long duration = videoPlayer.getDuration() / 1000;
            activity.updateCountDown((int) Math.max(0, duration - videoPlayer.getCurrentPosition() / 1000));
            if (closeBtnShowTime == 1 && elapsed >= closeShowSeconds && countDownCloseView != null) {
                countDownCloseView.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public VideoPlayPage(BaseVideoActivity activity, SingleAdDetailResult adResult, TextView countDownView,
                         TextView countDownCloseView, CheckBox muteCheckBox, String tips, String tipsBold,
                         int closeBtnShowTime, int closeShowSeconds, IVideoPlayer videoPlayer, int showType) {
        this.activity = activity;
        this.adResult = adResult;
        this.countDownView = countDownView;
        this.countDownCloseView = countDownCloseView;
        this.muteCheckBox = muteCheckBox;
        this.tips = tips;
        this.tipsBold = tipsBold;
        this.closeBtnShowTime = closeBtnShowTime;
        this.closeShowSeconds = closeShowSeconds;
        this.videoPlayer = videoPlayer;
        this.showType = showType;
    }

    @Override
    public void start(final VoicePageCallback callback) {
        this.callback = callback;
        if (countDownView != null && tips != null) {
            countDownView.setText(Html.fromHtml(tips + "<b>" + (tipsBold == null ? "" : tipsBold) + "</b>"));
        }
        if (countDownCloseView != null) {
            countDownCloseView.setVisibility(View.GONE);
            countDownCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PageConfigContainer) callback).pageResult.userClickSkip = true;
                    finish();
                }
            });
        }
        videoPlayer.setAudioListener(this);
        videoPlayer.play();
    }

    @Override
    public void playReady() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void playEnd(int code) {
        if (code == 0) {
            ((PageConfigContainer) callback).pageResult.finished = true;
        }
        finish();
    }

    private void finish() {
        if (done) {
            return;
        }
        done = true;
        handler.removeCallbacks(tick);
        videoPlayer.pause();
        activity.onPlayFinished();
        callback.next();
    }

    @Override
    public void pause() {
        videoPlayer.pause();
        handler.removeCallbacks(tick);
    }

    @Override
    public void resume() {
        if (!done) {
            videoPlayer.play();
        }
    }

    @Override
    public void release() {
        handler.removeCallbacks(tick);
    }
}
