/*
 * Shows a prize-draw screen: it loads the current round from the draw index endpoint, fills the
 * title, open date, participant count, a selectable prize strip and a grid of the user's own
 * codes, and scrolls notices from a second endpoint. Pressing the draw button POSTs to the same
 * index endpoint. A draw in state 0 returns a code that is fed back into loadIndex, which reloads
 * the round and opens a result dialog. A draw in state 1 returns a ticket for the reward-ad
 * manager, whose reward again calls loadIndex with a code. The static drawState is shared by the
 * button, the dialog and submitDraw, and it picks both the request body and the branch taken on
 * success.
 */
package com.evsanix.xclxx.view.duobao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WebActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.xclxx.view.duobao.bean.DuobaoIndex;
import com.evsanix.xclxx.view.duobao.bean.DuobaoList;
import com.evsanix.xclxx.view.duobao.bean.DuobaoNotice;
import com.evsanix.ydlxx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ads.RewardAdManager;

import app.util.AppUtils;

import converter.MapBeanConverter;

import util.ObjectUtils;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class DuoBaoActivity extends BaseActivity {
    private ImageView duobaoButton;
    private TextView tipText;
    private TextView timeText;
    private TextView numberText;
    private TextView titleText;
    private LinearLayout noDataView;
    private VerticalTextview noticeText;
    private RecyclerView hengRecycler;
    private RecyclerView duobaoRecycler;
    SmartRefreshLayout refreshLayout;
    RecyclerView recordRecycler;
    private List<String> noticeList = new ArrayList<>();
    private DuobaoIndex index = new DuobaoIndex();
    private DuobaoNotice notice = new DuobaoNotice();
    DuobaoList logList = new DuobaoList();
    RecyclerViewAdapter recordAdapter;
    private RecyclerHengAdapter hengAdapter;
    private RecyclerGridAdapter gridAdapter;
    /**
     * Static, so the value is shared by every instance of this activity. loadIndex sets it from
     * the server's st field, and submitDraw sends it as the type parameter.
     */
    private static int drawState = 2; //夺宝状态 0立即夺宝 1继续（需看广告） 2不可夺宝
    /**
     * One-based page of the draw log sent by loadLog. loadIndex resets it to 1 after a draw, and
     * LoadMoreListener increments it before each further request.
     */
    int page = 1;
    int perPage = 10;
    /**
     * Cleared before each reload from the first page, in onLoad, after a draw in loadIndex, and
     * when a first draw succeeds.
     */
    List<DuobaoList.DataBeanX.DataBean> recordList = new ArrayList<>();

    /**
     * An empty ticket means a plain load. A non-empty ticket means the call follows a draw, so
     * paging is reset, the record list is refreshed and the result dialog is shown with that
     * ticket and the count of the user's codes.
     */
    private void loadIndex(String ticket) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                titleText.setText(result.get("title").toString());
                timeText.setText(result.get("open_date").toString());
                numberText.setText("已有" + result.get("num").toString() + "人夺宝");
                MapBeanConverter converter = new MapBeanConverter();
                converter.putAll(result);
                // The whole response is converted into a DuobaoIndex. Its id is later used by
                // submitDraw, prods feeds the prize strip and my feeds the code grid.
                index = converter.toBean(DuobaoIndex.class);
                // Kept in global config so that onRuleClick can open it in a web page later.
                AppConfig.ruleLink = result.get("rule_link").toString();
                // The log request uses the round id and whatever value page holds at this moment.
                loadLog(parseint(result.get("id")));
                // The st value picks the state. For example, st 1 sets drawState to 1, so the next
                // click sends type=1 and then goes through the ad path. Any value other than 0 or
                // 1 ends in state 2, with the button not clickable.
                if (parseint(result.get("st")) == 0) {
                    drawState = 0;
                    String message = "本次需消耗<font color='#ff3333'>" + result.get("coin").toString() + "</font>枚金币";
                    tipText.setText(Html.fromHtml(message));
                    duobaoButton.setImageDrawable(getResources().getDrawable(R.drawable.duobao_liji));
                    duobaoButton.setClickable(true);
                    if (!ObjectUtils.isEmpty(ticket)) {
                        page = 1;
                        if (recordList.size() > 0) recordList.clear();
                        refreshLayout.autoRefresh();
                        // The dialog picks its progress level from the size of the user's code
                        // list. The status passed here is the raw st value, not drawState.
                        showResultDialog(ticket, index.getMy().size(), parseint(result.get("st")));
                    }
                } else if (parseint(result.get("st")) == 1) {
                    drawState = 1;
                    tipText.setText(Html.fromHtml("<font color='#969799'>注：需观看广告视频</font>"));
                    duobaoButton.setImageDrawable(getResources().getDrawable(R.drawable.duobao_jixu));
                    duobaoButton.setClickable(true);
                    if (!ObjectUtils.isEmpty(ticket)) {
                        page = 1;
                        if (recordList.size() > 0) recordList.clear();
                        refreshLayout.autoRefresh();
                        showResultDialog(ticket, index.getMy().size(), parseint(result.get("st")));
                    }
                } else {
                    drawState = 2;
                    tipText.setText("");
                    duobaoButton.setClickable(false);
                    duobaoButton.setImageDrawable(getResources().getDrawable(R.drawable.duobao_jieshu));
                    if (!ObjectUtils.isEmpty(ticket)) {
                        page = 1;
                        if (recordList.size() > 0) recordList.clear();
                        refreshLayout.autoRefresh();
                        showResultDialog(ticket, index.getMy().size(), parseint(result.get("st")));
                    }
                }
                // The first prize is marked selected before the adapter is built, so the strip
                // opens with it highlighted.
                index.getProds().get(0).setType(1);
                LinearLayoutManager manager = new LinearLayoutManager(mActivity);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                hengRecycler.setLayoutManager(manager);
                hengAdapter = new RecyclerHengAdapter(mActivity, index.getProds());
                hengRecycler.setAdapter(hengAdapter);
                hengAdapter.setOnItemClickListener(new RecyclerHengAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The strip keeps a single selection. Tapping the selected item does
                        // nothing, while any other tap clears every type to 0 and sets the tapped
                        // one to 1 before redrawing.
                        if (index.getProds().get(position).getType() == 1) return;
                        for (int i = 0; i < index.getProds().size(); i++) {
                            index.getProds().get(i).setType(0);
                        }
                        index.getProds().get(position).setType(1);
                        hengAdapter.notifyDataSetChanged();
                    }
                });
                // The user's codes fill a four-column grid. With no codes, the empty-state view is
                // shown instead.
                if (!ObjectUtils.isEmpty(index.getMy())) {
                    noDataView.setVisibility(View.GONE);
                    duobaoRecycler.setVisibility(View.VISIBLE);
                    GridLayoutManager gridManager = new GridLayoutManager(CustomApplication.getAppContext(), 4, GridLayoutManager.VERTICAL, false);
                    duobaoRecycler.setLayoutManager(gridManager);
                    gridAdapter = new RecyclerGridAdapter(mActivity, index.getMy());
                    duobaoRecycler.setAdapter(gridAdapter);
                } else {
                    duobaoRecycler.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }, "GET")
                .send("https://draw-api.example/api/v2/draw/index", null);
    }

    /**
     * Each successful response rebuilds noticeList from scratch from the notes in data, in order,
     * then hands it to the vertical scroller and starts it.
     */
    private void loadNotice() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                if (!ObjectUtils.isEmpty(result)) {
                    MapBeanConverter converter = new MapBeanConverter();
                    converter.putAll(result);
                    notice = converter.toBean(DuobaoNotice.class);
                    if (!ObjectUtils.isEmpty(notice)) {
                        if (noticeList.size() > 0) noticeList.clear();
                        for (int i = 0; i < notice.getData().size(); i++) {
                            noticeList.add(notice.getData().get(i).getNote());
                        }
                        noticeText.setTextList(noticeList);
                        noticeText.setTextStyle(12, 3, Color.parseColor("#969699")); //设置属性
                        noticeText.setTextStillTime(3000); //设置停留时长间隔
                        noticeText.setAnimTime(300); //设置进入和退出的时间间隔
                        noticeText.startScrolling();
                    }
                }
            }
        }, "GET")
                .send("https://draw-api.example/api/v2/draw/notice", null);
    }

    @Override
    public void onDestroy() {
        // Stops the scrolling that loadNotice started, so it does not keep running after the
        // screen is destroyed.
        if (noticeText != null) noticeText.stopScrolling();
        super.onDestroy();
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Every view must be looked up before loadIndex and loadNotice run, because their
        // callbacks write straight into these fields.
        setContentView(R.layout.activity_duobao);
        setStatusBarFullTransparent(false);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        refreshLayout = findViewById(R.id.smartrefresh);
        noticeText = findViewById(R.id.playtext);
        hengRecycler = findViewById(R.id.recycler_heng);
        duobaoRecycler = findViewById(R.id.recycler_duobao);
        recordRecycler = findViewById(R.id.recycler_view);
        tipText = findViewById(R.id.duobao_tv);
        titleText = findViewById(R.id.duobao_title);
        timeText = findViewById(R.id.duobao_time);
        numberText = findViewById(R.id.duobao_number);
        duobaoButton = findViewById(R.id.duobao_liji);
        noDataView = findViewById(R.id.no_data);
        // Pull-to-refresh is turned off. The record list is refreshed only by code, through
        // autoRefresh in loadIndex.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollDrag(false);
        recordRecycler.setNestedScrollingEnabled(false);
        findViewById(R.id.jl).setOnClickListener(this ::onRecordClick);
        findViewById(R.id.my).setOnClickListener(this::onMyClick);
        findViewById(R.id.gz).setOnClickListener(this::onRuleClick);
        duobaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to the login screen. A logged-in user in state 2 only gets a
                // wait toast, and states 0 and 1 submit a draw.
                if (AppConfig.isLogin) {
                    if (drawState == 2) {
                        AppUtils.showToast(mActivity, "请稍等...");
                    } else {
                        submitDraw();
                    }
                } else {
                    startActivity(WxLoginActivity.class);
                }
            }
        });
        if (recordList.size() > 0) recordList.clear();
        loadIndex("");
        loadNotice();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRecordClick(View view) {
        startActivity(AppConfig.isLogin ? DuoBaoRecordActivity.class : WxLoginActivity.class);
    }

    private void onMyClick(View view) {
        startActivity(AppConfig.isLogin ? DuoBaoMyActivity.class : WxLoginActivity.class);
    }

    private void onRuleClick(View view) {
        if (!ObjectUtils.isEmpty(AppConfig.ruleLink)) {
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("title", "夺宝规则");
            intent.putExtra("ref", AppConfig.ruleLink);
            startActivity(intent);
        } else {
            AppUtils.showToast(mActivity, "暂无规则");
        }
    }

    /**
     * Builds the log request from the round id and the paging fields. For example, id 7 on page 2
     * gives ?id=7&page=2&per_page=10. The response is handled by a DuoBaoListCallback built from
     * this activity and the id.
     */
    final void loadLog(int did) {
        new HttpRequest(mActivity, new DuoBaoListCallback(this, did), "GET")
                .send("https://draw-api.example/api/v2/draw/log?id=" + did + "&page=" + page + "&per_page=" + perPage, null);
    }

    /**
     * Shows a reward ad for the ticket returned by a state-1 draw. On reward, the returned
     * draw_code goes through loadIndex, which reloads the round and opens the result dialog. On
     * failure, drawState goes back to 1, so the button, which submitDraw had set to state 2, works
     * again.
     */
    private void useTicket(String ticket) {
        RewardAdManager.getInstance().loadAd(mActivity, 31, ticket, new RewardAdManager.RewardCallback() {
            @Override
            public void onRewardReceived(ArrayMap<String, Object> params) {
                Log.e("debug", "成功");
                loadIndex(params.get("draw_code").toString());
            }
            @Override
            public void onLoadFailed() {
                Log.e("debug", "失败");
                drawState = 1;
            }
        });
    }

    /**
     * Every press dismisses the dialog and clears the shared flag first. A status of 2 stops
     * there. Otherwise the current drawState decides: states 0 and 1 submit another draw, and
     * state 2 shows the wait toast.
     */
    private void onConfirmClick(AlertDialog alertDialog, int status, View w) {
        alertDialog.dismiss();
        AppConfig.dialogShowing = false;
        if (status == 2) return;
        if (drawState == 2) {
            AppUtils.showToast(mActivity, "请稍等...");
        } else if (drawState == 0) {
            submitDraw();
        } else if (drawState == 1) {
            submitDraw();
        }
    }

    /**
     * Only dismisses the dialog. It clears the global flag so that showResultDialog can open a new
     * dialog later.
     */
    private static void onCloseClick(AlertDialog alertDialog, View w) {
        alertDialog.dismiss();
        AppConfig.dialogShowing = false;
    }

    /**
     * The global dialogShowing flag keeps a second result dialog from stacking on an open one.
     * Both dialog buttons reset the flag.
     */
    private void showResultDialog(String ticket, int size, int status) {
        if (mActivity.isFinishing()) return;  // 避免在 Activity 销毁后显示对话框
        if (AppConfig.dialogShowing) return;
        AppConfig.dialogShowing = true;
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        Window window = alertDialog.getWindow();
        // The dialog is shown before its window content is swapped for the custom layout. Every
        // view below is then looked up from that window.
        alertDialog.show();
        window.setContentView(R.layout.dialog_duobao);
        alertDialog.setCancelable(false);
        LevelProgressBar progressBar = window.findViewById(R.id.progress_bar);
        TextView exceedText = window.findViewById(R.id.exceed);
        LottieAnimationView lottieAnimationView = window.findViewById(R.id.duobao);
        ImageView descImage = window.findViewById(R.id.desc);
        // There are six levels, and the last is labelled as the highest win rate instead of a
        // number.
        progressBar.setLevels(6);
        progressBar.setLevelTexts(new String[]{"1", "2", "3", "4", "5", "超高中奖率"});
        // For status 2, only more than four codes changes the layout: the animation is hidden, the
        // level is set to 6 and the top percentage is shown. With four or fewer codes, the
        // layout's own defaults stay. For other statuses, the level equals the code count, capped
        // at 6. For example, 3 codes give level 3 and the 95% text, and 0 codes give level 0 and
        // the 90% text.
        if (status == 2) {
            if (size > 4) {
                lottieAnimationView.setVisibility(View.GONE);
                descImage.setImageDrawable(getResources().getDrawable(R.drawable.duobao_tk_buttons));
                progressBar.setCurrentLevel(6);
                exceedText.setText("已超过99%用户");
            }
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            descImage.setImageDrawable(getResources().getDrawable(R.drawable.duobao_tk_button));
            if (size > 4) {
                exceedText.setText("已超过99%用户");
                progressBar.setCurrentLevel(6);
            } else if (size > 3) {
                exceedText.setText("已超过97%用户");
                progressBar.setCurrentLevel(size);
            } else if (size > 2) {
                exceedText.setText("已超过95%用户");
                progressBar.setCurrentLevel(size);
            } else if (size > 1) {
                exceedText.setText("已超过93%用户");
                progressBar.setCurrentLevel(size);
            } else {
                exceedText.setText("已超过90%用户");
                progressBar.setCurrentLevel(size);
            }
        }
        progressBar.setAnimMaxTime(1000);
        TextView numberText = window.findViewById(R.id.number);
        // Shows the code or ticket that loadIndex was called with.
        numberText.setText(ticket);
        descImage.setOnClickListener((v) -> onConfirmClick(alertDialog, status, v));
        window.findViewById(R.id.channel).setOnClickListener((v) -> onCloseClick(alertDialog, v));
    }

    /**
     * Posts a form body with the round id and the current state. For example, id 7 in state 0
     * gives "id=7&type=0". On success, state 0 moves to 1 and reloads with the returned draw_code.
     * Any other state moves to 2 and passes the returned ticket to useTicket.
     */
    private void submitDraw() {
        String body = "id=" + index.getId() + "&type=" + drawState;
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                if (drawState == 0) {
                    if (recordList.size() > 0) recordList.clear();
                    // The state and button switch to continue at once, and the loadIndex response
                    // sets them again from st.
                    drawState = 1;
                    String ticket = result.get("draw_code").toString();
                    loadIndex(ticket);
                    tipText.setText(Html.fromHtml("<font color='#969799'>注：需观看广告视频</font>"));
                    duobaoButton.setImageDrawable(getResources().getDrawable(R.drawable.duobao_jixu));
                } else {
                    // State 2 keeps the button to a wait toast while the ad runs. useTicket's
                    // failure callback or the next loadIndex response changes it again.
                    drawState = 2;
                    String ticket = result.get("ticket").toString();
                    useTicket(ticket);
                }
            }

            @Override
            public void onFail(ArrayMap<String, Object> result, Context context) {
                // Code 40300 shows the server message and also reloads the round without a ticket,
                // so the button state matches the server again. Other codes only show the message.
                if (parseint(result.get("code")) == 40300) {
                    AppUtils.showToast(mActivity, result.get("message").toString());
                    loadIndex("");
                } else {
                    AppUtils.showToast(mActivity, result.get("message").toString());
                }
            }

            // Network errors are ignored here, so the screen keeps its current state.
            @Override
            public void onError() {
            }
        }, "POST")
                .send("https://draw-api.example/api/v2/draw/index", body);
    }

    // 抽奖记录
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds the list given by the caller, not a copy, so the caller's changes show after a
         * notify call.
         */
        private List<DuobaoList.DataBeanX.DataBean> records;
        private Context context;

        public RecyclerViewAdapter(Context context, List<DuobaoList.DataBeanX.DataBean> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            NormalHolder normalHolder = (NormalHolder) holder;
            normalHolder.nameText.setText(records.get(position).getNickname());
            normalHolder.codeText.setText(records.get(position).getDraw_code() + "");
            normalHolder.timeText.setText(records.get(position).getTime());
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.transform(new CircleCrop()); // 创建圆形转换
            // An avatar is only requested when the record has a non-empty URL, and it is drawn
            // cropped to a circle.
            if (!ObjectUtils.isEmpty(records.get(position).getAvatar())) {
                Glide.with(context).load(records.get(position).getAvatar()).apply(requestOptions).into(normalHolder.avatarImage);
            }
            // The divider is hidden only on the last row. For example, with 10 records, position 9
            // hides it and positions 0 to 8 show it.
            if (records.size() == (position + 1)) {
                normalHolder.divider.setVisibility(View.GONE);
            } else {
                normalHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_layout, parent, false);
            return new NormalHolder(itemView);
        }

        public class NormalHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView avatarImage;
            public TextView codeText;
            public View divider;
            public TextView timeText;

            public NormalHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.name);
                avatarImage = itemView.findViewById(R.id.img);
                codeText = itemView.findViewById(R.id.code);
                timeText = itemView.findViewById(com.kwad.sdk.R.id.time);
                divider = itemView.findViewById(R.id.view);
            }
        }
    }

    public static class RecyclerHengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnItemClickListener itemClickListener;
        /**
         * This is the same list the activity changes on selection. A type of 0 draws the grey
         * background, and any other type draws the red one.
         */
        private List<DuobaoIndex.ProdsBean> prodList;
        private Context context;

        public RecyclerHengAdapter(Context context, List<DuobaoIndex.ProdsBean> prodList) {
            this.context = context;
            this.prodList = prodList;
        }

        @Override
        public int getItemCount() {
            return prodList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            NormalHolder normalHolder = (NormalHolder) holder;
            normalHolder.nameText.setText(prodList.get(position).getName());
            if (prodList.get(position).getType() == 0) {
                normalHolder.itemLayout.setBackgroundResource(R.drawable.duobao_radius_grey_15);
            } else {
                normalHolder.itemLayout.setBackgroundResource(R.drawable.duobao_radius_red_15);
            }
            if (!ObjectUtils.isEmpty(prodList.get(position).getImgurl())) {
                Glide.with(context).load(prodList.get(position).getImgurl()).into(normalHolder.imageView);
            }
            // The listener captures the position from bind time. notifyDataSetChanged after a
            // selection rebinds the rows, which refreshes it.
            normalHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_heng_layout, parent, false);
            return new NormalHolder(itemView);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public interface OnItemClickListener {
            void onItemClick(int position);
        }

        public class NormalHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public LinearLayout itemLayout;
            public ImageView imageView;

            public NormalHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(R.id.item_layout);
                nameText = itemView.findViewById(R.id.textView);
                imageView = itemView.findViewById(R.id.img);
            }
        }
    }

    public static class RecyclerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Each entry is one of the user's codes, shown as a grid cell.
         */
        private List<Integer> numbers;
        private Context context;

        public RecyclerGridAdapter(Context context, List<Integer> numbers) {
            this.context = context;
            this.numbers = numbers;
        }

        @Override
        public int getItemCount() {
            return numbers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            NormalHolder normalHolder = (NormalHolder) holder;
            // Appending an empty string turns the number into text. Passing an int to setText
            // would make Android read it as a string resource id.
            normalHolder.codeText.setText(numbers.get(position) + "");
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_grid_layout, parent, false);
            return new NormalHolder(itemView);
        }

        public class NormalHolder extends RecyclerView.ViewHolder {
            public TextView codeText;

            public NormalHolder(View itemView) {
                super(itemView);
                codeText = itemView.findViewById(R.id.code);
            }
        }
    }
}
