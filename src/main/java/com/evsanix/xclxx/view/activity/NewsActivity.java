/*
 * Shows news and video pages in a WebView and pays rewards for reading time through a floating
 * ring that fills over a number of seconds given by the server. Coin information from the server
 * decides whether the ring may turn, how long it takes, which claim ticket is used and whether a
 * coin or a red envelope is shown. When the ring fills, the ticket is sent to claim coins, and the
 * reply updates the same state. A timer polls the page address so that each new page counts as an
 * article view, which onPause reports, and a new page also lifts the consecutive-claim limit. Page
 * idling and scrolling restart the ring, and lifecycle callbacks pause, resume and release the
 * ring, the poller and the coin sound.
 */
package com.evsanix.xclxx.view.activity;

import floating.FloatClickListener;
import floating.FloatMagnetHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import config.AppConfig;

import prefs.PrefsStore;

import java.util.Timer;
import java.util.TimerTask;

//资讯视频
public class NewsActivity extends BaseActivity {
    private WebViewCall   webView;
    private FloatMagnetHelper magnetHelper;
    private FloatingMagnetView floatView;
    private CircularProgressView progressView;
    private int progressSeconds = 0;    //进度条时长（秒）
    /**
     * Replaced by each server reply that carries a ticket, and sent with the next claim.
     */
    private String ticket = "";         //用于金币奖励
    /**
     * Starts true so the ring cannot start before the first coin reply arrives; fetchCoinInfo
     * clears it.
     */
    private boolean progressBusy = true; //进度条是否在播放
    private boolean claiming = false;   //金币领取中
    /**
     * Set from each server reply: 1 means nothing more can be claimed today and blocks the ring, 2
     * hides the count badge, and -1 holds only until the first reply.
     */
    private int status = -1;
    private int type = 1;               //0显示红包，1显示金币
    private String refUrl = "";        //当前页面地址
    /**
     * Null whenever no poll runs, which is how startLoadWatcher avoids starting two polls at once.
     */
    Timer pollTimer;                   //监听状态
    /**
     * Goes up by one per successful claim; the address watcher resets it to 0 once it has reached
     * singleNum.
     */
    private int adCount = 0;            //已领金币次数
    /**
     * 0 means there is no limit, since every check requires it to be above zero.
     */
    private int singleNum = 0;          //连续领取次数上限
    private AlertDialog jinbiDialog;   //金币领取对话框
    private String todayCoin = "0";     //今日金币
    private String todayTotal = "0";    //今日已领金币
    private long savedPlayTime = 0;     //停止前播放进长
    private int pendingCount = 0;
    /**
     * Prepared once in loadCoinSound from the bundled wav and released in onDestroy.
     */
    private MediaPlayer coinPlayer = new MediaPlayer();
    private int stuckCount = 0;         //页面地址未变化的轮询次数

    //轮询页面地址，地址变化或轮询次数到达上限后停止
    private void startLoadWatcher() {
        // A running poll is left alone; a new one starts only after the previous one has cancelled
        // itself and cleared the field.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only posts the check, so the WebView and the fields are
                    // read on the UI thread.
                    webView.post(() -> checkUrlChange());
                }

                private void checkUrlChange() {
                    try {
                        if (!refUrl.equals(webView.getUrl())) {
                            // Reaching a new page after the consecutive-claim limit was hit lifts
                            // the limit: the counter restarts, the limit tips are hidden and the
                            // ring may turn again.
                            if (singleNum > 0 && adCount >= singleNum) {
                                adCount = 0;
                                floatView.findViewById(R.id.news_tip).setVisibility(View.GONE);
                                floatView.findViewById(R.id.noclick).setVisibility(View.GONE);
                                startProgressIfReady();
                            }
                            // getUrl can return null; storing an empty string instead keeps refUrl
                            // non-null for the next equals call.
                            refUrl = (webView.getUrl() != null) ? webView.getUrl() : "";
                            // Each address change adds one article view to the count. onPause
                            // reports this count to the server and resets it; a failed report puts
                            // it back.
                            pendingCount++;
                            stuckCount = 0;
                            // Polling stops after the first change; onIdle starts it again for the
                            // next page.
                            if (pollTimer != null) {
                                pollTimer.cancel();
                                pollTimer = null;
                            }
                        } else {
                            stuckCount++;
                            // Ten unchanged polls at 500 ms each means the watcher gives up after
                            // about five seconds.
                            if (stuckCount >= 10) {
                                stuckCount = 0;
                                if (pollTimer != null) {
                                    pollTimer.cancel();
                                    pollTimer = null;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500, 500);
        }
    }

    private void loadCoinSound(){
        //金币
        AssetFileDescriptor afd = null;
        try {
            // The wav is read from the app's assets, so the player needs its start offset and
            // length inside the package file.
            afd =getAssets().openFd("jinbi.wav");
            coinPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare runs synchronously here, so the sound is ready when a claim succeeds; a
            // failure is printed and loading continues.
            coinPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed whether or not setup succeeded.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is named by the current time in milliseconds; only the URL is passed on to
        // the downloader.
        String filename = String.valueOf(System.currentTimeMillis());
        new FileDownloader(mActivity,filename,url,null,false);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history before leaving the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        //加载webview组件
        webView = (WebViewCall) findViewById(R.id.webview);
        //进度条位置调整
        LinearLayout suspension_box=(LinearLayout) findViewById(R.id.suspension_box);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) suspension_box.getLayoutParams();
        // Centres the guide box vertically; e.g. on a 2000 px screen where diptopx(115) is 345,
        // the margin is (2000 - 345) / 2 = 827 px.
        layoutParams.topMargin=(ScreenUtils.getScreenHeight(mContext)-diptopx(115))/2;
        suspension_box.setLayoutParams(layoutParams);

        //进度条的磁性助手
        magnetHelper = new FloatMagnetHelper();
        magnetHelper.setLayout(R.layout.pull_zixun_jindu);
        magnetHelper.setEdgeMargin(diptopx(48));
        magnetHelper.setAutoStickToEdge(true);
        // The ring starts locked in place; dragging is enabled once the first-use guide is
        // dismissed or was seen before.
        magnetHelper.setDraggable(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        // The ring's top offset is kept across launches: the first launch computes a default and
        // saves it, and later position changes overwrite it.
        String top=PrefsStore.getInstance(mContext).getString("news_fview_top");
        if(AppUtils.isEmpty(top)){
            // e.g. on a 2000 px screen where diptopx(126) is 378 and diptopx(27) is 81: (2000 -
            // 378) / 2 - 81 = 730.
            params.topMargin = (ScreenUtils.getScreenHeight(mContext)-diptopx(126))/2 - diptopx(27);
            PrefsStore.getInstance(mContext).putString("news_fview_top",tostring(params.topMargin));
        }else{
            params.topMargin = parseint(top);
        }
        magnetHelper.setLayoutParams(params);
        magnetHelper.add();
        magnetHelper.setListener(new FloatClickListener() {
            @Override
            public void onClick(FloatingMagnetView v) {
                // type comes from the latest server reply; any value other than 1 opens the
                // red-envelope dialog.
                if(type!=1){
                    showHongbaoDialog();
                }else{
                    showJinbiDialog();
                }
            }
            @Override
            public void onPositionChanged(int x,int y) {
                PrefsStore.getInstance(mContext).putString("news_fview_top",tostring(y));
            }
        });
        floatView = magnetHelper.getView();
        floatView.findViewById(R.id.news_tip).setOnClickListener(v -> onTipClick(v));
        floatView.findViewById(R.id.noclick).setOnClickListener(v -> onNoClickClick(v));
        floatView.findViewById(R.id.tomorrow_get).setOnClickListener(v -> onTomorrowClick(v));
        // Kept hidden until the first coin reply; with rewards disabled, fetchCoinInfo returns
        // early and the ring never appears.
        floatView.setVisibility(View.INVISIBLE);
        progressView = floatView.findViewById(R.id.cpv);

        initWebView(webView);
        // The caller passes the page address as the ref extra, and it also seeds the watcher's
        // comparison value.
        refUrl = getIntent().getStringExtra("ref");
        webView.loadUrl(refUrl);
        Glide.with(mActivity).asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.news_tip)
                .into((ImageView) floatView.findViewById(R.id.news_tip));
        Glide.with(mActivity).asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.jindu_hongbao_gif)
                .into((ImageView) floatView.findViewById(R.id.cpv_hongbao));
        Glide.with(mActivity).asGif()
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .load(R.drawable.point_tip)
                .into((ImageView) floatView.findViewById(R.id.point_tip));
        //返回键，关闭键，刷新键
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.shuaxin).setOnClickListener(this::onRefreshClick);
        //进度条引导背景
        findViewById(R.id.suspension_bg).setOnClickListener(this::onSuspensionBgClick);
        findViewById(R.id.suspension_box).setOnClickListener(this::onSuspensionBoxClick);
        findViewById(R.id.suspension_box_text).setOnClickListener(this::onSuspensionTextClick);
        findViewById(R.id.suspension_box_know).setOnClickListener(this::onKnowClick);
        //页面改变监听加置
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The light-theme parameter is added to web URLs only, with '&', or with '?' when
                // the URL has no query string yet.
                final String target=url.startsWith("http")?url+(url.contains("?")?"&":"?")+"preferscolortheme=light":url;
                // Any other scheme, e.g. tel:, is handed to an app that can view it; true is
                // returned in every case, so the WebView never tries to load it itself.
                if (!(target.startsWith("http") || target.startsWith("https") || target.startsWith("ftp"))) {
                    try {
                        Uri uri = Uri.parse(target);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (mActivity.getPackageManager().queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Below API 26 the rewritten address is loaded directly and the call reports the
                // load as handled; from 26 on, the default client decides.
                if (Build.VERSION.SDK_INT < 26) {
                    mActivity.runOnUiThread(() -> loadUrlInWebView(target));
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, target);
                }
            }

            private void loadUrlInWebView(String url) {
                webView.loadUrl(url);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError er) {
                // Pages with a certificate error are not loaded.
                handler.cancel();
            }
        });
        //下载监听
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> downloadFile(url, userAgent, contentDisposition, mimetype, contentLength));
        //监听页面加载
        webView.setOnWebViewListener(new WebViewCall.WebViewListener() {
            @Override
            public void onIdle() {
                // A page that settles restarts both the address poll and the ring;
                // startProgressIfReady does nothing if the ring is already turning or is blocked.
                startLoadWatcher();
                startProgressIfReady();
            }
            @Override
            public void onScrollStart() {
                // Scrolling restarts a stopped ring, as the coin dialog's instructions tell the
                // user.
                startProgressIfReady();
            }
        });

        //请求金币信息
        fetchCoinInfo(true);

        //监听页面地址变化
        startLoadWatcher();
        //加载金币音乐
        loadCoinSound();
    }
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_news);
        setStatusBarFullTransparent(true);
        // A spacer as tall as the status bar keeps the content below the transparent status bar.
        TextView topheight=(TextView)findViewById(R.id.topheight);
        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) topheight.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        topheight.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ring animator, the address poll and the sound player are stopped here so they do not
        // outlive the activity.
        if (progressView != null) {
            progressView.cancelAnimator();
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }

        if(coinPlayer != null) {
            coinPlayer.stop();
            coinPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressView != null) {
            //获取播放暂停时，进度条播放的位置
            savedPlayTime = progressView.getCurrentPlayTime();
            progressView.pauseAnimator();
        }
        // Sent without a callback on every pause, paired with the same request in onResume, which
        // leaves out the end flag.
        new HttpRequest(mActivity, null, "GET").send("https://api.newsreward.example/api/v2/news/cost?end=1", null);
        // The article count is sent only when it is above zero. It is reset when sent, and a
        // failed report puts it back, so it is added to the next one.
        if (pendingCount > 0) {
            // The count is copied first so that a failure restores exactly what was sent, even if
            // new views were counted in the meantime; e.g. 3 sent and 1 new view, then a failure
            // leaves 4.
            final int sentCount = pendingCount;
            pendingCount = 0;
            new HttpRequest(mActivity, new HttpCallback(){
                @Override
                public void onError(){
                    pendingCount += sentCount;
                }

                @Override
                public void onFailure(ArrayMap<String,Object> a, Context context){
                    super.onFailure(a, context);
                    pendingCount += sentCount;
                }
            }, "GET").send("https://api.newsreward.example/api/v2/news/count?v=" + sentCount, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressView != null) {
            //播放进度条动画
            progressView.resumeAnimator(savedPlayTime);
            savedPlayTime = 0;
        }
        new HttpRequest(mActivity, null, "GET").send("https://api.newsreward.example/api/v2/news/cost", null);
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The floating view is attached while the activity is visible and detached again in
        // onStop.
        magnetHelper.attach(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        magnetHelper.detach(this);
    }

    //返回键
    private void onBackClick(View v) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
    //关闭键
    private void onCloseClick(View v) {
        finish();
    }
    //刷新键
    private void onRefreshClick(View v) {
        // Reloads refUrl, which is the address passed in at start or the one the watcher last
        // recorded.
        if (webView != null && !strempty(refUrl)) {
            webView.loadUrl(refUrl);
        }
    }
    //提示对此对话框点击
    private void onSuspensionBgClick(View v) {
        // Tapping any part of the guide only tries to start the ring; the guide stays on screen
        // until the know button is tapped.
        startProgressIfReady();
    }
    //矩形框对话框点击
    private void onSuspensionBoxClick(View v) {
        startProgressIfReady();
    }
    //文字点击
    private void onSuspensionTextClick(View v) {
        startProgressIfReady();
    }
    //我知道了点击
    private void onKnowClick(View v) {
        startProgressIfReady();
        findViewById(R.id.suspension_box).setVisibility(View.GONE);
        findViewById(R.id.suspension_bg).setVisibility(View.GONE);
        // Saving this flag keeps fetchCoinInfo from showing the guide again on later launches.
        PrefsStore.getInstance(mActivity).putString("weblook_is_first","1");
        magnetHelper.setDraggable(true);
    }

    //新闻提示点击
    private static void onTipClick(View v) {
    }
    private static void onNoClickClick(View v) {
    }
    private static void onTomorrowClick(View v) {
    }

    private void startProgressIfReady() {
        // The ring stays still while rewards are off, while it is already turning or a claim is
        // pending, when nothing more can be claimed today, or when the consecutive-claim limit is
        // reached.
        if (!AppConfig.newsRewardEnabled || progressBusy || status == 1 || (singleNum > 0 && adCount >= singleNum)) {
            return;
        }
        // Marked busy at once so that repeated idle, scroll and tap events cannot restart a ring
        // that is already turning.
        progressBusy = true;
        progressView.setProgress(0);
        // The duration in ms comes from the server's seconds; e.g. a time of 30 gives 30000 ms to
        // go from 0 to 100.
        progressView.animateProgressTo(100, progressSeconds * 1000, new CircularProgressView.ProgressCallback() {
            @Override
            public void onComplete() {
                // claiming keeps one completion from sending two claims and is cleared when the
                // claim reply arrives; if the activity is finishing, no claim is sent and the flag
                // stays set.
                if (!claiming) {
                    claiming = true;
                    if (!mActivity.isFinishing()) {
                        claimCoinReward();
                    }
                }
            }
        });
    }

    //领取随机红包
    private void claimRedEnv(AlertDialog a) {
        new HttpRequest(
            mActivity,
            new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> l) {
                    if (a != null) {
                        a.dismiss();
                    }

                    // The reply's type and status are applied before the reward dialog is shown.
                    updateStatusViews(l);
                    // reward is read as an integer and coupon as a float.
                    RewardDialog.getInstance().showRewardDialog(mContext, 0, parseint(l.get("reward")), 0f, Float.parseFloat(tostring(l.get("coupon"))), "", "", new RewardDialog.ActionCallback() {
                        @Override
                        public void onAction() {
                            // After the reward dialog closes, the ring is started again if it is
                            // not already turning.
                            startProgressIfReady();
                        }
                    });
                    // With this flag set, updateStatusViews hides the point tip from now on.
                    PrefsStore.getInstance(mActivity).putString("point_tip_first","1");
                }
            }, "GET").send("https://api.newsreward.example/api/v2/news/redenv", null);
    }
    //显示红包对话框
    private void showHongbaoDialog() {
        try {
            if (!isFinishing()) {
                AlertDialog a = new AlertDialog.Builder(mActivity).create();
                Window window = a.getWindow();
                // The dialog is shown before its window content is set, so the custom layout
                // replaces the default alert content.
                a.show();
                window.setContentView(R.layout.dialog_hongbao);
                // Not cancelable, so only the open and close buttons dismiss it.
                a.setCancelable(false);
                ImageView imageView = (ImageView) window.findViewById(R.id.hb_bg);
                imageView.setImageResource(R.drawable.dialog_hongbao_zx);
                window.findViewById(R.id.open).setOnClickListener(v -> showRewardAd(a, v));
                window.findViewById(R.id.channel).setOnClickListener(v -> dismissDialog(a, v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //领取随机红包广告
    private void showRewardAd(AlertDialog a, View v) {
        // The envelope is claimed both after the ad is closed and when the ad fails to load, so a
        // missing ad does not hold back the reward.
        RewardAdManager.getInstance().loadAd(mContext, 6, "", new RewardAdManager.RewardCallback() {
            @Override
            public void onCloseComplete() {
                claimRedEnv(a);
            }
            @Override
            public void onLoadFailed() {
                claimRedEnv(a);
            }
        });
    }
    //关闭对话框
    private static void dismissDialog(AlertDialog d, View v) {
        d.dismiss();
    }
    //金币弹框
    private void showJinbiDialog() {
        try {
            if (!isFinishing()) {
                // Kept in a field so that coin replies can refresh the shown totals while the
                // dialog is open.
                jinbiDialog = new AlertDialog.Builder(mActivity).create();
                Window window = jinbiDialog.getWindow();
                jinbiDialog.show();
                jinbiDialog.setContentView(R.layout.dialog_news_jinbi);
                jinbiDialog.setCancelable(false);
                setText(window,com.kwad.sdk.R.id.title,"看资讯领金币");
                setText(window,R.id.count,todayTotal);
                setText(window,R.id.jiangli,"+" + todayCoin);
                setText(window,com.kwad.sdk.R.id.message,"1.点击进入任意资讯或视频，<font color='#323232'>进度条即可转动</font>；<br/>2.当进度条转满一圈时，可自动领取奖励；<br/>3.当进度条停止转动时，<font color='#323232'>向上滑动页面或换一篇可继续转动。</font>");
                window.findViewById(R.id.channel).setOnClickListener(this::onJinbiChannelClick);
                window.findViewById(R.id.ok).setOnClickListener(this::onJinbiOkClick);
                Animation a = AnimationUtils.loadAnimation(this, R.anim.rotate);
                // A linear interpolator keeps the halo turning at a constant speed.
                a.setInterpolator(new LinearInterpolator());
                window.findViewById(R.id.guanghuan).startAnimation(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //关闭
    private void onJinbiChannelClick(View v) {
        if (jinbiDialog != null) {
            jinbiDialog.dismiss();
        }
    }
    //确定
    private void onJinbiOkClick(View v) {
        if (jinbiDialog != null) {
            jinbiDialog.dismiss();
        }
    }

    private void fetchCoinInfo(final boolean autoPlay) {
        if (!AppConfig.newsRewardEnabled)
            return;
        new HttpRequest(
            mActivity,
            new HttpCallback(){
                @Override
                public void onSuccess(ArrayMap<String,Object> m) {
                    // A missing single_num leaves 0, which turns off the consecutive-claim limit.
                    singleNum = m.containsKey("single_num") ? parseint(m.get("single_num")) : 0;
                    todayCoin = tostring(m.get("today_news_coin"));
                    todayTotal = tostring(m.get("today_news_total"));
                    if (jinbiDialog != null && jinbiDialog.isShowing()) {
                        setText(jinbiDialog.getWindow(),R.id.count,todayTotal);
                        setText(jinbiDialog.getWindow(),R.id.jiangli,"+" + todayCoin);
                    }
                    setText(R.id.suspension_box_text,m.get("tip"));
                    updateStatusViews(m);
                    // This is the first point at which the ring may start.
                    progressBusy = false;
                    progressView.setProgress(0);
                    floatView.setVisibility(View.VISIBLE);

                    // An empty flag means the guide has not been dismissed before, so it is shown
                    // and dragging stays off until onKnowClick.
                    if(AppUtils.isEmpty(PrefsStore.getInstance(mActivity).getString("weblook_is_first"))){
                        findViewById(R.id.suspension_box).setVisibility(View.VISIBLE);
                        findViewById(R.id.suspension_bg).setVisibility(View.VISIBLE);
                        magnetHelper.setDraggable(false);
                    }else{
                        magnetHelper.setDraggable(true);
                    }

                    // After a failed claim this is false, so the ring waits for the next idle or
                    // scroll event, or a tap on the guide.
                    if (autoPlay) {
                        startProgressIfReady();
                    }
                }
            }, "GET").send("https://api.newsreward.example/api/v2/news/coin", null);
    }

    private void updateStatusViews(ArrayMap<String,Object> l) {
        if (floatView == null) {
            return;
        }

        // Stored for the click handler, which picks the dialog by it.
        type = parseint(l.get("type"));

        if(parseint(l.get("type"))==1){
            floatView.findViewById(R.id.cpv_hongbao).setVisibility(View.GONE);
            floatView.findViewById(R.id.cpv_jinbi).setVisibility(View.VISIBLE);
            floatView.findViewById(R.id.point_tip).setVisibility(View.INVISIBLE);
        }else{
            floatView.findViewById(R.id.cpv_hongbao).setVisibility(View.VISIBLE);
            floatView.findViewById(R.id.cpv_jinbi).setVisibility(View.GONE);
            floatView.findViewById(R.id.point_tip).setVisibility(AppUtils.isEmpty(PrefsStore.getInstance(mActivity).getString("point_tip_first"))?View.VISIBLE:View.INVISIBLE);
        }

        status = parseint(l.get("status"));
        // Status 1 ends the day: the badge is hidden, the label asks the user to come back
        // tomorrow and the coin icon is greyed, while startProgressIfReady refuses to start.
        if (status == 1) {
            //金币领完
            floatView.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            setText(floatView, R.id.tomorrow_get, "明天再领");
            floatView.findViewById(R.id.tomorrow_get).setBackgroundColor(0x000000);
            floatView.findViewById(R.id.tomorrow_get).setBackgroundResource(R.drawable.video_news_box);
            ((ImageView) floatView.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi_hui);
        } else {
            // Duration and ticket are replaced only when present, so a reply without them keeps
            // the previous values.
            if(l.containsKey("time")){
                progressSeconds = parseint(l.get("time"));
            }
            if(l.containsKey("ticket")){
                ticket = tostring(l.get("ticket"));
            }
            //红包/金币未领完
            if (status == 2) {
                floatView.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            } else {
                // e.g. a count of 3 and a target of 5 show 3/5.
                setText(floatView, R.id.hb_target, l.get("count") + "/" + l.get("target"));
                floatView.findViewById(R.id.hb_count).setVisibility(View.VISIBLE);
            }
            // The tomorrow label is cleared here, so a status that changes back from 1 removes its
            // text and background.
            setText(floatView,R.id.tomorrow_get,"");
            floatView.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.parseColor("#00000000"));
            floatView.findViewById(R.id.tomorrow_get).setBackgroundResource(0);
            ((ImageView) floatView.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi);
        }
    }

    private void playBonusAnimation() {
        View bonusView = floatView.findViewById(R.id.bonus);
        Animation inAnim = AnimationUtils.loadAnimation(mActivity, R.anim.bonus_in);
        // Clearing first makes the entry animation start over when rewards come in quick
        // succession.
        bonusView.clearAnimation();
        bonusView.startAnimation(inAnim);
        bonusView.setVisibility(View.VISIBLE);
    }

    private void claimCoinReward() {
        // The claim sends the ticket from the latest reply, with a timeout argument of 10000.
        new HttpRequest(
            mActivity,
            new HttpCallback() {
                @Override
                public void onError() {
                    // Both failure paths unlock the ring and fetch coin info again without
                    // autoplay, which picks up a fresh status and ticket.
                    claiming = false;
                    progressBusy = false;
                    fetchCoinInfo(false);
                }

                @Override
                public void onFailure(ArrayMap<String,Object> l,Context c) {
                    super.onFailure(l,c);
                    claiming = false;
                    progressBusy = false;
                    fetchCoinInfo(false);
                }

                @Override
                public void onSuccess(ArrayMap<String,Object> l) {
                    // Counts this claim toward the consecutive-claim limit.
                    adCount++;
                    claiming = false;
                    todayCoin = tostring(l.get("today_news_coin"));
                    todayTotal = tostring(l.get("today_news_total"));

                    if (jinbiDialog != null && jinbiDialog.isShowing()) {
                        setText(jinbiDialog.getWindow(),R.id.count,todayTotal);
                        setText(jinbiDialog.getWindow(),R.id.jiangli,"+" + todayCoin);
                    }

                    setText(floatView,R.id.bonus,"金币+"+l.get("reward"));
                    // A sound still playing from a previous reward is not restarted.
                    if (!coinPlayer.isPlaying()) {
                        coinPlayer.start();
                    }
                    playBonusAnimation();
                    // Only onFinish is used: the bonus text stays for two seconds before the
                    // reply's status is applied and the ring is reset.
                    new CountDownTimer(2000,1000){
                        @Override
                        public void onTick(long m){
                        }
                        @Override
                        public void onFinish(){
                            floatView.findViewById(R.id.bonus).setVisibility(View.INVISIBLE);
                            updateStatusViews(l);
                            // The ring is unlocked but not started; the next idle or scroll event
                            // starts it.
                            progressBusy = false;
                            progressView.setProgress(0);
                            // e.g. with single_num 3, the third claim brings adCount to 3, so the
                            // ring is blocked and the tips stay shown until the watcher sees a new
                            // address.
                            if (status != 1 && singleNum > 0 && adCount >= singleNum) {
                                floatView.findViewById(R.id.news_tip).setVisibility(View.VISIBLE);
                                floatView.findViewById(R.id.noclick).setVisibility(View.VISIBLE);
                            }
                        }
                    }.start();
                }
            }, "GET").sendWithTimeout("https://api.newsreward.example/api/v2/news/coin?ticket=" + ticket,null,"10000");
    }
}
