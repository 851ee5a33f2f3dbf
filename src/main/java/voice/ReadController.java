/*
 * Holds the shared state of a read-aloud page (activity, voice session, ad detail, record button,
 * page config and record start time) and turns session result codes into tip text or a toast. A
 * subclass registers itself as the view through setView. The static showTipForCode casts that view
 * back to ReadPageView to show tips, so any view set here must be a ReadPageView. The recording
 * flag decides whether stop halts the session.
 */
package voice;

import android.app.Activity;
import android.util.Log;

import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.SpotVoice;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;

import java.util.Date;

import app.speech.util.ToastUtils;

import page.VoicePage;

import voicesession.VoiceSession;

/**
 * 控制朗读请求、语音内容、页面
 */
public class ReadController implements VoicePage {
    /**
     * Set from the constructor flag in ReadPageView; when true, stop leaves the session running.
     */
    public boolean recording = false;
    public Activity activity;
    public VoiceSession recorder;
    public SingleAdDetailResult adResult;
    /**
     * Milliseconds since the epoch, stamped when the record button starts; showTipForCode measures
     * elapsed time from it, and a value of 0 makes any elapsed time huge.
     */
    public long startTime;
    public ControllerCallback view;
    public XlxVoiceCustomVoiceImage voiceImage;
    /**
     * Filled in by prepare; until then showTipForCode falls back to the 2-second hold time.
     */
    public PageConfig pageConfig;

    public void setView(ControllerCallback view) {
        this.view = view;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public ReadController(Activity activity,
                          VoiceSession voiceSession,
                          SingleAdDetailResult adDetail,
                          XlxVoiceCustomVoiceImage recordButton) {
        this.activity = activity;
        this.recorder = voiceSession;
        this.adResult = adDetail;
        this.voiceImage = recordButton;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        if (!recording) {
            recorder.stopRecording();
        }
    }

    @Override
    public void pause() {

    }

    /**
     * Maps a session code to a tip through controller.view, or to a toast for 2004; unlisted codes
     * only log. Tip calls are skipped while view is null.
     */
    public static void showTipForCode(ReadController controller, int type) {
        Log.i("MyLogger", "updateAdTipByType type >> "+type);
        switch (type) {
            case 6001:
                if (controller.view != null) {
                    ((ReadPageView) controller.view).showTipText("tip_verify");
                }
                break;
            case 2001:
            case 2100:
                if (controller.view != null) {
                    ((ReadPageView) controller.view).showTipText("tip_no_net");
                }
                break;
            case 2004:
                ToastUtils.showToast("请先关闭代理，再进行朗读");
                break;
            case 7001:
            case 8004:
            case 9001:
            case 3101:
                // Example: a start at 10,000 ms and a 7001 arriving at 13,500 ms give duration 3,
                // because integer division truncates. With the default hold time of 2, 2 < 3 picks
                // tip_no_voice, while a code at 12,900 ms gives duration 2 and picks
                // tip_no_short_voice.
                long currentTime = new Date().getTime();
                long duration = (currentTime - controller.startTime) / 1000;
                // 未配置时默认 2 秒
                long holdTime = 2;
                SpotVoice spotVoice;
                if (controller.pageConfig != null && (spotVoice = controller.pageConfig.spotVoice) != null) {
                    holdTime = spotVoice.microphoneHoldTime;
                }
                if (type == 9001) {
                    if (controller.view != null) {
                        ((ReadPageView) controller.view).showTipText("tip_failed");
                    }
                } else if (type == 8004) {
                    if (controller.view != null) {
                        ((ReadPageView) controller.view).showTipText("tip_voice_repeat");
                    }
                } else {
                    if (holdTime < duration) {
                        if (controller.view != null) {
                            ((ReadPageView) controller.view).showTipText("tip_no_voice");
                        }
                    } else {
                        if (controller.view != null) {
                            ((ReadPageView) controller.view).showTipText("tip_no_short_voice");
                        }
                    }
                }
                break;
        }
    }

    public interface ControllerCallback {
    }
}
