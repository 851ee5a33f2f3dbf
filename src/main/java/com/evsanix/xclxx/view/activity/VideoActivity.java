/*
 * Shows the content-feed channels from the ad SDK in two places, a scrolling tab strip and a grid
 * with four cells per row, and puts a feed view for the selected channel into the content
 * container. onLoad shows a loading dialog and then starts loadChannels and loadRewardCount;
 * loadChannels builds both selectors and calls loadFeedAd. An ad or content click, or a "jump"
 * status from a landing page, starts a 500 ms timer that watches the foreground activity. When
 * that activity's class name contains "AppActivity", the timer stops itself and fetches task
 * progress. It then lays a progress overlay over that activity while count is below max, and
 * otherwise sets isFinished. onExitLp resets adClicked, jumpAllowed, timerStopped and the timer,
 * so the next landing-page visit can start a new poll.
 */
package com.evsanix.xclxx.view.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuChannelListManager;
import com.baidu.mobads.sdk.api.CpuChannelResponse;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;
import app.util.OuterIdPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class VideoActivity extends BaseActivity {
    /**
     * Polling timer. It is non-null only from startRewardTimer until it is cancelled in run(),
     * onExitLp or onDestroy.
     */
    private Timer timer;
    /**
     * Comes from the "isfinsh" intent extra, or is set when the server reports count at or above
     * max. While it is true, landing-page status events neither start the timer nor fetch
     * progress.
     */
    private boolean isFinished = false;
    /**
     * Lets a "jump" status start the timer only once per landing-page visit. onExitLp sets it back
     * to true.
     */
    private boolean jumpAllowed = true;
    /**
     * Index into channelList of the highlighted channel. The same number is the view tag that
     * finds its tab in cates and its cell in allcates.
     */
    private int selectedIndex = 0;
    /**
     * Only the first ad or content click starts the timer. Later clicks are ignored until onExitLp
     * clears this flag.
     */
    private boolean adClicked = false;
    /**
     * Set by the timer once it has found the target activity. It blocks startRewardTimer from
     * scheduling again until onExitLp resets it.
     */
    private boolean timerStopped = false;
    /**
     * Replaced by the loaded list. The click handlers read it to turn selectedIndex into a channel
     * name and id.
     */
    List<CpuChannelResponse> channelList = new ArrayList<>();
    /**
     * The feed view now in the container, kept so the next loadFeedAd can remove it before adding
     * its own.
     */
    private CpuAdView currentAdView;

    /**
     * Fills the bottom tip with the max and count fields from the progress endpoint and then makes
     * the tip visible. Only the success callback is handled here.
     */
    private void loadRewardCount() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                setText(R.id.pro_rw_text, "看" + data.get("max") + "个可完成任务，已看" + data.get("count") + "个，加油！");
                findViewById(R.id.bottom_tip).setVisibility(View.VISIBLE);
            }
        }, "GET").request("https://api.example/api/v2/video/sdk/zhuan/count?isfirstopen=1", null);
    }

    private void loadChannels() {
        CpuChannelListManager cpuChannelListManager =
                new CpuChannelListManager(mActivity, new CpuChannelListManager.CpuChannelListListener() {

                    @Override
                    public void onChannelListLoaded(List<CpuChannelResponse> list) {
                        // 确认是否存在可用频道
                        if (list == null || list.size() == 0) {
                            AppUtils.dismissDialog();
                            return;
                        }

                        // A null or empty list returns above after dismissing the dialog. In that
                        // case both selectors keep whatever they held before.
                        channelList = list;
                        // The current-channel label and the type row are shown only when there is
                        // more than one channel to choose from.
                        if (list.size() > 1) {
                            setText(R.id.name, channelList.get(selectedIndex).getChannelName());
                            findViewById(R.id.type).setVisibility(View.VISIBLE);
                        }

                        // Loads the feed for selectedIndex, which is 0 on the first load.
                        loadFeedAd(channelList.get(selectedIndex).getChannelId());

                        // Both containers are cleared first so that a second load does not add
                        // duplicate tabs and cells.
                        LinearLayout cates = findViewById(R.id.cates);
                        cates.removeAllViews();
                        LinearLayout allCates = findViewById(R.id.allcates);
                        allCates.removeAllViews();

                        // Width of one grid cell. Example: a screen 1080 px wide with 60 dp equal
                        // to 180 px gives (1080 - 180) / 4 = 225 px.
                        int eachItemWidth = (mActivity.getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPx(mActivity, 60)) / 4;

                        // 初始化频道列表按钮
                        LinearLayout itemshow = null;
                        // itemshow is the grid row that receives the current cell, and ii counts
                        // the rows created so far.
                        int ii = 0;
                        for (int i = 0; i < list.size(); i++) {
                            View item = View.inflate(mActivity, R.layout.item_video_cate, null);
                            ((TextView) item.findViewById(R.id.name)).setText(list.get(i).getChannelName());
                            ((TextView) item.findViewById(R.id.name)).setTextSize(i == selectedIndex ? 20 : 16);
                            ((TextView) item.findViewById(R.id.name)).setTextColor(Color.parseColor(i == selectedIndex ? "#1A4CCD" : "#999999"));
                            item.findViewById(R.id.tag).setVisibility(i == selectedIndex ? View.VISIBLE : View.INVISIBLE);
                            item.setTag(i);
                            // The old tab and old cell are restyled by looking them up with the
                            // old selectedIndex tag. This has to happen before selectedIndex is
                            // overwritten from this tab's tag, or the old index is lost. After
                            // that the new tab and cell are highlighted and the feed is reloaded.
                            item.setOnClickListener(view -> {
                                cates.findViewWithTag(selectedIndex).findViewById(R.id.tag).setVisibility(View.INVISIBLE);
                                ((TextView) cates.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextSize(16);
                                ((TextView) cates.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextColor(Color.parseColor("#999999"));
                                allCates.findViewWithTag(selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item);
                                ((TextView) allCates.findViewWithTag(selectedIndex)).setTextColor(Color.parseColor("#313538"));
                                selectedIndex = parseint(view.getTag());
                                view.findViewById(R.id.tag).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.name)).setTextSize(20);
                                ((TextView) view.findViewById(R.id.name)).setTextColor(Color.parseColor("#1A4CCD"));
                                allCates.findViewWithTag(selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item_sel);
                                ((TextView) allCates.findViewWithTag(selectedIndex)).setTextColor(Color.parseColor("#ffffff"));
                                setText(R.id.name, channelList.get(selectedIndex).getChannelName());
                                loadFeedAd(channelList.get(selectedIndex).getChannelId());
                            });
                            cates.addView(item);

                            // Channels 0, 4, 8 and so on each open a new row tagged "layout" + ii.
                            // Other channels go into the last row created. Example: i = 5 runs
                            // after rows 0 and 1 exist, so ii is 2 and the cell lands in
                            // "layout1".
                            if (i % 4 == 0) {
                                itemshow = new LinearLayout(mActivity);
                                itemshow.setOrientation(LinearLayout.HORIZONTAL);
                                itemshow.setTag("layout" + ii);
                                allCates.addView(itemshow, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                ii++;
                            } else {
                                itemshow = allCates.findViewWithTag("layout" + (ii - 1));
                            }


                            // Grid cell for channel i. It carries the same index tag as its tab so
                            // the two can find each other.
                            TextView text = new TextView(mActivity);
                            text.setText(list.get(i).getChannelName());
                            text.setTextSize(14);
                            text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            text.setTextColor(Color.parseColor(i == selectedIndex ? "#ffffff" : "#313538"));
                            text.setBackgroundResource(i == selectedIndex ? R.drawable.home_open_cates_item_sel : R.drawable.home_open_cates_item);
                            text.setGravity(Gravity.CENTER);
                            text.setTag(i);
                            // A grid click scrolls the strip so the matching tab is visible, then
                            // calls performClick on that tab to reuse its selection logic, and
                            // then closes the grid panel.
                            text.setOnClickListener(view -> {
                                View tag = cates.findViewWithTag(view.getTag());
                                HorizontalScrollView ttt = (HorizontalScrollView) findViewById(R.id.classtype);
                                // Scrolls right when the tab's right edge is past the visible
                                // edge. Example: width 1000, scrollX 200 and right 1300 scroll by
                                // 1300 - 1200 + the tab width, which leaves one tab of room past
                                // it.
                                if ((ttt.getWidth() + ttt.getScrollX()) < tag.getRight()) {
                                    ttt.smoothScrollBy(tag.getRight() - (ttt.getWidth() + ttt.getScrollX()) + tag.getWidth(), 0);
                                }
                                // Scrolls left when the tab starts before the visible area, by the
                                // gap plus one more tab width.
                                if (ttt.getScrollX() > tag.getLeft()) {
                                    ttt.smoothScrollBy(tag.getLeft() - ttt.getScrollX() - tag.getWidth(), 0);
                                }
                                cates.findViewWithTag(view.getTag()).performClick();
                                findViewById(R.id.showallcates).setVisibility(View.GONE);
                            });
                            // Each cell is eachItemWidth wide and 43 dp tall, with a 6 dp margin
                            // on every side.
                            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(eachItemWidth, AppUtils.dpToPx(mActivity, 43));
                            linearLayout.leftMargin = AppUtils.dpToPx(mActivity, 6);
                            linearLayout.rightMargin = AppUtils.dpToPx(mActivity, 6);
                            linearLayout.topMargin = AppUtils.dpToPx(mActivity, 6);
                            linearLayout.bottomMargin = AppUtils.dpToPx(mActivity, 6);
                            itemshow.addView(text, linearLayout);
                        }

                        AppUtils.dismissDialog();
                    }

                    @Override
                    public void onChannelListError(String msg, int errorCode) {
                        // On error only the dialog is dismissed, so the selectors stay as they
                        // were.
                        AppUtils.dismissDialog();
                    }
                });
        // Starts the channel request. The listener above receives either the list or the error.
        cpuChannelListManager.loadChannelList(
                "YOUR_APP_ID", ""
        );
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Toggles the all-channels panel between shown and gone.
     */
    private void onAllButtonClick(View v) {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The panel toggles itself on tap as well, so a tap on it closes it.
     */
    private void onShowAllCatesClick(View v) {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Uses a persisted outer id as the custom user id, so every feed request from this install
     * carries the same id.
     */
    private void loadFeedAd(int ChannelId) {
        OuterIdPrefs outerID = OuterIdPrefs.getInstance();
        String OuterId = outerID.getString("outerId");
        if (TextUtils.isEmpty(OuterId)) {
            // A UUID string without its four dashes has 32 hex characters, and the first 16 are
            // kept and stored.
            OuterId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            outerID.putString("outerId", OuterId);
        }
        CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(false)
                .setCustomUserId(OuterId)
                .setSubChannelId("")
                .build();
        // The listener callbacks below drive the timer flags that the rest of the activity shares.
        CpuAdView cpuAdView = new CpuAdView(mActivity, "YOUR_APP_ID", ChannelId, requestParam, new CpuAdView.CpuAdViewInternalStatusListener() {
            @Override
            public void loadDataError(String s) {

            }

            @Override
            public void onAdImpression(String s) {

            }

            @Override
            public void onAdClick() {
                // Ad clicks and content clicks share one guard, so together they start at most one
                // timer.
                if (!adClicked) {
                    adClicked = true;
                    startRewardTimer();
                }
            }

            @Override
            public void onContentImpression(String s) {

            }

            @Override
            public void onContentClick() {
                if (!adClicked) {
                    adClicked = true;
                    startRewardTimer();
                }
            }

            @Override
            public void onExitLp() {
                // Leaving the landing page resets every flag and cancels any timer, so the next
                // visit starts fresh.
                timerStopped = false;
                adClicked = false;
                jumpAllowed = true;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }

            @Override
            public void onLpContentStatus(Map<String, Object> map) {
                // Any status event marks adClicked, which stops a later click from starting a
                // second timer.
                adClicked = true;
                if (!isFinished) {
                    // "jump" starts the timer, but only once per visit because of jumpAllowed.
                    if (tostring(map.get("act")).equals("jump")) {
                        if (jumpAllowed) {
                            jumpAllowed = false;
                            startRewardTimer();
                        }
                    } else if (tostring(map.get("act")).equals("vcomplete")) {
                        // For "vcomplete", progress is fetched with the content id only if the
                        // foreground activity's class name contains "AppActivity". The text is
                        // then updated both there and here.
                        Activity activity = CustomApplication.getActivity();
                        if (activity.getLocalClassName().contains("AppActivity")) {
                            new HttpRequest(mContext, new HttpCallback() {
                                @Override
                                public void onSuccess(ArrayMap<String, Object> data) {
                                    setText(activity, R.id.pro_rw_text, "看" + data.get("max") + "个可完成任务，已看" + data.get("count") + "个，加油！");
                                    setText(R.id.pro_rw_text, "看" + data.get("max") + "个可完成任务，已看" + data.get("count") + "个，加油！");
                                }
                            }, "GET").request("https://api.example/api/v2/video/sdk/zhuan/count?vid=" + map.get("contentId"), null);
                        }
                    }
                }
            }
        });
        // The previous view is removed first so the container holds only one feed view, centred.
        if (currentAdView != null) {
            ((RelativeLayout) findViewById(R.id.baidu_content)).removeView(currentAdView);
        }
        currentAdView = cpuAdView;
        cpuAdView.requestData();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((RelativeLayout) findViewById(R.id.baidu_content)).addView(cpuAdView, params);
        AppUtils.dismissDialog();
    }

    /**
     * Schedules only when no timer exists and polling has not been stopped. The first check runs
     * after 500 ms and then every 500 ms on the Timer's background thread.
     */
    private void startRewardTimer() {
        if (timer == null && !timerStopped) {
            timer = new Timer();
            // 轮询当前页面，进入广告落地页后显示任务进度
            timer.schedule(new TimerTask() {
                // Example: count 2 and max 5 lay a full-screen progress view over the foreground
                // activity. Count 5 and max 5 only set isFinished.
                private void showRewardDialog(final Activity activity) {
                    new HttpRequest(activity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> data) {
                            if (parseint(data.get("count")) < parseint(data.get("max"))) {
                                View dialogView = ((LayoutInflater) VideoActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.plugin_video_cj, null, false);
                                activity.addContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                setText(dialogView, R.id.pro_rw_text, "看" + data.get("max") + "个可完成任务，已看" + data.get("count") + "个，加油！");
                                setText(R.id.pro_rw_text, "看" + data.get("max") + "个可完成任务，已看" + data.get("count") + "个，加油！");
                            } else {
                                isFinished = true;
                            }
                        }
                    }, "GET").request("https://api.example/api/v2/video/sdk/zhuan/count?isfirstopen=1", null);
                }

                @Override
                public void run() {
                    // Runs on the timer thread. timerStopped is set before the cancel so that a
                    // click in the meantime cannot schedule a new timer. The view work is then
                    // posted to that activity's UI thread.
                    Activity activity = CustomApplication.getActivity();
                    if (activity.getLocalClassName().contains("AppActivity")) {
                        timerStopped = true;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        activity.runOnUiThread(() -> showRewardDialog(activity));
                    }
                }
            }, 500, 500);
        }
    }

    /**
     * Cancelling here stops the polling after this activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Wires the back, all and panel buttons, shows the loading dialog that the channel and feed
     * code dismisses, and reads the finished flag. Then it starts both requests.
     */
    @Override
    protected void onLoad(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.all).setOnClickListener(this::onAllButtonClick);
        findViewById(R.id.showallcates).setOnClickListener(this::onShowAllCatesClick);
        AppUtils.showLoadingDialog(mContext);
        isFinished = getIntent().getBooleanExtra("isfinsh", false);
        loadChannels();
        loadRewardCount();
    }

    /**
     * Sets the layout and sizes the topheight spacer to the status-bar height so the content
     * starts below the transparent status bar.
     */
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_video);
        setStatusBarFullTransparent(false);
        TextView tv = findViewById(R.id.topheight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        params.height = getStatusBarHeight();
        tv.setLayoutParams(params);
    }

}
