/*
 * Receives the outcome of an AudioRecorder recording for one VoiceSession and moves it onto the
 * main thread. A finished file is posted as a multipart form upload whose response goes to
 * UploadCallback. A failed recording, or a session without ad details, is reported through the
 * session's ReadResultListener, the SDK voice ad listener and VoiceSession.reportError.
 */
package voicesession;

import android.os.Handler;
import android.os.Looper;

import com.meltara.speech.voicereadsdk.bean.req.FileInput;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.utils.AudioRecorder;

import api.ApiManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import voice.ReadResultListener;

public class RecordCallback implements AudioRecorder.RecordListener {

    /**
     * Shared with UploadCallback; its callback and adDetail fields are read when the recording
     * ends, not when this object is built.
     */
    public final VoiceSession session;

    public RecordCallback(VoiceSession session) {
        this.session = session;
    }

    @Override
    public void onRecordFinished(File voiceFile) {
        // Posting to the main looper means listener callbacks and the upload start run on the UI
        // thread, whichever thread the recorder reports from.
        new Handler(Looper.getMainLooper()).post(() -> {
            uploadVoice(voiceFile);
        });
    }

    @Override
    public void onRecordFailed(String cause) {
        new Handler(Looper.getMainLooper()).post(() -> {
            notifyRecordError();
        });
    }

    /**
     * Reports RECORD_ERROR on three paths: the session's read listener if set, the SDK voice ad
     * listener if set, then reportError, which tracks and uploads it at most once per session.
     */
    private void notifyRecordError() {
        // 录音出错回调
        if (session.callback != null) {
            ((ReadResultListener) session.callback).onError(VoiceConstant.RECORD_ERROR);
        }

        // 通知广告监听
        if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
            SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdError(VoiceConstant.RECORD_ERROR);
        }

        VoiceSession.reportError(session, VoiceConstant.RECORD_ERROR);
    }

    /**
     * Uploads the recording only when the session holds ad details, because their logId goes with
     * the file; without them it fails at once and sends no request.
     */
    private void uploadVoice(File voiceFile) {
        SingleAdDetailResult adDetail = session.adDetail;
        if (adDetail != null) {
            String logId = adDetail.logId;
            // 录音提交中 回调
            if (session.callback != null) {
                ((ReadResultListener) session.callback).onVerifying();
            }

            ApiManager apiManager = ApiManager.ApiSingleton.INSTANCE;
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            FileInput input = new FileInput("file", "fileName", voiceFile);
            String filename = input.filename;
            // The content type is guessed from the URL-encoded file name through the JDK's file
            // name map; a null guess or an encoding failure falls back to application/octet-stream
            // when the body is built.
            FileNameMap fileNameMap = URLConnection.getFileNameMap();
            String contentType = null;
            try {
                contentType = fileNameMap.getContentTypeFor(URLEncoder.encode(filename, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(
                    MediaType.parse(contentType == null ? "application/octet-stream" : contentType), input.file);
            builder.addFormDataPart(input.key, input.filename, body);
            // Besides the file, the form carries the session's logId plus fixed type and
            // getContent fields of 1.
            builder.addFormDataPart("logId", logId);
            builder.addFormDataPart("type", "1");
            builder.addFormDataPart("getContent", "1");
            // The call is asynchronous; UploadCallback handles the response with the same session.
            apiManager.service.uploadVoice(builder.build()).enqueue(new UploadCallback(session));

        } else {
            // 录音出错回调
            if (session.callback != null) {
                ((ReadResultListener) session.callback).onError(VoiceConstant.NET_ERROR_CODE);
            }

            // 通知广告监听
            if (SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                // In this branch the read listener got NET_ERROR_CODE, while the ad listener and
                // the error report get NO_AD_DETAIL.
                SpeechVoiceSdk.getAdManger().getVoiceAdListener().onAdError(VoiceConstant.NO_AD_DETAIL);
            }

            VoiceSession.reportError(session, VoiceConstant.NO_AD_DETAIL);
        }
    }
}
