/*
 * Handles the record button's events for a ReadController: start, end, stop and denied microphone
 * permission. On start it stamps the start time and, when the recording flag is clear, lazily
 * builds and starts the session's AudioRecorder; it then hides the countdown and gesture guide. On
 * end it shows the countdown again and either submits the ad text or stops the session. A denied
 * permission opens a dialog whose texts come from the page config or from built-in defaults.
 */
package voice;

import android.app.Activity;
import android.media.AudioRecord;
import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.MicPermission;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceCustomVoiceImage;
import com.meltara.speech.voicereadsdk.utils.AudioRecorder;

import java.util.Date;

import app.dialog.AlbumPermissionDialog;
import app.dialog.AuthClickListener;
import app.dialog.RecordPermissionListener;
import app.speech.util.GestureGuideHolder;

import voicesession.RecordCallback;
import voicesession.SessionCallback;
import voicesession.VoiceSession;

/**
 * 录音按钮监听
 */
public class VoiceImageListener implements XlxVoiceCustomVoiceImage.RecordListener {
    public final ReadController controller;

    public VoiceImageListener(ReadController controller) {
        this.controller = controller;
    }

    @Override
    public void onRecordStart() {
        // Stamped before anything else so showTipForCode can measure how long the button was held.
        controller.startTime = new Date().getTime();
        // With the recording flag set, no AudioRecorder is touched here and only the page updates
        // below run.
        if (!controller.recording) {
            VoiceSession recorder = controller.recorder;
            recorder.stopped = false;
            // Created once per session and reused by later presses.
            if (recorder.audioRecorder == null) {
                AudioRecorder audioRecorder = new AudioRecorder(recorder.activity);
                recorder.audioRecorder = audioRecorder;
                audioRecorder.fileName = "xlx_voice_record.pcm";
                // 16kHz、单声道、16 位 PCM
                if ((audioRecorder.bufferSize = AudioRecord.getMinBufferSize(16000, 16, 2)) <= 0) {
                    AudioRecorder.RecordListener listener = audioRecorder.recordListener;
                    if (listener != null) {
                        String message = "AudioRecord is not available, minBufferSize: " + audioRecorder.bufferSize;
                        ((RecordCallback) listener).onRecordFailed(message);
                    }
                } else {
                    // Source 1 is the microphone; the status becomes ready only when the
                    // AudioRecord is built.
                    audioRecorder.record = new AudioRecord(1, 16000, 16, 2, audioRecorder.bufferSize);
                    audioRecorder.status = AudioRecorder.RecorderStatus.STATUS_READY;
                }
                // Assigned after the failure check, so a failure report above only reaches a
                // listener that was already present.
                recorder.audioRecorder.recordListener = new RecordCallback(recorder);
            }
            AudioRecorder audioRecorder = recorder.audioRecorder;
            if (audioRecorder != null) {
                audioRecorder.startRecording();
            }
            SessionCallback callback = recorder.callback;
            if (callback != null) {
                // Assumes the session callback is the ReadResultListener that prepare installs;
                // any other type makes this cast throw.
                ReadController.ControllerCallback view = ((ReadResultListener) callback).controller.view;
                if (view != null) {
                    ((ReadPageView) view).showTipText("tip_reading");
                }
            }
        }
        ReadController.ControllerCallback view = controller.view;
        if (view != null) {
            ReadPageView pageView = (ReadPageView) view;
            ReadPageView.ReadPageListener pageListener = pageView.pageListener;
            if (pageListener != null) {
                pageListener.onRecordStart();
            }
            // Hidden here and shown again in onRecordEnd.
            pageView.countDownView.setVisibility(View.GONE);
            GestureGuideHolder waveView = pageView.waveView;
            waveView.gestureView.setVisibility(View.INVISIBLE);
            waveView.gestureView.stopGuide();
        }
    }

    @Override
    public void onPermissionDenied() {
        Activity activity = controller.activity;
        PageConfig pageConfig = controller.pageConfig;
        MicPermission micPermission;
        if (pageConfig != null) {
            micPermission = pageConfig.micPermission;
        } else {
            micPermission = null;
        }
        int defaultFlag = AlbumPermissionDialog.defaultFlag;
        // Fallback texts are used when there is no page config or it has no micPermission.
        if (micPermission == null) {
            micPermission = new MicPermission("麦克风授权",
                    "麦克风未授权，不能朗读语音红包 获取奖励，快去授权吧！",
                    "快去授权", "不授权，不要奖励");
        }
        AlbumPermissionDialog albumPermissionDialog = new AlbumPermissionDialog(activity);
        String title = micPermission.getTitle();
        // Each dialog view is null-checked, so a missing view simply keeps its own text.
        if (albumPermissionDialog.titleView != null) {
            albumPermissionDialog.titleView.setText(title);
        }
        String tip = micPermission.getTip();
        if (albumPermissionDialog.tipView != null) {
            albumPermissionDialog.tipView.setText(tip);
        }
        String btn = micPermission.getBtn();
        if (albumPermissionDialog.confirmView != null) {
            albumPermissionDialog.confirmView.setText(btn);
        }
        String cancelBtn = micPermission.getCancelBtn();
        if (albumPermissionDialog.cancelView != null) {
            albumPermissionDialog.cancelView.setText(cancelBtn);
        }
        // Confirm goes to RecordPermissionListener with the activity; cancel goes to
        // AuthClickListener.
        albumPermissionDialog.confirmCallback = new RecordPermissionListener(activity);
        albumPermissionDialog.cancelCallback = new AuthClickListener();
        albumPermissionDialog.show();
    }

    @Override
    public void onRecordEnd() {
        if (controller.view != null) {
            ((ReadPageView) controller.view).countDownView.setVisibility(View.VISIBLE);
        }
        // With the recording flag set, the ad's content is submitted to the session together with
        // the ad detail; otherwise the session is only stopped.
        if (controller.recording) {
            controller.recorder.submitVoiceContent(controller.adResult, controller.adResult.adContent);
        } else {
            controller.recorder.stopRecording();
        }
    }

    @Override
    public void stop() {
        if (!controller.recording) {
            controller.recorder.stopRecording();
        }
    }
}
