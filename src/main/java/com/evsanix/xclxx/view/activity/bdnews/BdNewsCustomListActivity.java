/*
 * Shows a paged list of content items from the Baidu NativeCPUManager for a channel picked from
 * server-provided tabs, and runs a reading-reward countdown while the user views an item's landing
 * page. onLoad wires the views and creates the manager and request builder. loadChannels then
 * fetches the channel list, builds the tab strip and the four-column grid, and calls loadAd for
 * page 1; onAdLoaded fills the ads list that CpuAdAdapter renders. Opening an item, or the first
 * "jump" landing-page event, starts a Timer that waits for an activity whose class name contains
 * AppActivity, overlays a progress ring on it and reports the read to the server when the ring
 * reaches 100%. Fields such as progressState, countRequesting, firstOpen and timerBlocked carry
 * that reward state across callbacks, and onExitLp resets them.
 */
package com.evsanix.xclxx.view.activity.bdnews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.CircularProgressView;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.ydlxx.R;

import config.AppConfig;
import app.util.AppUtils;
import app.util.OuterIdPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BdNewsCustomListActivity extends BaseActivity {
    private NativeCPUManager cpuManager;
    private CPUAdRequest.Builder requestBuilder;
    private ListView lv;
    private RefreshAndLoadMoreView refreshView;
    /**
     * Set when an item is clicked or a landing-page event arrives, and cleared in onExitLp, so a
     * click starts the reward timer only once per landing-page visit.
     */
    private boolean landingPageOpened;
    /**
     * Backing list of CpuAdAdapter: replaced on page 1 or a refresh and appended to for later
     * pages, with video items dropped when AppConfig.hideVideo is set.
     */
    private List<IBasicCPUData> ads = new ArrayList<>();
    private CpuAdAdapter adapter;
    /**
     * Page requested from NativeCPUManager; reset to 1 on a channel change and incremented before
     * each load-more or refresh request.
     */
    private int pageNo = 1;
    /**
     * True once the server count reaches its max, or when the isfinsh intent extra says so; while
     * true, jump events no longer drive the reward timer or the progress ring.
     */
    private boolean isFinished=false;
    /**
     * Polling timer started by startRewardTimer; it is always nulled after cancel, so a new one
     * can be created.
     */
    private Timer timer;
    /**
     * Seconds each article must be read, taken from the server; -1 means not yet known and keeps
     * startProgressAnimation from running.
     */
    private int interval=-1;
    /**
     * 0 means ready for a new countdown, 1 means the ring is animating, and 2 means it reached
     * 100% for the current article; only 0 lets startProgressAnimation run.
     */
    private int progressState=0;
    /**
     * Keeps the count-report request to one at a time; cleared on its success or failure and in
     * onExitLp.
     */
    private boolean countRequesting=false;
    /**
     * Tells the first jump event of a landing-page visit, which starts the timer, apart from later
     * ones, which restart the ring.
     */
    private boolean firstOpen=true;
    /**
     * Set once the timer has found the target activity, so startRewardTimer starts no second timer
     * until onExitLp clears it.
     */
    private boolean timerBlocked=false;
    /**
     * Index into channels of the highlighted tab; it is also the Integer tag used to find that tab
     * in both the strip and the grid.
     */
    private int selectedIndex=0;
    /**
     * Server-provided channel entries, each read for its title and channel keys; null until
     * loadChannels succeeds, and loadAd reads it.
     */
    private List<ArrayMap<String,Object>> channels;

    /**
     * Fetches the current read count with isfirstopen=1, fills the bottom tip with the required
     * seconds and the max/count progress, then shows the tip; no failure handler is overridden
     * here.
     */
    private void loadRewardInfo()
    {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                setText(R.id.pro_tip_text,"(小提示：每篇文章至少阅读" + map.get("interval") + "秒)");
                setText(R.id.pro_rw_text,"看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                findViewById(R.id.bottom_tip).setVisibility(View.VISIBLE);
            }
        },"GET").send("https://api.example/api/v2/news/sdk/zhuan/count?isfirstopen=1",null);
    }
    /**
     * Fetches the channel list. On success it shows the selected title, requests page 1 for it and
     * rebuilds both channel selectors from scratch: a horizontal tab strip in cates and a grid
     * with four items per row in allcates. Each item in both selectors is tagged with its Integer
     * index, so the click handlers can find the old and new selection in either container.
     */
    private void loadChannels()
    {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                channels=(List)map.get("list");
                setText(R.id.name,channels.get(selectedIndex).get("title"));
                // loadAd reads channels, so it is called only after the assignment above.
                loadAd(pageNo);

                LinearLayout myll= findViewById(R.id.cates);
                // Both containers are cleared so a repeated load does not duplicate entries.
                myll.removeAllViews();

                LinearLayout myll2= findViewById(R.id.allcates);
                myll2.removeAllViews();

                // Each grid cell gets a quarter of the screen width after subtracting
                // AppUtils.dpToPx(mActivity, 60); e.g. on a 1080px screen where that call returns
                // 180, each cell is (1080 - 180) / 4 = 225px wide.
                int width=(mActivity.getWindowManager().getDefaultDisplay().getWidth()-AppUtils.dpToPx(mActivity,60))/4;
                // Counts the grid rows created so far; the newest row is tagged "layout" +
                // (llIndex - 1).
                int llIndex=0;
                for(int i=0;i<channels.size();i++)
                {
                    View v=View.inflate(mActivity, R.layout.item_video_cate,null);
                    TextView tv=v.findViewById(R.id.name);
                    tv.setText(tostring(channels.get(i).get("title")));
                    // The selected tab is styled larger and blue with its indicator visible; the
                    // others are grey, with the indicator hidden but still taking space.
                    tv.setTextSize((i==selectedIndex?20:16));
                    tv.setTextColor(Color.parseColor((i==selectedIndex?"#1AB2FC":"#999999")));
                    v.findViewById(R.id.tag).setVisibility((i==selectedIndex?View.VISIBLE:View.INVISIBLE));
                    v.setTag(i);
                    // Tab click restores the old selection's style in both containers, then
                    // highlights this tab and its grid cell and reloads page 1 of the new channel.
                    v.setOnClickListener(view -> {
                        // The old selection is found by its Integer tag; grid rows carry String
                        // tags, so findViewWithTag on myll2 matches only the cells.
                        myll.findViewWithTag(selectedIndex).findViewById(R.id.tag).setVisibility(View.INVISIBLE);
                        ((TextView) myll.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextSize(16);
                        ((TextView) myll.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextColor(Color.parseColor("#999999"));
                        myll2.findViewWithTag(selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item);
                        ((TextView) myll2.findViewWithTag(selectedIndex)).setTextColor(Color.parseColor("#313538"));

                        // Must run after the old selection is restored and before the new one is
                        // highlighted, because both lookups use selectedIndex.
                        selectedIndex=parseint(view.getTag());
                        view.findViewById(R.id.tag).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.name)).setTextSize(20);
                        ((TextView) view.findViewById(R.id.name)).setTextColor(Color.parseColor("#1AB2FC"));
                        myll2.findViewWithTag(selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item_sel);
                        ((TextView) myll2.findViewWithTag(selectedIndex)).setTextColor(Color.parseColor("#ffffff"));
                        setText(R.id.name,channels.get(selectedIndex).get("title"));
                        // Resetting to 1 makes onAdLoaded clear the old channel's items and scroll
                        // to the top.
                        pageNo=1;
                        loadAd(pageNo);
                    });
                    myll.addView(v);

                    LinearLayout ll2=null;
                    // A new row starts at every fourth item; e.g. items 0-3 go into layout0, and
                    // item 5, with llIndex now 2, is added to layout1.
                    if(i%4==0)
                    {
                        ll2=new LinearLayout(mActivity);
                        ll2.setOrientation(LinearLayout.HORIZONTAL);
                        ll2.setTag("layout"+llIndex);
                        myll2.addView(ll2,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        llIndex++;
                    }
                    else
                    {
                        ll2= ((LinearLayout) myll2.findViewWithTag("layout"+ (llIndex-1)));
                    }
                    TextView ctv= new TextView(mActivity);
                    ctv.setText(tostring(channels.get(i).get("title")));
                    ctv.setTextSize(14);
                    ctv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ctv.setTextColor(Color.parseColor((i==selectedIndex?"#ffffff":"#313538")));
                    ctv.setBackgroundResource((i==selectedIndex?R.drawable.home_open_cates_item_sel:R.drawable.home_open_cates_item));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, AppUtils.dpToPx(mActivity,43));
                    ctv.setGravity(Gravity.CENTER);
                    ctv.setTag(i);
                    // Grid click scrolls the strip so the matching tab is visible, selects it
                    // through the tab's own click handler and closes the grid panel.
                    ctv.setOnClickListener(view -> {
                        // This local shadows the lv field; it is the strip tab with the same
                        // Integer tag.
                        View lv = myll.findViewWithTag(((View)view).getTag());
                        HorizontalScrollView scrollView = findViewById(R.id.classtype);
                        //没有完全显示的,分两种情况，一种是完全显示不下，只超出右边。另外一种是，左右都有超出，应该滚动使中间完全显示
                        if(scrollView.getWidth()+scrollView.getScrollX()<lv.getRight())
                        {
                            //右边超出
                            scrollView.smoothScrollBy(lv.getRight()-(scrollView.getWidth()+scrollView.getScrollX()) + lv.getWidth(), 0);
                        }
                        // If the tab starts left of the visible area, the strip scrolls left by
                        // that gap plus one tab width; e.g. scrollX 500, tab left 300 and width
                        // 200 scroll by 300 - 500 - 200 = -400.
                        if(scrollView.getScrollX()>lv.getLeft())
                        {
                            //左边超出
                            scrollView.smoothScrollBy(lv.getLeft() - scrollView.getScrollX() - lv.getWidth(), 0);
                        }
                        //模拟点击效果
                        myll.findViewWithTag(((View)view).getTag()).performClick();
                        // The grid's styling was already updated by performClick, so the panel
                        // shows the new selection when it is opened again.
                        findViewById(R.id.showallcates).setVisibility(View.GONE);
                    });
                    lp.leftMargin = AppUtils.dpToPx(mActivity,6);
                    lp.rightMargin = AppUtils.dpToPx(mActivity,6);
                    lp.topMargin = AppUtils.dpToPx(mActivity,6);
                    lp.bottomMargin = AppUtils.dpToPx(mActivity,6);
                    ll2.addView(ctv,lp);
                }
            }

            @Override
            public void onFailure(ArrayMap<String, Object> map, Context context) {
                super.onFailure(map, context);

                // Closes the loading dialog opened in onLoad, since no content load follows
                // without channels.
                AppUtils.dismissDialog();
            }
        },"GET").send("https://api.example/api/v2/news/channels/android?catid=1",null);
    }
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.bd_news_list_custom);
        setStatusBarFullTransparent(false);
        TextView textView=findViewById(R.id.topheight);
        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) textView.getLayoutParams();
        lp.height=getStatusBarHeight();
        textView.setLayoutParams(lp);
    }
    private void onBackClick(View v)
    {
        finish();
    }
    /**
     * Toggles the full channel grid panel.
     */
    private void onAllClick(View v)
    {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }
    /**
     * Bound to the panel itself, so tapping the open panel closes it.
     */
    private void onShowAllClick(View v)
    {
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }
    /**
     * Configures the shared request builder and asks cpuManager for a page of up to 15 items in
     * the selected channel; results arrive in onAdLoaded or onAdError. It needs requestBuilder,
     * cpuManager and channels, which is why its first call comes from the channel request's
     * success callback.
     */
    private void loadAd(int pageNo) {
        requestBuilder.setDownloadAppConfirmPolicy(1);
        OuterIdPrefs sp=OuterIdPrefs.getInstance();
        String customUserId = sp.getString("outerId");
        // A persistent user id is created once: a random UUID without dashes is 32 hex characters,
        // and the first 16 are kept and saved under outerId for later requests.
        if(TextUtils.isEmpty(customUserId)) {
            customUserId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.putString("outerId", customUserId);
        }
        requestBuilder.setCustomUserId(customUserId);
        requestBuilder.setSubChannelId("");
        // 原生落地页深色模式
        requestBuilder.setLpDarkMode(false);

        cpuManager.setPageSize(15);
        cpuManager.setRequestParameter(requestBuilder.build());
        // 设置请求超时时间,单位 ms
        cpuManager.setRequestTimeoutMillis(5000);
        /* 加载广告 */
        cpuManager.loadAd(pageNo, parseint( channels.get(selectedIndex).get("channel")),true);

    }

    /**
     * Wires the header buttons, shows the loading dialog, sets up the pull-to-refresh list and its
     * adapter, and creates the content manager and builder, then starts the channel and
     * reward-info requests.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onLoad(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.all).setOnClickListener(this::onAllClick);
        findViewById(R.id.showallcates).setOnClickListener(this::onShowAllClick);

        AppUtils.showLoadingDialog(mContext);
        // Callers can pass isfinsh to turn the reward flow off from the start.
        isFinished=getIntent().getBooleanExtra("isfinsh",false);
        this.refreshView = findViewById(R.id.baidu_content);
        // Load-more and refresh both request the next page; onAdLoaded tells a refresh apart
        // through isRefreshing and clears the list for it.
        refreshView.setLoadAndRefreshListener(new RefreshAndLoadMoreView.LoadAndRefreshListener() {
            @Override
            public void onLoadMore() {
                loadAd(++pageNo);
            }
            @Override
            public void onRefresh() {
                loadAd(++pageNo);
            }
        });
        lv=refreshView.getListView();
        lv.setCacheColorHint(Color.WHITE);
        lv.setFadingEdgeLength(0);
        lv.setVerticalFadingEdgeEnabled(false);
        lv.setVerticalScrollBarEnabled(false);
        // Replaces the white cache colour hint set above with transparent.
        lv.setCacheColorHint(0);
        lv.setSelector(new ColorDrawable(0));
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        Drawable color = new ColorDrawable(getResources().getColor(R.color.tipcolor));
        lv.setDivider(color);
        lv.setDividerHeight(1);
        adapter=new CpuAdAdapter(this);
        lv.setAdapter(adapter);

        // The listener callbacks update ads and the reward state; requestBuilder is created after
        // this manager, and loadAd needs both.
        cpuManager = new NativeCPUManager(mContext, "YOUR_BAIDU_APP_ID", new NativeCPUManager.CPUAdListener() {
            @Override
            public void onDisLikeAdClick(int position, String reason) {
                // position is used directly as an index into ads.
                ads.remove(position);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                // 首页或刷新时清空列表并回到顶部
                if(pageNo==1||refreshView.isRefreshing())
                {
                    // The list is cleared before new items are appended, so page 1 or a refresh
                    // replaces the list rather than adding to it.
                    ads.clear();
                    // Posted so the selection reset runs after this callback, and so after
                    // notifyDataSetChanged.
                    lv.post(this::scrollToTop);
                }
                if (list != null && list.size() > 0) {
                    // With hideVideo on, only items of type video are skipped; ad items with a
                    // video URL still pass and render as type 1 in the adapter.
                    if(AppConfig.hideVideo) {
                        for (IBasicCPUData cpuData : list) {
                            if(!cpuData.getType().equals("video"))
                                ads.add(cpuData);
                        }
                    }
                    else {
                        ads.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }

                // Dismissed on every response, including an empty page.
                AppUtils.dismissDialog();

                refreshView.finishLoading();
                refreshView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdError(String message, int code) {
                // 加载广告失败的返回，code: 错误码, message: 错误说明
                AppUtils.dismissDialog();
                refreshView.finishLoading();
            }
            @Override
            public void onVideoDownloadSuccess() {
            }
            @Override
            public void onVideoDownloadFailed() {
            }
            @Override
            public void onLpCustomEventCallBack(HashMap<String, Object> map, NativeCPUManager.DataPostBackListener dataPostListener) {
                // Marked open so item clicks do not start a second timer during this visit.
                landingPageOpened=true;
                if(!isFinished) {
                    if (tostring(map.get("act")).equals("jump")) {
                        if (firstOpen) {
                            firstOpen = false;
                            startRewardTimer();
                        }
                        else {
                            // Later jumps restart the ring only after the previous countdown
                            // reached 100% and its count request has ended, and only when the
                            // foreground activity's class name contains AppActivity, the activity
                            // that holds the overlay views.
                            if (progressState == 2) {
                                if (!countRequesting) {
                                    progressState = 0;
                                    Activity activity = CustomApplication.getActivity();
                                    if (activity.getLocalClassName().contains("AppActivity")) {
                                        startProgressAnimation(activity,
                                                activity.findViewById(R.id.pro_cpv),
                                                activity.findViewById(R.id.pro_text),
                                                activity.findViewById(R.id.pro_rw_text)
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onExitLp() {
                // Leaving the landing page resets all reward state and cancels the timer, so the
                // next visit starts again from the first-jump path.
                countRequesting=false;
                landingPageOpened=false;
                firstOpen=true;
                progressState=0;
                timerBlocked=false;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
            private void scrollToTop() {
                lv.setSelection(0);
            }
        });

        // CPUAdRequest的建造者
        requestBuilder = new CPUAdRequest.Builder();
        // Called after requestBuilder is created, because the channel callback calls loadAd.
        loadChannels();
        loadRewardInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops the polling task from running after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Starts a timer, at most once until onExitLp clears timerBlocked, that checks every 500ms
     * after a 500ms delay whether the foreground activity's class name contains AppActivity. On
     * the first match the timer blocks and cancels itself, then on that activity's UI thread asks
     * the server for the count. It either overlays the countdown ring or marks the task finished.
     */
    private void startRewardTimer() {
        if(timer==null&&!timerBlocked) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, so the UI work is passed to
                    // runOnUiThread below.
                    Activity activity = CustomApplication.getActivity();
                    if (activity.getLocalClassName().contains("AppActivity")) {
                        // Set before cancelling so a click or jump arriving in the meantime cannot
                        // start a new timer.
                        timerBlocked=true;
                        //关掉定时器,关掉了就要用timer=null
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        activity.runOnUiThread(() -> {
                            showRewardPrompt(activity);
                        });
                    }
                }

                private void showRewardPrompt(Activity activity) {
                    //从后端获取看文章信息
                    new HttpRequest(activity, new HttpCallback() {
                        @Override
                        public void onFailure(ArrayMap<String, Object> map, Context context) {
                            super.onFailure(map, context);
                        }

                        @Override
                        public void onSuccess(ArrayMap<String, Object> map) {

                            //看文章数字小于需要完成数字时，就显示看文章倒计时
                            if (parseint(map.get("count")) < parseint(map.get("max"))) {
                                // The inflater comes from this list activity, but the view is
                                // attached full size to the other activity through addContentView.
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View tip = inflater.inflate(R.layout.bd_news_plugin, null, false);
                                activity.addContentView(tip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                // Storing interval here is what lets startProgressAnimation run,
                                // since it does nothing while interval is -1.
                                interval=parseint(map.get("interval"));
                                TextView rwview=tip.findViewById(R.id.pro_rw_text);
                                TextView tipview=tip.findViewById(R.id.pro_tip_text);
                                tipview.setText("(小提示：每篇文章至少阅读" + interval + "秒)");
                                rwview.setText("看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                // Also updates this list activity's own tip text, not only the
                                // overlay.
                                setText(R.id.pro_rw_text,"看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                startProgressAnimation(activity,tip.findViewById(R.id.pro_cpv),tip.findViewById(R.id.pro_text),rwview);
                            }
                            else
                            {
                                // The count is already at max, so later jump events are ignored.
                                isFinished=true;
                            }
                        }
                    }, "GET").send("https://api.example/api/v2/news/sdk/zhuan/count?isfirstopen=1", null);
                }
            }, 500, 500);
        }
    }
    /**
     * Animates the ring from 0 to 100 over interval seconds (e.g. 15 seconds gives 15000 ms) and
     * reports one read to the server when it reaches 100. It runs only from state 0 with a known
     * interval, moves to 1 while animating and to 2 at the end, and a restart waits until a new
     * jump event or onExitLp sets it back to 0.
     */
    public void startProgressAnimation(Activity activity,CircularProgressView progressBar,TextView percentText,TextView rewardText) {
        if (progressState == 0 && interval != -1) {
            progressState=1;
            progressBar.setProgress(0);
            percentText.setText("0%");
            // 启动动画，持续interval秒，范围0->100，带更新回调
            progressBar.animateProgressWithUpdates(100, interval * 1000, new CircularProgressView.ProgressCallback() {
                @Override
                public void onProgress(int currentValue) {
                    // Once the host activity is finishing, both the text update and the report are
                    // skipped.
                    if (activity.isFinishing()) {
                        return;
                    }
                    // 动画过程中的回调
                    if (currentValue == 100) {
                        //请求更新阅读文章数量
                        if (!countRequesting) {
                            // Set before sending so repeated callbacks at 100 send only one
                            // report.
                            countRequesting = true;
                            new HttpRequest(activity, new HttpCallback() {
                                @Override
                                public void onFailure(ArrayMap<String, Object> map, Context context) {
                                    super.onFailure(map, context);
                                    countRequesting = false;
                                }

                                @Override
                                public void onSuccess(ArrayMap<String, Object> map) {
                                    countRequesting = false;
                                    // Shows the new totals in the overlay's caption and in this
                                    // activity's tip.
                                    rewardText.setText("看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                    setText(R.id.pro_rw_text,"看" + map.get("max") + "篇可完成任务，已看" + map.get("count") + "篇，加油！");
                                    //任务达成,就要隐藏进度条
                                    if (parseint(map.get("count")) >= parseint(map.get("max"))) {
                                        // Once count reaches max the flow stops for good: jump
                                        // events are ignored and the news_pro view in the host
                                        // activity is hidden.
                                        isFinished = true;
                                        activity.findViewById(R.id.news_pro).setVisibility(View.GONE);
                                    }
                                }
                            }, "GET").send("https://api.example/api/v2/news/sdk/zhuan/count?isfirstopen=0", null);
                        }
                        progressState=2;//每篇阅读只请求一次,等下一次打开文章时再恢复为0
                    }
                    percentText.setText(currentValue+"%");
                }
            });
        }
    }
    /**
     * Renders ads with one of three holder layouts, chosen by getItemViewType, and links each
     * row's click to the reward flow.
     */
    class CpuAdAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public CpuAdAdapter(Context mContext) {
            // The constructor's context argument is not used; the inflater comes from the
            // enclosing activity.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public IBasicCPUData getItem(int position) {
            return ads.get(position);
        }

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the three layouts returned as types 0 to 2.
            return 3;
        }

        /**
         * Video items, and ad items with a non-empty video URL, are type 1. Otherwise three or
         * more images in either list give type 0 and exactly one gives type 2. Anything else, e.g.
         * two images in each list or none, gives -1, for which getView throws.
         */
        @Override
        public int getItemViewType(int position) {
            IBasicCPUData md = getItem(position);
            String adType = md.getType();
            List<String> showUrls = md.getImageUrls();
            List<String> showUrlsSmall = md.getSmallImageUrls();
            if (adType.equals("video") || (adType.equals("ad") && !TextUtils.isEmpty(md.getVUrl()))) {
                return 1;
            } else {
                if ((showUrlsSmall != null && showUrlsSmall.size() >= 3)
                        || (showUrls != null && showUrls.size() >= 3)) {
                    return 0;
                } else if ((showUrlsSmall != null && showUrlsSmall.size() == 1)
                        || (showUrls != null && showUrls.size() == 1)) {
                    return 2;
                } else {
                    return -1;
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView is taken to carry the holder class for the same type, because
            // the ListView reuses views per view type.
            final int type = getItemViewType(position);
            AbstractViewHolder holder;
            IBasicCPUData contentItem = getItem(position);
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = inflater.inflate(R.layout.bd_news_item_threepics, parent, false);
                        holder = new ThreePicsViewHolder(convertView);
                        convertView.setTag(holder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.bd_news_item_video2, parent, false);
                        holder = new VideoViewHolder(convertView);
                        convertView.setTag(holder);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.bd_news_item_onepic, parent, false);
                        holder = new OnePicViewHolder(convertView);
                        convertView.setTag(holder);
                        break;
                    default:
                        throw new IllegalStateException("数据与布局不匹配");
                }
            } else {
                switch (type) {
                    case 0:
                        holder = (ThreePicsViewHolder) convertView.getTag();
                        break;
                    case 1:
                        holder = (VideoViewHolder) convertView.getTag();
                        break;
                    case 2:
                        holder = (OnePicViewHolder) convertView.getTag();
                        break;
                    default:
                        throw new IllegalStateException("数据与布局不匹配");
                }
            }
            // Every call rebinds and restyles the holder, since a recycled row still shows its
            // previous item.
            holder.bind(contentItem,position);
            holder.setStyle(-1, AppConfig.newsStyle);
            holder.setAction(new AbstractViewHolder.ViewHolderAction() {
                @Override
                public void onItemClick() {
                    // Only the first click in a landing-page visit starts the timer; onExitLp
                    // clears the flag.
                    if(!landingPageOpened) {
                        landingPageOpened=true;
                        startRewardTimer();
                    }
                }
            });
            return convertView;
        }
    }
}
