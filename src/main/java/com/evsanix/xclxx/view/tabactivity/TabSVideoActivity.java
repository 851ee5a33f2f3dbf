/*
 * Hosts a WebView that shows the first video channel returned by the server, plus a fudai button
 * whose label and click action come from the server. onLoad sets up the WebView. loadChannels then
 * stores the first channel's URL regex in urlPattern. shouldOverrideUrlLoading uses that regex to
 * keep matching links in the page and to hand other web links to SVideoActivity. onResume redraws
 * the coin count and, when logged in, asks the server for the fudai state. A ready fudai plays a
 * Lottie animation, then requests the reward and shows RewardDialog, whose action calls onResume
 * again. The shared AppConfig.dialogShowing flag keeps these dialogs from stacking.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import com.airbnb.lottie.LottieAnimationView;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.SVideoActivity;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;
import app.util.FileDownloader;

import config.AppConfig;

import java.util.List;
import java.util.regex.Pattern;

public class TabSVideoActivity extends BaseActivity {
    private WebView webView;
    /**
     * Holds the regex from the first channel. While it is still empty, Pattern.compile("") finds a
     * match in every URL, so every web link counts as in-page until loadChannels completes.
     */
    private String urlPattern = "";

    private void loadFuDaiState() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                // Each of the three branches resets both the fudai_state label and the fudai click
                // listener. Status 0 shows a fixed text and a toast, a positive interval shows a
                // countdown label and the tip dialog, and anything else arms showFuDaiAnimation.
                if (parseint(data.get("status")) == 0) {
                    setText(R.id.fudai_state, "明天再领");
                    findViewById(R.id.fudai).setOnClickListener((v) -> {
                        AppUtils.showToast(mActivity, "明天再领");
                    });
                } else if (parseint(data.get("interval")) > 0) {
                    // The interval is taken as seconds and multiplied by 1000 before formatClock,
                    // so 90 becomes 90000. The label is built once from this response and changes
                    // only on the next reload.
                    setText(R.id.fudai_state, "看资讯 " + AppUtils.formatClock(parseint(data.get("interval")) * 1000));
                    findViewById(R.id.fudai).setOnClickListener((v) -> {
                        // The click re-reads the same response, so the tip shows the interval as
                        // loaded, not the time left now.
                        showFuDaiTip(AppUtils.formatClock(parseint(data.get("interval")) * 1000));
                    });
                } else {
                    findViewById(R.id.fudai).setOnClickListener((v) -> {
                        showFuDaiAnimation();
                    });
                    setText(R.id.fudai_state, "点击开启福袋");
                }
            }
        }, "GET").request("https://api.example/api/v2/reward/pocket", null);
    }

    private void loadChannels() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                // Expects at least one channel; only the first is used.
                List<Object> channels = (List<Object>) data.get("list");
                urlPattern = tostring(((ArrayMap<String, Object>) channels.get(0)).get("pattern"));
                // The theme parameter is appended with "&", so the channel URL from the server
                // must already carry a query string.
                webView.loadUrl(tostring( ((ArrayMap<String, Object>) channels.get(0)).get("url") ) + "&preferscolortheme=light");
            }
        }, "GET").request("https://api.example/api/v2/video/channels/android?catid=0", null);
    }

    private void onCloseClick(android.view.View view) {
        finish();
    }

    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Only the URL is used from the listener arguments. The file name is the current time in
        // milliseconds.
        new FileDownloader(mActivity, String.valueOf(System.currentTimeMillis()), url, null, false);
    }

    private void openLogin(View view) {
        startActivity(WxLoginActivity.class);
    }

    private static void dismissTipOk(AlertDialog alertDialog, View view) {
        // Both tip buttons close the dialog and clear dialogShowing, so the next fudai dialog is
        // allowed to open.
        alertDialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    private static void dismissTipChannel(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    private void showFuDaiReward() {
        // Uses the HttpRequest constructor without a method string, unlike the GET used for the
        // state. dialogShowing is cleared on dismiss or error.
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onDismiss() {
                AppConfig.dialogShowing = false;
            }

            @Override
            public void onError(ArrayMap<String, Object> data, Context context) {
                super.onError(data, context);
                AppConfig.dialogShowing = false;
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                // coin is read as an int and coupon as a float, and a coupon that is not numeric
                // makes parseFloat throw. The dialog's action reruns onResume to refresh the coins
                // and the fudai state.
                RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(data.get("coin")), 0, Float.parseFloat(tostring(data.get("coupon"))), "", "开启福袋", new RewardDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        onResume();
                    }
                });
            }
        }).request("https://api.example/api/v2/reward/pocket", null);
    }

    private void showFuDaiAnimation() {
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            // Returns early while another fudai dialog is up. The flag set next stays true through
            // the reward request and is cleared by showFuDaiReward's callbacks.
            if (AppConfig.dialogShowing) {
                return;
            }
            AppConfig.dialogShowing = true;
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            // The layout is set after show(), because an AlertDialog builds its own content when
            // first shown and would replace a layout set earlier.
            window.setContentView(R.layout.dialog_fudai);
            // Not cancelable, so the back key cannot close it; it closes when the animation ends.
            dialog.setCancelable(false);
            LottieAnimationView anim = (LottieAnimationView) window.findViewById(R.id.lottie);
            anim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The reward request starts before this dialog closes, and dialogShowing stays
                    // true until that request reports back.
                    showFuDaiReward();
                    dialog.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFuDaiTip(String text) {
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            if (AppConfig.dialogShowing) {
                return;
            }
            AppConfig.dialogShowing = true;
            AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_fudai_tip);
            dialog.setCancelable(false);
            // Fills the time view inside the dialog's window with the formatted interval passed
            // in.
            setText(window, com.kwad.sdk.R.id.time, text);
            window.findViewById(R.id.ok).setOnClickListener((v) -> {
                dismissTipOk(dialog, v);
            });
            window.findViewById(R.id.channel).setOnClickListener((v) -> {
                dismissTipChannel(dialog, v);
            });
            android.view.animation.Animation animation = android.view.animation.AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
            // The linear interpolator keeps the guanghuan view rotating at a constant speed
            // instead of easing in and out.
            animation.setInterpolator(new LinearInterpolator());
            window.findViewById(R.id.guanghuan).startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        findViewById(R.id.close).setOnClickListener((method) -> onCloseClick(method));
        // initWebView is inherited and is applied before this class installs its own WebViewClient
        // and download listener.
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        initWebView(webView);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The theme parameter is added as a query parameter before matching, so
                // urlPattern sees the modified URL. Non-web schemes are handed on unchanged below.
                String fullUrl = Uri.parse(url).buildUpon().appendQueryParameter("preferscolortheme", "light").build().toString();
                // The "http" prefix already covers https. Web links are either kept in the WebView
                // or opened elsewhere.
                if (fullUrl.startsWith("http") || fullUrl.startsWith("https") || fullUrl.startsWith("ftp")) {
                    if (Pattern.compile(urlPattern).matcher(fullUrl).find()) {
                        // Below API 26 the modified URL is loaded on the UI thread and true is
                        // returned. From 26 on, the default WebViewClient result, false, lets the
                        // WebView continue the navigation itself.
                        if(Build.VERSION.SDK_INT < 26) {
                            mActivity.runOnUiThread(() -> {
                                loadInPage(fullUrl);
                            });
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, fullUrl);
                    }
                    // A web link that does not match opens SVideoActivity with the modified URL in
                    // ref, or sends a logged-out user to login; the WebView stays on its current
                    // page.
                    if (AppConfig.isLogin) {
                        Intent i = new Intent(mActivity, SVideoActivity.class);
                        i.putExtra("ref", fullUrl);
                        startActivity(i);
                    } else {
                        startActivity(WxLoginActivity.class);
                    }
                    return true;
                }
                // Other schemes are passed to an external app only if the package manager resolves
                // one. When none does, or parsing throws, true is still returned, so the WebView
                // never tries to load them.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    List<ResolveInfo> activities = getPackageManager().queryIntentActivities(
                            intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (activities.size() > 0) {
                        // NEW_TASK makes the external app open in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // 加载页面
            private void loadInPage(String url) {
                webView.loadUrl(url);
            }
        });
        // 视频下载
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        });
        // Runs after the WebViewClient and download listener are installed, so the first channel
        // page loads with them in place.
        loadChannels();
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.fragment_svideo);
        // Unlike the account page, this passes true; the spacer below is still sized to the status
        // bar height.
        setStatusBarFullTransparent(true);
        TextView topheightView = (TextView) findViewById(R.id.topheight);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) topheightView.getLayoutParams(); //取控件textView当前的布局参数
        linearParams.height = getStatusBarHeight();
        topheightView.setLayoutParams(linearParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When userInfo is null, setProFile points the fudai button at login. When logged in, the
        // response from loadFuDaiState then replaces that listener.
        setProFile(AppConfig.userInfo);
        if (AppConfig.isLogin) {
            loadFuDaiState();
            updateuser();
        }
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> profile) {
        // Exceptions from the view updates are printed rather than thrown, so onResume continues.
        try {
            if (profile == null) {
                setText(R.id.jinbi, "-");
                setText(R.id.fudai_state, "看资讯 开福袋");
                findViewById(R.id.fudai).setOnClickListener((v) -> {
                    openLogin(v);
                });
            } else {
                // A logged-in profile only updates the coin count; the fudai label and listener
                // are left for loadFuDaiState.
                setText(R.id.jinbi, profile.get("point"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
