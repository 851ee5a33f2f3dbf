/*
 * Callback given to the screenshot failure dialog on the upload picture page; it holds that page
 * in a public final field set once by the constructor.
 */
package app.listener;

import app.dialog.ScreenshotFailDialog;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceUploadPictureActivity;

/**
 * 上传图片页的弹窗回调
 **/
public class UploadPictureCallback implements ScreenshotFailDialog.ScreenshotCallback {

    public final SpeechVoiceUploadPictureActivity activity;

    public UploadPictureCallback(SpeechVoiceUploadPictureActivity activity) {
        this.activity = activity;
    }
}
