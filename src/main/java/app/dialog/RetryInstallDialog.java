/*
 * Offers to install an advertised app again, showing the sponsor logo, name and detail from a
 * RetryInstallResult. An AdLandingHelper is obtained for the ad id, log id and package name. The
 * action button installs silently through that helper when it reports ready, and both buttons then
 * dismiss. Page views and clicks are tracked with the ad id.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.speech.util.ImageLoader;
import app.speech.util.ThrottleClickListener;
import tracking.EventTracker;
import com.meltara.speech.download.AdLandingHelper;

/**
 * @Description 重试安装提示
 */
public class RetryInstallDialog extends BaseVoiceDialog {

    public RetryInstallResult result;
    public final AdLandingHelper landingHelper;

    public RetryInstallDialog(@NonNull Context context, RetryInstallResult result) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.result = result;
        // The ids are converted to strings for the helper lookup, and setInstallOnFinish(true) is
        // applied to whatever instance getInstance returns before any click can use it.
        landingHelper = AdLandingHelper.getInstance(context,
                String.valueOf(result.getAdId()),
                String.valueOf(result.getLogId()),
                result.getPackageName()
        );
        landingHelper.setInstallOnFinish(true);
        setContentView(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_speech_retry_install, null));

        ImageView ivIcon = findViewById(R.id.xlx_voice_dialog_icon_iv);
        TextView tvAppName = findViewById(R.id.xlx_voice_dialog_app_name_tv);
        TextView tvAppDesc = findViewById(R.id.xlx_voice_dialog_app_desc_tv);
        View ivClose = findViewById(R.id.xlx_voice_dialog_close_tv);
        TextView tvLanding = findViewById(R.id.xlx_voice_dialog_action_button);

        ImageLoader.getInstance().loadImage(context, result.getSponsorLogo(), ivIcon);
        tvAppName.setText(result.getSponsorName());
        tvAppDesc.setText(result.getAdvertDetail());

        ivClose.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Both the close and action events carry the ad id as their only parameter.
                EventTracker.trackWithParams("landingretain_quit_click", Collections.singletonMap("adId", result.getAdId()));
                dismiss();
            }
        });

        tvLanding.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View view) {
                EventTracker.trackWithParams("landingretain_landing_click", Collections.singletonMap("adId", result.getAdId()));
                // When the helper is not ready, nothing is installed and the dialog still closes.
                if (landingHelper.isReadyToInstall()) {
                    landingHelper.installSilently();
                }
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, Object> map = new HashMap<>();
        // landingretain_type is sent as 0 together with the ad id each time the dialog is created.
        map.put("landingretain_type", 0);
        map.put("adId", result.getAdId());
        EventTracker.trackWithParams("landingretain_page_view", map);
    }

}
