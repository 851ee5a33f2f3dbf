/*
 * Shows the guide tip for each voice-reading state of an ad, taking the wording from
 * SingleAdDetailResult.text. It chooses the colour, and a shake or its reset, by tipCode.
 */
package app.speech.util;

import android.graphics.Color;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * description ：广告提示语
 */
public class TipTextUtils {

    /**
     * tipCode must not be null, because a switch on a null String throws NullPointerException.
     */
    public static void setTipText(TextView mTvGuideTip, SingleAdDetailResult singleAdDetailResult, String tipCode) {
        String tip;
        // The default label sits in the middle, but "tip_reading", "tip_success" and "tip_verify"
        // still match their own cases, as does "tip_waiting"; only other codes reach default.
        switch (tipCode) {
            case "tip_waiting":
                mTvGuideTip.setTextColor(Color.parseColor("#FFFFFF"));
                tip = singleAdDetailResult.text.waiting;
                break;

            // Error-type codes turn yellow and shake 10 px back and forth twice over 1 s. The
            // recolour and shake happen before the inner switch, so an unknown code still
            // recolours and shakes but then returns without changing the text.
            default:
                mTvGuideTip.setTextColor(Color.parseColor("#FFE556"));
                mTvGuideTip.animate().translationX(10).setInterpolator(new CycleInterpolator(2)).setDuration(1000).start();
                switch (tipCode) {
                    case "tip_failed":
                        tip = singleAdDetailResult.text.failed;
                        break;
                    case "tip_no_voice":
                        tip = singleAdDetailResult.text.noVoice;
                        break;
                    case "tip_no_short_voice":
                        tip = singleAdDetailResult.text.noShortVoice;
                        break;
                    case "tip_no_net":
                        // The no-network text is a fixed string, not taken from the ad result.
                        tip = "未检测到网络，请检查并重新连接网络";
                        break;
                    case "tip_voice_repeat":
                        tip = singleAdDetailResult.text.voiceRepeat;
                        break;
                    default:
                        return;
                }

                break;

            case "tip_reading":
                // The reading and verify states cancel any running shake and reset the
                // translation, so the text is not left offset. The waiting and success states do
                // not.
                mTvGuideTip.clearAnimation();
                mTvGuideTip.animate().cancel();
                mTvGuideTip.setTranslationX(0);
                mTvGuideTip.setTextColor(Color.parseColor("#ffffff"));
                tip = singleAdDetailResult.text.reading;
                break;

            case "tip_success":
                mTvGuideTip.setTextColor(Color.parseColor("#ffffff"));
                tip = singleAdDetailResult.text.success;
                break;

            case "tip_verify":
                mTvGuideTip.clearAnimation();
                mTvGuideTip.animate().cancel();
                mTvGuideTip.setTranslationX(0);
                mTvGuideTip.setTextColor(Color.parseColor("#ffffff"));
                tip = singleAdDetailResult.text.verify;
                break;
        }
        mTvGuideTip.setText(tip);
    }

}
