package com.evsanix.xclxx.view.tabactivity;

import floating.FloatClickListener;
import floating.FloatMagnetHelper;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import screen.ScreenUtils;

import http.HttpCallback;
import http.HttpRequest;

import config.AppConfig;
import prefs.PrefsStore;

import ads.RewardAdManager;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuChannelListManager;
import com.baidu.mobads.sdk.api.CpuChannelResponse;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.fview.FloatingMagnetView;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.custom.CircularProgressView;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;
import app.util.OuterIdPrefs;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class TabSVideoSdkAcitivity extends BaseActivity {
    /**
     * The content-page activity found by the watch timer. Every floating-widget lookup goes
     * through it, and onExitLp sets it back to null.
     */
    private Activity currentActivity;
    private View suspensionView;
    /**
     * Length of one full ring in seconds, taken from the server's "time" field. For example, 30
     * becomes a 30000 ms animation in startProgressRing.
     */
    private int watchSeconds = 0;
    /**
     * Sent as the ticket query parameter of the coin request and replaced whenever a response
     * carries a "ticket" key.
     */
    private String ticket = "";
    /**
     * Starts true, so startProgressRing refuses to run until refreshCoinInfo or a finished reward
     * sets it back to false.
     */
    private boolean progressRunning = true;      // 进度条是否在转动
    private boolean rewardPending = false;        // 是否正在请求奖励接口（防止重复请求）
    private int bonusStatus = -1;       // -1:初始  1:今日已领完  2:不显示次数
    private int bonusType = 1;       // 1:金币  其它:红包
    private boolean requestPending = false;      // 红包激励视频进行中
    private int bonusStep = 0;       // 领取奖励后是否立即重新转动进度条（交替）
    private int pendingVideoCount = 0; // 本次进入SDK未上报的视频数，在onExitLp中上报
    private int todayVideoCount = 0;  // 已领取奖励次数，用于判断是否达到上限
    private int singleVideoLimit = 0; // 领取次数上限：0为不限制
    private String todayCoin = "0";   // 今日视频金币
    private String todayTotal = "0";  // 今日视频累计
    /**
     * Prepared in loadCoinSound, started on each coin reward unless it is already playing, and
     * released in onDestroy.
     */
    private MediaPlayer coinPlayer = new MediaPlayer();

    /**
     * Kept in a field so coin and refresh responses can update its total and reward text while it
     * is showing.
     */
    private AlertDialog coinDialog;
    /**
     * Set by the watch timer thread so that only the first match in a session is handled; onExitLp
     * clears it.
     */
    private boolean activityFound = false;
    /**
     * Polls every 500 ms from onLoad onward and is cancelled only in onDestroy.
     */
    private Timer rewardTimer;

    private FloatMagnetHelper floatingHelper;
    private FloatingMagnetView floatingView;

    /**
     * Sizes the top spacer to the status-bar height so that content starts below the transparent
     * status bar.
     */
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.fragment_svideo);
        setStatusBarFullTransparent(true);
        TextView topheight = findViewById(R.id.topheight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        lp.height = getStatusBarHeight();
        topheight.setLayoutParams(lp);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {

        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        loadChannelList2();
        // Prepares the coin sound up front so the first reward can play it without a load step.
        loadCoinSound();
        // 等待百度内容页 AppActivity 出现后显示浮层
        scheduleActivityWatch();
    }

    private void onSuspensionBgClick(View view) {
        // 点击引导遮罩 → 开始进度条
        startProgressRing();
    }
    /**
     * Like the background and text taps, this only tries to start the ring and leaves the guide
     * visible; only the "know" button hides it.
     */
    private void onSuspensionBoxClick(View view) {
        startProgressRing();
    }
    private void onSuspensionTextClick(View view) {
        startProgressRing();
    }
    /**
     * Writing weblook_is_first makes refreshCoinInfo skip the guide and show the widget directly
     * in later sessions.
     */
    private void onSuspensionKnowClick(Activity activity, View view) {
        // 开始进度条，隐藏引导，写入PrefsStore，显示浮层
        startProgressRing();
        suspensionView.findViewById(R.id.suspension_box).setVisibility(View.GONE);
        suspensionView.findViewById(R.id.suspension_bg).setVisibility(View.GONE);
        PrefsStore.getInstance(activity).put("weblook_is_first", "1");
        floatingHelper.setVisible(true);
    }

    /**
     * The clicked view is accepted only so the method fits a click-listener lambda.
     */
    private static void dismissDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private void onNewsDialogOkClick(View view) {
        if(coinDialog != null)
            coinDialog.dismiss();
    }
    private void onNewsDialogChannelClick(View view) {
        if(coinDialog != null)
            coinDialog.dismiss();
    }

    /**
     * requestPending blocks startProgressRing while the rewarded video is up. Both callbacks clear
     * it, restart the ring and request the envelope, so the envelope is requested even when the
     * video fails to load.
     */
    private void onRedEnvelopeOpen(AlertDialog alertDialog, View view) {
        // "打开"按钮点击 → 展示激励视频，关闭后请求红包接口
        requestPending = true;
        RewardAdManager.getInstance().loadAd(currentActivity,
            7,
            "",
            new RewardAdManager.RewardCallback() {
                @Override public void onCloseComplete() {
                    requestPending = false;
                    startProgressRing(); // 激励视频关闭后，重新转动进度条
                    requestRedEnvelope(alertDialog);
                }
                @Override public void onLoadFailed() {
                    requestPending = false;
                    startProgressRing();
                    requestRedEnvelope(alertDialog);
                }
            });
    }

    /**
     * Both tip-dialog buttons clear dialogShowing so that a later pocket dialog may open.
     */
    private static void onDialogChannelClick(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    private static void onDialogOkClick(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    /**
     * Installed by setProFile when there is no user profile.
     */
    private void onPocketLoginClick(View view) {
        // 未登录点击福袋 → 打开微信登录
        startActivity(WxLoginActivity.class);
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * When logged in, the label and background of this view come from updateBonusView, so a tap
     * does nothing.
     */
    private void onTomorrowGetClick(View view) {
        // 未登录点击领金币 → 打开微信登录
        if (!AppConfig.isLogin) {
            startActivity(WxLoginActivity.class);
        }
    }

    private static void onNewsTipClick(View view) {
        // 空实现，仅用于拦截点击事件
    }

    /**
     * news_tip and noclick become visible when the reward limit is reached, and these empty
     * handlers consume taps on them.
     */
    private static void onNoclickClick(View view) {
        // 空实现，仅用于拦截点击事件
    }

    /**
     * Handler for pocket status 0, when today's pocket has already been taken.
     */
    private void onTomorrowClaim(View view) {
        AppUtils.showToast(mActivity, "明天再领");
    }

    /**
     * The server interval is in seconds; for example, 90 becomes 90000 ms before it is formatted
     * as a clock string.
     */
    private void onCountdownClick(ArrayMap<String, Object> map, View view) {
        showFudaiTipDialog(AppUtils.formatClock(parseint(map.get("interval")) * 1000));
    }

    private void onOpenFudaiClick(View view) {
        showFudaiDialog();
    }

    /**
     * The asset is read through a file descriptor with its offset and length, so the descriptor
     * can be closed once the data source is set. prepare() runs synchronously, and any failure is
     * only logged, which leaves the player unprepared.
     */
    private void loadCoinSound() {
        try {
            AssetFileDescriptor afd = getAssets().openFd("jinbi.wav");
            coinPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            coinPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume for logged-in users. Status 0 means come back tomorrow. Otherwise, a
     * positive interval shows a countdown whose tap opens the tip dialog, and zero or less lets a
     * tap open the pocket.
     */
    private void loadPocketStatus() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override public void onSuccess(ArrayMap<String, Object> data) {
                if (parseint(data.get("status")) == 0) {
                    setText(R.id.fudai_state, "明天再领");
                    findViewById(R.id.fudai).setOnClickListener(view->onTomorrowClaim(view));
                } else {
                    if (parseint(data.get("interval")) > 0){
                        setText(R.id.fudai_state, "看资讯 " + AppUtils.formatClock(parseint(data.get("interval")) * 1000));
                        findViewById(R.id.fudai).setOnClickListener(view->onCountdownClick(data, view));
                    }else{
                        findViewById(R.id.fudai).setOnClickListener(view->onOpenFudaiClick(view));
                        setText(R.id.fudai_state, "点击开启福袋");
                    }
                }
            }
        }, "GET").execute("https://api.example/api/v2/reward/pocket", null);
    }

    // 拉取百度内容频道列表，用第一个频道加载 CpuAdView
    private void loadChannelList2() {
        // Only the first channel is used; an empty list or an error adds no content view.
        new CpuChannelListManager(mActivity, new CpuChannelListManager.CpuChannelListListener() {
            @Override public void onChannelListLoaded(List<CpuChannelResponse> list) {
                if (list != null && list.size() > 0) loadCpuAd(list.get(0).getChannelId());
            }
            @Override public void onChannelListError(String msg, int code) { }
        }).loadChannelList("YOUR_BAIDU_APP_ID", "");
    }

    // 加载 CpuAdView，使用自定义userId和渠道ID
    private void loadCpuAd(int defChannelId) {
        // The id is kept in prefs so the same custom user id is sent on every launch. A new one is
        // the first 16 of the 32 hex characters of a random UUID with its dashes removed.
        String outerId = OuterIdPrefs.getInstance().getString("outerId");
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            OuterIdPrefs.getInstance().putString("outerId", outerId);
        }
        CPUWebAdRequestParam param = new CPUWebAdRequestParam.Builder()
            .setLpFontSize(CpuLpFontSize.REGULAR)
            .setLpDarkMode(false)
            .setCustomUserId(outerId)
            .setSubChannelId("")
            .build();
        CpuAdView ad = new CpuAdView(mActivity, "YOUR_BAIDU_APP_ID", defChannelId, param, new CpuAdView.CpuAdViewInternalStatusListener() {
            @Override public void onAdImpression(String pageTabName) { }
            @Override public void onAdClick() { }
            @Override public void onContentImpression(String pageTabName) { }
            @Override public void onContentClick() { }
            // Runs when the user leaves the content page. It restores the same values the fields
            // start with, so the next session waits on refreshCoinInfo again. pendingVideoCount is
            // cleared only by a successful report, so a failed report carries the count forward.
            @Override public void onExitLp() {
                watchSeconds = 0;
                ticket = "";
                progressRunning = true;
                rewardPending = false;
                bonusStatus = -1;
                bonusType = 1;
                requestPending = false;
                bonusStep = 0;
                todayVideoCount = 0;
                singleVideoLimit = 0;
                todayCoin = "0";
                todayTotal = "0";
                // The watch timer is still running, so clearing this flag lets it pick up the next
                // content page that opens.
                activityFound = false;
                if (currentActivity != null) ((CircularProgressView) currentActivity.findViewById(R.id.cpv)).cancelAnimator();
                currentActivity = null;
                // pendingVideoCount only grows while logged in, and it is reported as the v query
                // parameter.
                if(AppConfig.isLogin && pendingVideoCount > 0) {
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override public void onSuccess(ArrayMap<String, Object> data) {
                            pendingVideoCount = 0;
                        }
                    }, "GET").execute("https://api.example/api/v2/video/count?v=" + pendingVideoCount, null);
                }
            }
            @Override public void loadDataError(String msg) { /* 错误不处理，静默 */ }
            @Override public void onLpContentStatus(Map<String, Object> map) {
                // "jump" means another item was opened; it counts toward pendingVideoCount and can
                // lift the limit lock.
                if(tostring(map.get("act")).equals("jump")) {
                    if(currentActivity != null) {
                        if(AppConfig.isLogin) {
                            pendingVideoCount ++;
                        }
                        // Opening a new item after the limit is reached resets the count and hides
                        // the blocking overlays. For example, with limit 3 and count 3, the count
                        // becomes 0, so the limit check in startProgressRing passes again.
                        if (singleVideoLimit > 0 && todayVideoCount >= singleVideoLimit) {
                            todayVideoCount = 0; 
                            currentActivity.findViewById(R.id.news_tip).setVisibility(View.GONE);
                            currentActivity.findViewById(R.id.noclick).setVisibility(View.GONE);
                        }
                        startProgressRing(); // 重新转动进度条
                    }
                } else if(tostring(map.get("act")).equals("scroll")) {
                    // Scrolling restarts a stopped ring but is not counted as a viewed item.
                    startProgressRing(); // 重新转动进度条
                }
            }
        });
        ad.requestData();
        // The feed view is centered in the baidu_content container, which is made visible once the
        // view is added.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) findViewById(R.id.baidu_content)).addView(ad, lp);
        findViewById(R.id.baidu_content).setVisibility(View.VISIBLE);
        AppUtils.dismissDialog();
    }

    public FloatMagnetHelper getFloatingHelper() {
        return floatingHelper;
    }

    // 初始化浮层配置与位置
    public void initFloatingHelper(Activity activity) {
        try {
            if (activity.isFinishing()) return;
            floatingHelper = new FloatMagnetHelper();
            floatingHelper.setLayout(R.layout.pull_zixun_jindu);
            floatingHelper.setEdgeMargin(AppUtils.dpToPx(mActivity, 48));
            floatingHelper.setDraggable(true);
            floatingHelper.setVisible(false);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT;
            String top = PrefsStore.getInstance(activity).get("video_fview_top");
            if (AppUtils.isEmpty(top)) {
                lp.topMargin = (ScreenUtils.getScreenHeight(activity) - AppUtils.dpToPx(mActivity, 126)) / 2
                    - AppUtils.dpToPx(mActivity, 27);
                PrefsStore.getInstance(activity).put("video_fview_top", tostring(lp.topMargin));
            } else {
                lp.topMargin = parseint(top);
            }
            floatingHelper.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 每500ms检查当前Activity，出现 AppActivity 时显示浮层（只触发一次）
    private void scheduleActivityWatch() {
        // Prevents a second timer; onLoad is the only caller.
        if (rewardTimer != null || currentActivity != null) return;
        rewardTimer = new Timer();
        rewardTimer.schedule(new TimerTask() {
            @Override public void run() {
                // TimerTask runs off the main thread, so all view work is posted with
                // runOnUiThread. initFloatingHelper must come first because showFloatingView uses
                // the helper's container, and refreshCoinInfo comes last so that suspensionView
                // exists when the tip text is set.
                Activity activity = CustomApplication.getActivity();
                if (!activity.getLocalClassName().contains("AppActivity") || activityFound) return;
                activityFound = true;
                currentActivity = activity;
                activity.runOnUiThread(() -> {
                    initFloatingHelper(activity);
                    showFloatingView(activity);
                    refreshCoinInfo();
                });
            }
        }, 500, 500);
    }

    // 根据接口返回更新浮层状态
    private void updateBonusView(ArrayMap<String, Object> data) {
        // Type 1 shows the coin icon; any other type shows the red envelope, plus a point hint
        // until point_tip_first is written after the first envelope.
        if (currentActivity == null || currentActivity.isFinishing()) return;
        bonusType = parseint(data.get("type"));
        if (bonusType == 1) {
            currentActivity.findViewById(R.id.cpv_hongbao).setVisibility(View.GONE);
            currentActivity.findViewById(R.id.cpv_jinbi).setVisibility(View.VISIBLE);
            currentActivity.findViewById(R.id.point_tip).setVisibility(View.INVISIBLE);
        } else {
            currentActivity.findViewById(R.id.cpv_hongbao).setVisibility(View.VISIBLE);
            currentActivity.findViewById(R.id.cpv_jinbi).setVisibility(View.GONE);
            currentActivity.findViewById(R.id.point_tip).setVisibility(
                AppUtils.isEmpty(PrefsStore.getInstance(currentActivity).get("point_tip_first")) ? View.VISIBLE : View.INVISIBLE
            );
        }
        // Status 1 greys out the widget and shows the come-back-tomorrow label. Status 2 hides the
        // count. Any other status shows count/target, for example "3/10".
        bonusStatus = parseint(data.get("status"));
        if (bonusStatus == 1) {
            // 状态1：隐藏次数，显示"明天再领"
            currentActivity.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            ((TextView)currentActivity.findViewById(R.id.tomorrow_get)).setText("明天再领");
            currentActivity.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.TRANSPARENT);
            currentActivity.findViewById(R.id.tomorrow_get).setBackgroundResource(R.drawable.video_news_box);
            ((ImageView)currentActivity.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi_hui);
        } else {
            // 其它状态：更新时长与凭证，状态2以外显示次数
            if (data.containsKey("time")) {
                watchSeconds = parseint(data.get("time"));
            }
            if (data.containsKey("ticket")) {
                ticket = tostring(data.get("ticket"));
            }
            if(bonusStatus == 2){
                currentActivity.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            } else {
                setText(currentActivity, R.id.hb_target, data.get("count") + "/" + data.get("target"));
                currentActivity.findViewById(R.id.hb_count).setVisibility(View.VISIBLE);
            }
            ((TextView)currentActivity.findViewById(R.id.tomorrow_get)).setText("");
            currentActivity.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.parseColor("#00000000"));
            currentActivity.findViewById(R.id.tomorrow_get).setBackgroundResource(0);
            ((ImageView)currentActivity.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi);
        }
    }

    /**
     * Each guard returns without touching the ring. progressRunning is set before the animation
     * starts, so repeated jump or scroll events cannot restart a ring that is already spinning. It
     * is cleared only by a finished reward, a failed coin request or refreshCoinInfo.
     */
    private void startProgressRing() {
        if (!AppConfig.isLogin) return;
        if (progressRunning) return;
        if (bonusStatus == 1) return;
        if (requestPending) return;
        if (singleVideoLimit > 0 && todayVideoCount >= singleVideoLimit) return;
        if (currentActivity == null || currentActivity.isFinishing()) return;
        if (currentActivity.findViewById(R.id.cpv) == null) return;

        progressRunning = true;
        CircularProgressView cpv = currentActivity.findViewById(R.id.cpv);
        cpv.setProgress(0);
        // Goes from 0 to 100 over watchSeconds * 1000 ms; for example, time 20 takes 20000 ms.
        cpv.animateProgressTo(100, watchSeconds * 1000, new CircularProgressView.ProgressCallback() {
            @Override public void onComplete() {
                // 进度条转满，请求奖励接口
                if (rewardPending) return;
                rewardPending = true;
                if(mActivity.isFinishing())
                    return;
                requestVideoCoin();
            }
        });
    }

    /**
     * Inflates the guide into the helper's container and centers its 115 dp box vertically; for
     * example, a 2000 px screen at density 3 gives (2000-345)/2 = 827. It then attaches the widget
     * and wires its taps.
     */
    private void showFloatingView(Activity activity) {
        try {
            if (activity.isFinishing()) return;
            suspensionView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bd_suspension, null, false);
            floatingHelper.getContainer(activity).addView(suspensionView);
            LinearLayout sws = suspensionView.findViewById(R.id.suspension_box);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)sws.getLayoutParams();
            lp.topMargin = (ScreenUtils.getScreenHeight(activity) - AppUtils.dpToPx(activity, 115)) / 2;
            sws.setLayoutParams(lp);
            suspensionView.findViewById(R.id.suspension_bg).setOnClickListener(this::onSuspensionBgClick);
            suspensionView.findViewById(R.id.suspension_box).setOnClickListener(this::onSuspensionBoxClick);
            suspensionView.findViewById(R.id.suspension_box_text).setOnClickListener(this::onSuspensionTextClick);
            suspensionView.findViewById(R.id.suspension_box_know).setOnClickListener(v -> onSuspensionKnowClick(activity, v));
            floatingHelper.attach(activity);
            floatingHelper.setListener(new FloatClickListener() {
                @Override
                public void onClick(FloatingMagnetView floatingMagnetView) {
                    // A widget tap goes to login when logged out, to the envelope dialog when
                    // bonusType is not 1, and otherwise to the coin explanation dialog.
                    if (!AppConfig.isLogin) {
                        startActivity(WxLoginActivity.class);
                    } else if (bonusType != 1) {
                        showHongbaoDialog();
                    } else {
                        showNewsJinbiDialog();
                    }
                }
                @Override
                public void onPositionChanged(int x, int y) {
                    // Only the y position is saved; initFloatingHelper reads it back as the top
                    // margin.
                    PrefsStore.getInstance(activity).put("video_fview_top", tostring(y));
                }
            });
            floatingView = floatingHelper.getView();
            floatingView.findViewById(R.id.news_tip).setOnClickListener(TabSVideoSdkAcitivity::onNewsTipClick);
            floatingView.findViewById(R.id.noclick).setOnClickListener(TabSVideoSdkAcitivity::onNoclickClick);
            floatingView.findViewById(R.id.tomorrow_get).setOnClickListener(this::onTomorrowGetClick);
            // A login prompt for logged-out users; once logged in, updateBonusView drives this
            // label.
            if (!AppConfig.isLogin) {
                ((TextView)floatingView.findViewById(R.id.tomorrow_get)).setText("登录领金币");
                floatingView.findViewById(R.id.tomorrow_get).setVisibility(View.VISIBLE);
                floatingView.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.TRANSPARENT);
                floatingView.findViewById(R.id.tomorrow_get).setBackgroundResource(R.drawable.video_news_box);
            }
            // Caching the decoded resource lets the three GIFs reload without being decoded again
            // each session.
            Glide.with(activity).asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.jindu_hongbao_gif)
                .into((ImageView) floatingView.findViewById(R.id.cpv_hongbao));
            Glide.with(activity).asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.video_dialog_tip)
                .into((ImageView) floatingView.findViewById(R.id.news_tip));
            Glide.with(activity).asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.point_tip)
                .into((ImageView) floatingView.findViewById(R.id.point_tip));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 红包弹窗
    private void showHongbaoDialog() {
        try {
            if (currentActivity == null || currentActivity.isFinishing()) return;
            AlertDialog dialog = new AlertDialog.Builder(currentActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_hongbao);
            dialog.setCancelable(false);
            ((ImageView)window.findViewById(R.id.hb_bg)).setImageResource(R.drawable.dialog_hongbao_sp);
            window.findViewById(R.id.open).setOnClickListener(v -> onRedEnvelopeOpen(dialog, v));
            window.findViewById(R.id.channel).setOnClickListener(v -> dismissDialog(dialog, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷视频领金币说明弹窗
    private void showNewsJinbiDialog() {
        try {
            if (currentActivity == null || currentActivity.isFinishing()) return;
            // The dialog is stored in coinDialog so that later coin and refresh responses can
            // update its total and reward text in place.
            coinDialog = new AlertDialog.Builder(currentActivity).create();
            Window window = coinDialog.getWindow();
            coinDialog.show();
            coinDialog.setContentView(R.layout.dialog_news_jinbi);
            coinDialog.setCancelable(false);
            setText(window, com.kwad.sdk.R.id.title, "刷视频领金币");
            setText(window, R.id.count, todayTotal);
            setText(window, R.id.jiangli, "+" + todayCoin);
            setText(window, com.kwad.sdk.R.id.message, "1.点击进入任意资讯或视频，<font color='#323232'>进度条即可转动</font>；<br/>"
            + "2.当进度条转满一圈时，可自动领取奖励；<br/>"
            + "3.当进度条停止转动时，<font color='#323232'>向上滑动页面或换一篇可继续转动。</font>");
            window.findViewById(R.id.channel).setOnClickListener(v -> onNewsDialogChannelClick(v));
            window.findViewById(R.id.ok).setOnClickListener(v -> onNewsDialogOkClick(v));
            // A linear interpolator keeps the glow rotating at a constant speed.
            Animation rotateAnim = AnimationUtils.loadAnimation(currentActivity, R.anim.rotate);
            rotateAnim.setInterpolator(new LinearInterpolator());
            window.findViewById(R.id.guanghuan).startAnimation(rotateAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 激励视频结束后请求红包奖励
    private void requestRedEnvelope(AlertDialog alertDialog) {
        // On success, it dismisses the envelope dialog, applies the response's type and status,
        // and shows the reward and coupon. It then writes point_tip_first so the point hint stays
        // hidden for later envelopes.
        if (currentActivity == null || currentActivity.isFinishing()) return;
        new HttpRequest(currentActivity, new HttpCallback() {
            @Override public void onSuccess(ArrayMap<String, Object> data) {
                if (alertDialog != null) alertDialog.dismiss();
                updateBonusView(data);
                RewardDialog.getInstance().showRewardDialog(currentActivity, 0, parseint(data.get("reward")),
                    0f, Float.parseFloat(tostring(data.get("coupon"))), "", "", new RewardDialog.ActionCallback() {
                    // The reward dialog's action reruns onResume, which refreshes the profile and
                    // the pocket status.
                    @Override public void onAction() { onResume(); }
                });
                PrefsStore.getInstance(currentActivity).put("point_tip_first", "1");
            }
        }, "GET").execute("https://api.example/api/v2/video/redenv", null);
    }

    // 进度条转满后请求金币奖励
    private void requestVideoCoin() {
        if (currentActivity == null || currentActivity.isFinishing()) return;
        new HttpRequest(currentActivity, new HttpCallback() {
            @Override public void onSuccess(ArrayMap<String, Object> data) {
                if (currentActivity == null || currentActivity.isFinishing()) return;
                
                // 累计领取次数
                todayVideoCount ++;
                rewardPending = false; // 重置标志，允许下次进度完成
                todayCoin = tostring(data.get("today_video_coin"));
                todayTotal = tostring(data.get("today_video_total"));
                if (coinDialog != null && coinDialog.isShowing()) {
                    setText(coinDialog.getWindow(), R.id.count, todayTotal);
                    setText(coinDialog.getWindow(), R.id.jiangli, "+" + todayCoin);
                }
                // 播放音效和+金币动画，2秒后更新浮层
                setText(currentActivity, R.id.bonus, "金币+" + data.get("reward"));
                if (!coinPlayer.isPlaying()) {
                    coinPlayer.start();
                }
                showBonusAnimation();
                // Only onFinish is used, as a 2-second delay that keeps the bonus text on screen.
                new CountDownTimer(2000, 1000) {
                    @Override public void onTick(long l) { }
                    @Override public void onFinish() {
                        if (currentActivity == null || currentActivity.isFinishing()) return;
                        currentActivity.findViewById(R.id.bonus).setVisibility(View.INVISIBLE);
                        updateBonusView(data);
                        progressRunning = false;
                        ((CircularProgressView) currentActivity.findViewById(R.id.cpv)).setProgress(0);
                        // bonusStep alternates 0 and 1. After the first reward the ring restarts
                        // by itself; after the second it stays at 0 until a jump or scroll event
                        // arrives.
                        if(bonusStep == 0){
                            bonusStep ++;
                            startProgressRing();
                        } else {
                            bonusStep = 0;
                        }
                        // For example, with limit 5, the fifth success makes todayVideoCount 5, so
                        // the blocking overlays appear; the restart above already returned at the
                        // limit guard.
                        if(bonusStatus != 1 && singleVideoLimit > 0 && todayVideoCount >= singleVideoLimit){
                            currentActivity.findViewById(R.id.news_tip).setVisibility(View.VISIBLE);
                            currentActivity.findViewById(R.id.noclick).setVisibility(View.VISIBLE);
                        }
                    }
                }.start();
            }
            @Override public void onFailure(ArrayMap<String, Object> data, Context context) {
                super.onFailure(data, context);
                rewardPending = false;
                progressRunning = false;
                refreshCoinInfo();
            }
            @Override public void onError() {
                rewardPending = false;
                progressRunning = false;
                refreshCoinInfo();
            }
        }, "GET").execute("https://api.example/api/v2/video/coin?ticket=" + ticket, null);
    }

    // 福袋开启动画
    private void showFudaiDialog() {
        // The Lottie animation's end requests the pocket reward and closes this dialog.
        // dialogShowing stays set until that request fails or is dismissed.
        try {
            if (mActivity.isFinishing()) return;
            // AppConfig.dialogShowing is a process-wide flag that allows only one pocket dialog.
            // It is cleared by the tip dialog's buttons or once the pocket request is over.
            if (AppConfig.dialogShowing) return;
            AppConfig.dialogShowing = true;
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_fudai);
            dialog.setCancelable(false);
            ((LottieAnimationView) window.findViewById(R.id.lottie)).addAnimatorListener(new Animator.AnimatorListener() {
                @Override public void onAnimationCancel(Animator animator) { }
                @Override public void onAnimationStart(Animator animator) { }
                @Override public void onAnimationRepeat(Animator animator) { }
                @Override public void onAnimationEnd(Animator animator) {
                    showPocketReward();
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the remaining wait time; both buttons clear dialogShowing.
     */
    private void showFudaiTipDialog(String timerStr) {
        try {
            if (mActivity.isFinishing()) return;
            if (AppConfig.dialogShowing) return;
            AppConfig.dialogShowing = true;
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_fudai_tip);
            dialog.setCancelable(false);
            setText(window, com.kwad.sdk.R.id.time, timerStr);
            window.findViewById(R.id.ok).setOnClickListener(v -> onDialogOkClick(dialog, v));
            window.findViewById(R.id.channel).setOnClickListener(v -> onDialogChannelClick(dialog, v));
            Animation rotateAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
            rotateAnim.setInterpolator(new LinearInterpolator());
            window.findViewById(R.id.guanghuan).startAnimation(rotateAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 福袋动画结束后请求福袋奖励并弹出奖励弹窗
    private void showPocketReward() {
        // Requests the same URL as loadPocketStatus, but without the "GET" argument. Success shows
        // the coin and coupon reward with an "open pocket" action.
        new HttpRequest(mActivity, new HttpCallback() {
            @Override public void onSuccess(ArrayMap<String, Object> data) {
                RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(data.get("coin")),
                    0f, Float.parseFloat(tostring(data.get("coupon"))), "", "开启福袋", new RewardDialog.ActionCallback() {
                    @Override public void onAction() { onResume(); }
                });
            }
            @Override public void onFailure(ArrayMap<String, Object> data, Context context) {
                super.onFailure(data, context);
                AppConfig.dialogShowing = false;
            }
            @Override public void onDismiss() {
                AppConfig.dialogShowing = false;
            }
        }).execute("https://api.example/api/v2/reward/pocket", null);
    }

    /**
     * Also called directly from the reward dialogs' action to refresh the balance and the pocket
     * state after a reward.
     */
    @Override
    public void onResume() {
        super.onResume();
        setProFile(AppConfig.userInfo);
        if(AppConfig.isLogin){
            loadPocketStatus();
            updateuser();
        }
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> user) {
        try {
            if(user == null) {
                setText(R.id.jinbi, "-");
                setText(R.id.fudai_state, "看资讯 开福袋");
                findViewById(R.id.fudai).setOnClickListener(this::onPocketLoginClick);
            }else {
                setText(R.id.jinbi, user.get("point"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新金币信息与浮层状态
    public void refreshCoinInfo() {
        if(!AppConfig.isLogin)
            return;
        if (currentActivity == null || currentActivity.isFinishing()) return;
        new HttpRequest(currentActivity, new HttpCallback() {
            @Override public void onSuccess(ArrayMap<String, Object> data) {
                if (currentActivity == null || currentActivity.isFinishing()) return;
                singleVideoLimit = data.containsKey("single_num") ? parseint(data.get("single_num")) : 0;
                todayCoin = tostring(data.get("today_video_coin"));
                todayTotal = tostring(data.get("today_video_total"));
                if (coinDialog != null && coinDialog.isShowing()) {
                    setText(coinDialog.getWindow(), R.id.count, todayTotal);
                    setText(coinDialog.getWindow(), R.id.jiangli, "+" + todayCoin);
                }
                updateBonusView(data);
                progressRunning = false;
                if(currentActivity.findViewById(R.id.cpv) != null) ((CircularProgressView) currentActivity.findViewById(R.id.cpv)).setProgress(0);
                startProgressRing();
                if(suspensionView != null)
                    setText(suspensionView, R.id.suspension_box_text, data.get("tip"));
                if(AppUtils.isEmpty(PrefsStore.getInstance(currentActivity).get("weblook_is_first"))) {
                    if(suspensionView != null) {
                        suspensionView.findViewById(R.id.suspension_box).setVisibility(View.VISIBLE);
                        suspensionView.findViewById(R.id.suspension_bg).setVisibility(View.VISIBLE);
                    }
                    if(floatingHelper != null)
                        floatingHelper.setVisible(false);
                } else {
                    if(floatingHelper != null)
                        floatingHelper.setVisible(true);
                }
            }
        }, "GET").execute("https://api.example/api/v2/video/coin", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
        if (coinPlayer != null) {
            coinPlayer.stop();
            coinPlayer.release();
        }
    }

    // 播放+金币动画
    private void showBonusAnimation() {
        if (currentActivity != null && !currentActivity.isFinishing()) {
            View bonusView = currentActivity.findViewById(R.id.bonus);
            Animation animation = AnimationUtils.loadAnimation(currentActivity, R.anim.bonus_in);
            bonusView.clearAnimation();
            bonusView.startAnimation(animation);
            bonusView.setVisibility(View.VISIBLE);
        }
    }
}
