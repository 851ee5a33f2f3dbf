/*
 * Holds the state of one voice-reading attempt and runs its last steps. RecordCallback and
 * UploadCallback read the recorder, ad details and callback set here. After the upload,
 * submitVoiceContent sends the recognised text for matching and then either starts the success
 * audio on the read page or reports a failure. reportError tracks and uploads an error at most
 * once per session, but it notifies the ad listener on every call.
 */
package voicesession;

import android.app.Activity;

import com.meltara.speech.voicereadsdk.bean.MatchContentResultBean;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.utils.AudioRecorder;

import api.AdApi;

import api.ApiManager;
import tracking.EventTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import voice.ReadController;
import voice.ReadPageView;
import voice.ReadResultListener;

import http.ApiCallback;
import http.ApiError;
import http.RequestBodyHelper;

public class VoiceSession {

    /**
     * Recognised text from the last successful upload, set by UploadCallback.
     */
    public String voiceContent;

    public Activity activity;
    public SingleAdDetailResult adDetail;
    /**
     * Cast to ReadResultListener wherever it is used, so the object assigned here must implement
     * that type or the cast throws ClassCastException.
     */
    public SessionCallback callback;
    /**
     * Guards reportError so the tracking event and the error upload happen once per session.
     */
    public boolean hasReported;

    /** Set when a new recording starts. */
    public boolean stopped;

    public AudioRecorder audioRecorder;

    /**
     * Here an issuccess value of 1 marks a failure; the success path in submitVoiceContent tracks
     * the same event with 0.
     */
    public static void reportError(VoiceSession session, int code) {
        if (!session.hasReported) {
            session.hasReported = true;
            Map<String, Object> actionParam = new HashMap<>();
            actionParam.put("issuccess",1);
            actionParam.put("errorCode",code);
            EventTracker.track("reading_voice_click", actionParam);
            // Any exception while building or sending the error data, including one from a null
            // adDetail, is swallowed, and hasReported stays true, so there is no retry.
            try {
                // A missing media user id is sent as "0", and the code is sent as text, so 9001
                // becomes "9001".
                UploadErrorData data = new UploadErrorData(session.adDetail.adId,
                        SpeechVoiceSdk.getAdManger().getVoiceConfig().getAppId(),
                        SpeechVoiceSdk.getAdManger().getAdSlot().getResourceId(),
                        SpeechVoiceSdk.getAdManger().getAdSlot().getUserId(),
                        SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId() != null ? SpeechVoiceSdk.getAdManger().getAdSlot().getMediaUserId() : "0",
                        code + "", 1);
                AdApi.uploadError(data);
            } catch (Throwable e) {
            }
        }
        // Outside the once-only guard, so every call, including repeats, reaches the ad listener.
        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdError(code);
        }
    }

    /**
     * A null recorder does nothing. If the recorder is in STATUS_NO_READY or STATUS_READY,
     * stopping counts as a failed recording through its own listener, which for a RecordCallback
     * runs the error path. Otherwise only the status field is set to STATUS_STOP.
     */
    public void stopRecording() {
        if (audioRecorder != null) {
            if (audioRecorder.status == AudioRecorder.RecorderStatus.STATUS_NO_READY
                    || audioRecorder.status == AudioRecorder.RecorderStatus.STATUS_READY) {
                if (audioRecorder.recordListener != null) {
                    audioRecorder.recordListener.onRecordFailed("录音尚未开始");
                }
                return;
            }
            audioRecorder.status = AudioRecorder.RecorderStatus.STATUS_STOP;
        }
    }


    /**
     * Sends the recognised text with the ad's log, title, slogan, page and ad ids to the match
     * endpoint, with fixed fromPage 2 and isHelpRead 0.
     */
    public void submitVoiceContent(SingleAdDetailResult result, String voiceContent) {
        if (callback != null) {
            ((ReadResultListener) callback).onVerifying();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("logId", result.logId);
        map.put("titleId", result.titleId);
        map.put("sloganId", result.sloganId);
        map.put("pageId", result.pageId);
        map.put("adId", result.adId);
        map.put("voiceContent", voiceContent);
        map.put("fromPage", 2);
        map.put("isHelpRead", 0);
        ApiManager.ApiSingleton.INSTANCE.service.matchContent(RequestBodyHelper.toRequestBody(map))
                .enqueue(new ApiCallback<MatchContentResultBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                // 阅读失败回调
                int code;
                // Worked mapping: server 9000 becomes 7001, 8004 stays 8004, and any other code
                // such as 500 becomes 9001. That code is reported and also passed to onFailed.
                switch (error.code) {
                    case 9000:
                        code = 7001;
                        break;
                    case 8004:
                        code = 8004;
                        break;
                    default:
                        code = 9001;
                        break;
                }
                // Both match outcomes cast and use callback with no null check, so a session
                // reaching matching needs a callback set.
                reportError(VoiceSession.this, code);
                ((ReadResultListener) callback).onFailed(code);
            }

            @Override
            public void onSuccess(MatchContentResultBean data) {
                // 当关键字匹配正确时，播放成功音
                if (data.isVoiceCorrect == 0) {
                    // 阅读失败回调
                    ((ReadResultListener) callback).onFailed(9001);
                    reportError(VoiceSession.this, 9001);
                } else {
                    // 阅读成功回调
                    ReadResultListener listener = (ReadResultListener) callback;
                    String audio = data.audio;
                    EventTracker.track("reading_voice_click", Collections.singletonMap("issuccess", 0));
                    ReadController controller = listener.controller;
                    PageConfig pageConfig = controller.pageConfig;
                    // The server's audio plays only when a page config exists and enables it;
                    // otherwise the bundled read_success_audio.mp3 asset is used.
                    if (pageConfig == null || !pageConfig.useServiceReadSuccessAudio) {
                        audio = "asset:///read_success_audio.mp3";
                    }
                    // Reading starts only while the controller still holds a view; otherwise the
                    // success ends after the tracking event.
                    if (controller.view != null) {
                        ((ReadPageView) controller.view).beginReading(listener.callback, audio);
                    }
                }
            }
        });
    }
}
