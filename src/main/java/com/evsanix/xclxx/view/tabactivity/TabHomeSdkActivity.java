/*
 * Runs a home screen that shows a news feed by channel, either as a native list filled by
 * NativeCPUManager or as a CpuAdView web feed, and pays rewards for reading landing pages.
 * loadChannels fetches the channel list, builds a tab strip and a four-per-row channel grid, then
 * loads the first feed; a tab click resets pageNum and reloads. A Timer polls the foreground
 * activity every 500 ms, and when one whose class name contains AppActivity appears it becomes
 * targetActivity, gets a floating progress button and a guide overlay, and coin info is fetched.
 * Jump and scroll events from the landing page call startProgress, which fills a circular progress
 * view over waitTime seconds and then calls requestCoin, with idle, rewardPending, newsReadCount
 * and singleNum gating that cycle. Leaving the landing page resets this shared state and reports
 * the jump count to the server.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.RewardAdManager;

import screen.ScreenUtils;

import http.HttpCallback;
import http.HttpRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.fview.FloatingMagnetView;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.bdnews.AbstractViewHolder;
import com.evsanix.xclxx.view.activity.bdnews.OnePicViewHolder;
import com.evsanix.xclxx.view.activity.bdnews.RefreshAndLoadMoreView;
import com.evsanix.xclxx.view.activity.bdnews.ThreePicsViewHolder;
import com.evsanix.xclxx.view.activity.bdnews.VideoViewHolder;
import com.evsanix.xclxx.view.custom.CircularProgressView;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import floating.FloatClickListener;
import floating.FloatMagnetHelper;

import app.util.AppUtils;
import app.util.OuterIdPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import config.AppConfig;

import prefs.PrefsStore;

@SuppressLint("ValidFragment")
public class TabHomeSdkActivity extends BaseActivity {

    /**
     * Used as an index into channelList and also as the Integer tag of the selected tab in both
     * the strip and the grid, so findViewWithTag(selectedIndex) finds the views to restyle.
     */
    private int selectedIndex = 0; // channelList分类标识
    /**
     * Length of one progress cycle in seconds, taken from the server's "time" field in
     * updateRewardView; startProgress multiplies it by 1000 for the animation duration.
     */
    private int waitTime = 0;
    /**
     * Server ticket from the last coin response, sent back as a query parameter by requestCoin; it
     * keeps its old value when a response has no "ticket" key.
     */
    private String ticket = "";
    /**
     * Filled by the channels response; each entry's "channel" value is parsed to an int for the
     * feed request and "title" is shown on the tabs.
     */
    private List<ArrayMap<String, Object>> channelList;
    /**
     * When true, startProgress does nothing. It starts true, is set true while a cycle runs, and
     * is set false by refreshCoinInfo, by the delayed step after a reward, and when requestCoin
     * fails, which re-arms the next cycle.
     */
    private boolean idle = true;
    private boolean rewardPending = false; //进度完成后是否正在领取奖励
    /**
     * Static, so the value is shared by every instance of this activity; onExitLp sets it back to
     * -1, and status 2 hides the count/target label in updateRewardView.
     */
    private static int fudaiStatus = -1; //领取状态，-1为初始值，1表示今日已领完
    private int rewardType = 1;//1金币，否则红包
    /**
     * Compared with singleNum to stop timing once the per-session cap is reached; a "jump" event
     * clears it once the cap is hit, and leaving the landing page clears it too.
     */
    private int newsReadCount = 0;//本次领取奖励次数
    /**
     * Zero, which refreshCoinInfo uses when the response lacks "single_num", turns the cap off,
     * because every check first requires singleNum > 0.
     */
    private int singleNum = 0;//单次阅读上限
    /**
     * Kept so later coin responses can update the open dialog's count and reward text; both of its
     * buttons dismiss it and set this back to null.
     */
    private AlertDialog coinDialog;
    /**
     * Today's reading income as text from the server, shown with a leading "+" in the coin dialog.
     */
    private String todayCoin = "0";//今日阅读总收益
    /**
     * Today's total from the server, shown in the coin dialog's count field.
     */
    private String todayTotal = "0";
    private int jumpCount = 0;//跳转次数，退出落地页时上报

    /**
     * Floating button view returned by floatHelper; the button's overlay views are wired through
     * it in addSuspensionView.
     */
    private FloatingMagnetView magnetView; // 浮动按钮
    /**
     * Landing-page activity found by the polling timer. Most reward and dialog methods return
     * early while it is null or finishing, and onExitLp clears it.
     */
    private Activity targetActivity; //当前活动的Activity
    /**
     * Single polling timer; startTimer creates it only when it is null, and onDestroy cancels it.
     */
    private Timer timer;
    private boolean jumpHandled = false; // 防止重复处理跳转动作
    /**
     * Created again on each landing-page detection by initFloatView; addSuspensionView needs it
     * set first.
     */
    private FloatMagnetHelper floatHelper;//浮动按钮


    /* 百度配置 */
    private int pageNum = 1;
    /**
     * List inside refreshView; it shows adItems through adapter and is scrolled to the top when
     * page 1 loads.
     */
    private ListView listView;
    /**
     * Reused request builder for the native feed; loadAd refills it on every call before building
     * the request.
     */
    private CPUAdRequest.Builder requestBuilder;
    /**
     * Native feed loader created in initAdList, with adListener receiving its results and
     * landing-page events.
     */
    private NativeCPUManager cpuManager;
    private RefreshAndLoadMoreView refreshView;
    /**
     * Rows backing adapter; page 1 replaces them, later pages append, and a dislike removes one by
     * position.
     */
    private List<IBasicCPUData> adItems = new ArrayList<>();
    /**
     * CpuAdView currently attached to the template container, kept so the next loadWebAd can
     * remove it.
     */
    private CpuAdView webAdView;

    /**
     * Prepared once in loadCoinSound, started on each successful coin request, and released in
     * onDestroy.
     */
    private MediaPlayer coinPlayer = new MediaPlayer();//奖励到账提示音效

    /**
     * Adapter for the native feed list with three row layouts; every row it binds can start the
     * landing-page timer when tapped.
     */
    private final BaseAdapter adapter = new BaseAdapter() {

        // Obtained lazily on the first getView call and reused for all rows afterwards.
        LayoutInflater inflater;

        @Override
        public IBasicCPUData getItem(int position) {
            return adItems.get(position);
        }

        @Override
        public int getCount() {
            return adItems.size();
        }

        // 1 is video, or an ad with a video URL. 0 is three or more images. 2 is exactly one
        // image. Anything else also gives 2, the one-image layout. The video check
        // comes first, so a video with three images still uses the video layout.
        @Override
        public int getItemViewType(int i) {
            IBasicCPUData item = getItem(i);
            String sf = item.getType();
            List<String> smallImageUrls = item.getSmallImageUrls();
            List<String> imageUrls = item.getImageUrls();

            if (sf.equals("video") || (sf.equals("ad") && !TextUtils.isEmpty(item.getVUrl()))) {
                return 1;
            } else if ((smallImageUrls != null && smallImageUrls.size() >= 3) || ((imageUrls != null && imageUrls.size() >= 3))) {
                return 0;
            } else if ((smallImageUrls != null && smallImageUrls.size() == 1) || ((imageUrls != null && imageUrls.size() == 1))) {
                return 2;
            }
            return 2;
        }


        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            if (inflater == null) {
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            AbstractViewHolder viewHolder;
            int type = getItemViewType(i);
            IBasicCPUData item = getItem(i);

            // A new view is inflated only when the list offers none to recycle. A recycled
            // convertView always matches the type, because ListView recycles per view type and
            // getViewTypeCount reports 3, so the cast of the tag is to the same holder class that
            // was stored.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        convertView = inflater.inflate(R.layout.bd_news_item_threepics, parent,
                                false);
                        viewHolder = new ThreePicsViewHolder(convertView);
                        convertView.setTag(viewHolder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.bd_news_item_video2, parent, false);
                        viewHolder = new VideoViewHolder(convertView);
                        convertView.setTag(viewHolder);
                        break;
                    case 2:
                        convertView = inflater.inflate(R.layout.bd_news_item_onepic, parent, false);
                        viewHolder = new OnePicViewHolder(convertView);
                        convertView.setTag(viewHolder);
                        break;
                    default:
                        throw new IllegalStateException("数据与布局不匹配");
                }
            } else {
                switch (type) {
                    case 0:
                        viewHolder = (ThreePicsViewHolder) convertView.getTag();
                        break;
                    case 1:
                        viewHolder = (VideoViewHolder) convertView.getTag();
                        break;
                    case 2:
                        viewHolder = (OnePicViewHolder) convertView.getTag();
                        break;
                    default:
                        throw new IllegalStateException("数据与布局不匹配");
                }
            }
            // The holder is rebound on every call, so a recycled view shows the new item's data,
            // style and click action.
            viewHolder.bind(item, i);
            viewHolder.setStyle(-1, AppConfig.newsStyle);
            // The click action is replaced on each bind; it starts the polling timer only while no
            // landing page is tracked, and startTimer ignores the call if a timer already exists.
            viewHolder.setAction(new AbstractViewHolder.ViewHolderAction() {
                @Override
                public void onItemClick() {
                    // 启动跳转监听
                    if (targetActivity == null) {
                        startTimer();
                    }
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the count of distinct values getItemViewType returns (0, 1 and 2), or
            // ListView could hand back a view of the wrong layout.
            return 3;
        }
    };


    /**
     * 信息流加载及落地页事件回调
     */
    private final NativeCPUManager.CPUAdListener adListener = new NativeCPUManager.CPUAdListener() {

        private void scrollToTop() {
            // Posted through listView.post in onAdLoaded so the selection is set after the list
            // has handled the data change.
            listView.setSelection(0);
        }

        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            // Page 1 replaces the list and scrolls to the top. Other pages (including load-more
            // and pull-to-refresh, which both increment pageNum) append.
            if (pageNum == 1) {
                adItems.clear();
                listView.post(() -> scrollToTop());
            }

            // An empty or null page changes nothing in the list. With AppConfig.hideVideo, only
            // items whose type is exactly "video" are dropped, so an "ad" item with a video URL is
            // kept.
            if (list != null && list.size() > 0) {
                if (AppConfig.hideVideo) {
                    for (IBasicCPUData item : list) {
                        if (!item.getType().equals("video")) {
                            adItems.add(item);
                        }
                    }
                } else {
                    adItems.addAll(list);
                }
                adapter.notifyDataSetChanged();
            }

            // The loading dialog and the refresh spinner are closed after every load, whether or
            // not any rows came back.
            AppUtils.dismissDialog();
            refreshView.finishLoading();
        }

        @Override
        public void onAdError(String s, int i) {
            // On a failed load the list keeps its rows; only the loading indicators are closed.
            AppUtils.dismissDialog();
            refreshView.finishLoading();
        }

        @Override
        public void onDisLikeAdClick(int i, String s) {
            // Removes by the position the SDK reports, so it relies on that index matching
            // adItems.
            adItems.remove(i);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onVideoDownloadSuccess() {

        }

        @Override
        public void onVideoDownloadFailed() {

        }

        @Override
        public void onLpCustomEventCallBack(HashMap<String, Object> map, NativeCPUManager.DataPostBackListener dataPostBackListener) {
            // A "jump" with no tracked landing page starts the timer that finds it. With one, a
            // logged-in user's jumps are counted for the report, a reached read cap is cleared so
            // timing can resume, and a cycle is started.
            if (tostring(map.get("act")).equals("jump")) {
                if (targetActivity == null) {
                    startTimer();
                } else {
                    if (AppConfig.isLogin) {
                        jumpCount++;
                    }
                    // For example, with singleNum 5 and newsReadCount 5, opening another article
                    // sets the count to 0 and hides the two blocking overlays, letting five more
                    // rewards through.
                    if (singleNum > 0 && newsReadCount >= singleNum) {
                        newsReadCount = 0;
                        targetActivity.findViewById(R.id.news_tip).setVisibility(View.GONE);
                        targetActivity.findViewById(R.id.noclick).setVisibility(View.GONE);
                    }
                    startProgress();
                }
            } else if (tostring(map.get("act")).equals("scroll")) {
                // Scrolling the landing page may start a cycle; startProgress ignores it while one
                // is running because idle is true then.
                startProgress();
            }
        }

        @Override
        public void onExitLp() {
            // Leaving the landing page puts every per-page reward field back to its initial value
            // and cancels the running progress animation before dropping targetActivity, so the
            // next landing page starts clean.
            waitTime = 0;
            ticket = "";
            idle = true;
            rewardPending = false;
            fudaiStatus = -1;
            rewardType = 1;
            newsReadCount = 0;
            singleNum = 0;
            todayCoin = "0";
            todayTotal = "0";
            jumpHandled = false;
            if (targetActivity != null) {
                CircularProgressView cpv = (CircularProgressView) targetActivity.findViewById(R.id.cpv);
                cpv.cancelAnimator();
            }
            targetActivity = null;
            // jumpCount is cleared only in the success callback, so after a failed report the
            // unsent jumps are added to the count sent on the next exit.
            if (AppConfig.isLogin && jumpCount > 0) {
                HttpCallback cb = new HttpCallback() {
                    @Override
                    public void onSuccess(ArrayMap<String, Object> data) {
                        jumpCount = 0;
                    }
                };
                new HttpRequest(mActivity, cb, "GET").execute("https://news-api.example/api/v2/news/count?v=" + jumpCount, null);
            }
        }
    };


    private void onLoginClick(View v) {
        // Opens login only for a logged-out user; otherwise the click does nothing.
        if (!AppConfig.isLogin) startActivity(WxLoginActivity.class);
    }

    private void onSuspensionBgClick(View v) {
        // The three guide overlay areas all just try to start a cycle; startProgress applies its
        // own guards.
        startProgress();
    }

    private void onSuspensionBoxClick(View v) {
        startProgress();
    }

    private void onSuspensionTextClick(View v) {
        startProgress();
    }

    private void onSuspensionKnowClick(Activity a, View v) {
        // Dismisses the first-run guide: it starts a cycle, hides the guide views, stores the
        // "weblook_is_first" flag so refreshCoinInfo stops showing the guide, and shows the
        // floating button.
        startProgress();
        suspensionView.findViewById(R.id.suspension_box).setVisibility(View.GONE);
        suspensionView.findViewById(R.id.suspension_bg).setVisibility(View.GONE);
        PrefsStore.getStore(a).putString("weblook_is_first", "1");
        floatHelper.setVisible(true);
    }

    private void onAllButtonClick(View v) {
        // The icon is chosen after the visibility is toggled, so it matches the new state: close
        // icon while the grid is visible.
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ((ImageView) findViewById(R.id.all)).setImageResource(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? R.drawable.home_cates_all_close : R.drawable.home_cates_all);
    }

    private void onShowAllCatesClick(View v) {
        // Tapping the grid background toggles it the same way as the "all" button.
        findViewById(R.id.showallcates).setVisibility(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        ((ImageView) findViewById(R.id.all)).setImageResource(findViewById(R.id.showallcates).getVisibility() == View.VISIBLE ? R.drawable.home_cates_all_close : R.drawable.home_cates_all);
    }

    private void onCloseClick(View v) {
        // Closes this activity.
        finish();
    }

    private void onTixianClick(View v) {
        // Opens login for a logged-out user and does nothing otherwise.
        if (!AppConfig.isLogin) startActivity(WxLoginActivity.class);
    }

    private void onFudaiLoginClick(View v) {
        // Used only while no user profile is loaded, as set by setProFile.
        startActivity(WxLoginActivity.class);
    }

    private static void onFudaiTipOkClick(AlertDialog dialog, View v) {
        // Dismissing the tip clears the global dialog flag so later fudai dialogs can show again.
        dialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    private static void onFudaiTipChannelClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    private void onHongbaoOpenClick(AlertDialog a, View v) {
        // Shows a rewarded ad on the landing page before the red envelope is requested; the
        // request goes out both after the ad closes and when it fails to load, so the reward does
        // not depend on the ad.
        RewardAdManager.getInstance().loadAd(targetActivity, 6, "", new RewardAdManager.RewardCallback() {
            @Override
            public void onCloseComplete() {
                requestRedEnvelope(a);
            }

            @Override
            public void onLoadFailed() {
                requestRedEnvelope(a);
            }
        });
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onCoinDialogChannelClick(View v) {
        // Both coin dialog buttons dismiss it and clear the field so later updates skip the closed
        // dialog.
        if (coinDialog != null) {
            coinDialog.dismiss();
            coinDialog = null;
        }
    }

    private void onCoinDialogOkClick(View v) {
        if (coinDialog != null) {
            coinDialog.dismiss();
            coinDialog = null;
        }
    }

    private static void onNewsTipClick(View v) {
        // 仅拦截点击，无操作
    }

    private static void onNoclickClick(View v) {
        // 仅拦截点击，无操作
    }


    /**
     * 加载信息流频道
     */
    private void loadAd(int page) {
        // Prepares the feed request and loads one page of the selected channel; initAdList must
        // have run so requestBuilder and cpuManager exist, and channelList must already be loaded.
        requestBuilder.setDownloadAppConfirmPolicy(1);
        OuterIdPrefs prefs = OuterIdPrefs.getInstance();
        String outerId = prefs.getString("outerId");
        if (TextUtils.isEmpty(outerId)) {
            // The first call creates and stores a user id: a random UUID is 36 characters,
            // removing its four dashes leaves 32 hex digits, and the first 16 are kept; later
            // calls reuse the stored id.
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.putString("outerId", outerId);
        }
        requestBuilder.setCustomUserId(outerId);
        requestBuilder.setLpDarkMode(false);

        requestBuilder.setSubChannelId("");

        // Each page asks for 15 items and gives up after 5000 ms; a failure arrives in
        // adListener.onAdError.
        cpuManager.setPageSize(15);
        cpuManager.setRequestParameter(requestBuilder.build());
        cpuManager.setRequestTimeoutMillis(5000);
        // pageNum 1 makes onAdLoaded replace the list, any larger page appends to it.
        cpuManager.loadAd(page, parseint(channelList.get(selectedIndex).get("channel")), true);
    }

    /**
     * 百度信息流初始化
     */
    @SuppressLint("ResourceAsColor")
    private void initAdList() {
        // Sets up the native list and its loader; loadChannels calls this before the channels
        // request, so the loader exists when the response triggers loadAd.
        refreshView = (RefreshAndLoadMoreView) findViewById(R.id.baidu_content);
        refreshView.setVisibility(View.VISIBLE);
        // Both pull-to-refresh and load-more fetch the next page, so a refresh appends new rows
        // instead of replacing the list; only a channel change resets pageNum to 1.
        refreshView.setLoadAndRefreshListener(new RefreshAndLoadMoreView.LoadAndRefreshListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                loadAd(pageNum);
            }

            @Override
            public void onRefresh() {
                pageNum++;
                loadAd(pageNum);
            }

        });
        listView = refreshView.getListView();
        listView.setCacheColorHint(-1);
        listView.setFadingEdgeLength(0);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setSelector(new ColorDrawable(0));
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A 1 px divider in the tip color separates rows, with selector and fading edges turned
        // off.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.tipcolor)));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        requestBuilder = new CPUAdRequest.Builder();
        cpuManager = new NativeCPUManager(mActivity, "YOUR_BAIDU_APP_ID", adListener);
    }

    /**
     * 开始计时
     */
    private void startProgress() {
        // A cycle starts only when the user is logged in, the state is not idle, fudai is not
        // finished for the day, the read cap is not reached, and the landing page is alive and has
        // the progress view.
        if (!AppConfig.isLogin) return;
        if (idle || fudaiStatus == 1) return; // 空闲或福袋完全领取则不开启计时
        if (singleNum > 0 && newsReadCount >= singleNum) return;
        if (targetActivity == null || targetActivity.isFinishing() || targetActivity.findViewById(R.id.cpv) == null) {
            // 目标Activity未启动时不计时
            return;
        }
        // Marked idle while the animation runs, so later jump or scroll events cannot restart the
        // cycle until a reward or refresh sets idle back to false.
        idle = true;
        CircularProgressView cpv = (CircularProgressView) targetActivity.findViewById(R.id.cpv);
        cpv.setProgress(0);
        // Fills 0 to 100 over waitTime seconds; for example waitTime 30 gives a 30000 ms
        // animation, and waitTime 0 gives a zero-length one.
        cpv.animateProgressTo(100, waitTime * 1000, new CircularProgressView.ProgressCallback() {
            @Override
            public void onComplete() {
                // rewardPending makes sure one completed cycle sends only one coin request;
                // requestCoin's callbacks clear it.
                if (!rewardPending) {
                    rewardPending = true;
                    if (!mActivity.isFinishing())
                        requestCoin();
                }
            }
        });
    }

    /**
     * 点击福袋弹框
     */
    private void requestPocketReward() {
        HttpCallback cb = new HttpCallback() {

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                // Shows the pocket reward with the returned coin count and coupon value; the
                // coupon is parsed as a float from its text form, and the dialog's action
                // refreshes the screen through onResume.
                RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(data.get("coin")), 0, Float.parseFloat(tostring(data.get("coupon"))), "", "开启福袋", new RewardDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        onResume();
                    }
                });
            }

            @Override
            public void onFailure(ArrayMap<String, Object> data, Context ctx) {
                super.onFailure(data, ctx);
                // The global dialog flag is cleared on failure and on dismiss so the fudai dialogs
                // are not blocked afterwards.
                AppConfig.dialogShowing = false;
            }

            @Override
            public void onDismiss() {
                AppConfig.dialogShowing = false;
            }
        };
        new HttpRequest(mActivity, cb).execute("https://news-api.example/api/v2/reward/pocket", null);
    }

    /**
     * 点击红包弹框
     */
    private void requestRedEnvelope(AlertDialog a) {
        // Requests the red envelope reward and shows it on the landing page; the dialog passed in
        // is dismissed only once the request succeeds.
        if (targetActivity == null || targetActivity.isFinishing()) return;
        HttpCallback cb = new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                if (a != null) a.dismiss();
                // The response also carries reward state, so the floating button is refreshed
                // before the reward dialog appears.
                updateRewardView(data);
                RewardDialog.getInstance().showRewardDialog(targetActivity, 0, parseint(data.get("reward")), 0, Float.parseFloat(tostring(data.get("coupon"))), "", "", new RewardDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        onResume();
                    }
                });
                // Storing this flag makes updateRewardView keep the point tip hidden from now on.
                PrefsStore.getStore(targetActivity).putString("point_tip_first", "1");
            }
        };
        new HttpRequest(targetActivity, cb, "GET").execute("https://news-api.example/api/v2/news/redenv", null);
    }

    /**
     * Web variant of the feed. It adds a new CpuAdView to the template container on every call and
     * removes the one added before.
     */
    private void loadWebAd(int channelId) {
        // Builds the web feed for one channel with the same stored user id as the native feed.
        Activity ctx = mActivity;

        //设置用户唯一id
        OuterIdPrefs prefs = OuterIdPrefs.getInstance();
        String outerId = prefs.getString("outerId");
        if (TextUtils.isEmpty(outerId)) {
            outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.putString("outerId", outerId);
        }
        CPUWebAdRequestParam requestParam = new CPUWebAdRequestParam
                .Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)//设置详情页的正文字体大小
                .setLpDarkMode(false)
                .setCustomUserId(outerId)
                .build();

        // The listener mirrors adListener for the web feed: only landing-page exit and content
        // status do anything.
        CpuAdView cpuAdView = new CpuAdView(ctx, "YOUR_BAIDU_APP_ID", channelId, requestParam, new CpuAdView.CpuAdViewInternalStatusListener() {
            @Override
            public void onAdImpression(String s) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void loadDataError(String s) {

            }

            @Override
            public void onExitLp() {
                // Same reset as the native feed's onExitLp: clears per-page reward state, cancels
                // the animation, drops the landing page and reports pending jumps.
                waitTime = 0;
                ticket = "";
                idle = true;
                rewardPending = false;
                fudaiStatus = -1;
                rewardType = 1;
                newsReadCount = 0;
                singleNum = 0;
                todayCoin = "0";
                todayTotal = "0";
                jumpHandled = false;
                if (targetActivity != null) {
                    CircularProgressView cpv = (CircularProgressView) targetActivity.findViewById(R.id.cpv);
                    cpv.cancelAnimator();
                }
                targetActivity = null;
                if (AppConfig.isLogin && jumpCount > 0) {
                    HttpCallback cb = new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> data) {
                            jumpCount = 0;
                        }
                    };
                    new HttpRequest(mActivity, cb, "GET").execute("https://news-api.example/api/v2/news/count?v=" + jumpCount, null);
                }
            }


            @Override
            public void onContentClick() {

            }


            @Override
            public void onContentImpression(String s) {

            }

            @Override
            public void onLpContentStatus(Map<String, Object> map) {
                // Unlike the native listener, a "jump" with no tracked landing page does nothing
                // here; detection relies on the timer already running.
                if (tostring(map.get("act")).equals("jump")) {
                    if (targetActivity != null) {
                        if (AppConfig.isLogin) {
                            jumpCount++;
                        }
                        if (singleNum > 0 && newsReadCount >= singleNum) {
                            newsReadCount = 0;
                            targetActivity.findViewById(R.id.news_tip).setVisibility(View.GONE);
                            targetActivity.findViewById(R.id.noclick).setVisibility(View.GONE);
                        }
                        startProgress();
                    }
                } else if (tostring(map.get("act")).equals("scroll")) {
                    startProgress();
                }
            }
        });
        // Data is requested first and the view is then swapped into the container, removing the
        // previous feed view so only one web feed is attached.
        cpuAdView.requestData();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The feed view is centred in the template container, which is made visible before the
        // loading dialog is closed.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        if (webAdView != null) {
            ((RelativeLayout) findViewById(R.id.baidu_content_template)).removeView(webAdView);
        }
        webAdView = cpuAdView;
        ((RelativeLayout) findViewById(R.id.baidu_content_template)).addView(cpuAdView, params);
        findViewById(R.id.baidu_content_template).setVisibility(View.VISIBLE);
        AppUtils.dismissDialog();
    }

    /**
     * 弹出福袋开启动效弹框
     */
    private void showFudaiDialog() {
        try {
            // Shows the fudai opening animation in a non-cancellable dialog;
            // AppConfig.dialogShowing is a global flag that stops a second fudai dialog from
            // opening while one is up.
            if (mActivity.isFinishing()) return;
            if (AppConfig.dialogShowing) return;
            AppConfig.dialogShowing = true;
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            // The content view is set after show(), because AlertDialog installs its own layout
            // when it is shown and would replace an earlier one.
            dialog.show();
            window.setContentView(R.layout.dialog_fudai);
            dialog.setCancelable(false);

            LottieAnimationView lottie = window.findViewById(R.id.lottie);
            lottie.addAnimatorListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator param2Animator) {
                }

                public void onAnimationEnd(Animator param2Animator) {
                    // The pocket reward is requested only when the animation ends, and the
                    // animation dialog is closed at the same moment.
                    requestPocketReward();
                    dialog.dismiss();
                }

                public void onAnimationCancel(Animator param2Animator) {
                }

                public void onAnimationRepeat(Animator param2Animator) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 弹出福袋开启间隔提醒弹框
     */
    private void showFudaiTip(String content) {
        try {
            // Shows the wait-time tip for the fudai; it uses the same global flag as
            // showFudaiDialog, and both of its buttons clear that flag.
            if (mActivity.isFinishing()) return;
            if (AppConfig.dialogShowing) return;
            AppConfig.dialogShowing = true;
            final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_fudai_tip);
            dialog.setCancelable(false);

            setText(window, com.kwad.sdk.R.id.time, content);
            window.findViewById(R.id.ok).setOnClickListener( v-> onFudaiTipOkClick(dialog, v));
            window.findViewById(R.id.channel).setOnClickListener( v-> onFudaiTipChannelClick(dialog, v));

            // The halo image spins with a linear interpolator so the rotation speed stays
            // constant.
            Animation rotate = AnimationUtils.loadAnimation(mActivity, R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            window.findViewById(R.id.guanghuan).startAnimation(rotate); // 开始动画

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 红包弹框
     */
    private void showHongbaoDialog() {
        try {
            // The red envelope dialog is built on the landing-page activity, not on this screen,
            // so it appears over the article being read.
            if (targetActivity == null || targetActivity.isFinishing()) return;
            final AlertDialog dialog = new AlertDialog.Builder(targetActivity).create();
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.dialog_hongbao);
            dialog.setCancelable(false);

            ImageView hb_bg = (ImageView) window.findViewById(R.id.hb_bg);
            hb_bg.setImageResource(R.drawable.dialog_hongbao_zx);

            // "open" plays the rewarded ad and then requests the envelope; "channel" just closes
            // the dialog.
            window.findViewById(R.id.open).setOnClickListener( v -> onHongbaoOpenClick(dialog, v));
            window.findViewById(R.id.channel).setOnClickListener( v -> dismissDialog(dialog, v));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 看资讯领取金币弹框
     */
    private void showCoinDialog() {
        try {
            // Shows the coin dialog on the landing page with today's figures; the dialog is kept
            // in coinDialog so coin responses can refresh its numbers while it is open.
            if (targetActivity == null || targetActivity.isFinishing()) return;
            coinDialog = new AlertDialog.Builder(targetActivity).create();
            Window window = coinDialog.getWindow();
            coinDialog.show();
            coinDialog.setContentView(R.layout.dialog_news_jinbi);
            coinDialog.setCancelable(false);

            setText(window, com.kwad.sdk.R.id.title, "看资讯领金币");
            setText(window, R.id.count, todayTotal);
            setText(window, R.id.jiangli, "+" + todayCoin);

            // The message text uses HTML markup for line breaks and colored spans, so setText here
            // is expected to render HTML.
            setText(window, com.kwad.sdk.R.id.message, "1.点击进入任意资讯或视频，<font color='#323232'>进度条即可转动</font>；<br/>2.当进度条转满一圈时，可自动领取奖励；<br/>3.当进度条停止转动时，<font color='#323232'>向上滑动页面或换一篇可继续转动。</font>");

            window.findViewById(R.id.channel).setOnClickListener( v -> onCoinDialogChannelClick(v));
            window.findViewById(R.id.ok).setOnClickListener( v -> onCoinDialogOkClick(v));
            Animation rotate = AnimationUtils.loadAnimation(targetActivity, R.anim.rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            window.findViewById(R.id.guanghuan).startAnimation(rotate); // 开始动画
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 构建定时器，定时检查当前页面是否为AppActivity
     **/
    private void startTimer() {
        // Only one timer is created: a second call, such as from a feed item click, returns at
        // once. The task first runs after 500 ms and then every 500 ms until onDestroy cancels it.
        if (timer != null) return;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = CustomApplication.getActivity();
                // The check runs on the timer thread. jumpHandled ensures one landing page is set
                // up once; onExitLp clears it, so the next landing page is picked up again.
                if (activity.getLocalClassName().contains("AppActivity") && !jumpHandled) {
                    jumpHandled = true;
                    targetActivity = activity;

                    // UI work is moved to the main thread. The order matters: initFloatView
                    // creates floatHelper, which addSuspensionView uses, and refreshCoinInfo(true)
                    // then fills the views and starts the first cycle.
                    activity.runOnUiThread(() -> {
                        initFloatView(activity);
                        // 1. 添加悬浮按钮
                        addSuspensionView(activity);

                        // 2. 刷新金币信息
                        refreshCoinInfo(true);
                    });
                }
            }
        }, 500, 500);
    }

    /**
     * 更新奖励计时UI
     */
    private void updateRewardView(ArrayMap<String, Object> data) {
        // Applies a coin or envelope response to the floating button. Type 1 shows the coin icon,
        // any other type the envelope icon and, until the user has opened an envelope, the point
        // tip.
        if (targetActivity == null || targetActivity.isFinishing()) return;
        rewardType = parseint(data.get("type"));
        if (parseint(data.get("type")) == 1) {
            targetActivity.findViewById(R.id.cpv_hongbao).setVisibility(View.GONE);
            targetActivity.findViewById(R.id.cpv_jinbi).setVisibility(View.VISIBLE);
            targetActivity.findViewById(R.id.point_tip).setVisibility(View.INVISIBLE);
        } else {
            targetActivity.findViewById(R.id.cpv_hongbao).setVisibility(View.VISIBLE);
            targetActivity.findViewById(R.id.cpv_jinbi).setVisibility(View.GONE);
            targetActivity.findViewById(R.id.point_tip).setVisibility(AppUtils.isEmpty(PrefsStore.getStore(targetActivity).getValue("point_tip_first")) ? View.VISIBLE : View.INVISIBLE);
        }

        // Status 1 means done for today: the count is hidden, the "tomorrow" label is shown and
        // the coin icon turns grey, and startProgress refuses to run while it holds.
        fudaiStatus = parseint(data.get("status"));
        if (fudaiStatus == 1) {
            targetActivity.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            TextView textView4 = (TextView) targetActivity.findViewById(R.id.tomorrow_get);
            textView4.setText("明天再领");
            targetActivity.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.TRANSPARENT);
            targetActivity.findViewById(R.id.tomorrow_get).setBackgroundResource(R.drawable.video_news_box);
            ((ImageView) targetActivity.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi_hui);
        } else {
            // time and ticket are read only when present, so a response without them keeps the
            // previous cycle length and ticket.
            if (data.containsKey("time")) waitTime = parseint(data.get("time"));
            if (data.containsKey("ticket")) ticket = tostring(data.get("ticket"));

            if (fudaiStatus == 2) {
                targetActivity.findViewById(R.id.hb_count).setVisibility(View.INVISIBLE);
            } else {
                // Any status other than 1 or 2 shows progress as "count/target", for example
                // "3/10" for count 3 and target 10.
                setText(targetActivity, R.id.hb_target, data.get("count") + "/" + data.get("target"));
                targetActivity.findViewById(R.id.hb_count).setVisibility(View.VISIBLE);
            }

            // Clears the "tomorrow" label text and background so it is hidden after a day-finished
            // state.
            TextView textView3 = (TextView) targetActivity.findViewById(R.id.tomorrow_get);
            textView3.setText("");
            targetActivity.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.parseColor("#00000000"));
            targetActivity.findViewById(R.id.tomorrow_get).setBackgroundResource(0);
            ((ImageView) targetActivity.findViewById(R.id.cpv_jinbi)).setImageResource(R.drawable.show_jinbi);
        }
    }

    /**
     * 显示+bonus动效
     */
    private void showBonusAnimation() {
        if (targetActivity == null || targetActivity.isFinishing()) return;
        // Plays the slide-in animation on the bonus label each time a reward arrives, clearing any
        // previous animation first.
        View bonusView = targetActivity.findViewById(R.id.bonus);
        Animation translate = AnimationUtils.loadAnimation(targetActivity, R.anim.bonus_in);
        bonusView.clearAnimation();
        bonusView.startAnimation(translate);
        bonusView.setVisibility(View.VISIBLE);
    }

    /**
     * 领取奖励
     */
    private void requestCoin() {
        // Claims the reward for a finished cycle using the current ticket. On success the totals,
        // dialog, bonus label, sound and animation are updated; on failure or error the state is
        // re-armed without restarting the timer.
        if (targetActivity == null || targetActivity.isFinishing()) return;
        HttpCallback cb = new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                if (targetActivity == null || targetActivity.isFinishing()) return;
                // Each successful claim counts toward the per-session cap and clears rewardPending
                // so the next cycle can claim.
                newsReadCount++;
                rewardPending = false;
                todayCoin = tostring(data.get("today_news_coin"));
                todayTotal = tostring(data.get("today_news_total"));
                if (coinDialog != null && coinDialog.isShowing()) {
                    setText(coinDialog.getWindow(), R.id.count, todayTotal);
                    setText(coinDialog.getWindow(), R.id.jiangli, "+" + todayCoin);
                }
                setText(targetActivity, R.id.bonus, "金币+" + data.get("reward"));
                // The sound is started only when it is not already playing, so quick successive
                // rewards do not restart it.
                if (!coinPlayer.isPlaying()) coinPlayer.start();
                showBonusAnimation(); // 显示+bonus动效

                // After a 2 second pause for the bonus animation the label is hidden, the reward
                // state from this response is applied, and idle is cleared so the next jump or
                // scroll can start a cycle.
                new CountDownTimer(2 * 1000L, 1000L) {
                    @Override
                    public void onTick(long j) {
                    }

                    @Override
                    public void onFinish() {
                        if (targetActivity == null || targetActivity.isFinishing()) return;
                        targetActivity.findViewById(R.id.bonus).setVisibility(View.INVISIBLE);
                        updateRewardView(data);
                        idle = false;
                        ((CircularProgressView) targetActivity.findViewById(R.id.cpv)).setProgress(0); // 重置圈圈进度
                        // Reaching the cap shows the tip and a blocking overlay on the floating
                        // button; for example singleNum 5 and the fifth claim show them, unless
                        // fudai is finished for the day.
                        if (fudaiStatus != 1 && singleNum > 0 && newsReadCount >= singleNum) {
                            targetActivity.findViewById(R.id.news_tip).setVisibility(View.VISIBLE);
                            targetActivity.findViewById(R.id.noclick).setVisibility(View.VISIBLE);
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(ArrayMap<String, Object> data, Context ctx) {
                super.onFailure(data, ctx);
                // A failed claim clears both flags and refreshes coin info with restartProgress
                // false, so the next cycle waits for a new jump or scroll.
                rewardPending = false;
                idle = false;
                refreshCoinInfo(false);
            }

            @Override
            public void onError() {
                rewardPending = false;
                idle = false;
                refreshCoinInfo(false);
            }
        };
        // The claim sends the ticket from the last coin info or claim response.
        new HttpRequest(targetActivity, cb, "GET").execute("https://news-api.example/api/v2/news/coin?ticket=" + ticket, null, "10000");
    }

    /**
     * 获取福袋领取状态
     */
    private void refreshPocket() {
        // Reads the pocket state and sets the fudai label and click action on this screen; it runs
        // on each onResume for a logged-in user.
        HttpCallback cb = new HttpCallback() {
            private void showTomorrowTip(View ptc) {
                AppUtils.showToast(mActivity, "明天再领");
            }

            private void showCountdown(ArrayMap<String, Object> data, View ptc) {
                // The server interval is in seconds and is converted to milliseconds for
                // formatClock, so 90 becomes 90000.
                showFudaiTip(AppUtils.formatClock(parseint(data.get("interval")) * 1000));
            }

            private void openFudai(View ptc) {
                showFudaiDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                // Status 0 shows a "tomorrow" label with a toast on click; a positive interval
                // shows the remaining wait and opens the tip on click; otherwise the fudai can be
                // opened.
                if (parseint(data.get("status")) == 0) {
                    setText(R.id.fudai_state, "明天再领");
                    findViewById(R.id.fudai).setOnClickListener( v -> showTomorrowTip(v));
                } else if (parseint(data.get("interval")) > 0) {
                    // The label shows the remaining time as it was when the response arrived; it
                    // is refreshed on the next onResume.
                    setText(R.id.fudai_state, "看资讯 " + AppUtils.formatClock(parseint(data.get("interval")) * 1000));
                    findViewById(R.id.fudai).setOnClickListener( v -> showCountdown(data, v));
                } else {
                    findViewById(R.id.fudai).setOnClickListener( v -> openFudai(v));
                    setText(R.id.fudai_state, "点击开启福袋");
                }
            }
        };
        new HttpRequest(mActivity, cb, "GET").execute("https://news-api.example/api/v2/reward/pocket", null);
    }

    /**
     * 加载资讯分类,并且默认加载第一个分类的信息流
     */
    private void loadChannels() {
        // Fetches the channel list, loads the feed of the selected channel, and builds both the
        // scrolling tab strip and the grid of all channels from the same list.
        if (AppConfig.useNativeFeed) {
            initAdList();
        }
        HttpCallback cb = new HttpCallback() {
            private void selectCate(LinearLayout cates, LinearLayout allCates, View ptc) {
                // Restyles the previously selected tab and grid cell as unselected before reading
                // the new index from the clicked tab's tag, then styles the new selection and
                // reloads the feed from page 1.
                cates.findViewWithTag(selectedIndex).findViewById(R.id.tag).setVisibility(View.INVISIBLE);
                ((TextView) cates.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextSize(16);
                ((TextView) cates.findViewWithTag(selectedIndex).findViewById(R.id.name)).setTextColor(Color.parseColor("#848484"));
                allCates.findViewWithTag(selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item);
                ((TextView) allCates.findViewWithTag(selectedIndex)).setTextColor(Color.parseColor("#313538"));
                selectedIndex = parseint(ptc.getTag());
                ptc.findViewById(R.id.tag).setVisibility(View.VISIBLE);
                ((TextView) ptc.findViewById(R.id.name)).setTextSize(20);
                ((TextView) ptc.findViewById(R.id.name)).setTextColor(Color.parseColor("#323232"));
                allCates.findViewWithTag(selectedIndex).setBackgroundResource(R.drawable.home_open_cates_item_sel);
                ((TextView) allCates.findViewWithTag(selectedIndex)).setTextColor(Color.parseColor("#ffffff"));

                // pageNum 1 makes onAdLoaded clear the old channel's rows before showing the new
                // ones.
                pageNum = 1;
                if (AppConfig.useNativeFeed) {
                    loadAd(pageNum);
                } else {
                    loadWebAd(parseint(channelList.get(selectedIndex).get("channel")));
                }
            }

            private void selectCateTab(LinearLayout cates, View ptc) {
                View obj = cates.findViewWithTag(ptc.getTag());
                HorizontalScrollView scrollView = findViewById(R.id.classtype);
                // Scrolls the strip so the chosen tab is fully visible plus one tab width of
                // margin; for example, with strip width 1000, scrollX 0, tab right 1200 and tab
                // width 200 it scrolls by 1000-free 400 px to the right.
                if (scrollView.getWidth() + scrollView.getScrollX() < obj.getRight()) {
                    scrollView.smoothScrollBy(obj.getRight() - (scrollView.getWidth() + scrollView.getScrollX()) + obj.getWidth(), 0);
                }
                // The same margin is applied when the tab lies to the left of the visible area,
                // scrolling left by the tab's offset plus one tab width.
                if (scrollView.getScrollX() > obj.getLeft()) {
                    scrollView.smoothScrollBy(obj.getLeft() - scrollView.getScrollX() - obj.getWidth(), 0);
                }
                // The grid selects a channel by clicking the matching tab, so selectCate holds the
                // only selection logic; the grid is then hidden.
                cates.findViewWithTag(ptc.getTag()).performClick();
                findViewById(R.id.showallcates).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                // 默认加载频道数据
                channelList = (List<ArrayMap<String, Object>>) data.get("list");
                if (AppConfig.useNativeFeed) {
                    loadAd(pageNum);
                } else {
                    loadWebAd(parseint(channelList.get(selectedIndex).get("channel")));
                }

                LinearLayout cates = (LinearLayout) findViewById(R.id.cates);
                // Both containers are emptied first, so a repeated response rebuilds them instead
                // of adding duplicates.
                cates.removeAllViews();
                LinearLayout allcates = (LinearLayout) findViewById(R.id.allcates);
                allcates.removeAllViews();

                // Grid cells split the screen width less 60 dp into four; for example a 1080 px
                // screen at density 3 gives (1080 - 180) / 4 = 225 px per cell.
                int width = (mActivity.getWindowManager().getDefaultDisplay().getWidth() - AppUtils.dpToPx(mActivity, 60)) / 4;
                int tag = 0;
                for (int i = 0; i < channelList.size(); i++) {
                    View item = View.inflate(mActivity, R.layout.item_news_cate, null);
                    TextView textView = (TextView) item.findViewById(R.id.name);
                    textView.setText(tostring(channelList.get(i).get("title")));// 写入标题
                    textView.setTextSize(i == selectedIndex ? 20 : 16);
                    textView.setTextColor(Color.parseColor(i == selectedIndex ? "#323232" : "#848484"));
                    item.findViewById(R.id.tag).setVisibility(i == selectedIndex ? View.VISIBLE : View.INVISIBLE);
                    item.setTag(i); // 写入分类索引,用于点击后选中分类的获取

                    item.setOnClickListener(v -> selectCate(cates, allcates, v));
                    cates.addView(item);


                    LinearLayout layout;
                    // Every fourth channel starts a new row tagged "layout" plus a running number;
                    // the others join the last row, for example channel 5 joins "layout1", created
                    // by channel 4.
                    if (i % 4 == 0) {
                        layout = new LinearLayout(mActivity);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        layout.setTag("layout" + tag);
                        allcates.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        tag++;
                    } else {
                        layout = (LinearLayout) allcates.findViewWithTag("layout" + (tag - 1));
                    }

                    TextView textView2 = new TextView(mActivity);
                    textView2.setText(tostring(channelList.get(i).get("title")));
                    textView2.setTextSize(14);
                    textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView2.setTextColor(Color.parseColor(i == selectedIndex ? "#ffffff" : "#313538"));
                    textView2.setBackgroundResource(i == selectedIndex ? R.drawable.home_open_cates_item_sel : R.drawable.home_open_cates_item);
                    textView2.setGravity(Gravity.CENTER);
                    textView2.setTag(i);
                    textView2.setOnClickListener(v -> selectCateTab(cates, v));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, AppUtils.dpToPx(mActivity, 43));
                    params.leftMargin = AppUtils.dpToPx(mActivity, 6);
                    params.rightMargin = AppUtils.dpToPx(mActivity, 6);
                    params.topMargin = AppUtils.dpToPx(mActivity, 6);
                    params.bottomMargin = AppUtils.dpToPx(mActivity, 6);
                    layout.addView(textView2, params);
                }

            }

        };
        new HttpRequest(mActivity, cb, "GET").execute("https://news-api.example/api/v2/news/channels/android?catid=2", null);
    }

    /**
     * 加载金币奖励提示音
     */
    private void loadCoinSound() {
        // Loads the reward sound from assets and prepares it synchronously; any error is printed
        // and the descriptor is closed either way.
        AssetFileDescriptor mFd = null;
        try {
            mFd = getAssets().openFd("jinbi.wav");
            coinPlayer.setDataSource(mFd.getFileDescriptor(), mFd.getStartOffset(), mFd.getLength());
            coinPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mFd != null) {
                try {
                    mFd.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ================== 浮动按钮相关方法 ==================

    public void initFloatView(Activity activity) {
        try {
            // Configures a new floating button helper for the landing page: hidden at first,
            // sticking to the screen edge with a 48 dp margin, placed on the right.
            if (activity.isFinishing()) return;
            floatHelper = new FloatMagnetHelper();
            floatHelper.setLayout(R.layout.pull_zixun_jindu);
            floatHelper.setEdgeMargin(AppUtils.dpToPx(mActivity, 48));
            floatHelper.setAutoStickToEdge(true);
            floatHelper.setVisible(false);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            String top = PrefsStore.getStore(activity).getValue("news_fview_top");
            if (AppUtils.isEmpty(top)) {
                // With no stored position the top margin is (screen height - 126 dp) / 2 - 27 dp;
                // for example 2340 px at density 3 gives (2340 - 378) / 2 - 81 = 900 px, which is
                // then stored.
                layoutParams.topMargin = (ScreenUtils.getScreenHeight(activity) - AppUtils.dpToPx(mActivity, 126)) / 2 - AppUtils.dpToPx(mActivity, 27);
                PrefsStore.getStore(activity).putString("news_fview_top", tostring(layoutParams.topMargin));
            } else {
                // A stored position is the last y reported by the button's onPositionChanged, so
                // the button reopens where the user left it.
                layoutParams.topMargin = parseint(top);
            }
            floatHelper.setLayoutParams(layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Gives other code access to the current floating button helper, which may be null before the
     * first landing page.
     */
    public FloatMagnetHelper getFloatHelper() {
        return floatHelper;
    }

    /**
     * 获取金币信息后刷新相关view
     * @param restartProgress 为true时刷新后重新开始计时
     */
    public void refreshCoinInfo(boolean restartProgress) {
        // Loads coin info for the landing page and applies it: cap, totals, reward view and guide
        // state; when restartProgress is true it also starts a cycle.
        if (!AppConfig.isLogin || targetActivity == null || targetActivity.isFinishing()) return;
        HttpCallback cb = new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> data) {
                if (targetActivity == null || targetActivity.isFinishing()) return;
                // A missing "single_num" gives 0, which turns the read cap off.
                singleNum = data.containsKey("single_num") ? parseint(data.get("single_num")) : 0;
                todayCoin = tostring(data.get("today_news_coin"));
                todayTotal = tostring(data.get("today_news_total"));
                if (coinDialog != null && coinDialog.isShowing()) {
                    setText(coinDialog.getWindow(), R.id.count, todayTotal);
                    setText(coinDialog.getWindow(), R.id.jiangli, "+" + todayCoin);
                }

                updateRewardView(data);
                // Clearing idle here is what first allows startProgress to run after a landing
                // page is found; the progress view is reset to empty at the same time.
                idle = false;
                if (targetActivity.findViewById(R.id.cpv) != null) {
                    ((CircularProgressView) targetActivity.findViewById(R.id.cpv)).setProgress(0); // 重置圈圈进度
                }

                // 更新悬浮按钮上的状态
                if (suspensionView != null) {
                    setText(suspensionView, R.id.suspension_box_text, data.get("tip"));
                }
                // Until the guide has been dismissed once, the guide overlay is shown and the
                // floating button hidden; afterwards only the button is shown.
                if (AppUtils.isEmpty(PrefsStore.getStore(targetActivity).getValue("weblook_is_first"))) {
                    if (suspensionView != null) {
                        suspensionView.findViewById(R.id.suspension_box).setVisibility(View.VISIBLE);
                        suspensionView.findViewById(R.id.suspension_bg).setVisibility(View.VISIBLE);
                    }
                    if (floatHelper != null) floatHelper.setVisible(false);
                } else {
                    if (floatHelper != null) floatHelper.setVisible(true);
                }

                // 重新开始计时
                if (restartProgress) startProgress();
            }
        };
        new HttpRequest(targetActivity, cb, "GET").execute("https://news-api.example/api/v2/news/coin", null);
    }

    @Override
    public void onDestroy() {
        // Stops landing-page polling and frees the sound player when this screen is destroyed.
        super.onDestroy();
        try {
            // 清理资源
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (coinPlayer != null) {
                coinPlayer.stop();
                coinPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Wires this screen's buttons, then loads channels, prepares the sound and starts polling
        // for a landing page.
        findViewById(R.id.all).setOnClickListener( v -> onAllButtonClick(v));
        findViewById(R.id.showallcates).setOnClickListener( v -> onShowAllCatesClick(v));
        findViewById(R.id.close).setOnClickListener( v -> onCloseClick(v));
        findViewById(R.id.go_tixian).setOnClickListener( v -> onTixianClick(v));

        // 初始化数据
        loadChannels();
        loadCoinSound();
        startTimer(); // 启动应用跳转监听
    }

    @Override
    protected void onLoadContentView() {
        // The spacer view's height is set to the status bar height so content starts below the
        // transparent status bar.
        setContentView(R.layout.fragment_home);
        setStatusBarFullTransparent(true);
        TextView ptc = (TextView) findViewById(R.id.topheight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ptc.getLayoutParams();
        params.height = getStatusBarHeight();
        ptc.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        // Refreshes the profile header on every resume; logged-in users also get fresh fudai state
        // and user data, and the reward dialogs call this method directly to refresh after a
        // claim.
        super.onResume();
        setProFile(AppConfig.userInfo);
        if (AppConfig.isLogin) {
            refreshPocket();
            updateuser();
        }
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> data) {
        try {
            // With no profile the coin count shows "-" and the fudai opens login; for a logged-in
            // user refreshPocket later replaces that click action.
            if (data == null) {
                setText(R.id.jinbi, "-");
                setText(R.id.fudai_state, "看资讯 " + "开福袋");
                findViewById(R.id.fudai).setOnClickListener( v -> onFudaiLoginClick(v));
            } else {
                setText(R.id.jinbi, data.get("point"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Guide overlay attached to the landing page's floating container; refreshCoinInfo updates its
     * text and visibility.
     */
    private View suspensionView;//全局悬浮view

    public void addSuspensionView(Activity activity) {
        try {
            // 页面已关闭则不添加
            if (activity.isFinishing()) return;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates the guide overlay, adds it to the landing page, wires its taps and attaches
            // the floating button; initFloatView must have run first, because floatHelper is used
            // throughout.
            suspensionView = inflater.inflate(R.layout.bd_suspension, null, false);

            floatHelper.getContainer(activity).addView(suspensionView); // 每个页面挂载一个suspensionView

            LinearLayout suspensionViewLayout = suspensionView.findViewById(R.id.suspension_box);
            RelativeLayout.LayoutParams params;
            params = (RelativeLayout.LayoutParams)  suspensionViewLayout.getLayoutParams();
            // Puts the guide box at half of the screen height less 115 dp; for example 2340 px at
            // density 3 gives (2340 - 345) / 2 = 997 px.
            params.topMargin = (ScreenUtils.getScreenHeight(activity) - AppUtils.dpToPx(activity, 115)) / 2;
            suspensionViewLayout.setLayoutParams(params);

            // 初始化事件
            suspensionView.findViewById(R.id.suspension_bg).setOnClickListener( v -> onSuspensionBgClick(v));
            suspensionView.findViewById(R.id.suspension_box).setOnClickListener( v -> onSuspensionBoxClick(v));
            suspensionView.findViewById(R.id.suspension_box_text).setOnClickListener( v -> onSuspensionTextClick(v));
            suspensionView.findViewById(R.id.suspension_box_know).setOnClickListener( v -> onSuspensionKnowClick(activity, v));

            // 初始化浮动按钮
            floatHelper.attach(activity);
            floatHelper.setListener(new FloatClickListener() {
                @Override
                public void onClick(FloatingMagnetView param2FloatingMagnetView) {
                    // A tap on the floating button opens login for a logged-out user, the red
                    // envelope dialog when the current reward type is not coins, and the coin
                    // dialog otherwise.
                    if (!AppConfig.isLogin) {
                        startActivity(WxLoginActivity.class);
                    } else if (rewardType != 1) {
                        showHongbaoDialog();
                    } else {
                        showCoinDialog();
                    }
                }

                @Override
                public void onPositionChanged(int param2Int1, int param2Int2) {
                    // Only the y position is stored; initFloatView reads it back as the top
                    // margin.
                    PrefsStore.getStore(activity).putString("news_fview_top", tostring(param2Int2));
                }
            });
            // 初始化浮动框控件
            magnetView = floatHelper.getView();
            // The tip and blocking overlay shown at the read cap swallow taps, so the floating
            // button cannot be used while they are visible.
            magnetView.findViewById(R.id.news_tip).setOnClickListener( v -> onNewsTipClick(v));
            magnetView.findViewById(R.id.noclick).setOnClickListener( v -> onNoclickClick(v));
            magnetView.findViewById(R.id.tomorrow_get).setOnClickListener( v -> onLoginClick(v));
            // A logged-out user sees a login label on the button, which opens login through the
            // tomorrow_get click.
            if (!AppConfig.isLogin) {
                TextView textView = (TextView) magnetView.findViewById(R.id.tomorrow_get);
                textView.setText("登录领金币");
                magnetView.findViewById(R.id.tomorrow_get).setVisibility(View.VISIBLE);
                magnetView.findViewById(R.id.tomorrow_get).setBackgroundColor(Color.TRANSPARENT);
                magnetView.findViewById(R.id.tomorrow_get).setBackgroundResource(R.drawable.video_news_box);
            }

            // 加载gif动图
            Glide.with(activity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .load(R.drawable.jindu_hongbao_gif).into((ImageView) magnetView.findViewById(R.id.cpv_hongbao));
            // All three images are loaded as GIFs with the decoded resource cached on disk.
            Glide.with(activity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .load(R.drawable.news_tip).into((ImageView) magnetView.findViewById(R.id.news_tip));
            Glide.with(activity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .load(R.drawable.point_tip).into((ImageView) magnetView.findViewById(R.id.point_tip));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
