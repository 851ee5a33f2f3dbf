/*
 * Shows a task page in a WebView and fills a progress bar while the user stays and interacts, then
 * claims the day's reward from the server. On load it fetches the task rules (ticket, id, max,
 * click, scroll and default times) and animates the bar for the default time. After that, each
 * scroll-start or idle event from the WebView adds scroll or click seconds, but only when no
 * animation is running, which the busy flag enforces. When the elapsed time reaches the maximum,
 * the index request marks the task done and stores the reward, which is returned to the caller as
 * the activity result on exit; leaving earlier asks for confirmation.
 */
package com.evsanix.xclxx.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.WebViewCall;
import com.evsanix.ydlxx.R;

import app.util.FileDownloader;

/**
 * 看领取页
 */
public class KanKanDetailActivity extends BaseActivity {

    private WebViewCall webView;

    /**
     * Task id and ticket come from the click-info response and are sent with the reward request;
     * both keep their defaults until that response succeeds.
     */
    private int taskId = 0;
    private String ticket = "";
    /**
     * Starts true so WebView scroll or idle events cannot start an animation before the task rules
     * arrive. requestClickInfo clears it, each animation sets it, and it is cleared again only
     * when an animation ends short of maxTime.
     */
    private boolean busy = true;
    /**
     * Width in pixels of a completely full progress bar: the screen width minus 30dp.
     */
    private int fullWidth = 0;

    /**
     * Set once the reward is claimed, or when the caller says it was already claimed; it decides
     * whether exiting shows the dialog or returns a result.
     */
    private boolean taskDone = false;
    /**
     * Value of the "is_ok" extra; 1 means already claimed, so no click info is requested and no
     * result is set on exit.
     */
    private int alreadyClaimed = 0;
    private String rewardTicket = "";
    private int rewardCoin = 0;
    private int rewardDouble = 0;
    private String rewardMessage = "";

    private TextView progressView;
    private RelativeLayout.LayoutParams progressParams;
    private ValueAnimator animator;

    /**
     * Times in seconds: maxTime fills the bar, currentTime is the elapsed amount, and clickTime
     * and scrollTime are the seconds added per idle or scroll event.
     */
    private int maxTime = 0;
    private int currentTime = 0;
    private int clickTime = 0;
    private int scrollTime =0;

    /**
     * 请求看首页数据
     */
    private void requestKanIndex() {
        // Posts the task ticket and id. On success the task counts as done and the reward fields
        // are kept for finishWithResult; otherwise taskDone stays false and busy stays true, so no
        // further animation starts.
        new HttpRequest(mContext,new HttpCallback(){
            @Override
            public void onSuccess(ArrayMap<String, Object> respData) {
                taskDone = true;
                setText(R.id.tip,"今日已完成，明天可再领");
                rewardTicket = tostring(respData.get("ticket"));
                rewardCoin = parseint(respData.get("coin"));
                rewardDouble = parseint(respData.get("double"));
                rewardMessage = tostring(respData.get("message"));
            }
        }).request("https://api.example/api/v2/kan/index","ticket=" + ticket + "&id=" + taskId);
    }

    /**
     * 看领取结束后回调
     */
    private void finishWithResult() {
        // A result is returned only for a claim made during this visit; when the caller passed
        // is_ok=1 the activity finishes with no result set.
        if (taskDone && alreadyClaimed != 1) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("fb_str", rewardTicket);
            resultIntent.putExtra("fb_jinbi", rewardCoin);
            resultIntent.putExtra("fb_num", rewardDouble);
            resultIntent.putExtra("fb_msg", rewardMessage);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        finish();
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_kankan_detail);

        //状态栏透明
        setStatusBarFullTransparent(true);

        // Sizes the spacer view to the status bar height so the content starts below the
        // transparent status bar.
        TextView topheight = (TextView) findViewById(R.id.topheight);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        params1.height = getStatusBarHeight();
        topheight.setLayoutParams(params1);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        webView = (WebViewCall) findViewById(R.id.webview);

        alreadyClaimed = getIntent().getIntExtra("is_ok", 0);

        progressView = (TextView) findViewById(R.id.jd);
        progressParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        // Example: on a 1080px-wide screen where diptopx(30) gives 90, a full bar is 990px.
        fullWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels - diptopx(30);

        initWebView(webView);

        // The "ref" extra is the page to show; an empty or missing value loads nothing.
        String ref = getIntent().getStringExtra("ref");
        loadRefUrl(ref);

        setText(R.id.jinbi,"+" + getIntent().getIntExtra("jinbi",0) + "金币");
        setText(R.id.name,getIntent().getStringExtra("title"));

        // 设置WebViewClient，处理SSL错误
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web schemes load inside the WebView. On Android 8.0 and later the default
                // handling is used; earlier versions load the url directly and report it as
                // handled.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        loadRefUrl(url);
                        return true;
                    }
                } else {
                    // Any other scheme is handed to an app that can view it, if one exists; the
                    // url is consumed either way, so the WebView never tries to load it.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        PackageManager packageManager = mContext.getPackageManager();
                        if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });
        
        // 设置下载监听器
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> startDownload(url, userAgent, contentDisposition, mimeType, contentLength));
        // Scroll-start and idle events extend the progress by scrollTime or clickTime seconds;
        // startProgressAnimation ignores them while busy is set.
        webView.setOnWebViewListener(new WebViewCall.WebViewListener() {
            @Override
            public void onScrollStart() {
                startProgressAnimation(scrollTime);
            }

            @Override
            public void onIdle() {
                startProgressAnimation(clickTime);
            }
        });

        setOnClickListener(new int[]{R.id.back,R.id.close});

        // When already claimed, the bar is drawn full and no click info is requested, so busy
        // stays true and no animation ever starts.
        if(alreadyClaimed != 1) {
            requestClickInfo();
        } else {
            taskDone = true;
            progressParams.width = fullWidth;
            progressView.setLayoutParams(progressParams);
            setText(R.id.tip,"今日已完成，明天可再领");
        }
    }

    /**
     * 从接口请求点击信息
     */
    private void requestClickInfo() {
        // Fetches the task rules with a GET request using the intent's "id" extra.
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onFailure(ArrayMap<String, Object> errorData, Context mContext) {
                super.onFailure(errorData, mContext);
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> respData) {
                // Clearing busy lets later scroll and idle events run; the default-time animation
                // below sets it again straight away.
                busy = false;

                setText(R.id.tip,respData.get("require_str"));
                ticket = tostring(respData.get("ticket"));
                taskId = parseint(respData.get("id"));
                maxTime = parseint(respData.get("max_time"));
                clickTime = parseint(respData.get("click_time"));
                scrollTime= parseint(respData.get("scroll_time"));

                startProgressAnimation(parseint(respData.get("default_time")));
            }
        },"GET").request("https://api.example/api/v2/kan/click?id=" + getIntent().getIntExtra("id",0),null);
    }

    /**
     * 显示退出提示弹窗
     */
    protected void showExitDialog() {
        // No dialog is shown once the activity is finishing, because its window would have no live
        // activity to attach to.
        if(isFinishing()) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        // The custom layout is set after show(), because AlertDialog installs its own layout when
        // it is first shown and would replace one set earlier.
        dialog.show();
        window.setContentView(R.layout.dialog_kankan_tips);
        dialog.setCancelable(false);
        setText(window,R.id.msg,"您的任务即将完成，确定要返回吗？");
        // "ok" only closes the dialog and keeps the user on the task; "channel" closes it and
        // finishes without a result.
        window.findViewById(R.id.ok).setOnClickListener(v -> dismissDialog(dialog, v));
        window.findViewById(R.id.channel).setOnClickListener(v -> dismissDialogAndFinish(dialog, v));

    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes without calling setResult, so leaving before the task is done returns no reward.
     */
    private void dismissDialogAndFinish(AlertDialog dialog, View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        // Both buttons fall back to the same exit logic; back first steps through the WebView
        // history.
        switch (v.getId()) {
            case R.id.back:
                if (webView!=null&&webView.canGoBack()){
                    webView.goBack();
                }else{
                    if(!taskDone) {
                        showExitDialog();
                    } else {
                        finishWithResult();
                    }
                }
                break;
            case R.id.close:
                if(!taskDone) {
                    showExitDialog();
                } else {
                    finishWithResult();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView!=null&&webView.canGoBack()){
            webView.goBack();
        }else{
            if(!taskDone) {
                showExitDialog();
            } else {
                finishWithResult();
            }
        }
    }

    /**
     * 加载指定URL
     */
    private void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * 开始下载
     */
    private void startDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Each download is named by the current time in milliseconds.
        new FileDownloader(mContext, String.valueOf(System.currentTimeMillis()), url, null, false);
    }

    /**
     * 加载Referrer URL
     */
    private void loadRefUrl(String ref) {
        // A null WebView or an empty url is ignored; loading is posted to the UI thread because
        // shouldOverrideUrlLoading also calls this method.
        if(webView == null || strempty(ref)) return;
        runOnUiThread(() -> loadUrl(ref));
    }

    /**
     * 进度动画更新回调
     */
    private void onProgressUpdate(ValueAnimator animator) {
        try {
            currentTime = (int) animator.getAnimatedValue();
            // Uses integer math: with fullWidth 990, maxTime 30 and currentTime 12 the width is
            // 990*12/30 = 396px. A maxTime of 0 throws ArithmeticException, which the catch
            // absorbs.
            progressParams.width = fullWidth * currentTime / maxTime;
            progressView.setLayoutParams(progressParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始进度动画
     */
    private void startProgressAnimation(int duration) {
        if (busy) return;
        busy = true;

        // The animation continues from the elapsed time, so each call adds duration seconds; for
        // example, currentTime 12 and duration 5 animate from 12 to 17 over 5000 ms.
        int startTime = currentTime;
        int endTime = startTime + duration;

        animator = ValueAnimator.ofInt(startTime, endTime);
        animator.addUpdateListener(animator1 -> onProgressUpdate(animator1));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reaching maxTime claims the reward and leaves busy true, so no more animations
                // start; otherwise busy is cleared for the next event.
                if (currentTime >= maxTime) {
                    requestKanIndex();
                } else {
                    busy = false;
                }
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration * 1000);
        animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Stops the update callbacks once the activity is destroyed.
        if(animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
