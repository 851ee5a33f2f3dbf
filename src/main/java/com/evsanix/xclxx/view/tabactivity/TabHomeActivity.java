/*
 * Shows a news WebView with a channel strip, a four-per-row channel grid and a pocket reward area.
 * onLoad wires buttons and a WebViewClient, then loadNewsChannels fetches the channels, loads the
 * selected one and builds both channel views, tagging each item with its index. channels and
 * selectedChannel are shared by those views and by the navigation router, which keeps a link in
 * the WebView only when it matches the selected channel's pattern. onResume refreshes the balance
 * and, when logged in, the pocket status, whose response picks the click action; both pocket
 * dialogs check and set AppConfig.dialogShowing, so neither opens while it is set.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;
import app.util.AppUtils;
import app.util.FileDownloader;

import com.airbnb.lottie.LottieAnimationView;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.NewsActivity;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import config.AppConfig;

import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("ValidFragment")
public class TabHomeActivity extends BaseActivity {
    private WebView webView;
    /**
     * Index into channels of the shown channel, and the same Integer used as the tag of its strip
     * and grid items; starting at 0 makes the first channel load first.
     */
    private int selectedChannel = 0;
    /**
     * Set only by the channel request's success callback; every other use reads this list at
     * selectedChannel.
     */
    private List<ArrayMap<String, Object>> channels;

    /**
     * Sizes the topheight spacer to the status bar height so the header content sits below the
     * bar; onLoad repeats the same sizing after switching the bar to fully transparent.
     */
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.fragment_home);
        setStatusBarFullTransparent(false);
        TextView topheight = (TextView) findViewById(R.id.topheight);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        linearParams.height = getStatusBarHeight();
        topheight.setLayoutParams(linearParams);
    }

    /**
     * Wires the header clicks, installs a WebViewClient that decides where each navigation goes,
     * hands downloads to onFileDownload and, last, requests the channel list, whose response
     * starts the first page load.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onLoad(Bundle paramBundle) {
        setStatusBarFullTransparent(true);
        TextView topheight = (TextView) findViewById(R.id.topheight);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        linearParams.height = getStatusBarHeight();
        topheight.setLayoutParams(linearParams);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.go_tixian).setOnClickListener(this::onTixianClick);
        // The all button and the panel itself both toggle the panel, so a tap on the open panel
        // closes it.
        findViewById(R.id.all).setOnClickListener(this::toggleAllCates);
        findViewById(R.id.showallcates).setOnClickListener(this::toggleAllCatesPanel);
        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.VISIBLE);
        initWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding with the page.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web URLs get the theme as a query parameter before the pattern match; other
                // schemes are handed on as they are.
                String target = url.startsWith("http") || url.startsWith("ftp") ? Uri.parse(url).buildUpon().appendQueryParameter("preferscolortheme", "light").build().toString() : url;
                // Anything not starting with http or ftp is treated as an app link: it opens in a
                // matching app if one is registered, and true is returned in every branch, even on
                // a parse failure, so the WebView never tries to load that scheme itself.
                if (!target.startsWith("http") && !target.startsWith("https") && !target.startsWith("ftp")) {
                    try {
                        Uri parsedUri = Uri.parse(target);
                        Intent intent = new Intent(Intent.ACTION_VIEW, parsedUri);
                        //判断是否有接受跳转 Intent 的 第三方应用，如果有，则跳转，否则不跳转
                        if (getPackageManager().queryIntentActivities(intent,
                                PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            // NEW_TASK starts the external app in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return true;
                        } else {
                            // 没有应用可以处理该Intent
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }

                if (!Pattern.compile(tostring(channels.get(selectedChannel).get("pattern"))).matcher(target).find()) {
                    if (AppConfig.isLogin) {
                        Intent intent = new Intent(mActivity, NewsActivity.class);
                        intent.putExtra("ref", target);
                        startActivity(intent);
                    } else {
                        startActivity(WxLoginActivity.class);
                    }
                    return true;
                }

                // Below Android O the themed target is loaded explicitly and the call returns
                // true; from O on, the base WebViewClient's result is returned, letting the
                // WebView carry on with the navigation itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mActivity.runOnUiThread(() -> loadUrlInWebView(target));
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, target);
            }

            private void loadUrlInWebView(String url) {
                webView.loadUrl(url);
            }
        });
        webView.setDownloadListener(this::onFileDownload);
        loadNewsChannels();
    }

    /**
     * Runs on each return to the screen: re-renders the balance from AppConfig.userInfo and, only
     * for a logged-in user, refreshes the pocket status and calls updateuser. showRewardDialog's
     * callback also calls it to refresh after a reward.
     */
    @Override
    public void onResume() {
        super.onResume();
        setProFile(AppConfig.userInfo);

        if (AppConfig.isLogin) {
            loadFudaiStatus();
            updateuser();
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Only a logged-out tap does anything, opening the login screen.
     */
    private void onTixianClick(View view) {
        if (!AppConfig.isLogin) {
            startActivity(WxLoginActivity.class);
        }
    }

    /**
     * Flips the panel's visibility, then picks the all icon from the new state: the close icon
     * while the panel is open.
     */
    private void toggleAllCates(View view) {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ((ImageView) findViewById(R.id.all)).setImageResource(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? R.drawable.home_cates_all_close : R.drawable.home_cates_all);
    }

    /**
     * Same toggle as toggleAllCates, bound to the panel view itself.
     */
    private void toggleAllCatesPanel(View view) {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ((ImageView) findViewById(R.id.all)).setImageResource(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? R.drawable.home_cates_all_close : R.drawable.home_cates_all);
    }

    /**
     * With no user, the balance shows - and the pocket area leads to login; with a user only the
     * point value is shown, since the logged-in pocket click action comes from loadFudaiStatus.
     * Any exception is printed and swallowed, so a failed step leaves the later steps undone.
     */
    @Override
    protected void setProFile(ArrayMap<String, Object> user) {
        try {
            if (user == null) {
                setText(R.id.jinbi, "-");

                setText(R.id.fudai_state, "看资讯 开福袋");
                findViewById(R.id.fudai).setOnClickListener(this::onFudaiLoginClick);
            } else {
                setText(R.id.jinbi, user.get("point"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the URL to FileDownloader under a name taken from the current time in milliseconds.
     */
    private void onFileDownload(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        new FileDownloader(mActivity, String.valueOf(System.currentTimeMillis()), url, null, false);
    }

    private void onFudaiLoginClick(View view) {
        startActivity(WxLoginActivity.class);
    }

    /**
     * Asks the pocket endpoint with GET and turns the answer into one of three states, checked in
     * order: status 0 means nothing more today, a positive interval shows a wait, and otherwise
     * the pocket can be opened. Because status is tested first, status 0 wins even when interval
     * is positive. Each state replaces the click listener on the pocket view.
     */
    private void loadFudaiStatus() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> info) {
                if (parseint(info.get("status")) == 0) {
                    setText(R.id.fudai_state, "明天再领");
                    findViewById(R.id.fudai).setOnClickListener(this::onTomorrowClick);
                } else if (parseint(info.get("interval")) > 0) {
                    // interval is taken as seconds and turned into milliseconds for formatClock,
                    // e.g. 125 becomes 125000; the label is set once per response and only changes
                    // on the next onResume.
                    setText(R.id.fudai_state, "看资讯 " + AppUtils.formatClock(parseint(info.get("interval")) * 1000));
                    // The lambda keeps this response's info, so the tip dialog shows the same
                    // interval as the label.
                    findViewById(R.id.fudai).setOnClickListener(view -> onIntervalClick(info, view));
                } else {
                    findViewById(R.id.fudai).setOnClickListener(this::onOpenPocketClick);
                    setText(R.id.fudai_state, "点击开启福袋");
                }
            }

            private void onTomorrowClick(View view) {
                AppUtils.showToast(mActivity, "明天再领");
            }

            private void onIntervalClick(ArrayMap<String, Object> info, View view) {
                showFudaiTipDialog(AppUtils.formatClock(parseint(info.get("interval")) * 1000));
            }

            private void onOpenPocketClick(View view) {
                showFudaiAnimDialog();
            }
        }, "GET").send("https://api.app.example/api/v2/reward/pocket", null);
    }

    /**
     * Both close handlers dismiss the dialog and clear the guard so a later pocket dialog can
     * open.
     */
    private static void dismissTipDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    private static void dismissTipDialogChannel(AlertDialog dialog, View view) {
        dialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    /**
     * Sends a second request to the pocket endpoint and shows RewardDialog with the returned coin
     * and coupon values. The guard set by showFudaiAnimDialog stays on until this request ends, in
     * onDismiss or onError. coupon must parse as a float, or parseFloat throws.
     */
    private void showRewardDialog() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onDismiss() {
                // Releases the dialog guard that showFudaiAnimDialog set once the request is over.
                AppConfig.dialogShowing = false;
            }

            @Override
            public void onError(ArrayMap<String, Object> info, Context mContext) {
                super.onError(info, mContext);
                AppConfig.dialogShowing = false;
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> info) {
                RewardDialog.getInstance().showRewardDialog(
                        mActivity,
                        0,
                        parseint(info.get("coin")),
                        0.0F,
                        Float.parseFloat(tostring(info.get("coupon"))),
                        "",
                        "开启福袋",
                        new RewardDialog.ActionCallback() {
                            @Override
                            public void onAction() {
                                // Calls onResume directly to re-read the balance and pocket status
                                // after the reward is acted on.
                                onResume();
                            }
                        });
            }
        }).send("https://api.app.example/api/v2/reward/pocket", null);
    }

    /**
     * Does nothing while the activity is finishing or the guard is set; otherwise sets the guard
     * and shows a non-cancelable animation dialog. When the Lottie animation ends, the reward
     * request starts before the dialog is dismissed, and the guard stays set across both.
     */
    private void showFudaiAnimDialog() {
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            if (AppConfig.dialogShowing) {
                return;
            }
            AppConfig.dialogShowing = true;
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            // The content is set after show(), since AlertDialog installs its own layout when
            // first shown and would replace anything set earlier.
            window.setContentView(R.layout.dialog_fudai);
            dialog.setCancelable(false);

            LottieAnimationView lottieAnimationView = window.findViewById(R.id.lottie);
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    showRewardDialog();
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

    /**
     * Uses the same guard as showFudaiAnimDialog; shows the wait time in a non-cancelable dialog
     * whose two buttons both close it and clear the guard.
     */
    private void showFudaiTipDialog(String time) {
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            if (AppConfig.dialogShowing) {
                return;
            }
            AppConfig.dialogShowing = true;
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_fudai_tip);
            dialog.setCancelable(false);

            // The time view id comes from another package's R class, not this app's.
            setText(window, com.kwad.sdk.R.id.time, time);
            window.findViewById(R.id.ok).setOnClickListener(view -> dismissTipDialog(dialog, view));
            window.findViewById(R.id.channel).setOnClickListener(view -> dismissTipDialogChannel(dialog, view));
            Animation operatingAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
            // A linear interpolator gives the ring a constant rotation speed, with no easing at
            // the start or end of each turn.
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            window.findViewById(R.id.guanghuan).startAnimation(operatingAnim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GETs the channel list and loads the selected channel, then rebuilds the horizontal strip and
     * the grid panel from the same list, so index i means the same channel in both.
     */
    private void loadNewsChannels() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> config) {
                // The list is read from result when that key exists, otherwise from list.
                channels = (List) config.get(!config.containsKey("result") ? "list" : "result");
                // The theme parameter is joined with &, so each channel URL is expected to carry a
                // query already.
                webView.loadUrl(tostring(channels.get(selectedChannel).get("url")) + "&preferscolortheme=light");

                LinearLayout cates = (LinearLayout) findViewById(R.id.cates);
                // Both containers are cleared first, so a repeated response does not add items
                // twice.
                cates.removeAllViews();
                LinearLayout allcates = (LinearLayout) findViewById(R.id.allcates);
                allcates.removeAllViews();
                int lineIndex = 0;
                // Each grid cell gets a quarter of the screen width less 60dp, which covers the
                // 6dp left and right margins of four cells (48dp). On a 1080px screen at 3x
                // density, (1080 - 180) / 4 = 225px.
                int width = (mActivity.getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPx(mActivity, 60)) / 4;
                for (int i = 0; i < channels.size(); i++) {
                    View vs = View.inflate(mActivity, R.layout.item_news_cate, null);
                    TextView name = (TextView) vs.findViewById(R.id.name);
                    name.setText(tostring(channels.get(i).get("title")));
                    name.setTextSize(i == selectedChannel ? 20 : 16);
                    name.setTextColor(Color.parseColor(i == selectedChannel ? "#323232" : "#848484"));
                    vs.findViewById(R.id.tag).setVisibility(i == selectedChannel ? View.VISIBLE : View.INVISIBLE);
                    // Strip and grid items are tagged with the Integer index, while grid rows use
                    // the String tag layoutN, so lookups by index never hit a row.
                    vs.setTag(i);
                    vs.setOnClickListener(view -> onChannelClick(cates, allcates, view));
                    cates.addView(vs);

                    // the expanded panel shows four channels per row
                    LinearLayout layout = null;
                    // Every fourth channel opens a new row and the rest join the last row: with 6
                    // channels, 0 to 3 fill layout0 and 4 and 5 fill layout1.
                    if (i % 4 == 0) {
                        layout = new LinearLayout(mActivity);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setTag("layout" + lineIndex);
                        allcates.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        lineIndex++;
                    } else {
                        layout = allcates.findViewWithTag("layout" + (lineIndex - 1));
                    }

                    TextView tc = new TextView(mActivity);
                    tc.setText(tostring(channels.get(i).get("title")));
                    tc.setTextSize(14);
                    tc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tc.setTextColor(Color.parseColor(i == selectedChannel ? "#ffffff" : "#313538"));
                    tc.setBackgroundResource(i == selectedChannel ? R.drawable.home_open_cates_item_sel : R.drawable.home_open_cates_item);
                    tc.setGravity(Gravity.CENTER);
                    tc.setTag(i);
                    // A grid tap is routed through the matching strip item, so selection and
                    // loading stay in onChannelClick.
                    tc.setOnClickListener(v -> onScrollToChannelClick(cates, v));
                    LinearLayout.LayoutParams uParams = new LinearLayout.LayoutParams(width, AppUtils.dpToPx(mActivity, 43));
                    uParams.leftMargin = AppUtils.dpToPx(mActivity, 6);
                    uParams.rightMargin = AppUtils.dpToPx(mActivity, 6);
                    uParams.topMargin = AppUtils.dpToPx(mActivity, 6);
                    uParams.bottomMargin = AppUtils.dpToPx(mActivity, 6);
                    layout.addView(tc, uParams);
                }
            }

            // The old selection is restyled in both containers before selectedChannel changes,
            // because those lookups use the old index; then the tapped item's index is read from
            // its tag, it is highlighted and its URL loaded.
            private void onChannelClick(LinearLayout cates, LinearLayout allcates, View view) {
                cates.findViewWithTag(selectedChannel).findViewById(R.id.tag).setVisibility(View.INVISIBLE);
                ((TextView) cates.findViewWithTag(selectedChannel).findViewById(R.id.name)).setTextSize(16);
                ((TextView) cates.findViewWithTag(selectedChannel).findViewById(R.id.name)).setTextColor(Color.parseColor("#848484"));
                allcates.findViewWithTag(selectedChannel).setBackgroundResource(R.drawable.home_open_cates_item);
                ((TextView) allcates.findViewWithTag(selectedChannel)).setTextColor(Color.parseColor("#313538"));
                selectedChannel = parseint(view.getTag());
                view.findViewById(R.id.tag).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.name)).setTextSize(20);
                ((TextView) view.findViewById(R.id.name)).setTextColor(Color.parseColor("#323232"));
                allcates.findViewWithTag(selectedChannel).setBackgroundResource(R.drawable.home_open_cates_item_sel);
                ((TextView) allcates.findViewWithTag(selectedChannel)).setTextColor(Color.parseColor("#ffffff"));
                webView.loadUrl(tostring(channels.get(selectedChannel).get("url")) + "&preferscolortheme=light");
            }

            // Scrolls the strip until the chosen item is in view, plus one item width of lead.
            // With a 1000px strip at scroll 0 and a 150px-wide item ending at 1150, it scrolls by
            // 1150 - 1000 + 150 = 300; an item left of the view scrolls back by the gap plus its
            // width. It then clicks the strip item and hides the panel.
            private void onScrollToChannelClick(LinearLayout cates, View v) {
                View view = cates.findViewWithTag(v.getTag());
                HorizontalScrollView hsv = findViewById(R.id.classtype);
                if (hsv.getWidth() + hsv.getScrollX() < view.getRight()) {
                    hsv.smoothScrollBy(view.getRight() - (hsv.getWidth() + hsv.getScrollX()) + view.getWidth(), 0);
                }
                if (hsv.getScrollX() > view.getLeft()) {
                    hsv.smoothScrollBy(view.getLeft() - hsv.getScrollX() - view.getWidth(), 0);
                }

                cates.findViewWithTag(v.getTag()).performClick();
                findViewById(R.id.showallcates).setVisibility(View.GONE);
            }
        }, "GET").send("https://api.app.example/api/v2/news/channels/android?catid=0", null);
    }
}
