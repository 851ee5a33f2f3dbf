/*
 * Shows a web page in a WebView, with a floating circular progress badge that fills over a
 * server-given number of seconds and then claims a coin reward for the page views. loadCoinInfo
 * fetches the state, and applyCoinInfo stores the type, status, duration and ticket.
 * scheduleReward then starts a progress run, and requestReward claims the coins when the run
 * completes. The flags ready, requesting, suspended and rewardStatus decide whether a new run may
 * start. A URL poller counts page changes and reports them on pause, and the lifecycle methods
 * pause and resume the progress animation.
 */
package com.evsanix.xclxx.view.activity;

import floating.FloatClickListener;
import floating.FloatMagnetHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import screen.ScreenUtils;

import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.fview.FloatingMagnetView;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.CircularProgressView;
import com.evsanix.xclxx.view.custom.WebViewCall;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;
import app.util.FileDownloader;

import ads.RewardAdManager;

import prefs.PrefsStore;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SVideoActivity extends BaseActivity {
    /**
     * Holds the running URL poller, or null when none runs; startUrlWatcher creates it only when
     * null, so at most one poller exists at a time.
     */
    Timer pollTimer;
    private WebViewCall webView;
    private CircularProgressView progressView;
    private AlertDialog coinDialog;
    private FloatMagnetHelper magnetHelper;
    private FloatingMagnetView magnetView;
    private int videoTime = 0;
    private String ticket = "";
    /**
     * True while a progress run is active, or before the first coin info arrives; scheduleReward
     * starts a run only when this is false. The initial true means no run starts until
     * loadCoinInfo succeeds.
     */
    private boolean ready = true;
    /**
     * Set when a reward request is sent, so a second progress completion cannot send a duplicate
     * request before the response clears it.
     */
    private boolean requesting = false;
    /**
     * Server status from applyCoinInfo; 1 blocks all new progress runs, and -1 is the value before
     * any response.
     */
    private int rewardStatus = -1;
    /**
     * Server reward type: 1 makes a badge tap open the coin dialog, and any other value opens the
     * red-envelope dialog.
     */
    private int rewardType = 1;
    /**
     * True while the activity is paused or a reward ad is playing; scheduleReward does nothing
     * while it is set.
     */
    private boolean suspended = false;
    /**
     * Alternates after each reward. At 0, the next run starts at once; at 1 it is reset and the
     * next run waits for idle or scroll. Example: reward one moves it 0→1 and restarts, reward two
     * moves it 1→0 and waits.
     */
    private int bonusToggle = 0;
    /**
     * Last URL the poller recorded; the refresh button reloads it.
     */
    private String lastUrl = "";
    /**
     * Rewards earned since the last reset; once it reaches singleLimit, no runs start until the
     * poller sees a new URL.
     */
    private int watchedCount = 0;
    /**
     * Maximum rewards per page from "single_num"; 0 or less means no limit. With 3, the fourth run
     * waits for a URL change.
     */
    private int singleLimit = 0;
    private String todayCoin = "0";
    private String todayTotal = "0";
    /**
     * Animator position saved in onPause and handed back in onResume so the ring continues where
     * it stopped.
     */
    private long savedPlayTime = 0;
    /**
     * Counts URL changes not yet sent in a report from onPause.
     */
    private int pendingCount = 0;
    /**
     * Preloaded by prepareCoinSound and played on each successful reward; released in onDestroy.
     */
    private MediaPlayer coinSound = new MediaPlayer();

    @Override
    public void onBackPressed() {
        // Steps back through the web history first, and closes the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_svideo);
        setStatusBarFullTransparent(true);
        TextView topheight = (TextView) findViewById(R.id.topheight);
        LinearLayout.LayoutParams thp = (LinearLayout.LayoutParams) topheight.getLayoutParams();
        // The status bar is transparent, so this spacer is sized to the bar's height to keep
        // content below it.
        thp.height = getStatusBarHeight();
        topheight.setLayoutParams(thp);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // The whole setup runs in onLoad. The floating badge stays hidden until loadCoinInfo
        // succeeds, and the same callback also starts the first progress run.
        webView = (WebViewCall) findViewById(R.id.webview);

        // 设置弹层高度居中
        LinearLayout suspensionBox = findViewById(R.id.suspension_box);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) suspensionBox.getLayoutParams();
        // Centres the first-run box vertically for a 115dp-tall box. Example: a 1920px screen at
        // density 3 gives (1920 − 345) / 2 = 787px.
        params.topMargin = (ScreenUtils.getScreenHeight(mContext) - diptopx(115)) / 2;
        suspensionBox.setLayoutParams(params);

        // 悬浮贴设置
        magnetHelper = new FloatMagnetHelper();
        magnetHelper.setLayout(R.layout.pull_zixun_jindu);
        magnetHelper.setEdgeMargin(diptopx(48));
        magnetHelper.setAutoStickToEdge(true);
        magnetHelper.setDraggable(false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT;

        // The badge's top margin is stored as a string in preferences. When nothing is saved, the
        // default, centred for 126dp less 27dp, is computed and stored. Each later drag overwrites
        // it through onPositionChanged.
        String current_top = PrefsStore.getInstance(mContext).getString("video_fview_top");
        if (AppUtils.isEmpty(current_top)) {
            layoutParams.topMargin = (ScreenUtils.getScreenHeight(mContext) - diptopx(126)) / 2 - diptopx(27);
            PrefsStore.getInstance(mContext).putString("video_fview_top", tostring(layoutParams.topMargin));
        } else {
            layoutParams.topMargin = parseint(current_top);
        }
        magnetHelper.setLayoutParams(layoutParams);
        magnetHelper.add();

        magnetHelper.setListener(new FloatClickListener() {
            @Override
            public void onClick(FloatingMagnetView floatingMagnetView) {
                if (rewardType != 1) {
                    showRedEnvelopeDialog();
                } else {
                    showCoinDialog();
                }
            }

            @Override
            public void onPositionChanged(int x, int y) {
                PrefsStore.getInstance(mContext).putString("video_fview_top", tostring(y));
            }
        });

        magnetView = magnetHelper.getView();
        // These three badge views get click handlers here, and loadCoinInfo and requestReward
        // toggle their visibility.
        magnetView.findViewById(R.id.news_tip).setOnClickListener(this::onNewsTipClick);
        magnetView.findViewById(R.id.noclick).setOnClickListener(this::onNoclickClick);
        magnetView.findViewById(R.id.tomorrow_get).setOnClickListener(this::onTomorrowClick);
        magnetView.setVisibility(View.INVISIBLE);
        progressView = magnetView.findViewById(R.id.cpv);

        // 初始化WebView
        initWebView(webView);

        // The start page comes from the launching intent's "ref" extra.
        webView.loadUrl(getIntent().getStringExtra("ref"));

        Glide.with(mActivity)
                .asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.jindu_hongbao_gif)
                .into((ImageView) magnetView.findViewById(R.id.cpv_hongbao));

        Glide.with(mActivity)
                .asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.video_dialog_tip)
                .into((ImageView) magnetView.findViewById(R.id.news_tip));

        Glide.with(mActivity)
                .asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.point_tip)
                .into((ImageView) magnetView.findViewById(R.id.point_tip));

        findViewById(R.id.back).setOnClickListener(this::onBackButtonClick); // 返回按钮
        findViewById(R.id.close).setOnClickListener(this::onCloseClick); // 关闭栏目
        findViewById(R.id.shuaxin).setOnClickListener(this::onRefreshClick); // 刷新栏目

        // 首次进入弹层
        findViewById(R.id.suspension_bg).setOnClickListener(this::onSuspensionBgClick);
        findViewById(R.id.suspension_box).setOnClickListener(this::onSuspensionBoxClick);
        findViewById(R.id.suspension_box_text).setOnClickListener(this::onSuspensionTextClick);
        findViewById(R.id.suspension_box_know).setOnClickListener(this::onKnowClick);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parameter is added to web URLs only, with "?" if the URL has no query yet. The
                // changed URL is also what gets passed on below.
                if (url.startsWith("http")) {
                    url += (url.contains("?") ? "&" : "?") + "preferscolortheme=light";
                }

                // Any https URL already passes the "http" test; only other schemes reach the block
                // below.
                if (!(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))) {
                    // 非网络协议的链接交给能处理它的系统应用打开
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The intent starts only when an activity resolves it, so unknown schemes
                        // are dropped quietly. Returning true either way keeps the WebView from
                        // loading them.
                        List<ResolveInfo> localList = mActivity.getPackageManager().queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                        if (localList.size() > 0) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                // From API 26 the WebView handles navigation itself. Below that, the modified URL
                // is loaded by hand and true is returned, so the added parameter still reaches the
                // page.
                if (Build.VERSION.SDK_INT >= 26) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    String finalUrl = url;
                    mActivity.runOnUiThread(() -> webView.loadUrl(finalUrl));
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

        webView.setDownloadListener(this::startDownload);

        // Page activity drives the progress ring: going idle restarts the URL poller and tries a
        // run, and starting a scroll tries a run. This lets a stopped ring continue when the user
        // scrolls.
        webView.setOnWebViewListener(new WebViewCall.WebViewListener() {
            @Override
            public void onIdle() {
                startUrlWatcher();
                scheduleReward();
            }

            @Override
            public void onScrollStart() {
                scheduleReward();
            }
        });

        // Fetches the reward state, which also starts the first progress run. The poller records
        // the start page, and the sound is made ready before any reward.
        loadCoinInfo();
        startUrlWatcher();
        prepareCoinSound();
    }

    private void onNewsTipClick(View view) {

    }

    private void onNoclickClick(View view) {

    }

    private void onTomorrowClick(View view) {

    }

    // 显示提示动画
    private void showBonusAnimation() {
        // clearAnimation first so that back-to-back rewards restart the fade-in instead of leaving
        // the old one running.
        View bonus_view = magnetView.findViewById(R.id.bonus);
        Animation bonus_fade_in = AnimationUtils.loadAnimation(mActivity, R.anim.bonus_in);
        bonus_view.clearAnimation();
        bonus_view.startAnimation(bonus_fade_in);
        bonus_view.setVisibility(View.VISIBLE);
    }

    // 发送奖励请求
    private void requestReward() {
        HttpRequest request = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                // watchedCount rises only on success, so failed claims do not count toward
                // singleLimit.
                watchedCount++;
                requesting = false;
                todayCoin = tostring(result.get("today_video_coin"));
                todayTotal = tostring(result.get("today_video_total"));

                // The coin dialog is refreshed only while it is open; otherwise it reads
                // todayTotal and todayCoin when next built.
                if (coinDialog != null && coinDialog.isShowing()) {
                    Window dialog_news = coinDialog.getWindow();
                    setText(dialog_news, R.id.count, todayTotal);
                    setText(dialog_news, R.id.jiangli, "+" + todayCoin);
                }

                setText(magnetView, R.id.bonus, "金币+" + result.get("reward"));
                // Skips the sound when it is still playing from a previous reward rather than
                // restarting it.
                if (!coinSound.isPlaying()) {
                    coinSound.start();
                }
                showBonusAnimation();

                // The ticks do nothing; only onFinish matters. It runs after two seconds so the
                // "+coins" text stays visible before the badge is reset.
                CountDownTimer timer = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        magnetView.findViewById(R.id.bonus).setVisibility(View.INVISIBLE);

                        // Applies the reward response's status, type, time and ticket before the
                        // next run, so a status of 1 here stops further runs.
                        applyCoinInfo(result);

                        // Clearing ready ends the finished run so scheduleReward may start
                        // another.
                        ready = false;
                        progressView.setProgress(0);

                        if (bonusToggle == 0) {
                            bonusToggle++; // 当前+1
                            scheduleReward();
                        } else {
                            bonusToggle = 0;
                        }

                        // When the per-page limit is reached, the tip views are shown; the poller
                        // hides them again on the next URL change.
                        if (rewardStatus != 1) {
                            if (singleLimit > 0 && watchedCount >= singleLimit) {
                                magnetView.findViewById(R.id.news_tip).setVisibility(View.VISIBLE);
                                magnetView.findViewById(R.id.noclick).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                };
                timer.start();
            }

            @Override
            public void onError() {
                // On error or failure, the flags are cleared and the state is fetched again. The
                // success path of that fetch restarts the progress run.
                requesting = false;
                ready = false;
                loadCoinInfo();
            }

            @Override
            public void onFailure(ArrayMap<String, Object> result, Context context) {
                super.onFailure(result, context);
                requesting = false;
                ready = false;
                loadCoinInfo();
            }
        }, "GET");
        // Sends the ticket from the last applyCoinInfo call; it is empty until a response has
        // carried one.
        String url = "https://api.app.example/api/v2/video/coin?ticket=" + ticket;
        request.send(url, null);
    }

    // 检测网页地址是否变化，并累计浏览次数
    private void startUrlWatcher() {
        // 每500毫秒检查一次，地址变化或连续10次未变化后停止
        if (null == pollTimer) {
            // Polls every 500 ms after a 500 ms delay. The timer thread only posts the check to
            // the WebView's UI thread, because getUrl and view changes must run there.
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                int change_check_count = 0;

                @Override
                public void run() {
                    webView.post(() -> {
                        try {
                            // The first check after a start usually counts as a change, because
                            // lastUrl starts empty.
                            if (!lastUrl.equals(webView.getUrl())) {
                                // A new page lifts a reached limit: the count is reset, the tips
                                // are hidden and a new run is tried.
                                if (singleLimit > 0 && watchedCount >= singleLimit) {
                                    watchedCount = 0;
                                    magnetView.findViewById(R.id.news_tip).setVisibility(View.GONE);
                                    magnetView.findViewById(R.id.noclick).setVisibility(View.GONE);
                                    scheduleReward(); // 重启计数器
                                }

                                lastUrl = webView.getUrl() != null ? webView.getUrl() : "";
                                // Each detected change is added to the count that onPause reports.
                                pendingCount++;

                                change_check_count = 0;
                                // The poller stops at the first change. A later idle event starts
                                // a new one.
                                if (null != pollTimer) {
                                    pollTimer.cancel();
                                    pollTimer = null;
                                }
                            } else {
                                change_check_count++;
                                // After 10 unchanged checks (about 5 s) the poller stops as well,
                                // so it never runs without end.
                                if (change_check_count >= 10) {
                                    change_check_count = 0;
                                    if (null != pollTimer) {
                                        pollTimer.cancel();
                                        pollTimer = null;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }, 500, 500);
        }
    }

    // 预加载金币音效
    private void prepareCoinSound() {
        try {
            // Loads the sound from the app's assets and prepares it at once. Any failure is
            // printed and leaves the player unprepared.
            AssetFileDescriptor afd = getAssets().openFd("jinbi.wav");
            coinSound.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            coinSound.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 快速下载
    private void startDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The downloaded file is named after the current time in milliseconds.
        String fileName = String.valueOf(System.currentTimeMillis());
        new FileDownloader(mActivity, fileName, url, null, false);
    }

    // Button回调
    private void onBackButtonClick(View v) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onRefreshClick(View view) {
        // Does nothing until the poller has recorded a URL.
        if (webView != null && !strempty(lastUrl)) {
            webView.loadUrl(lastUrl);
        }
    }

    // 首次弹层
    private void onSuspensionBgClick(View view) {
        // Taps on the first-run overlay only try to start a run. Only the "know" button dismisses
        // the overlay.
        scheduleReward();
    }

    private void onSuspensionBoxClick(View view) {
        scheduleReward();
    }

    private void onSuspensionTextClick(View view) {
        scheduleReward();
    }

    private void onKnowClick(View view) {
        scheduleReward();

        findViewById(R.id.suspension_box).setVisibility(View.GONE);
        findViewById(R.id.suspension_bg).setVisibility(View.GONE);
        // Storing this flag keeps loadCoinInfo from showing the overlay again. Dragging is enabled
        // only once the overlay is gone.
        PrefsStore.getInstance(mActivity).putString("weblook_is_first", "1");

        magnetHelper.setDraggable(true);
    }

    private void onOpenRedEnvelope(AlertDialog dialog, View v) {
        // Blocks progress runs while the reward ad plays.
        suspended = true;

        // 播放广告，然后请求领取金币
        RewardAdManager.getInstance().loadAd(mContext, 7, "", new RewardAdManager.RewardCallback() {
            // Whether the ad closes normally or fails to load, runs resume and the red envelope is
            // requested, so a failed ad does not block the claim.
            @Override
            public void onCloseComplete() {
                suspended = false;
                scheduleReward();
                requestRedEnvelope(dialog);
            }

            @Override
            public void onLoadFailed() {
                suspended = false;
                scheduleReward();
                requestRedEnvelope(dialog);
            }
        });
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onChannelClick(View view) {
        if (coinDialog != null)
            coinDialog.dismiss();
    }

    private void onOkClick(View view) {
        if (coinDialog != null)
            coinDialog.dismiss();
    }

    private void scheduleReward() {
        // A run starts only when none is active, the reward is not yet claimed (status 1), the
        // activity is not suspended and the per-page limit is not reached.
        if (!ready && rewardStatus != 1 && !suspended) {
            if (singleLimit <= 0 || watchedCount < singleLimit) {
                // Marks the run as active before animating, so repeated scroll and idle events do
                // not restart the ring halfway.
                ready = true;

                progressView.setProgress(0);
                // The ring fills over videoTime seconds; for a "time" of 30 the animation lasts
                // 30000 ms.
                progressView.animateProgressTo(100, videoTime * 1000, new CircularProgressView.ProgressCallback() {
                    @Override
                    public void onComplete() {
                        // Completion sends a request only if none is pending and the activity is
                        // not finishing.
                        if (!requesting) {
                            requesting = true;
                            if (!mActivity.isFinishing()) {
                                requestReward();
                            }
                        }
                    }
                });
            }
        }
    }

    private void requestRedEnvelope(AlertDialog dialog) {
        HttpRequest request = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                // The red-envelope dialog stays open during the ad and request, and closes only on
                // success.
                if (dialog != null)
                    dialog.dismiss();

                applyCoinInfo(result);
                // Shows the reward amount as an integer and the coupon as a float.
                RewardDialog.getInstance().showRewardDialog(mContext, 0, parseint(result.get("reward")), 0.0F, Float.parseFloat(tostring(result.get("coupon"))),
                        "", "", new RewardDialog.ActionCallback() {
                            @Override
                            public void onAction() {
                                // Clears suspended so timers can start again.
                                suspended = false;
                            }
                        });

                // Records that a red envelope was opened, so applyCoinInfo keeps the pointer tip
                // hidden from now on.
                PrefsStore.getInstance(mActivity).putString("point_tip_first", "1");
            }
        }, "GET");
        String url = "https://api.app.example/api/v2/video/redenv";
        request.send(url, null);
    }

    // 显示红包视频弹层
    private void showRedEnvelopeDialog() {
        try {
            if (mActivity.isFinishing()) {
                return; //判断窗口有没有关闭
            }

            // The dialog is shown before its content is set, so the window exists when its layout
            // is replaced.
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();

            window.setContentView(R.layout.dialog_hongbao);
            // Not cancelable, so only the open or channel buttons close it.
            dialog.setCancelable(false);
            ImageView img = window.findViewById(R.id.hb_bg);
            img.setImageResource(R.drawable.dialog_hongbao_sp);

            window.findViewById(R.id.open).setOnClickListener(view -> this.onOpenRedEnvelope(dialog, view));
            window.findViewById(R.id.channel).setOnClickListener(view -> dismissDialog(dialog, view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示金币视频弹层
    private void showCoinDialog() {
        try {
            if (isFinishing()) {
                return;
            }

            // Kept in a field so reward and coin-info responses can update its counts while it is
            // open.
            coinDialog = new AlertDialog.Builder(mActivity).create();
            Window dialog_news = coinDialog.getWindow();
            coinDialog.show();

            coinDialog.setContentView(R.layout.dialog_news_jinbi);
            coinDialog.setCancelable(false);
            // The title and message ids come from a library's R class, not the app's own R.
            setText(dialog_news, com.kwad.sdk.R.id.title, "刷视频领金币");
            setText(dialog_news, R.id.count, todayTotal);
            setText(dialog_news, R.id.jiangli, "+" + todayCoin);
            setText(dialog_news, com.kwad.sdk.R.id.message, "1." + "点击进入任意资讯或视频，<font color='#323232'>进度条即可转动</font>；<br/>" + "2." + "当进度条转满一圈时，可自动领取奖励；<br/>" + "3." + "当进度条停止转动时，<font color='#323232'>向上滑动页面或换一篇可继续转动。</font>");

            // 按钮点击事件
            dialog_news.findViewById(R.id.channel).setOnClickListener(this::onChannelClick);
            dialog_news.findViewById(R.id.ok).setOnClickListener(this::onOkClick);

            // 动画效果
            Animation anticlock = AnimationUtils.loadAnimation(this, R.anim.rotate);
            // A linear interpolator gives the halo a constant rotation speed.
            LinearInterpolator lir = new LinearInterpolator();
            anticlock.setInterpolator(lir);
            dialog_news.findViewById(R.id.guanghuan).startAnimation(anticlock);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求金币信息
    private void loadCoinInfo() {
        HttpRequest request = new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                // A missing "single_num" becomes 0, which means no per-page limit.
                singleLimit = result.containsKey("single_num") ? parseint(result.get("single_num")) : 0;
                todayCoin = tostring(result.get("today_video_coin"));
                todayTotal = tostring(result.get("today_video_total"));

                if (coinDialog != null && coinDialog.isShowing()) {
                    Window dialog_news = coinDialog.getWindow();
                    setText(dialog_news, R.id.count, todayTotal);
                    setText(dialog_news, R.id.jiangli, "+" + todayCoin);
                }

                setText(R.id.suspension_box_text, result.get("tip"));
                applyCoinInfo(result);

                // Resets ready and the ring before scheduleReward, so each successful fetch starts
                // a fresh run unless the status is 1.
                ready = false;
                progressView.setProgress(0);
                scheduleReward(); // 开始计数器

                magnetView.setVisibility(View.VISIBLE);

                // The first-run overlay shows until its "know" button stores the flag. Dragging
                // stays off while the overlay is visible.
                if (AppUtils.isEmpty(PrefsStore.getInstance(mActivity).getString("weblook_is_first"))) {
                    findViewById(R.id.suspension_box).setVisibility(View.VISIBLE);
                    findViewById(R.id.suspension_bg).setVisibility(View.VISIBLE);

                    magnetHelper.setDraggable(false);
                } else {
                    magnetHelper.setDraggable(true);
                }
            }
        }, "GET");
        String url = "https://api.app.example/api/v2/video/coin";
        request.send(url, null);
    }

    private void applyCoinInfo(ArrayMap<String, Object> result) {
        // Without the badge view the response is ignored entirely, and no fields change.
        if (magnetView == null)
            return;

        // Type 1 shows the coin icon. Other types show the red-envelope icon, plus the pointer tip
        // until a red envelope has been opened.
        rewardType = parseint(result.get("type"));
        if (rewardType == 1) {
            magnetView.findViewById(R.id.cpv_hongbao).setVisibility(View.GONE);
            magnetView.findViewById(R.id.cpv_jinbi).setVisibility(View.VISIBLE);
            magnetView.findViewById(R.id.point_tip).setVisibility(View.INVISIBLE);
        } else {
            magnetView.findViewById(R.id.cpv_hongbao).setVisibility(View.VISIBLE);
            magnetView.findViewById(R.id.cpv_jinbi).setVisibility(View.GONE);
            magnetView.findViewById(R.id.point_tip).setVisibility(AppUtils.isEmpty(PrefsStore.getInstance(mActivity).getString("point_tip_first")) ? View.VISIBLE : View.INVISIBLE);
        }

        rewardStatus = parseint(result.get("status"));

        // Status 1 shows the "明天再领" label and a grey coin, and leaves time and ticket as they
        // were.
        if (rewardStatus == 1) { // 已领取
            magnetView.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            setText(magnetView, R.id.tomorrow_get, "明天再领");
            magnetView.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.TRANSPARENT);
            magnetView.findViewById(R.id.tomorrow_get).setBackgroundResource(R.drawable.video_news_box);
            ((ImageView) magnetView.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi_hui);
        } else {
            // Time and ticket are replaced only when the response carries them, so a reward
            // response without them keeps the earlier values.
            if (result.containsKey("time"))
                videoTime = parseint(result.get("time"));
            if (result.containsKey("ticket"))
                ticket = tostring(result.get("ticket"));

            // Status 2 hides the progress count. Any other status shows "count/target", for
            // example "3/10".
            if (rewardStatus == 2) {
                magnetView.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            } else {
                setText(magnetView, R.id.hb_target, result.get("count") + "/" + result.get("target"));
                magnetView.findViewById(R.id.hb_count).setVisibility(View.VISIBLE);
            }
            setText(magnetView, R.id.tomorrow_get, "");
            // Clears the label's background color and resource for an unclaimed state.
            magnetView.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.parseColor("#00000000"));
            magnetView.findViewById(R.id.tomorrow_get).setBackgroundResource(0);
            ((ImageView) magnetView.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating badge is attached while the activity is visible and detached when it stops.
        magnetHelper.attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        magnetHelper.detach(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Blocks new runs while paused. The current run's position is saved before the animator
        // pauses.
        suspended = true;

        if (progressView != null) {
            savedPlayTime = progressView.getCurrentPlayTime();
            progressView.pauseAnimator();
        }

        // Sends the end of the viewing time with no callback, so its result is ignored.
        HttpRequest request = new HttpRequest(mActivity, null, "GET");
        String url = "https://api.app.example/api/v2/video/cost?type=short&end=1";
        request.send(url, null);

        // 上报浏览次数
        if (pendingCount > 0) {
            // The count is copied and zeroed before sending. Changes recorded during the request
            // then add to the fresh count and are not lost on restore.
            final int sentCount = pendingCount;
            pendingCount = 0;
            HttpRequest request1 = new HttpRequest(mActivity, new HttpCallback() {
                @Override
                public void onError() {
                    // A failed report puts the count back so it is sent with the next pause.
                    pendingCount += sentCount;
                }

                @Override
                public void onFailure(ArrayMap<String, Object> result, Context context) {
                    super.onFailure(result, context);
                    pendingCount += sentCount;
                }
            }, "GET");
            String url1 = "https://api.app.example/api/v2/video/count?v=" + sentCount;
            request1.send(url1, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifts the pause block and continues the ring from the saved position, then clears that
        // position.
        suspended = false;

        if (progressView != null) {
            progressView.resumeAnimator(savedPlayTime);
            savedPlayTime = 0;
        }

        // Starts the viewing-time report again without the end flag.
        HttpRequest request = new HttpRequest(mActivity, null, "GET");
        String url = "https://api.app.example/api/v2/video/cost?type=short";
        request.send(url, null);
    }

    @Override
    public void onDestroy() {
        // Stops the animator and the poller so no callback runs after destruction, then releases
        // the media player.
        super.onDestroy();
        if (progressView != null)
            progressView.cancelAnimator();

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if (coinSound != null) {
            coinSound.stop();
            coinSound.release();
        }
    }
}
