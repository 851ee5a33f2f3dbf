/*
 * Shows a news feed from an ad SDK content view, with a horizontal channel strip and a
 * four-per-row grid of all channels that stay in sync, and runs a reading-reward countdown. onLoad
 * fetches the channels and the reward tip, and picking a channel replaces the feed view. Feed
 * listener callbacks start a polling timer that waits until an activity whose local class name
 * contains AppActivity is current, asks the server for the read count, and, if the task is
 * unfinished, overlays a circular countdown on that activity. The flags below are shared by these
 * callbacks, the timer thread and the UI thread, and leaving a landing page resets all of them
 * except rewardDone.
 */
package com.evsanix.xclxx.view.activity.bdnews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.CircularProgressView;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;
import app.util.OuterIdPrefs;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BdNewsListActivity extends BaseActivity {

    /**
     * Channel maps from the server, each read for its title and channel entries; null until
     * loadChannels succeeds.
     */
    private List<ArrayMap<String, Object>> cateList;
    /**
     * Index into cateList of the highlighted channel; it is also the Integer tag of that channel's
     * strip item and grid cell, which is how they are found and unhighlighted on the next pick.
     */
    private int selectedIndex = 0;
    private int progressState = 0;    //0=未执行,1=执行中,2=执行完成
    /**
     * Set by content or ad clicks and by landing-page status so clicks schedule the timer only
     * once; onExitLp clears it.
     */
    private boolean adClicked = false;
    /**
     * True while the count request sent at 100% is in flight; it blocks a second request and a
     * countdown restart until that request answers.
     */
    private boolean requestPending = false;
    /**
     * Once true, landing-page jumps no longer start timers or countdowns; it is seeded from the
     * launching intent and is not reset in this class.
     */
    private boolean rewardDone = false;
    /**
     * Seconds per article from the server; -1 means not yet received, and startCountdown does
     * nothing until checkRewardCount sets it.
     */
    private int intervalSeconds = -1;
    /**
     * True until the first jump in a landing page has scheduled the timer; later jumps restart the
     * countdown instead.
     */
    private boolean firstOpen = true;
    /**
     * Set once the timer has fired, so scheduleRewardTimer cannot start another one until onExitLp
     * clears it.
     */
    private boolean timerTriggered = false;
    private Timer rewardTimer;
    /**
     * Feed view now in baidu_content, kept so the next channel's view can replace it.
     */
    private CpuAdView currentAdView;

    /**
     * Queries the count endpoint once to fill the bottom tip with the per-article interval, the
     * target and the current count, then shows the bar; only success is handled.
     */
    private void loadRewardTip() {
        Map<String, String> params = null;
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                setText(R.id.pro_tip_text, "(小提示：每篇文章至少阅读" + map.get("interval") + "秒)");
                setText(R.id.pro_rw_text, "看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                findViewById(R.id.bottom_tip).setVisibility(View.VISIBLE);
            }
        }, "GET").execute("https://api.example/api/v2/news/sdk/zhuan/count?isfirstopen=1", params);
    }

    private void loadChannels() {
        Map<String, String> params = null;
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onError(ArrayMap<String, Object> map, Context context) {
                super.onError(map, context);
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                // Takes the list under result, or under list when result is absent; the channel at
                // selectedIndex (0 at first) then names the header and loads its feed.
                cateList = (List) (!map.containsKey("result") ? map.get("list") : map.get("result"));
                setText(R.id.name, cateList.get(selectedIndex).get("title"));
                loadCpuAd(parseint(cateList.get(selectedIndex).get("channel")));
                LinearLayout cateLayout = (LinearLayout) findViewById(R.id.cates);
                cateLayout.removeAllViews();
                LinearLayout allCatesLayout = (LinearLayout) findViewById(R.id.allcates);
                allCatesLayout.removeAllViews();
                // Four grid cells share the screen width minus 60dp; for example, a 1080px screen
                // at density 3 gives (1080 - 180) / 4 = 225px per cell.
                int itemWidth = (mActivity.getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPx(mActivity, 60)) / 4;
                // i walks the channels, and l counts the grid rows created so far.
                for (int i = 0, l = 0; i < cateList.size(); i++) {
                    View cateItem = View.inflate(mActivity, R.layout.item_video_cate, null);
                    ((TextView) cateItem.findViewById(R.id.name)).setText(tostring(cateList.get(i).get("title")));
                    ((TextView) cateItem.findViewById(R.id.name)).setTextSize(i == selectedIndex ? 20 : 16);
                    ((TextView) cateItem.findViewById(R.id.name)).setTextColor(Color.parseColor(i == selectedIndex ? "#1AB2FC" : "#999999"));
                    cateItem.findViewById(R.id.tag).setVisibility(i == selectedIndex ? View.VISIBLE : View.INVISIBLE);
                    cateItem.setTag(i);
                    // Unhighlights the old index in both the strip and the grid before
                    // selectedIndex changes, because both are looked up by that tag, then
                    // highlights the new item and reloads the feed.
                    cateItem.setOnClickListener(view -> {
                        cateLayout.findViewWithTag(selectedIndex).findViewById(R.id.tag).setVisibility(View.INVISIBLE);
                        ((TextView) cateLayout.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextSize(16);
                        ((TextView) cateLayout.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextColor(Color.parseColor("#999999"));
                        allCatesLayout.findViewWithTag(BdNewsListActivity.this.selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item);
                        ((TextView) allCatesLayout.findViewWithTag(BdNewsListActivity.this.selectedIndex)).setTextColor(Color.parseColor("#313538"));
                        // The tag was set to the Integer position, so parseint yields the channel
                        // index.
                        BdNewsListActivity.this.selectedIndex = BdNewsListActivity.this.parseint(view.getTag());
                        view.findViewById(R.id.tag).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.name)).setTextSize(20);
                        ((TextView) view.findViewById(R.id.name)).setTextColor(Color.parseColor("#1AB2FC"));
                        allCatesLayout.findViewWithTag(BdNewsListActivity.this.selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item_sel);
                        ((TextView) allCatesLayout.findViewWithTag(BdNewsListActivity.this.selectedIndex)).setTextColor(Color.parseColor("#ffffff"));
                        setText(R.id.name, cateList.get(BdNewsListActivity.this.selectedIndex).get("title"));
                        loadCpuAd(BdNewsListActivity.this.parseint(cateList.get(BdNewsListActivity.this.selectedIndex).get("channel")));
                    });
                    cateLayout.addView(cateItem);
                    LinearLayout rowLayout;
                    // Every fourth channel starts a row tagged by its row number, and the others
                    // join the last row; for example, i = 5 runs with l = 2 and looks up
                    // "layout1".
                    if (i % 4 == 0) {
                        rowLayout = new LinearLayout(mActivity);
                        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowLayout.setTag("layout" + l);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        allCatesLayout.addView(rowLayout, layoutParams);
                        l++;
                    } else {
                        rowLayout = (LinearLayout) allCatesLayout.findViewWithTag("layout" + (l - 1));
                    }
                    TextView allCateView = new TextView(mActivity);
                    allCateView.setText(tostring(cateList.get(i).get("title")));
                    allCateView.setTextSize(14);
                    allCateView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    allCateView.setTextColor(Color.parseColor(i == selectedIndex ? "#ffffff" : "#313538"));
                    allCateView.setBackgroundResource(i == selectedIndex ? R.drawable.home_open_cates_item_sel : R.drawable.home_open_cates_item);
                    allCateView.setGravity(Gravity.CENTER);
                    allCateView.setTag(i);
                    // Grid click: scrolls the strip so the matching item is visible, then selects
                    // it through the strip item.
                    allCateView.setOnClickListener(view -> {
                        View cateItem2 = cateLayout.findViewWithTag(view.getTag());
                        HorizontalScrollView hsc = (HorizontalScrollView) findViewById(R.id.classtype);
                        // If the item's right edge is past the visible area, scroll right by the
                        // overflow plus one item width; for example, width 400, scrollX 0 and
                        // right 500 with item width 80 scrolls by 180.
                        if (hsc.getWidth() + hsc.getScrollX() < cateItem2.getRight()) {
                            hsc.smoothScrollBy(cateItem2.getRight() - (hsc.getWidth() + hsc.getScrollX()) + cateItem2.getWidth(), 0);
                        }
                        // If the item's left edge is before the visible area, scroll left the same
                        // way; for example, scrollX 300, left 200 and width 80 scrolls by -180.
                        if (hsc.getScrollX() > cateItem2.getLeft()) {
                            hsc.smoothScrollBy(cateItem2.getLeft() - hsc.getScrollX() - cateItem2.getWidth(), 0);
                        }
                        // Reuses the strip item's listener so the highlights and the feed update
                        // in one place, then hides the grid panel.
                        cateLayout.findViewWithTag(view.getTag()).performClick();
                        findViewById(R.id.showallcates).setVisibility(View.GONE);
                    });
                    // Cell uses the computed width, is 43dp high and has a 6dp margin on every
                    // side.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(itemWidth, AppUtils.dpToPx(mActivity, 43));
                    layoutParams2.leftMargin = AppUtils.dpToPx(mActivity, 6);
                    layoutParams2.rightMargin = AppUtils.dpToPx(mActivity, 6);
                    layoutParams2.topMargin = AppUtils.dpToPx(mActivity, 6);
                    layoutParams2.bottomMargin = AppUtils.dpToPx(mActivity, 6);
                    rowLayout.addView(allCateView, layoutParams2);
                }
            }
        }, "GET").execute("https://api.example/api/v2/news/channels/android?catid=1", params);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAllCatesClick(View v) {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The panel toggles itself too, so a tap on its background closes it.
     */
    private void onShowAllCatesClick(View v) {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void loadCpuAd(int channel) {
        // A stable user id for the feed: it is read from prefs, or on first use built from a
        // random UUID with the dashes removed, keeping the first 16 of its 32 hex characters, and
        // saved so later loads reuse it.
        String outerId = OuterIdPrefs.getInstance().getString("outerId");
        if (TextUtils.isEmpty(outerId)) {
            String generateOuterId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            OuterIdPrefs.getInstance().putString("outerId", generateOuterId);
            outerId = generateOuterId;
        }
        CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam.Builder().setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(false)
                .setCustomUserId(outerId)
                .setSubChannelId("")
                .build();
        // A new view is created and added on every channel change; the previous one is removed
        // before it is added.
        CpuAdView cpuAdView = new CpuAdView(mActivity, "YOUR_APP_ID", channel, requestParam, new CpuAdView.CpuAdViewInternalStatusListener() {
            // Clicks on content or ads schedule the timer once per landing-page session; adClicked
            // blocks repeats until onExitLp.
            @Override
            public void onContentClick() {
                if (!adClicked) {
                    adClicked = true;
                    scheduleRewardTimer();
                }
            }

            @Override
            public void onAdClick() {
                if (!adClicked) {
                    adClicked = true;
                    scheduleRewardTimer();
                }
            }

            public void loadDataError(String msg) {}
            // On a jump while the task is unfinished, the first one schedules the timer, and later
            // ones restart a finished countdown on the overlay already added to the current
            // AppActivity.
            public void onLpContentStatus(Map<String, Object> map) {
                adClicked = true;
                if (!rewardDone && tostring(map.get("act")).equals("jump")) {
                    if (firstOpen) {
                        firstOpen = false;
                        scheduleRewardTimer();
                    } else if (progressState == 2 && !requestPending) {
                        // Resetting to 0 is what lets startCountdown run again; the views are
                        // looked up by id because the overlay was added to that activity.
                        progressState = 0;
                        Activity currentActivity = CustomApplication.getActivity();
                        if (currentActivity.getLocalClassName().contains("AppActivity")) {
                            startCountdown(currentActivity, currentActivity.findViewById(R.id.pro_cpv), currentActivity.findViewById(R.id.pro_text), currentActivity.findViewById(R.id.pro_rw_text));
                        }
                    }
                }
            }

            public void onContentImpression(String arg0) {}
            public void onAdImpression(String arg0) {}
            // Leaving the landing page clears every per-session flag and stops a pending timer, so
            // the next page starts the flow from the beginning.
            public void onExitLp() {
                requestPending = false;
                adClicked = false;
                firstOpen = true;
                progressState = 0;
                timerTriggered = false;
                if (rewardTimer != null) {
                    rewardTimer.cancel();
                    rewardTimer = null;
                }
            }
        });
        // Data is requested before the view is attached; the view then replaces currentAdView in
        // baidu_content, centered.
        cpuAdView.requestData();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (currentAdView != null) {
            ((RelativeLayout) findViewById(R.id.baidu_content)).removeView(currentAdView);
        }
        currentAdView = cpuAdView;
        ((RelativeLayout) findViewById(R.id.baidu_content)).addView(cpuAdView, layoutParams);
        // Closes the loading dialog opened in onLoad; this runs on every channel load.
        AppUtils.dismissDialog();
    }

    /**
     * Starts at most one timer, and none after one has already fired in this session.
     */
    private void scheduleRewardTimer() {
        if (rewardTimer == null && !timerTriggered) {
            rewardTimer = new Timer();
            rewardTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread every 500 ms after a first 500 ms delay, and keeps
                    // polling until the current activity's local class name contains AppActivity.
                    Activity currentActivity2 = CustomApplication.getActivity();
                    if (currentActivity2.getLocalClassName().contains("AppActivity")) {
                        timerTriggered = true;
                        // Cancels through a local copy and clears the field, so the check runs
                        // once per timer.
                        Timer timer = rewardTimer;
                        if (timer != null) {
                            timer.cancel();
                            rewardTimer = null;
                        }
                        // The UI work and the request go to that activity's UI thread, because
                        // this runs on the timer thread.
                        currentActivity2.runOnUiThread(() -> checkRewardCount(currentActivity2));
                    }
                }

                // Asks for the read count and either overlays the countdown or marks the task
                // done.
                private void checkRewardCount(Activity activity) {
                    Map<String, String> params = null;
                    new HttpRequest(activity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> map) {
                            // For example, count 2 and max 5 shows the overlay, while count 5 and
                            // max 5 sets rewardDone and shows nothing.
                            if (parseint(map.get("count")) < parseint(map.get("max"))) {
                                LayoutInflater inflater = (LayoutInflater) BdNewsListActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View pluginView = inflater.inflate(R.layout.bd_news_plugin, (ViewGroup) null, false);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                // The overlay is added over the other activity's content, not this
                                // one's.
                                activity.addContentView(pluginView, layoutParams);
                                intervalSeconds = parseint(map.get("interval"));
                                TextView rewardText = (TextView) pluginView.findViewById(R.id.pro_rw_text);
                                ((TextView) pluginView.findViewById(R.id.pro_tip_text)).setText("(小提示：每篇文章至少阅读" + intervalSeconds + "秒)");
                                rewardText.setText("看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                // Also updates this activity's bottom tip with the same numbers.
                                setText(R.id.pro_rw_text, "看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                startCountdown(activity, (CircularProgressView) pluginView.findViewById(R.id.pro_cpv), (TextView) pluginView.findViewById(R.id.pro_text), rewardText);
                            } else {
                                rewardDone = true;
                            }
                        }

                        @Override
                        public void onError(ArrayMap<String, Object> map, Context context) {
                            super.onError(map, context);
                        }
                    }, "GET").execute("https://api.example/api/v2/news/sdk/zhuan/count?isfirstopen=1", params);
                }
            }, 500, 500);
        }
    }

    /**
     * 启动加载进度条
     */
    public void startCountdown(final Activity currentActivity, CircularProgressView cpv_progress, TextView pro_text, final TextView tv_zs_xz) {
        // Runs only from the idle state and only once the interval is known, so a running or
        // finished countdown is never restarted here.
        if (progressState != 0 || intervalSeconds == -1) {
            return;
        }
        progressState = 1;
        cpv_progress.setProgress(0);
        pro_text.setText("0%");
        // Animates from 0 to 100 over the interval; for example, 15 seconds gives a 15000 ms run,
        // and each step updates the percent text.
        cpv_progress.animateProgressWithUpdates(100, intervalSeconds * 1000, new CircularProgressView.ProgressCallback() {
            public void onProgress(int progress) {
                // Stops reacting once the activity hosting the overlay is finishing.
                if (currentActivity.isFinishing()) {
                    return;
                }
                // At 100% the count is requested again with isfirstopen=0, unless a request is
                // already pending.
                if (progress == 100) {
                    if (!requestPending) {
                        requestPending = true;
                        Map<String, String> params = null;
                        HttpRequest httpRequest = new HttpRequest(currentActivity, new HttpCallback() {
                            @Override
                            public void onSuccess(ArrayMap<String, Object> map) {
                                requestPending = false;
                                tv_zs_xz.setText("看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                setText(R.id.pro_rw_text, "看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                // When count reaches max, rewardDone is set and news_pro in the
                                // host activity is hidden, which stops further restarts.
                                if (parseint(map.get("count")) >= parseint(map.get("max"))) {
                                    rewardDone = true;
                                    currentActivity.findViewById(R.id.news_pro).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(ArrayMap<String, Object> map, Context context) {
                                super.onError(map, context);
                                requestPending = false;
                            }
                        }, "GET");
                        httpRequest.execute("https://api.example/api/v2/news/sdk/zhuan/count?isfirstopen=0", params);
                    }
                    // Marked finished even while a request is pending; onLpContentStatus still
                    // waits for requestPending to clear before restarting.
                    progressState = 2;
                }
                pro_text.setText(progress + "%");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer thread would keep polling after this activity is gone, so it is stopped here.
        if (rewardTimer != null) {
            rewardTimer.cancel();
            rewardTimer = null;
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Wires the back button and both panel toggles, then shows a loading dialog that
        // loadChannels or loadCpuAd dismisses.
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.all).setOnClickListener(v -> onAllCatesClick(v));
        findViewById(R.id.showallcates).setOnClickListener(v -> onShowAllCatesClick(v));
        AppUtils.showLoadingDialog(mContext);
        // The launching intent can say the task is already finished, which disables the reward
        // flow from the start.
        rewardDone = getIntent().getBooleanExtra("isfinsh", false);
        loadChannels();
        loadRewardTip();
    }

    @Override
    protected void onLoadContentView() {
        // Sizes the topheight spacer to the status bar height so the content sits below the
        // transparent status bar.
        setContentView(R.layout.bd_new_list);
        setStatusBarFullTransparent(false);
        TextView topheight = (TextView) findViewById(R.id.topheight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        lp.height = getStatusBarHeight();
        topheight.setLayoutParams(lp);
    }
}
