/*
 * A non-cancelable, full-screen loading indicator whose image view is filled through ImageLoader
 * with the refresh animation drawable.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;

import app.speech.util.ImageLoader;

/**
 * @Description 通用加载提示
 */
public class LoadingDialog extends BaseVoiceDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The inflated view gets MATCH_PARENT in both directions, so the loading layout covers the
        // whole dialog window instead of wrapping its content.
        setContentView(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_loading, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView loadingImg = (ImageView) findViewById(R.id.xlx_voice_loading_img);
        TextView loadingText = (TextView) findViewById(R.id.xlx_voice_loading_text);

        ImageLoader.getInstance().loadImage(context,R.drawable.xlx_voice_refresh_animation,loadingImg);
    }
}
