/*
 * Shows a paged, pull-to-refresh list of past draw records, each row with an expandable detail
 * section and a nested list of entries. onLoad binds the views and calls loadRecords, which sends
 * a GET for the current page. A non-empty response is converted into a DuobaoRecord and its items
 * are appended to dataList, which the adapter holds by reference, so every change to that list is
 * followed by a notify. Load-more increments page before requesting, and refresh resets page to 1
 * and clears the list. Each row's expanded state is stored in the record's type field (1 expanded,
 * 0 collapsed), so it survives view recycling.
 */
package com.evsanix.xclxx.view.duobao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.duobao.bean.DuobaoRecord;
import com.evsanix.ydlxx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import converter.MapBeanConverter;

import util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import listener.ResultListener;
import listener.SourceListener;

import ui.refresh.RefreshLayoutHost;

/* 夺宝记录页面 */
public class DuoBaoRecordActivity extends BaseActivity {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private RecyclerViewAdapter adapter = null;
    /**
     * Used both as the per_page query value and as the threshold for deciding whether more pages
     * exist; it is static so the static nested adapter can read it.
     */
    private static int PAGE_SIZE = 10;
    /**
     * 1-based page number, read when the request URL is built. Load-more raises it before
     * requesting, and the failure callbacks lower it again so the same page is requested next
     * time.
     */
    private int page = 1;

    /**
     * 0 until the first non-empty response expands record 0, then 1. Only onLoad resets it, so
     * pull-to-refresh does not auto-expand the first row again.
     */
    private int firstItemExpanded = 0;

    /**
     * 点击返回按钮
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * Requests the page held in page; every list, paging and refresh-indicator update happens in
     * the callbacks below.
     */
    private void loadRecords() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onError() {
                // Undoes the load-more increment so the next attempt asks for the same page, e.g.
                // a failed page 3 leaves page at 2 and the next load-more asks for 3 again; page 1
                // is never lowered. Both indicators are finished so neither spinner keeps running.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(ArrayMap<String, Object> arrayMap, Context context) {
                // Same rollback and indicator reset as onError, for a response the server reported
                // as failed.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> arrayMap) {
                if (!ObjectUtils.isEmpty(arrayMap)) {
                    MapBeanConverter mapBeanConverter = new MapBeanConverter();
                    mapBeanConverter.putAll(arrayMap);
                    DuobaoRecord duobaoRecord = mapBeanConverter.toBean(DuobaoRecord.class);
                    if (!ObjectUtils.isEmpty(duobaoRecord)) {
                        // The refresh indicator is finished as soon as a record converts, whether
                        // or not the page has items.
                        refreshLayout.finishRefresh();
                        if (!ObjectUtils.isEmpty(duobaoRecord.getData().getData())) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // Items are appended, not replaced; refresh clears dataList before it
                            // requests, so appending keeps earlier pages on load-more.
                            for (int idx = 0; idx < duobaoRecord.getData().getData().size(); idx++) {
                                dataList.add(duobaoRecord.getData().getData().get(idx));
                            }
                            //默认展开第一项
                            if (firstItemExpanded == 0) {
                                firstItemExpanded = 1;
                                dataList.get(0).setType(1);
                            }
                            // The adapter is created on the first non-empty page; later pages only
                            // notify, because the adapter shares the same dataList instance.
                            if (adapter == null) {
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(linearLayoutManager);
                                adapter = new RecyclerViewAdapter(mActivity, dataList);
                                recyclerView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                    super.onScrollStateChanged(recyclerView, newState);
                                    // Stops a fling as soon as the finger lifts, so the list moves
                                    // only while it is being dragged.
                                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                                        recyclerView.stopScroll();
                                    }
                                }
                            });
                            // Compares the total loaded so far, e.g. a first page of 7 items turns
                            // off both refresh and load-more, while 10 or more keeps both on.
                            if (dataList.size() < PAGE_SIZE) {
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableRefresh(true);
                                refreshLayout.setEnableLoadMore(true);
                            }

                            // Compares only this response: 10 items leave load-more available,
                            // while 4 items show the no-more-data state.
                            if (duobaoRecord.getData().getData().size() < PAGE_SIZE) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore(0, true, false);
                            }

                            refreshLayout.setOnLoadMoreListener(new ResultListener() {
                                @Override
                                public void onResult(@NonNull RefreshLayoutHost refreshLayoutHost) {
                                    // Raised before the request; the error callbacks lower it
                                    // again if the request fails.
                                    page++;
                                    loadRecords();
                                }
                            });

                            refreshLayout.setOnRefreshListener(new SourceListener() {
                                @Override
                                public void onSourceReady(@NonNull RefreshLayoutHost refreshLayoutHost) {
                                    // Clears and notifies before requesting, so the adapter never
                                    // shows stale rows while the first page reloads.
                                    page = 1;
                                    if (dataList.size() > 0) {
                                        dataList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    loadRecords();
                                }
                            });
                        } else if (dataList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }
                }
            }
        }, "GET", true, true)
                .execute("https://app-server.example/api/v2/draw/past?page=" + page + "&per_page=" + PAGE_SIZE, null);
    }


    /**
     * Shared by the activity and the adapter as one list instance; the activity appends to it and
     * clears it on refresh.
     */
    List<DuobaoRecord.DataBeanX.DataBean> dataList = new ArrayList<>();

    /**
     * 当前activity入口
     */
    @Override
    protected void onLoad(Bundle savedInstanceState) {
        setContentView(R.layout.activity_duo_bao_record);
        setStatusBarFullTransparent(true);
        // The lambda only forwards to onBackClick, which finishes the activity.
        findViewById(R.id.back).setOnClickListener((v) -> {
            onBackClick(v);
        });
        TextView topheight = findViewById(R.id.topheight);
        // Requires the spacer's parent to be a LinearLayout, or this cast throws. Its height is
        // set to the status bar height so content starts below the transparent status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topheight.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        topheight.setLayoutParams(layoutParams);

        refreshLayout = findViewById(R.id.smartrefresh);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.nodata);
        // Reset before the first load so that load expands its first record.
        firstItemExpanded = 0;
        loadRecords();
    }


    /**
     * Binds one draw record per row; the detail section, its nested entry list and the end tip all
     * depend on the record and its position.
     */
    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<DuobaoRecord.DataBeanX.DataBean> records;


        public RecyclerViewAdapter(Context context, List<DuobaoRecord.DataBeanX.DataBean> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The cast holds because onCreateViewHolder only creates NormalHolder.
            NormalHolder viewHolder = (NormalHolder) holder;
            DuobaoRecord.DataBeanX.DataBean record = records.get(position);
            viewHolder.nameText.setText(record.getNickname());
            viewHolder.numberText.setText(record.getTitle());
            // Appending "" turns the value into a String, so an int is shown as text instead of
            // being taken as a string resource id by setText.
            viewHolder.codeText.setText(record.getDraw_code() + "");
            viewHolder.processText.setText(record.getTitle() + "开奖过程");
            viewHolder.numaText.setText(record.getNuma() + "");
            viewHolder.numText.setText(record.getNum() + "");
            viewHolder.remainderText.setText(record.getMod_num() + "");
            viewHolder.prizeText.setText(record.getDraw_code() + "");
            // Shows first_num after a label describing how the number is derived from value A and
            // the round's total count.
            viewHolder.firstNumText.setText("（数值A/本期夺宝总次数）所得余数+" + record.getFirst_num());
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(new CircleCrop());
            // An avatar is loaded, with a circle crop, only when the record has one.
            if (!ObjectUtils.isEmpty(record.getAvatar())) {
                Glide.with(context).load(record.getAvatar()).apply(options).into(viewHolder.avatarImage);
            }

            if (!ObjectUtils.isEmpty(record.getTen())) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                viewHolder.itemRecycler.setLayoutManager(linearLayoutManager);
                // A new nested adapter is built on each bind for this record's ten list.
                RecyclerViewItemAdapter adapter = new RecyclerViewItemAdapter(context, record.getTen());
                viewHolder.itemRecycler.setAdapter(adapter);
            }

            // Visibility and icon are reapplied on every bind, because a recycled holder may still
            // show another record's state.
            if (record.getType() == 1) {
                viewHolder.expandLayout.setVisibility(View.VISIBLE);
                viewHolder.expandImage.setImageDrawable(context.getResources().getDrawable(R.drawable.duobao_put_away));
            } else {
                viewHolder.expandLayout.setVisibility(View.GONE);
                viewHolder.expandImage.setImageDrawable(context.getResources().getDrawable(R.drawable.duobao_expansion));
            }

            viewHolder.expandImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle writes to the record itself, so a rebind after scrolling restores
                    // the same state; only this holder's views change, with no notify.
                    if (record.getType() == 0) {
                        record.setType(1);
                        viewHolder.expandLayout.setVisibility(View.VISIBLE);
                        viewHolder.expandImage.setImageDrawable(context.getResources().getDrawable(R.drawable.duobao_put_away));
                    } else {
                        record.setType(0);
                        viewHolder.expandLayout.setVisibility(View.GONE);
                        viewHolder.expandImage.setImageDrawable(context.getResources().getDrawable(R.drawable.duobao_expansion));
                    }
                }
            });

            // The tip appears only under the last row, and only when the whole list is shorter
            // than PAGE_SIZE, e.g. 6 records show it under row 5, while 10 or more never show it.
            if (records.size() == position + 1 && records.size() < PAGE_SIZE) {
                viewHolder.emptyTip.setVisibility(View.VISIBLE);
            } else {
                viewHolder.emptyTip.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false takes layout params from the parent but leaves
            // attaching to the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_record_layout, parent, false);
            return new NormalHolder(view);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        /**
         * Holds the row's views once, so binding does not search the view tree again.
         */
        public class NormalHolder extends RecyclerView.ViewHolder {
            public ImageView avatarImage, expandImage;
            public TextView nameText, numberText, codeText, processText, numaText, numText, remainderText, prizeText, firstNumText;
            public RecyclerView itemRecycler;
            public LinearLayout expandLayout;
            public LinearLayout emptyTip;

            public NormalHolder(View itemView) {
                super(itemView);
                numberText = itemView.findViewById(R.id.number);
                avatarImage = itemView.findViewById(R.id.img);
                expandImage = itemView.findViewById(R.id.expansion);
                codeText = itemView.findViewById(R.id.code);
                nameText = itemView.findViewById(R.id.name);
                processText = itemView.findViewById(R.id.process);
                numaText = itemView.findViewById(R.id.numa);
                numText = itemView.findViewById(R.id.num);
                remainderText = itemView.findViewById(R.id.remainder);
                prizeText = itemView.findViewById(R.id.prize);
                firstNumText = itemView.findViewById(R.id.first_num);
                emptyTip = itemView.findViewById(R.id.view);
                expandLayout = itemView.findViewById(R.id.expansion_type);
                itemRecycler = itemView.findViewById(R.id.recycler_item);
            }
        }
    }


    /**
     * Lists the ten entries of a single record, one row per entry with its nickname and creation
     * time.
     */
    public static class RecyclerViewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<DuobaoRecord.DataBeanX.DataBean.TenBean> tens;


        public RecyclerViewItemAdapter(Context context, List<DuobaoRecord.DataBeanX.DataBean.TenBean> tens) {
            this.context = context;
            this.tens = tens;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            NormalHolder viewHolder = (NormalHolder) holder;
            DuobaoRecord.DataBeanX.DataBean.TenBean tenBean = tens.get(position);
            viewHolder.nameText.setText(tenBean.getNickname() + "");
            viewHolder.timeText.setText(tenBean.getCreated_at() + "");
            //是否最后一个
            if (tens.size() == position + 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_record_item_layout, parent, false);
            return new RecyclerViewItemAdapter.NormalHolder(view);
        }

        @Override
        public int getItemCount() {
            return tens.size();
        }

        public class NormalHolder extends RecyclerView.ViewHolder {
            public TextView timeText, nameText;
            public View divider;

            public NormalHolder(View itemView) {
                super(itemView);
                timeText = itemView.findViewById(com.kwad.sdk.R.id.time);
                nameText = itemView.findViewById(R.id.name);
                divider = itemView.findViewById(R.id.view);
            }
        }
    }

}
