/*
 * Reports a failed screenshot check and decides how to go on. Texts come from a ScreenshotFail,
 * and the confirm label depends on whether the guide tip is enabled. verifyResult, which this
 * class only reads, picks the path a click takes. With the guide enabled and no result or error
 * type 1, confirm reopens the guide on the upload activity. Otherwise confirm and close both run
 * onCloseClick, which either ends the whole flow or resets the picture on the upload page.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.ScreenshotFail;
import com.meltara.speech.voicereadsdk.bean.ScreenshotVerify;

import java.util.HashMap;
import java.util.Map;

import app.listener.UploadPictureCallback;
import app.speech.util.AdActivityStack;
import app.speech.util.ThrottleClickListener;
import tracking.EventTracker;

/**
 * @Description 截图
 */
public class ScreenshotFailDialog extends BaseVoiceDialog {

    public ScreenshotFail failResult;
    public ScreenshotVerify verifyResult;
    public TextView titleView;
    public TextView tipOneView;
    public TextView tipTwoView;
    public TextView confirmView;
    public TextView remainCountView;
    public View closeView;
    public ScreenshotCallback callback;
    public boolean isOpenGuideTip;

    public ScreenshotFailDialog(@NonNull Context context, ScreenshotFail failResult, boolean isOpenGuideTip) {
        super(context, R.style.xlx_voice_dialog);
        this.isOpenGuideTip = isOpenGuideTip;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.failResult = failResult;
        setContentView(R.layout.xlx_voice_dialog_multipe_reward_screenshot_failure);
        initViews();
        bindData();
    }

    public final void bindData() {
        // A null failResult leaves the layout's own texts in place, and the visibility and click
        // wiring below run either way.
        if (failResult != null) {
            titleView.setText(failResult.getTitle());
            tipOneView.setText(failResult.getTipsOne());
            tipTwoView.setText(failResult.getTipsTwo());
            confirmView.setText(isOpenGuideTip?failResult.getBtnWithGuide():failResult.getBtn());
        }
        remainCountView.setVisibility(View.GONE);
        // The close icon appears only when the guide is enabled, and INVISIBLE keeps its space
        // otherwise.
        closeView.setVisibility(isOpenGuideTip?View.VISIBLE:View.INVISIBLE);

        confirmView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (isOpenGuideTip) { //开启了引导
                    // A null verifyResult is treated like error type 1 here, so the guide is shown
                    // before any result has been set.
                    if (verifyResult == null || verifyResult.getErrorType() == 1) {
                        dismiss();
                        // callback must be an UploadPictureCallback, because it is cast to reach
                        // the upload activity, and showGuide receives false.
                        if (callback != null) {
                            ((UploadPictureCallback) callback).activity.showGuide(false);
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("isOpenGuideTip", isOpenGuideTip ? "1" : "0");
                        EventTracker.trackWithParams("screenshot_verify_error_guide_click", map);
                        return;
                    }
                }
                onCloseClick(ScreenshotFailDialog.this);
            }
        });

        closeView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onCloseClick(ScreenshotFailDialog.this);

            }
        });
    }

    /**
     * 错误类型不为 1 时结束全部页面，否则重置上传页后关闭弹窗
     */
    public static void onCloseClick(ScreenshotFailDialog screenshotFailDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("isOpenGuideTip", screenshotFailDialog.isOpenGuideTip ? "1" : "0");
        EventTracker.trackWithParams("screenshot_verify_error_close_click", map);

        // For example, error type 2 dismisses the dialog and closes all activities through
        // AdActivityStack. Error type 1 or a null result clears the activity's picture URL and
        // URI, resets the picture, and then dismisses.
        if (screenshotFailDialog.verifyResult != null && screenshotFailDialog.verifyResult.getErrorType() != 1) {
            screenshotFailDialog.dismiss();
            AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
        } else {
            if (screenshotFailDialog.callback != null) {
                ((UploadPictureCallback)screenshotFailDialog.callback).activity.pictureUrl=null;
                ((UploadPictureCallback)screenshotFailDialog.callback).activity.pictureUri=null;
                ((UploadPictureCallback)screenshotFailDialog.callback).activity.resetPicture();
            }
            screenshotFailDialog.dismiss();
        }
    }


    public final void initViews() {
        titleView = (TextView) findViewById(R.id.xz_voice_dialog_title);
        tipOneView = (TextView) findViewById(R.id.xlx_voice_tv_tips_one);
        tipTwoView = (TextView) findViewById(R.id.xlx_voice_tv_tips_two);
        confirmView = (TextView) findViewById(R.id.xlx_voice_tv_confirm);
        remainCountView = (TextView) findViewById(R.id.xlx_voice_tv_remain_count);
        closeView = findViewById(R.id.xlx_voice_iv_close);

    }

    /**
     * Empty marker type. The casts in this class need the stored instance to be an
     * UploadPictureCallback.
     */
    public interface ScreenshotCallback {
    }
}
