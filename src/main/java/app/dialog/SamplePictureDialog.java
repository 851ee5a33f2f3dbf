/*
 * Shows an enlarged sample picture with a title, and a throttled tap anywhere on the root layout
 * closes it. The constructor stores the URL and title before calling initViews, which writes the
 * title, and loadPicture, which reads the URL.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import app.speech.util.ImageLoader;
import app.speech.util.ThrottleClickListener;

/**
 * @Description 示例图样片
 */
public class SamplePictureDialog extends BaseVoiceDialog {
    public static final int defaultFlag = 0;

    public TextView titleView;
    public XzVoiceRoundImageView pictureView;
    public Context context;
    public String pictureUrl = "";
    public String titleText;

    public SamplePictureDialog(@NonNull Context context, String pictureUrl, String title) {
        super(context, R.style.xlx_voice_dialog);
        this.pictureUrl = pictureUrl;
        this.titleText = title;
        this.context = context;
        setContentView(R.layout.xlx_voice_dialog_upload_picture_amplification);
        initViews();
        loadPicture();
    }

    public final void loadPicture() {
        // TextUtils.isEmpty covers both null and empty, and in either case the image view is left
        // untouched.
        if (!TextUtils.isEmpty(pictureUrl)) {
            ImageLoader.getInstance().loadImage(context, pictureUrl, pictureView);
        }
    }

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.xlx_voice_tv_title);
        pictureView = (XzVoiceRoundImageView) findViewById(R.id.xlx_voice_iv_sample_picture);
        titleView.setText(titleText);
        // The listener sits on the root layout, so a tap on the picture or on the margin around it
        // dismisses the dialog.
        findViewById(R.id.root_layout).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        try {
            super.show();
            // The window is widened to the screen only after show, and any failure is swallowed.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        } catch (Throwable e) {
        }
    }
}
