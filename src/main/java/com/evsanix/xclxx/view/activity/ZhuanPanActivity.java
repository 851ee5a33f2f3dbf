/*
 * Runs a daily lucky-wheel screen where the user spends draws to win phone fragments or other
 * rewards, and can track fragment progress and a 7-day sign-in strip. Each resume fetches the
 * lottery state and the user profile. Tapping start may play a reward video, then posts the
 * current ticket; after one second the wheel spins to the sector the server picked and opens a
 * reward or gift dialog. The fields drawing, ticket, showAd and lotteryCount are shared by the
 * request callbacks and the click handlers, and onDestroy stops the ad, timer and animations.
 */
package com.evsanix.xclxx.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import ads.InterstitialAdManager;
import ads.NativeFeedAd;
import ads.RewardAdManager;

import http.HttpCallback;
import http.HttpRequest;

import app.util.AppUtils;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.dialog.QianDaoDialog;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import config.AppConfig;

/**
 * 大转盘页面
 */
public class ZhuanPanActivity extends BaseActivity {

    private ImageView wheelView;
    private Animation idleAnimation;
    private Animation spinAnimation;
    /**
     * Token from the latest lottery response, sent back as the ticket form field on the next draw.
     */
    private String ticket = "";
    /**
     * Set true when a draw starts and cleared on request failure or when the spin ends, so taps
     * during a draw are ignored.
     */
    private boolean drawing;
    //抽奖前是否需要观看视频
    private boolean showAd = false;
    //兑换类型
    private int exchangeType = 0;
    //剩余抽奖次数
    private int lotteryCount = -1;
    private AlertDialog giftDialog;
    private NativeFeedAd adBannerManager;
    /**
     * Closes the gift dialog 2.5 s after it opens.
     */
    private CountDownTimer giftTimer;


    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_zhuanpan);
        setStatusBarFullTransparent(false);
        ImageView btnBack = findViewById(R.id.back);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
        // The top margin equals the status bar height, which keeps the back button below the bar.
        layoutParams.topMargin = getStatusBarHeight();
        btnBack.setLayoutParams(layoutParams);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // The native feed ad fills the R.id.ad container and is released in onDestroy.
        adBannerManager = new NativeFeedAd(mContext);
        adBannerManager.attachTo((LinearLayout) findViewById(R.id.ad));
        //返回
        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));

        wheelView = findViewById(R.id.zhuanpan_jiangpin);

        //转盘待命动画
        idleAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);

        //规则
        findViewById(R.id.guize).setOnClickListener(view -> onRuleClick(view));
        //兑换切换
        findViewById(R.id.huan).setOnClickListener(view -> onExchangeTypeClick(view));
        //兑换
        findViewById(R.id.btn).setOnClickListener(view -> onExchangeClick(view));
        //抽奖
        findViewById(R.id.start_btn).setOnClickListener(view -> onStartClick(view));
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 规则
     */
    private void onRuleClick(View view) {
        showCustomTipsDialog("规则说明", "1.用户集齐200枚手机碎片可以免费兑换一部华为p50或iphone14手机，颜色随机；<br/>" +
                "2.用户可通过签到、抽奖、闯关等方式获得手机碎片；<br/>" +
                "3.集齐后请联系客服兑换手机，我们将包邮到您家；<br/>" +
                "4.本活动最终解释权归公司所有，禁止使用作弊或其它不正当手段抽奖，一经发现收回已发奖励，并追究相关责任。");
    }

    /**
     * 兑换切换
     */
    private void onExchangeTypeClick(View view) {
        //兑换类型
        int exchangeType = this.exchangeType == 0 ? 1 : 0;
        // The value flips between 0 and 1, and both the image and the title follow the new value.
        this.exchangeType = exchangeType;
        ((ImageView) view).setImageResource(exchangeType == 1 ? R.drawable.duihuan_pingguo : R.drawable.duihuan_huawei);
        setText(com.kwad.sdk.R.id.title, exchangeType == 1 ? "iphone14" : "华为p50");
    }

    /**
     * 兑换
     */
    private void onExchangeClick(View view) {
        // Fragments are parsed as a float because the count can be fractional; for example 150.5
        // against a quota of 200 shows the failure dialog with a gap of 49.5.
        if (Float.parseFloat(tostring(AppConfig.userInfo.get("fragment"))) >= parseint(AppConfig.userInfo.get("fragment_quota"))) {
            showToast("请联系客服");
        } else {
            showCustomTipsDialog("兑换失败", "集齐" + AppConfig.userInfo.get("fragment_quota") + "枚手机碎片才能兑换手机，还差" + delzero(Float.parseFloat(tostring(AppConfig.userInfo.get("fragment_quota"))) - Float.parseFloat(tostring(AppConfig.userInfo.get("fragment")))) + "枚，可通过签到、闯关、抽奖等方式获得手机碎片");
        }
    }

    /**
     * 抽奖
     */
    private void onStartClick(View view) {
        if (drawing) {
            return;
        }
        // A count of -1 (state not loaded) still lets the draw go ahead, so the server decides.
        if (lotteryCount == 0) {
            showToast("今日剩余" + lotteryCount + "次，次日更新");
            return;
        }
        drawing = true;
        if (showAd) {
            // The flag is cleared before the ad starts, and both load failure and close go on to
            // draw, so the draw never waits on a finished video.
            showAd = false;
            RewardAdManager.getInstance().loadAd(mContext, 14, "", new RewardAdManager.RewardCallback() {
                @Override
                public void onLoadFailed() {
                    startDraw();
                }

                @Override
                public void onCloseComplete() {
                    startDraw();
                }
            });
        } else {
            startDraw();
        }
    }

    private void startDraw() {
        // idleAnimation is null only after onDestroy, and then no request is sent.
        if (idleAnimation != null) {
            idleAnimation.reset();
            wheelView.startAnimation(idleAnimation);
            if (spinAnimation != null) {
                // Cancels the last spin, whose fill-after would otherwise hold the wheel at the
                // old angle.
                spinAnimation.cancel();
            }
            new HttpRequest(mContext, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> result) {
                    // A late response to a closing screen is dropped, and drawing stays true.
                    if (mActivity.isFinishing()) return;
                    showAd = parseint(result.get("show_ad")) == 1;
                    // The new ticket replaces the one just used, ready for the next draw.
                    ticket = tostring(result.get("ticket"));
                    lotteryCount = parseint(result.get("lottery_count"));
                    setText(R.id.lottery_count, "今日剩余" + lotteryCount + "次，次日更新");
                    // The delay keeps the idle rotation visible for one second before the result
                    // spin.
                    new Handler().postDelayed(() -> this.spin(result), 1000);
                }

                @Override
                public void onFailure(ArrayMap<String, Object> info, Context mContext) {
                    super.onFailure(info, mContext);
                    // Failure ends the draw and reloads the state to get a fresh ticket and count.
                    drawing = false;
                    if (idleAnimation != null) {
                        idleAnimation.cancel();
                    }
                    loadLotteryState();
                }

                private void spin(ArrayMap result) {
                    spinToResult(result);
                }
            }).send("https://api.example/api/v2/reward/lottery/index", "ticket=" + ticket);
        }
    }

    private void spinToResult(final ArrayMap<String, Object> result) {
        if (mActivity.isFinishing()) return;
        final int type = parseint(result.get("type"));
        int position;
        // Result types map to sectors, with 1 giving 0, 3 giving 2 and any other type giving 1.
        if (type == 3) {
            position = 2;
        } else if (type == 1) {
            position = 0;
        } else {
            position = 1;
        }
        // The wheel turns one full circle plus 45 degrees per sector about its centre; type 3
        // gives 360 + 2 × 45 = 450 degrees.
        spinAnimation = new RotateAnimation(0, 360 + position * 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(3000);
        spinAnimation.setRepeatCount(0);
        // Keeps the final angle after the spin ends, until the next draw cancels it.
        spinAnimation.setFillAfter(true);
        spinAnimation.setInterpolator(new DecelerateInterpolator());
        spinAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mActivity.isFinishing()) return;
                if (type == 3) {
                    showGiftDialog();
                } else {
                    // The double value is optional and counts as 0 when absent.
                    int jindou = result.containsKey("double") ? parseint(result.get("double")) : 0;
                    // For type 1, num is parsed as a float and passed in the fourth slot; for
                    // other types it is an int in the third slot, so num "5" with type 2 passes 5
                    // and 0.
                    RewardDialog.getInstance().showRewardDialog(mContext, jindou, (type == 1 ? 0 : parseint(result.get("num"))), (type == 1 ? Float.parseFloat(tostring(result.get("num"))) : 0), 0, tostring(result.get("ticket")), "", new RewardDialog.ActionCallback() {
                        @Override
                        public void onAction() {
                            // Closing the reward dialog calls onResume to reload the lottery state
                            // and the profile.
                            onResume();
                        }
                    });
                }
                // Reached only when the screen is not finishing; otherwise drawing stays true.
                drawing = false;
            }
        });
        if (idleAnimation != null) {
            idleAnimation.cancel();
        }
        wheelView.startAnimation(spinAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, for example after the sign-in screen, so counts and the ticket
        // stay current.
        loadLotteryState();
        updateuser();
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> result) {
        int fragment_quota = parseint(result.get("fragment_quota"));
        setText(R.id.jindu, "<font color='#f93232'>" + result.get("fragment") + "</font>/" + fragment_quota);
        ProgressBar progressBar = findViewById(R.id.jindu_tiao);
        // Both values are scaled by 10000 so an int progress bar can show fractional fragments; a
        // quota of 200 gives a max of 2,000,000, and 12.5 fragments give 125,000.
        progressBar.setMax(fragment_quota * 10000);
        progressBar.setProgress((int) (Double.parseDouble(tostring(result.get("fragment"))) * 10000));
    }

    /**
     * 获取抽奖状态
     */
    private void loadLotteryState() {
        // A GET without a ticket that refreshes the state, including the start button image that
        // shows whether a video comes first.
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                showAd = parseint(result.get("show_ad")) == 1;
                ((ImageView) findViewById(R.id.start_btn)).setImageResource(showAd ? R.drawable.zhuanpan_cj_btn_video : R.drawable.zhuanpan_cj_btn);
                ticket = tostring(result.get("ticket"));
                lotteryCount = parseint(result.get("lottery_count"));
                setText(R.id.lottery_count, "今日剩余" + lotteryCount + "次，次日更新");
                showSignInCalendar(parseint(result.get("sign_in_days")), parseint(result.get("state")));
                // The sign-in entry is only ever shown here, never hidden again.
                if (result.containsKey("show_sign") && parseint(result.get("show_sign")) == 1) {
                    findViewById(R.id.getquan).setVisibility(View.VISIBLE);
                }
            }
        }, "GET").send("https://api.example/api/v2/reward/lottery/index", null);
    }

    /**
     * 展示签到日历
     *
     * @param day   已签到天数
     * @param state 为1时今日已签到
     */
    private void showSignInCalendar(int day, int state) {
        ImageView goSignIn = findViewById(R.id.go_qiandao);
        goSignIn.setImageResource(state == 1 ? R.drawable.zhuanpan_qiandao_go_hui : R.drawable.zhuanpan_qiandao_go);
        goSignIn.setOnClickListener(v -> onSignInClick(state, v));
        LinearLayout contentLayout = findViewById(com.kwad.sdk.R.id.content);
        contentLayout.removeAllViews();
        // Screen width minus 60 dp is split into seven equal cells.
        int width = (mActivity.getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPx(mActivity, 60)) / 7;
        // end is the last day of the 7-day block on display; with day 7 and state 1 it is 7 (days
        // 1–7), with day 7 and state 0 it is 14 (days 8–14), and with day 3 it is 7.
        int end = (day / 7 + ((day % 7 != 0 || state != 1) ? 1 : 0)) * 7;
        for (int i = end - 6; i <= end; i++) {
            View view = View.inflate(mActivity, R.layout.item_zhuanpan_suipian, null);
            setText(view, R.id.day, i + "天");
            ImageView icon = view.findViewById(R.id.pic);
            // Signed days get the done icon, the block's last day gets the phone icon, and the
            // rest get the lock icon.
            icon.setImageResource(i <= day ? R.drawable.zhuanpan_suipian_ok : (i == end ? R.drawable.zhuanpan_suipian_shouji : R.drawable.zhuanpan_suipian_suo));
            // Today is the last signed day if the user has signed today; otherwise it is the next
            // day.
            if (state == 1 && i == day) {
                setText(view, R.id.day, "今天");
            }
            if (state != 1 && i == day + 1) {
                setText(view, R.id.day, "今天");
            }
            contentLayout.addView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 签到
     *
     * @param state 为1时今日已签到
     */
    private void onSignInClick(int state, View v) {
        // State 1 means already signed in today, so the tap does nothing.
        if (state == 1) return;
        //签到
        startActivity(QianDaoDialog.class);
    }

    private void showGiftDialog() {
        // Any exception while building the dialog is logged and the dialog is skipped.
        try {
            if (this.isFinishing()) return;
            giftDialog = new AlertDialog.Builder(mContext).create();
            Window window = giftDialog.getWindow();
            giftDialog.show();
            // The content is set after show(), so it replaces the layout AlertDialog installs when
            // shown.
            window.setContentView(R.layout.dialog_libao);
            // The dialog can't be dismissed by the user; only the timer closes it.
            giftDialog.setCancelable(false);
            Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(linearInterpolator);
            window.findViewById(R.id.libaobg).startAnimation(rotateAnimation);
            giftTimer = new CountDownTimer(2500, 100) {
                @Override
                public void onFinish() {
                    if (giftDialog != null) {
                        giftDialog.dismiss();
                        giftDialog = null;
                    }
                    // After the dialog closes an interstitial ad is loaded, and its callbacks do
                    // nothing.
                    InterstitialAdManager.getInstance().load(mContext, 21, new InterstitialAdManager.AdListener() {
                        @Override
                        public void onExposed() {
                        }

                        @Override
                        public void onClose() {
                        }
                    });
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onFinish from running after destroy, and nulling
        // idleAnimation turns any later startDraw into a no-op.
        super.onDestroy();
        try {
            if (adBannerManager != null) {
                adBannerManager.destroyAd();
            }
            if (giftTimer != null) {
                giftTimer.cancel();
                giftTimer = null;
            }
            if (giftDialog != null) {
                giftDialog.dismiss();
                giftDialog = null;
            }
            if (idleAnimation != null) {
                idleAnimation.cancel();
                idleAnimation = null;
            }
            if (spinAnimation != null) {
                spinAnimation.cancel();
                spinAnimation = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
