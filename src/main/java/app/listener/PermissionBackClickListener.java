/*
 * Makes the back button on the permission list act like the system back key by calling the page's
 * onBackPressed, so both take the same path.
 */
package app.listener;

import android.view.View;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

/**
 * 权限列表-返回
 **/
public class PermissionBackClickListener extends ThrottleClickListener {

    private final SpeechVoiceAppPermissionActivity activity;

    public PermissionBackClickListener(SpeechVoiceAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.onBackPressed();
    }
}
