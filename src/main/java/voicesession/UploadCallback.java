/*
 * Handles the voice upload response for a session. On success it stores the recognised text on the
 * session and passes it, with the ad details, to submitVoiceContent for matching. On error it
 * forwards a failure code to the session's read listener.
 */
package voicesession;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadVoice;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import http.ApiCallback;
import http.ApiError;

import voice.ReadResultListener;

public class UploadCallback extends ApiCallback<UploadVoice> {
    public final VoiceSession session;

    public UploadCallback(VoiceSession session) {
        this.session = session;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Server code 9000 reaches the listener as 7001, as in submitVoiceContent; for example 500
        // passes through as 500.
        if (session.callback != null) {
            ((ReadResultListener) session.callback).onFailed(error.code == 9000 ? 7001 : error.code);
        }
    }

    @Override
    public void onSuccess(UploadVoice data) {
        // Stored before the adDetail check, so the text stays on the session even when no match
        // request follows.
        session.voiceContent = data.getVoiceContent();
        SingleAdDetailResult adDetail = session.adDetail;
        if (adDetail != null) {
            session.submitVoiceContent(adDetail, session.voiceContent);
        } else {
            // 录音出错回调
            if (session.callback != null) {
                ((ReadResultListener) session.callback).onError(VoiceConstant.NET_ERROR_CODE);
            }

            // 通知广告监听
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdError(VoiceConstant.NO_AD_DETAIL);
            }

            VoiceSession.reportError(session, VoiceConstant.NO_AD_DETAIL);
        }
    }
}
