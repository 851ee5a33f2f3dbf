/*
 * Non-cancelable dialog for a screenshot submission, whose title and two tip lines come from
 * screenshotWait.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.ScreenshotWait;

public class ScreenshotSubmitDialog extends BaseVoiceDialog {

	public TextView titleView;
	public TextView tipOneView;
	public TextView tipTwoView;
	public ScreenshotWait screenshotWait;

	public ScreenshotSubmitDialog(@NonNull Context context) {
		super(context, R.style.xlx_voice_dialog);

		setContentView(R.layout.xlx_voice_dialog_multipe_reward_screenshot_submit);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		initViews();
	}

	/**
	 * Does nothing while screenshotWait is null. The constructor calls it before any caller can
	 * assign the field, so callers must set screenshotWait and call this again to fill the texts.
	 */
	public final void refreshContent() {
		if (screenshotWait != null) {
			titleView.setText(screenshotWait.getTitle());
			tipOneView.setText(screenshotWait.getTipsOne());
			tipTwoView.setText(screenshotWait.getTipsTwo());
		}
	}

	public final void initViews() {
		titleView = findViewById(R.id.xz_voice_dialog_title);
		tipOneView = findViewById(R.id.xlx_voice_tv_verify_title);
		tipTwoView = findViewById(R.id.xlx_voice_tv_verify_hint);
		refreshContent();
	}

	@Override
	public void show() {
		super.show();
	}
}
