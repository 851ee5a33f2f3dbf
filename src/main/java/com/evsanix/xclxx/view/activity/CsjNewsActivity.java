/*
 * Shows a tabbed news feed from the DP news SDK in the news_frame container and reports long
 * enough article reads to the task server. onLoad reads the finish flag and fetches the task
 * counts. It then either builds the widget at once or initializes the SDK and builds the widget
 * from the init callback. The widget's detail enter and exit callbacks share two timestamp fields:
 * an enter records a time, and an exit compares the elapsed time with the server's interval and,
 * if it is long enough, sends a count request whose reply refreshes the interval and progress
 * text.
 */
package com.evsanix.xclxx.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.ArrayMap;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.bytedance.sdk.dp.DPPageState;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.ydlxx.R;

import java.util.List;
import java.util.Map;

public class CsjNewsActivity extends BaseActivity {

    /**
     * Null until initNewsWidget runs, which happens only after the SDK reports a successful init;
     * onDestroy checks for that.
     */
    private IDPWidget newsWidget;         //穿山甲新闻组件
    private boolean finishAfterTask = false;//任务已完成时不再上报阅读
    /**
     * Starts at -1 and is replaced by the interval field of each count response, from both the
     * first load and every reported read.
     */
    private int readIntervalSeconds = -1;               //阅读间隔（秒）
    /**
     * Zero means no pending entry; it is set on each detail enter and consumed by the next detail
     * exit.
     */
    private long lastDetailEnterTime = 0; // 上一次进入的时间
    /**
     * Holds the earlier entry when a second detail page is entered before the first is exited, and
     * becomes the pending entry again once the later page is exited.
     */
    private long previousDetailEnterTime = 0; // 倒数第二次进入的时间

    /* 加载任务信息 */
    private void loadTaskCount() {
        // Fetches task progress with isfirstopen=1 and fid=-1; the reply sets the read interval
        // and fills the tip and progress text.
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> json) {
                readIntervalSeconds = parseint(json.get("interval"));
                setText(R.id.pro_tip_text, "(小提示：每篇文章至少阅读" + readIntervalSeconds + "秒)");
                setText(R.id.pro_rw_text, "看" + json.get("max") + "篇可完成任务，已看" + json.get("count") + "篇，加油！");
            }
        }, "GET").request("https://api.appserver.example/api/v2/news/sdk/zhuan/count?isfirstopen=1&fid=-1", null);
    }

    /* 初始化新闻组件 */
    private void initNewsWidget() {
        // Only the detail enter and detail exit callbacks carry logic; the rest are empty, return
        // false, or call the default implementation.
        newsWidget = DPSdk.factory().createNewsTabs(DPWidgetNewsParams.obtain().listener(new IDPNewsListener() {
            @Override
            public void onDPRequestStart(@Nullable Map<String, Object> stringObjectMap) {

            }

            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> list) {

            }

            @Override
            public void onDPRequestFail(int errorCode, String errorMsg, @Nullable Map<String, Object> stringObjectMap) {

            }

            @Override
            public void onDPRefreshFinish() {

            }

            @Override
            public void onDPPageStateChanged(DPPageState state) {

            }

            @Override
            public void onDPNewsLike(@Nullable Map<String, Object> stringObjectMap, @Nullable IDPNativeData iDPNativeData) {

            }

            @Override
            public void onDPNewsFavor(@Nullable Map<String, Object> stringObjectMap, @Nullable IDPNativeData iDPNativeData) {

            }

            @Override
            public boolean onDPNewsClickShare(Map<String, Object> map) {
                return false;
            }

            @Override
            public void onDPNewsOtherE(Map<String, Object> map) {
                super.onDPNewsOtherE(map);
            }

            // Entries stack at most two deep: enter A at 1000 ms sets last to 1000, then enter B
            // at 5000 ms moves 1000 into previous and sets last to 5000. A third entry while both
            // are pending overwrites previous and drops the oldest time.
            @Override
            public void onDPNewsDetailEnter(Map<String, Object> map) {
                // 记录文章的进入时间
                if (lastDetailEnterTime > 0) {
                    previousDetailEnterTime = lastDetailEnterTime;
                }
                lastDetailEnterTime = System.currentTimeMillis();
            }

            @Override
            public void onDPNewsItemClick(Map<String, Object> map) {

            }

            // With a 10-second interval, exiting B at 20000 ms measures 20000-5000=15000, which is
            // at least 10000, so it reports and restores last to 1000. Exiting A at 30000 ms then
            // measures 29000, reports again and clears last to 0.
            @Override
            public void onDPNewsDetailExit(Map<String, Object> map) {
                // 任务已完成时，不用执行接下来的步骤
                if (finishAfterTask) {
                    return;
                }
                // 获取当前时间
                long currentTime = System.currentTimeMillis();
                boolean showRewardDialog = false;
                // With two pending entries the latest one is measured, and the older one is
                // restored for the next exit.
                if (previousDetailEnterTime > 0) {
                    long timeElapsed = currentTime - lastDetailEnterTime;
                    // Multiplying by 1000L keeps the threshold in long arithmetic, so an interval
                    // of 30 becomes 30000 ms.
                    if (timeElapsed >= (readIntervalSeconds * 1000L)) {
                        // 时间差超过了设定的阅读间隔，上报本次阅读
                        showRewardDialog = true;
                    }
                    lastDetailEnterTime = previousDetailEnterTime;
                    previousDetailEnterTime = 0;
                } else {
                    long timeElapsed = currentTime - lastDetailEnterTime;
                    if (timeElapsed >= (readIntervalSeconds * 1000L)) {
                        // 时间差超过了设定的阅读间隔，上报本次阅读
                        showRewardDialog = true;
                    }
                    lastDetailEnterTime = 0; // 重置进入时间，避免重复记录
                }
                // A qualifying read sends the exited article's group_id as fid with isfirstopen=0;
                // the reply updates the interval and progress text the same way the first load
                // does.
                if (showRewardDialog) {
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> json) {
                            readIntervalSeconds = parseint(json.get("interval"));
                            setText(R.id.pro_tip_text, "(小提示：每篇文章至少阅读" + readIntervalSeconds + "秒)");
                            setText(R.id.pro_rw_text, "看" + json.get("max") + "篇可完成任务，已看" + json.get("count") + "篇，加油！");
                        }
                    }, "GET").request("https://api.appserver.example/api/v2/news/sdk/zhuan/count?isfirstopen=0&fid=" + map.get("group_id"), null);
                }
            }

            @Override
            public void onDPVideoPlay(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoPause(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoContinue(Map<String, Object> map) {

            }

            @Override
            public void onDPVideoOver(Map<String, Object> map) {

            }
        }));
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsWidget != null) {
            newsWidget.destroy();
        }
    }

    private void showNewsFragment(boolean success) {
        if (success) {
            initNewsWidget();
            // On a failed init nothing is built and the frame stays empty; commitAllowingStateLoss
            // lets the transaction run even if the callback arrives after the activity state has
            // been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.news_frame, newsWidget.getFragment()).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));
        // When true, every detail exit returns at once, measuring nothing and sending no report.
        finishAfterTask = getIntent().getBooleanExtra("isfinsh", false);
        loadTaskCount();
        // An SDK that is already initialized lets the widget be attached immediately; otherwise
        // init starts, and showNewsFragment repeats the same two steps from the callback.
        if (DPSdk.isInitSuccess()) {
            initNewsWidget();
            getSupportFragmentManager().beginTransaction().replace(R.id.news_frame, newsWidget.getFragment()).commitAllowingStateLoss();
        } else {
            DPSdkConfig.InitListener initListener = success -> showNewsFragment(success);
            // The news widget is built in showNewsFragment once the init succeeds.
            DPSdk.init(this, "", new DPSdkConfig.Builder().debug(false).needInitAppLog(false).initListener(initListener).build());
        }
    }
    
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_csj_new_list);
        // The topheight spacer below takes the status bar's height; its params are cast to
        // RelativeLayout.LayoutParams, so its parent must be a RelativeLayout.
        setStatusBarFullTransparent(false);

        // 调整状态栏高度
        TextView textView = (TextView) findViewById(R.id.topheight);
        // 获取 TextView 的 LayoutParams
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        // 修改 height 属性
        layoutParams.height = getStatusBarHeight();
        // 应用修改后的 LayoutParams
        textView.setLayoutParams(layoutParams);
    }
}
