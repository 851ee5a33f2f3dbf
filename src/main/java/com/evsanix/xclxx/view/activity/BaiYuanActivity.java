/*
 * Drives a screen that fetches a cash-progress summary from the server and shows it as a progress
 * bar, a countdown, a row of red packets, a task list, a paged log list and an endlessly
 * auto-scrolling winners ticker. loadHomeData is the hub: its success handler resets the log list
 * to page 1 and refreshes the winners list that the page ticker and the reward dialog ticker
 * share. It also redraws every view that depends on the summary. Tapping a claimable packet, a
 * task or the num button sends a request, shows a result dialog and calls loadHomeData again. The
 * clicking and requesting flags allow one claim and one rewarded-ad request in flight at a time,
 * and buttonState, set on each reload, decides whether the buttons start another request.
 */
package com.evsanix.xclxx.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.RewardAdManager;

import app.util.AppUtils;

import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.CustomScrollView;
import com.evsanix.xclxx.view.dialog.ShareDialog;
import com.evsanix.ydlxx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Nests the log ListView inside a CustomScrollView, so touch handling passes vertical drags
 * between the two. It runs three timers, one countdown and two tickers, which onDestroy cancels.
 */
public class BaiYuanActivity extends BaseActivity {

    private CustomScrollView scrollView;
    private ListView listView;
    private View bottomView;
    private CountDownTimer countDownTimer;
    private ListView topListView;
    private Timer topTimer;
    private ListView dialogListView;
    private Timer dialogTimer;

    /**
     * 1-based page of the log list; loadLogs(true) resets it to 1, and a scroll advances it only
     * when the previous page loaded.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * True when the last log page came back full, with pageSize rows, so another page may exist.
     */
    private boolean hasMore = false;
    /**
     * Set when a log request fails, so the next scroll retries the same page instead of skipping
     * it.
     */
    private boolean loadFailed = false;
    /**
     * Keeps a second log page request from starting while one is pending; both success and error
     * clear it.
     */
    private boolean loading = false;
    private float downY = 0;
    private float moveY = 0;
    /**
     * Pixels the log list is scrolled past its top, computed in the scroll listener; 0 means the
     * first row sits at the list's top.
     */
    private int scrollOffset = 0;
    /**
     * True while the log list owns the touch stream; cleared once the list is back at offset 0 so
     * the outer scroll view can take drags again.
     */
    private boolean intercepting = false;
    private List<ArrayMap<String, Object>> logItems = new ArrayList<>();
    /**
     * btn_st from the last summary or reward. 0 lets the num button and dialog buttons call
     * requestClick, 2 shows a toast, and any other value does nothing.
     */
    private int buttonState = -1;
    /**
     * -1 when no click request is running and 0 while one is in flight through the ad; each exit
     * path sets it back to -1.
     */
    private int requesting = -1;
    /**
     * Both ticker adapters index into this list modulo its size.
     */
    private List<ArrayMap<String, Object>> winners = new ArrayList<>();
    /**
     * -1 when idle and 0 while a task or red packet claim is in flight, so repeated taps send one
     * request.
     */
    private int clicking = -1;

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_baiyuan);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onLoad(Bundle bundle){
        setStatusBarFullTransparent(false);
        TextView topHeightView = findViewById(R.id.topheight);
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams)topHeightView.getLayoutParams();
        // The spacer takes the status bar height so content starts below the transparent status
        // bar.
        topParams.height = getStatusBarHeight();
        topHeightView.setLayoutParams(topParams);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        findViewById(R.id.guize).setOnClickListener(this::showRules);
        scrollView = findViewById(R.id.scrollview);

        // 记录列表 ListView
        listView = findViewById(R.id.listview);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        // The transparent selector removes the pressed highlight on rows.
        listView.setSelector(new ColorDrawable(0));
        // The footer shows loading, end and error text, and stays hidden until the first page
        // answers.
        bottomView = View.inflate(mContext, R.layout.item_listview_bottom, null);
        bottomView.setVisibility(View.GONE);
        listView.addFooterView(bottomView);
        listView.setAdapter(logAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Keyed by adapter position. Each entry keeps the height and top a row had while it
            // was first visible, so the offset can be rebuilt without measuring rows already
            // scrolled off.
            private SparseArray itemHeights = new SparseArray(0);
            private int firstVisible = 0;

            // Adds up the stored heights of every row above the first visible one and subtracts
            // that row's top, which is zero or negative. Example: rows 0 and 1 stored at 210 px
            // each, and first visible row 2 with top -50, give 420 + 50 = 470. Rows never seen
            // count as 0.
            private int computeScrollOffset() {
                int offset = 0;
                for (int i = 0; i < this.firstVisible; i++) {
                    ItemMetrics metrics = (ItemMetrics)this.itemHeights.get(i);
                    offset += metrics != null ? metrics.height : 0;
                }
                ItemMetrics firstMetrics = (ItemMetrics)this.itemHeights.get(this.firstVisible);
                if (firstMetrics == null) {
                    firstMetrics = new ItemMetrics();
                }
                return offset - firstMetrics.top;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisible = firstVisibleItem;
                // Only the first child is measured, so positions skipped by a fast fling keep no
                // entry and add nothing to the offset.
                View firstView = view.getChildAt(0);
                if (firstView != null) {
                    ItemMetrics metrics = (ItemMetrics)this.itemHeights.get(firstVisibleItem);
                    if (metrics == null) {
                        metrics = new ItemMetrics();
                    }
                    metrics.height = firstView.getHeight();
                    metrics.top = firstView.getTop();
                    // append acts like put when the key already exists or is not the largest, so
                    // each position holds its latest metrics.
                    this.itemHeights.append(firstVisibleItem, metrics);
                    scrollOffset = this.computeScrollOffset();
                    // Any positive offset marks the list as owning the gesture, which onListTouch
                    // uses to keep the outer scroll view from taking drags.
                    if (scrollOffset > 0) {
                        intercepting = true;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 0 is the idle state. Pages load only after a scroll settles and only when the
                // last position, which includes the footer, is on screen.
                if (scrollState == 0) {
                    if (!loading && hasMore && view.getLastVisiblePosition() == view.getCount() - 1) {
                        loading = true;
                        // After a failure the page number stays the same, so loadLogs asks again
                        // for the page that failed.
                        if (!loadFailed) {
                            page++;
                        }
                        loadLogs(false);
                    }
                }
            }

            // Height and top of one row in pixels, as last seen in onScroll.
            class ItemMetrics {
                int height = 0;
                int top = 0;
            }
        });
        listView.setOnTouchListener(this::onListTouch);
        findViewById(R.id.num).setOnClickListener(this::onNumClick);

        // The loading dialog shown here is dismissed by loadHomeData's callbacks. initTopList runs
        // first so topListView exists when the winners arrive.
        AppUtils.showLoadingDialog(mContext);
        initTopList();
        loadHomeData();
    }

    /**
     * Splits vertical drags between the outer scroll view and the log list. Returning false leaves
     * the event to the list's own scrolling.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                break;
        }
        // At offset 0 the list is at its top. The first touch after scrolling back up returns
        // control to the outer view once. Otherwise the list takes over only when the outer view
        // has reached its bottom.
        if (scrollOffset == 0) {
            if (intercepting) {
                intercepting = false;
                scrollView.requestDisallowInterceptTouchEvent(false);
            } else if (scrollView.getScrollY() + scrollView.getHeight() == scrollView.getChildAt(0).getMeasuredHeight()) {
                // 外层已滚到底部时，上滑交给列表处理
                scrollView.requestDisallowInterceptTouchEvent((moveY - downY) <= 0);
            }
        } else {
            // While the list is scrolled, the outer view must not intercept, or a downward drag
            // would scroll the page instead of bringing the list back to its top.
            intercepting = true;
            scrollView.requestDisallowInterceptTouchEvent(true);
        }

        return false;
    }

    /**
     * Loads the page summary and refreshes everything that depends on it. It is called on start,
     * after each task or reward, when the countdown ends and when the new-round dialog closes.
     * Each call also reloads logs from page 1 and reloads the winners.
     */
    private void loadHomeData() {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onError(ArrayMap<String, Object> map, Context context) {
                super.onError(map, context);
                AppUtils.dismissDialog();
            }

            @Override
            public void onCancel() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                loadLogs(true);
                loadWinners();
                // The listener is set again on each reload so the progress dialog shows the coin
                // values from the latest summary.
                findViewById(R.id.tixian).setOnClickListener(view -> {
                    showProgressDialog(tostring(map.get("coin")), tostring(map.get("diff_coin")));
                });
                findViewById(R.id.tixian).setVisibility(View.VISIBLE);
                setText(R.id.coin, map.get("coin"));
                setText(R.id.diff_coin, "仅差" + map.get("diff_coin") + "可提现");
                ProgressBar progressBar = findViewById(R.id.diff_coin_progress);
                // With max 10000 and coin times 100, the bar is full at 100 coins. Coin 42.5 gives
                // progress 4250, which is 42.5 percent.
                progressBar.setMax(10000);
                progressBar.setProgress((int)(Double.parseDouble(tostring(map.get("coin"))) * 100));
                TextView textView = findViewById(R.id.diff_coin);
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams)textView.getLayoutParams();
                // The label moves along the 186 dp bar in proportion to coin out of 100; coin 50
                // places it 93 dp in.
                textParams.leftMargin = (int)(diptopx(186) * (Double.parseDouble(tostring(map.get("coin"))) / 100));
                textView.setLayoutParams(textParams);
                // btn_st 0 is the only state that shows num on the button with the active
                // background; any other state clears the text and greys the button.
                buttonState = parseint(map.get("btn_st"));
                setText(R.id.num, buttonState == 0 ? map.get("num"):  "");
                findViewById(R.id.num).setBackgroundResource(buttonState == 0 ? R.drawable.baiyuan_btn :  R.drawable.baiyuan_btn_hui);
                int status = parseint(map.get("status"));
                // Status 0 and 1 run the countdown from time, given in seconds and multiplied by
                // 1000 for formatDuration, and status 1 also opens the reward dialog. Any other
                // status shows the expired text and the new-round dialog, whose buttons call
                // loadHomeData again.
                if (status == 0 || status == 1) {
                    setText(com.kwad.sdk.R.id.time, AppUtils.formatDuration(parseint(map.get("time")) * 1000) + "后现金失效");
                    startCountdown(parseint(map.get("time")));
                    if (status == 1) {
                        showRewardDialog(tostring(map.get("coin")));
                    }
                } else {
                    setText(com.kwad.sdk.R.id.time, "现金失效");
                    showNewDialog();
                }

                // Both renderers clear their containers first, so repeated reloads replace rows
                // instead of appending them.
                renderRedPackets((List<ArrayMap<String, Object>>)map.get("task_login"));
                renderTasks((List<ArrayMap<String, Object>>)map.get("task_zhuan"));

                // The loading dialog from onLoad is dismissed here once every view is filled, and
                // also on error or cancel.
                AppUtils.dismissDialog();
            }
        }, "GET").execute("https://api.example/api/v2/reward/help2/index", null);
    }

    /**
     * Fills the red packet row from task_login. st 0 shows the txt label. st 1 and 2 are greyed
     * and show a status image. st 3 shows its own status image, keeps the normal colours and is
     * the only state that claims on tap.
     */
    private void renderRedPackets(List<ArrayMap<String, Object>> list) {
        LinearLayout llchecks = findViewById(R.id.checklist);
        llchecks.removeAllViews();
        // Each packet gets one fifth of the row width after 22 dp of padding. A 1000 px row at 3x
        // density gives (1000 - 66) / 5 = 186 px per packet.
        int checkWidth = (llchecks.getWidth() - diptopx(22)) / 5;
        for (ArrayMap<String, Object> item : list) {
            View view = View.inflate(this, R.layout.item_baiyuan_checklist, null);
            setText(view, R.id.jine, item.get("jine"));
            setText(view, R.id.txt, item.get("txt"));
            int st = parseint(item.get("st"));
            ((TextView)view.findViewById(R.id.jine)).setTextColor(Color.parseColor(st == 1 || st == 2 ? "#ffd1b1" : "#ffd500"));
            ((TextView)view.findViewById(R.id.jine_tag)).setTextColor(Color.parseColor(st == 1 || st == 2 ? "#ffd1b1" : "#ffd500"));
            ((ImageView)view.findViewById(R.id.hongbao)).setImageResource(st == 1 || st == 2 ? R.drawable.baiyuan_hongbao_hui : R.drawable.baiyuan_hongbao);
            if (st > 0) {
                // st 1 and st 2 each pick their own image, and any other positive value uses the
                // third one.
                int hbStatus = st == 1 ? R.drawable.baiyuan_hongbao_yl : (st == 2 ? R.drawable.baiyuan_hongbao_gq : R.drawable.baiyuan_hongbao_lq);
                ((ImageView)view.findViewById(R.id.st)).setImageResource(hbStatus);
                view.findViewById(R.id.txt).setVisibility(View.GONE);
                view.findViewById(R.id.st).setVisibility(View.VISIBLE);
                if (st == 3) {
                    view.setOnClickListener(v -> onRedPacketClick(item, v));
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(checkWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            llchecks.addView(view, params);
        }
    }

    /**
     * Fills the task list from task_zhuan in server order and hides the divider line above the
     * first row.
     */
    private void renderTasks(List<ArrayMap<String, Object>> list) {
        LinearLayout lltasks = findViewById(R.id.tasklist);
        lltasks.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            ArrayMap<String, Object> item = list.get(i);
            View view = View.inflate(this, R.layout.item_baiyuan_tasklist, null);
            if (i == 0) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
            setText(view, com.kwad.sdk.R.id.title, item.get("title"));
            setText(view, R.id.desc, item.get("desc"));
            int st = parseint(item.get("st"));
            int id = parseint(item.get("id"));
            // A task with id 8 always shows the share image and opens ShareDialog, whatever its
            // st.
            if (id == 8) {
                ((ImageView)view.findViewById(R.id.st)).setImageResource(R.drawable.baiyuan_rw_yq);
                view.setOnClickListener(this::openShare);
            } else {
                ((ImageView)view.findViewById(R.id.st)).setImageResource(st == 0 ? R.drawable.baiyuan_rw_go : (st == 1 ? R.drawable.baiyuan_rw_hui : R.drawable.baiyuan_rw_lq));
                // st 0 shows the go image, st 1 the grey image and any other value the claim
                // image.
                view.setOnClickListener(v -> onTaskClick(st, id, v));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lltasks.addView(view, params);
        }
    }

    /**
     * st 0 closes this screen, st 2 claims through requestTask when no other claim is pending, and
     * st 1 does nothing.
     */
    private void onTaskClick(int st, int id, View v) {
        if (st == 0) {
            finish();
        } else if (st == 2 && clicking == -1) {
            clicking = 0;
            requestTask(id);
        }
    }

    /**
     * ShareDialog is started as an activity through an explicit Intent.
     */
    private void openShare(View v) {
        Intent intent = new Intent(mActivity, ShareDialog.class);
        startActivity(intent);
    }

    /**
     * Fetches the winners list. Both ticker adapters report Integer.MAX_VALUE rows once it has
     * entries, so the notify calls start or refresh scrolling when the data arrives.
     */
    private void loadWinners() {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                // Entries replace the previous list, so each home reload shows it once.
                winners.clear();
                winners.addAll((List<ArrayMap<String, Object>>)map.get("data"));
                if (dialogListView != null) {
                    ((BaseAdapter)dialogListView.getAdapter()).notifyDataSetChanged();
                }
                if (topListView != null) {
                    ((BaseAdapter)topListView.getAdapter()).notifyDataSetChanged();
                    // The page ticker is made visible only after a successful fetch.
                    topListView.setVisibility(View.VISIBLE);
                }
            }
        }, "GET").execute("https://api.example/api/v2/reward/help2/tx", null);
    }

    /**
     * Loads one page of logs. Passing true restarts at page 1, and the success handler then clears
     * the old rows; scroll-triggered calls pass false and append.
     */
    private void loadLogs(boolean isFirst) {
        if (isFirst) { page = 1; }
        // The page is captured so a late answer for an older page is dropped. If a reload resets
        // page to 1 while page 3 is pending, the page 3 reply no longer matches and is ignored.
        final int requestPage = page;
        new HttpRequest(mContext, new HttpCallback(){
            @Override
            public void onError(ArrayMap<String, Object> map, Context context) {
                super.onError(map, context);
                loadFailed = true;
                // The footer becomes an error label and loading is cleared, so the next idle
                // scroll at the bottom retries the same page.
                setText(bottomView, R.id.item_bottom, "加载失败");
                bottomView.setVisibility(View.VISIBLE);
                logAdapter.notifyDataSetChanged();
                loading = false;
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                if (requestPage != page) {
                    return;
                }
                loadFailed = false;
                // A page 1 answer replaces the list and jumps back to the top; later pages append.
                if (page == 1) {
                    listView.setSelection(0);
                    logItems.clear();
                    hasMore = true;
                }

                List<ArrayMap<String, Object>> logs = (List<ArrayMap<String, Object>>)map.get("data");
                logItems.addAll(logs);

                // A full page of 15 means more may follow; a page of 7 rows means the end was
                // reached.
                hasMore = logs.size() == pageSize;
                // An empty result shows the no-data label. Otherwise the footer says whether more
                // is coming.
                if (logItems.size() == 0) {
                    setText(bottomView, R.id.item_bottom, "暂无数据");
                } else {
                    setText(bottomView, R.id.item_bottom, hasMore ? "加载中..." : "已无更多数据");
                }

                bottomView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)listView.getLayoutParams();
                // The list grows 70 dp per row on top of 60 dp and is capped at 500 dp. 3 rows
                // give 270 dp, while 7 rows would give 550 and stop at 500. Past the cap the list
                // scrolls inside itself, which is why the nested touch handling exists.
                params.height = Math.min(diptopx(60) + diptopx(70) * logItems.size(), diptopx(500));
                listView.setLayoutParams(params);
                logAdapter.notifyDataSetChanged();
                loading = false;
            }
        }, "GET").execute("https://api.example/api/v2/reward/help2/logs?page="+page+"&per_page="+pageSize, null);
    }

    /**
     * Claims a red packet by its id, and is ignored while another claim is pending.
     */
    private void onRedPacketClick(final ArrayMap<String, Object> item, View v) {
        if (clicking == -1) {
            clicking = 0;
            requestTask(parseint(item.get("id")));
        }
    }

    /**
     * Sends a claim for a task or packet id. On success it shows the amount dialog and reloads the
     * summary, which redraws packets and tasks in their new states. Every outcome clears clicking.
     */
    private void requestTask(int id) {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onError(ArrayMap<String, Object> map, Context context) {
                super.onError(map, context);
                clicking = -1;
            }

            @Override
            public void onCancel() {
                clicking = -1;
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                clicking = -1;
                showZhangDialog(tostring(map.get("coin")), tostring(map.get("diff_coin")), tostring(map.get("sum_coin")));
                loadHomeData();
            }
        }, "GET").execute("https://api.example/api/v2/reward/help2/task?id="+id, null);
    }

    // 记录列表适配器
    private BaseAdapter logAdapter = new BaseAdapter(){
        // Counts only logItems; the list wraps the adapter to add the footer from addFooterView,
        // so the footer is not counted here.
        @Override public int getCount() { return logItems.size(); }
        @Override public Object getItem(int position) { return null; }
        @Override public long getItemId(int position) { return 0; }
        @SuppressLint("CheckResult")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a convertView is reused, and its three text fields are rewritten
            // below so no stale text survives.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baiyuan_list, null);
            }
            if (logItems.size() == 0) {
                return convertView;
            }
            final ArrayMap<String, Object> item = logItems.get(position);
            setText(convertView, com.kwad.sdk.R.id.title, item.get("title"));
            setText(convertView, R.id.category, item.get("category"));
            setText(convertView, R.id.coin, item.get("coin") + "元");
            return convertView;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private void initTopList() {
        // Sets up the winners ticker on the page. Its adapter reads winners through position
        // modulo size, and it swallows touches so only the timer moves it.
        topListView = findViewById(R.id.toplistview);
        topListView.setVerticalFadingEdgeEnabled(false);
        topListView.setVerticalScrollBarEnabled(false);
        topListView.setSelector(new ColorDrawable(0));
        topListView.setAdapter(new BaseAdapter() {
            // 有数据时返回极大值，使列表循环滚动
            @Override public int getCount() { return winners.size() > 0 ? Integer.MAX_VALUE : 0; }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return 0; }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baiyuan_top_list, null);
                }
                // Maps the endless position onto real entries: with 4 winners, position 9 shows
                // entry 1.
                ArrayMap<String, Object> item = winners.get(position % winners.size());
                // The title carries a font tag that colours the amount.
                setText(convertView, com.kwad.sdk.R.id.title, "" + item.get("username") + item.get("title1") + "<font color='#fbe20f'>"+item.get("jine")+"元</font>");
                setText(convertView, R.id.done_date, item.get("time"));
                ImageView avatarImg = convertView.findViewById(R.id.avatar);
                RequestOptions options = new RequestOptions();
                options.transform(new CircleCrop());
                // Glide is not started for an activity that is finishing.
                if (!mActivity.isFinishing()) {
                    Glide.with(mContext).load(item.get("avatar")).apply(options).into(avatarImg);
                }
                return convertView;
            }
        });
        topListView.setOnTouchListener((v, event) -> ignoreTouch(v, event));

        // Every 2000 ms, starting at once, the ticker scrolls 21 dp over 500 ms. TimerTask runs on
        // the timer's background thread, so the scroll is posted to the UI thread.
        topTimer = new Timer();
        topTimer.schedule(new TimerTask() {
            private void scrollTopList() {
                topListView.smoothScrollBy(diptopx(21), 500);
            }

            @Override
            public void run() {
                runOnUiThread(this::scrollTopList);
            }
        }, 0, 2000);
    }

    private void onBackClick(View v) { finish(); }

    /**
     * Shows the fixed rules text, with br line breaks, in a tips dialog.
     */
    private void showRules(View v) {
        String html = "1.活动金额跟“我的金币”账户无关，累计到100元即可提现到微信钱包；<br/>"
                + "2.用户在活动中可通过看视频、每天登录、做任务等方式获得金额；<br/>"
                + "3.需要在页面规定时间内积累到100元，否则所积累的现金会失效并重新开始；<br/>"
                + "4.禁止使用作弊或其它不正当手段刷取金额，一经发现收回已发现金，并追究相关责任。";
        showTipsDialog("规则说明", html, "好的", true, null);
    }
    // 消费所有触摸事件，禁止手动滑动自动滚动的列表
    private boolean ignoreTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }
    /**
     * Tapping num starts the rewarded flow only in state 0; state 2 shows a toast.
     */
    private void onNumClick(View v) {
        if (buttonState == 0) {
            requestClick();
        } else if (buttonState == 2) {
            showToast("明天继续");
        }
    }
    // 消费所有触摸事件，禁止手动滑动自动滚动的列表
    private boolean ignoreDialogTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }
    /**
     * Both close paths stop dialogTimer so the ticker does not keep scrolling a dismissed list.
     */
    private void dismissRewardDialog(AlertDialog dlg, View v) { dlg.dismiss(); if (dialogTimer != null) { dialogTimer.cancel(); dialogTimer = null; } }
    private void dismissRewardDialogButton(AlertDialog dlg, View v) { dlg.dismiss(); if (dialogTimer != null) { dialogTimer.cancel(); dialogTimer = null; } }
    /**
     * Confirming the amount or progress dialog starts another click request only while the button
     * state still allows one.
     */
    private void onZhangConfirm(AlertDialog dlg, View v) { dlg.dismiss(); if (buttonState == 0) { requestClick(); } }
    private void onProgressConfirm(AlertDialog dlg, View v) { dlg.dismiss(); if (buttonState == 0) { requestClick(); } }
    /**
     * Both buttons of the new-round dialog reload the summary to get the new round's state.
     */
    private void onNewDialogClose(AlertDialog dlg, View v) { dlg.dismiss(); loadHomeData(); }
    private void onNewDialogConfirm(AlertDialog dlg, View v) { dlg.dismiss(); loadHomeData(); }
    private static void dismissProgressDialog(AlertDialog dlg, View v) { dlg.dismiss(); }
    private static void dismissZhangDialog(AlertDialog dlg, View v) { dlg.dismiss(); }
    /**
     * Asks the server for a ticket, then loads a rewarded ad with it. Only when the reward
     * callback fires are the button state updated, the amount dialog shown and the summary
     * reloaded. requesting stays 0 during the ad, so taps in that time are ignored.
     */
    private void requestClick() {
        if (requesting != -1) { return; }
        requesting = 0;
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onError(ArrayMap<String, Object> map, Context context) {
                super.onError(map, context);
                requesting = -1;
            }

            @Override
            public void onCancel() {
                requesting = -1;
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                RewardAdManager.getInstance().loadAd(mContext, 12, tostring(map.get("ticket")), new RewardAdManager.RewardCallback() {
                    @Override
                    public void onRewardReceived(ArrayMap<String, Object> data) {
                        requesting = -1;
                        // The reward data carries the updated summary under help2. buttonState is
                        // set before showZhangDialog so its button image matches the new state.
                        ArrayMap<String, Object> h2data = (ArrayMap<String, Object>)data.get("help2");
                        buttonState = parseint(h2data.get("btn_st"));
                        showZhangDialog(tostring(h2data.get("coin")), tostring(h2data.get("diff_coin")), tostring(h2data.get("sum_coin")));
                        loadHomeData();
                    }

                    @Override
                    public void onLoadFailed() {
                        requesting = -1;
                    }
                });
            }
        }, "GET").execute("https://api.example/api/v2/reward/help2/click", null);
    }
    @SuppressLint("ClickableViewAccessibility")
    private void showRewardDialog(String amount) {
        final AlertDialog dlger = new AlertDialog.Builder(this).create();
        Window dlgWindow = dlger.getWindow();
        dlger.show();

        dlgWindow.setContentView(R.layout.dialog_baiyuan_jiangli);
        dlger.setCancelable(false);
        dlgWindow.findViewById(R.id.close).setOnClickListener(v -> dismissRewardDialog(dlger, v));
        setText(dlgWindow, R.id.coin, amount);
        dlgWindow.findViewById(R.id.btn).setOnClickListener(v -> dismissRewardDialogButton(dlger, v));
        // Kept in a field so loadWinners can refresh this list while the dialog is open.
        dialogListView = dlgWindow.findViewById(R.id.listview);
        dialogListView.setVerticalFadingEdgeEnabled(false);
        dialogListView.setVerticalScrollBarEnabled(false);
        dialogListView.setSelector(new ColorDrawable(0));
        dialogListView.setAdapter(new BaseAdapter() {
            // 有数据时返回极大值，使列表循环滚动
            @Override public int getCount() { return winners.size() > 0 ? Integer.MAX_VALUE : 0; }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return 0; }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baiyuan_dialog_list, null);
                }
                // Uses the same modulo wrap as the page ticker, but this row reads title and
                // done_date instead of the built title and time.
                ArrayMap<String, Object> item = winners.get(position % winners.size());
                setText(convertView, com.kwad.sdk.R.id.title, item.get("title"));
                setText(convertView, R.id.done_date, item.get("done_date"));
                ImageView avatarImg = convertView.findViewById(R.id.avatar);
                RequestOptions options = new RequestOptions();
                options.transform(new CircleCrop());
                if (!mActivity.isFinishing()) {
                    Glide.with(mContext).load(item.get("avatar")).apply(options).into(avatarImg);
                }
                return convertView;
            }
        });
        dialogListView.setOnTouchListener((v, event) -> ignoreDialogTouch(v, event));

        // Any earlier dialog ticker is stopped first so only one timer scrolls the list.
        if (dialogTimer != null) {
            dialogTimer.cancel();
        }
        dialogTimer = new Timer();
        // Scrolls 80 dp every 2000 ms, starting at once, posted to the UI thread.
        dialogTimer.schedule(new TimerTask() {
            private void scrollDialogList() {
                dialogListView.smoothScrollBy(diptopx(80), 500);
            }

            @Override
            public void run() {
                runOnUiThread(this::scrollDialogList);
            }
        }, 0, 2000);
    }
    /**
     * Shows the amount just won, the remaining gap and the total. btn uses the active image only
     * when buttonState is 0.
     */
    private void showZhangDialog(String amount, String diffCoin, String totalCoin) {
        final AlertDialog dlger = new AlertDialog.Builder(this).create();
        Window dlgWindow = dlger.getWindow();
        dlger.show();

        dlgWindow.setContentView(R.layout.dialog_baiyuan_zhang);
        dlger.setCancelable(false);
        dlgWindow.findViewById(R.id.close).setOnClickListener(v -> dismissZhangDialog(dlger, v));
        setText(dlgWindow, R.id.coin, "恭喜获得"+amount+"元");
        setText(dlgWindow, R.id.diff_coin, "仅差<font color='#e22d1e'>"+diffCoin+"</font>元可提现");
        setText(dlgWindow, R.id.sum_coin, totalCoin);
        ((ImageView)dlgWindow.findViewById(R.id.btn)).setImageResource(buttonState == 0 ? R.drawable.baiyuan_zhang_dialog_btn : R.drawable.baiyuan_btn_hui);
        dlgWindow.findViewById(R.id.btn).setOnClickListener(v -> onZhangConfirm(dlger, v));
    }

    /**
     * Shown when status is neither 0 nor 1; both of its buttons reload the summary.
     */
    private void showNewDialog() {
        final AlertDialog dlger = new AlertDialog.Builder(this).create();
        Window dlgWindow = dlger.getWindow();
        dlger.show();

        dlgWindow.setContentView(R.layout.dialog_baiyuan_new);
        dlger.setCancelable(false);
        dlgWindow.findViewById(R.id.close).setOnClickListener(v -> onNewDialogClose(dlger, v));
        dlgWindow.findViewById(R.id.btn).setOnClickListener(v -> onNewDialogConfirm(dlger, v));
    }

    /**
     * Uses the same progress maths as the page bar, shifted by 55 dp: amount 50 places the label
     * 55 + 93 dp from the left.
     */
    private void showProgressDialog(String amount, String diffCoin) {
        final AlertDialog dlger = new AlertDialog.Builder(this).create();
        Window dlgWindow = dlger.getWindow();
        dlger.show();

        dlgWindow.setContentView(R.layout.dialog_baiyuan_jindu);
        dlger.setCancelable(false);
        dlgWindow.findViewById(R.id.close).setOnClickListener(v -> dismissProgressDialog(dlger, v));
        setText(dlgWindow, R.id.diff_coin, "仅差"+diffCoin+"可提现");
        ProgressBar progressBar = dlgWindow.findViewById(R.id.diff_coin_progress);
        progressBar.setMax(10000);
        progressBar.setProgress((int)(Double.parseDouble(amount) * 100));
        TextView textView = dlgWindow.findViewById(R.id.diff_coin);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        textParams.leftMargin = diptopx(55) + (int)(diptopx(186) * (Double.parseDouble(amount) / 100));
        textView.setLayoutParams(textParams);
        ((ImageView)dlgWindow.findViewById(R.id.btn)).setImageResource(buttonState == 0 ? R.drawable.baiyuan_zhang_dialog_btn : R.drawable.baiyuan_btn_hui);
        dlgWindow.findViewById(R.id.btn).setOnClickListener(v -> onProgressConfirm(dlger, v));
    }

    /**
     * Restarts the expiry countdown from duration seconds and cancels any earlier one, so each
     * reload keeps a single timer. When it finishes, loadHomeData fetches the new status.
     */
    private void startCountdown(int duration) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(1000L * duration, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                // The extra 1000 ms keeps the label on the second in progress: with 60 s, a tick
                // reporting 59,990 ms is formatted as 60,990 ms.
                setText(com.kwad.sdk.R.id.time, AppUtils.formatDuration((int)(millisUntilFinished + 1000)) + "后现金失效");
            }
            @Override
            public void onFinish() { loadHomeData(); }
        }.start();
    }


    /**
     * Stops the countdown and both tickers so none calls back into the destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (topTimer != null) {
            topTimer.cancel();
            topTimer = null;
        }
        if (dialogTimer != null) {
            dialogTimer.cancel();
            dialogTimer = null;
        }
    }
}
