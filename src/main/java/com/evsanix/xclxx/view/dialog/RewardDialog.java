/*
 * Shows one reusable reward popup on an AlertDialog with a custom layout. It lists each positive
 * reward amount, picks a header image for the set of rewards shown, fills a progress bar from a
 * server reply, and reveals a close button only after a three-second countdown. One shared
 * instance holds the current dialog and its window, so each showRewardDialog call replaces the
 * previous popup and every view lookup goes through the latest window.
 * AppConfig.rewardDialogShowing is set on open and cleared when the close button, a progress image
 * or an error closes the popup; the caller's ActionCallback runs after those closes.
 */
package com.evsanix.xclxx.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanix.xclxx.view.activity.DetailActivity;
import com.evsanix.xclxx.view.activity.TiXianNewActivity;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;
import http.HttpCallback;
import ads.InterstitialAdManager;
import ads.NativeFeedAd;
import ads.RewardAdManager;
import config.AppConfig;
import update.UpdateChecker;

import java.math.BigDecimal;

public class RewardDialog {

    /**
     * Both refer to the popup now on screen. window is set only inside showRewardDialog, so
     * findView and setHtmlText work only after that call has begun.
     */
    private AlertDialog dialog;
    private Window window;

    /**
     * Looks up a view inside the current dialog window. The cast to T is unchecked, so asking for
     * the wrong view type fails with ClassCastException where the result is assigned.
     */
    private <T extends View> T findView(int resId) {
        return window.findViewById(resId);
    }

    /**
     * Created on the first getInstance call. The second null check inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    private static RewardDialog instance;
    public static RewardDialog getInstance(){
        if (instance == null){
            synchronized (RewardDialog.class) {
                if (instance == null){
                    instance = new RewardDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Loads a reward ad of type 1 for the given ecpm_id. When the reward arrives, the current
     * popup closes and a new one opens showing only the returned reward as coins and redbag as
     * tixianquan. That call passes show_fanbei 0, so the double button does not appear again, and
     * no extra message; goToAction is passed on, so the caller still gets its callback.
     */
    private void requestDoubleReward(Context context, String ecpm_id,ActionCallback goToAction,View view){
        RewardAdManager.getInstance().loadAd(context, 1, ecpm_id, new RewardAdManager.RewardCallback() {
            @Override
            public void onRewardReceived(ArrayMap<String, Object> rewardInfo) {
                dialog.dismiss();
                // "reward" must parse as an integer and "redbag" as a number. A missing field
                // becomes "null" and throws NumberFormatException.
                showRewardDialog(context,0,Integer.parseInt(String.valueOf(rewardInfo.get("reward"))),0F,Float.parseFloat(String.valueOf(rewardInfo.get("redbag"))),"","",goToAction);
            }
        });
    }

    /**
     * Goes through the number's string form so a float prints without a trailing zero: 2.0f gives
     * "2.0", stripTrailingZeros gives 2, and toPlainString prints 10 instead of 1E+1.
     */
    protected String formatNumber(Object number){
        return new BigDecimal(String.valueOf(number)).stripTrailingZeros().toPlainString();
    }

    /**
     * The text is parsed as HTML, so markup in server strings is rendered, and a null value shows
     * as the text null.
     */
    protected void setHtmlText(int resId, Object text){
        ((TextView)window.findViewById(resId)).setText(Html.fromHtml(String.valueOf(text)));
    }

    /**
     * A reward amount of zero or less hides its row. show_fanbei above zero enables the double
     * button, which uses fanbei_ecpm_id. A non-empty extraMessage fills the tip. goToAction may be
     * null.
     */
    public void showRewardDialog(Context context,int show_fanbei,int reward_jinbi,float reward_suipian,float reward_tixianquan,String fanbei_ecpm_id,String extraMessage,ActionCallback goToAction){
        AppConfig.rewardDialogShowing = true;
        // Only one popup exists at a time: an earlier one that is still open is closed before the
        // new one is built.
        if (dialog !=null){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(context).create();
        window = dialog.getWindow();
        // show() must come before window.setContentView, because AlertDialog installs its own
        // content when it is first shown and would otherwise replace the custom layout.
        dialog.show();
        try {
            window.setContentView(R.layout.dialog_deifen);
            // Not cancelable, so back presses and outside touches leave it open; it closes only
            // through the close button, a progress image, a double reward or an error.
            dialog.setCancelable(false);
            NativeFeedAd nativeFeedAd = new NativeFeedAd(context);
            nativeFeedAd.attachTo((LinearLayout) window.findViewById(R.id.ad));
            if (show_fanbei > 0) {
                findView(R.id.fanbei).setOnClickListener(v -> requestDoubleReward(context, fanbei_ecpm_id,goToAction,v));
                setHtmlText(R.id.fanbei_text, AppConfig.doubleRewardText);
                findView(R.id.fanbei).setVisibility(View.VISIBLE);
            }
            // Counts the visible reward rows so the header image below can match the combination.
            int show_count = 0;
            if (reward_jinbi > 0) {
                show_count++;
                setHtmlText(R.id.jinbi,"+"+ reward_jinbi);
                findView(R.id.show_jinbi).setVisibility(View.VISIBLE);
            }
            if (reward_tixianquan > 0) {
                show_count++;
                setHtmlText(R.id.tixianquan,"+"+ formatNumber(reward_tixianquan)+"元");
                findView(R.id.show_tixianquan).setVisibility(View.VISIBLE);
            }
            if (reward_suipian > 0) {
                show_count++;
                setHtmlText(R.id.suipian,"+"+ formatNumber(reward_suipian));
                findView(R.id.show_suipian).setVisibility(View.VISIBLE);
            }
            ImageView tagImg = findView(R.id.tag_img);
            // Exactly one of these seven checks matches when at least one amount is positive. For
            // example, reward_jinbi 100, reward_suipian 0.5 and reward_tixianquan 0 give a count
            // of 2 and pick deifen_4. With all amounts zero, no image is set.
            if (show_count == 1 && reward_jinbi > 0){
                tagImg.setImageResource(R.drawable.deifen_1);
            }
            if (show_count == 1 && reward_suipian > 0){
                tagImg.setImageResource(R.drawable.deifen_2);
            }
            if (show_count == 1 && reward_tixianquan > 0){
                tagImg.setImageResource(R.drawable.deifen_3);
            }
            if (show_count == 2 && reward_jinbi > 0 && reward_suipian > 0){
                tagImg.setImageResource(R.drawable.deifen_4);
            }
            if (show_count == 2 && reward_jinbi > 0 && reward_tixianquan > 0){
                tagImg.setImageResource(R.drawable.deifen_5);
            }
            if (show_count == 2 && reward_suipian > 0 && reward_tixianquan > 0){
                tagImg.setImageResource(R.drawable.deifen_6);
            }
            if (show_count == 3){
                tagImg.setImageResource(R.drawable.deifen_7);
            }
            if (AppUtils.isEmpty(extraMessage) == false){
                setHtmlText(R.id.tip,extraMessage);
            }
            // The server reply fills the progress area after the popup is shown. A popup with a
            // suipian reward tracks fragment against fragment_quota; any other tracks point
            // against exchange_need, and the progress image then opens the matching page.
            new UpdateChecker(context, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> res) {
                    ProgressBar jindu = findView(R.id.jindu);
                    if (reward_suipian > 0) {
                        jindu.setProgressDrawable(context.getDrawable(R.drawable.deifen_show_jindu_huang));
                        // ProgressBar takes only ints, so both fractional values are scaled by
                        // 10000 to keep four decimal places: fragment 0.35 with quota 1 becomes
                        // progress 3500 of max 10000. A missing field parses "null" and throws
                        // NumberFormatException.
                        jindu.setMax((int) (Double.parseDouble(String.valueOf(res.get("fragment_quota"))) * 10000));
                        jindu.setProgress((int) (Double.parseDouble(String.valueOf(res.get("fragment"))) * 10000));
                        setHtmlText(R.id.jindu_text, res.get("fragment") + "/" + res.get("fragment_quota"));
                        findView(R.id.deifen_jindu).setVisibility(View.VISIBLE);
                        ImageView jindu_img = findView(R.id.jindu_img);
                        jindu_img.setImageResource(R.drawable.deifen_show_phone);
                        findView(R.id.jindu_img).setOnClickListener(v -> openSuipian(context,goToAction,v));
                        setHtmlText(R.id.suipian_tip,"集齐" + res.get("fragment_quota") + "枚手机碎片，免费兑换手机");
                        findView(R.id.suipian_tip).setVisibility(View.VISIBLE);
                    } else {
                        jindu.setProgressDrawable(context.getDrawable(R.drawable.deifen_show_jindu_huang));
                        // In this branch both values must be integer strings.
                        jindu.setMax(Integer.parseInt(String.valueOf(res.get("exchange_need"))));
                        jindu.setProgress(Integer.parseInt(String.valueOf(res.get("point"))));
                        setHtmlText(R.id.jindu_text, res.get("point") + "/" + res.get("exchange_need"));
                        findView(R.id.deifen_jindu).setVisibility(View.VISIBLE);
                        String exchange_need_desc = String.valueOf(res.get("exchange_need_desc"));
                        ImageView jindu_img = findView(R.id.jindu_img);
                        // The image depends only on whether exchange_need_desc equals "1元"
                        // exactly; any other text gets the second image.
                        jindu_img.setImageResource(exchange_need_desc.equals("1元") ? R.drawable.deifen_show_xianjin : R.drawable.deifen_show_xianjin_5);
                        findView(R.id.jindu_img).setOnClickListener(v -> openJinbi(context,goToAction,v));
                        // Shows how many coins are still needed, clamped at zero: exchange_need
                        // 1000 and point 1200 give max(-200, 0) = 0.
                        setHtmlText(R.id.suipian_tip, "还差" + Math.max((Integer.parseInt(String.valueOf(res.get("exchange_need"))) - Integer.parseInt(String.valueOf(res.get("point")))), 0) + "金币即可提现" + res.get("exchange_need_desc"));
                        findView(R.id.suipian_tip).setVisibility(View.VISIBLE);
                    }
                }

                // Both page helpers close the popup, clear the showing flag and then run the
                // caller's callback, the same steps as the close button. They differ only in the
                // activity and the act extra they start.
                private void openSuipian(Context context,ActionCallback onClose,View v){
                    context.startActivity(new Intent(context,DetailActivity.class).putExtra("act","suipian"));
                    dialog.dismiss();
                    AppConfig.rewardDialogShowing = false;
                    if (onClose!=null)
                        onClose.onAction();
                }

                private void openJinbi(Context context,ActionCallback onClose,View v){
                    context.startActivity(new Intent(context, TiXianNewActivity.class).putExtra("act", "jinbi"));
                    dialog.dismiss();
                    AppConfig.rewardDialogShowing = false;
                    if (onClose!=null)
                        onClose.onAction();
                }
            }).update();

            // Three-second countdown with one-second ticks. The close view gets no click listener
            // until onFinish, so before then the popup can leave only through a progress image or
            // the double button.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds a second before the integer division so the label rounds up: 2999 ms
                    // left shows (2999 + 1000) / 1000 = 3s, and any remaining time shows at least
                    // 1s.
                    setHtmlText(R.id.channel, (millisUntilFinished + 1000) / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // The view that showed the countdown becomes the close button: its text is
                    // cleared and the close image becomes its background.
                    TextView closeTxt = findView(R.id.channel);
                    closeTxt.setText("");
                    closeTxt.setBackgroundResource(R.drawable.dialog_close);
                    closeTxt.setOnClickListener(v -> {
                        // Requests an interstitial ad with id 18 and closes the popup at once
                        // without waiting for it. Both listener methods are empty, so the ad's
                        // outcome does not change the close.
                        InterstitialAdManager.getInstance().load(context, 18, new InterstitialAdManager.AdListener() {
                            @Override
                            public void onClose() {
                            }

                            @Override
                            public void onFail() {
                            }
                        });
                        // The dismiss and the flag reset come before goToAction, so the popup
                        // already counts as closed when the caller's callback runs.
                        dialog.dismiss();
                        AppConfig.rewardDialogShowing = false;
                        if (goToAction != null)
                            goToAction.onAction();
                    });
                }
            }.start();
            Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            window.findViewById(R.id.guanghuan).startAnimation(operatingAnim);
        } catch (Exception e){
            AppConfig.rewardDialogShowing = false;
            dialog.dismiss();
        }
    }

    /**
     * Callback run after the popup closes through the close button or a progress image. As an
     * abstract class rather than an interface, it is subclassed anonymously rather than written as
     * a lambda.
     */
    public static abstract class ActionCallback {
        public abstract void onAction();
    }
}
