/*
 * Lists the user's draw entries page by page from a GET request inside a SmartRefreshLayout, and
 * shows a placeholder view when there are none. loadMyDraws requests the current page and appends
 * the results to dataList. It creates RecyclerViewAdapter on the first non-empty result and only
 * notifies it afterwards. After each non-empty page it reinstalls the load-more and refresh
 * listeners, which move or reset page and then call it again. Each row shows the draw's state and
 * a four-column grid of the user's codes built by RecyclerGridAdapter, with the draw code
 * highlighted. A won draw also gets a button that opens DuoBaoClaimPrizeActivity.
 */
package com.evsanix.xclxx.view.duobao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.duobao.bean.DuobaoMy;
import com.evsanix.xclxx.view.duobao.bean.DuobaoMyList;
import com.evsanix.ydlxx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import converter.MapBeanConverter;

import util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import listener.ResultListener;
import listener.SourceListener;
import ui.refresh.RefreshLayoutHost;

public class DuoBaoMyActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    /**
     * Shared with the adapter by reference: rows are added or cleared here and appear after
     * notifyDataSetChanged.
     */
    private List<DuobaoMy.DataBeanX.DataBean> dataList = new ArrayList<>();
    private RecyclerViewAdapter adapter = null;
    /**
     * Sent as per_page and also used as the threshold for deciding whether more pages exist.
     */
    private static int PAGE_SIZE = 10;
    /**
     * The 1-based page to request; load-more raises it, refresh resets it to 1, and a failed
     * request steps it back.
     */
    private int page = 1;

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        setContentView(R.layout.activity_duobao_my);
        setStatusBarFullTransparent(true);

        ///获取状态栏高度
        TextView topspace = (TextView) findViewById(R.id.topheight);
        LinearLayout.LayoutParams topparams = (LinearLayout.LayoutParams) topspace.getLayoutParams();
        topparams.height = getStatusBarHeight();
        topspace.setLayoutParams(topparams);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noDataLayout = (LinearLayout) findViewById(R.id.nodata);

        findViewById(R.id.back).setOnClickListener((v)->{
            onBackClick(v);
        });

        // Clears entries left from an earlier load so the first page is not appended to old rows.
        if (dataList.size()>0){
            dataList.clear();
        }
        loadMyDraws();
    }

    private void onBackClick(View v){
        finish();
    }

    private void loadMyDraws(){
        new HttpRequest(mActivity,new HttpCallback(){
            @Override
            public void onError() {
                // Steps back so the next load-more asks for the same page again. For example, a
                // failed request for page 3 leaves page at 2, and the next pull raises it back to
                // 3; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(ArrayMap<String, Object> arrayMap, Context context) {
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> arrayMap) {
                if (!ObjectUtils.isEmpty(arrayMap)){
                    MapBeanConverter converter = new MapBeanConverter();
                    converter.putAll(arrayMap);
                    DuobaoMy duobaoMy = converter.toBean(DuobaoMy.class);
                    if (!ObjectUtils.isEmpty(duobaoMy)){
                        // Ends the refresh indicator as soon as a parsed response arrives, whether
                        // or not it holds entries.
                        refreshLayout.finishRefresh();
                        if (!ObjectUtils.isEmpty(duobaoMy.getData().getData())){
                            noDataLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // Appends the new page after earlier pages instead of replacing them.
                            for (int i = 0; i < duobaoMy.getData().getData().size(); i++) {
                                dataList.add(duobaoMy.getData().getData().get(i));
                            }
                            if (adapter == null) {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(layoutManager);
                                adapter = new RecyclerViewAdapter(mActivity,dataList);
                                recyclerView.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }
                            // Uses the total list size, so with fewer than 10 entries overall both
                            // gestures are switched off; for example, a first page of 7 leaves
                            // neither refresh nor load-more.
                            if (dataList.size() < PAGE_SIZE) {
                                refreshLayout.setEnableRefresh(false);
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableRefresh(true);
                                refreshLayout.setEnableLoadMore(true);
                            }
                            // Uses only this page's size. A full page of 10 may be followed by
                            // more, so loading finishes after 400 ms as a success that allows
                            // more; fewer than 10 marks the end.
                            if (duobaoMy.getData().getData().size() < PAGE_SIZE) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore(400,true,false);
                            }
                            // Set again after every non-empty page, each time replacing the
                            // previous listener.
                            refreshLayout.setOnLoadMoreListener(new ResultListener() {
                                @Override
                                public void onResult(@NonNull RefreshLayoutHost host) {
                                    page++;
                                    loadMyDraws();
                                }
                            });
                            refreshLayout.setOnRefreshListener(new SourceListener() {
                                @Override
                                public void onSourceReady(@NonNull RefreshLayoutHost host) {
                                    page = 1;
                                    // adapter is non-null here because dataList only gains rows in
                                    // the branch that creates the adapter.
                                    if (dataList.size()>0){
                                        dataList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    loadMyDraws();
                                }
                            });
                        }else if (dataList.isEmpty()) {
                            // No entries on this page and none before it, so the placeholder
                            // replaces the list.
                            noDataLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }else {
                            // An empty later page means the list has reached its end.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }
        },"GET",true,true).send("https://api.example/api/v2/member/draw?page="+page+"&per_page="+PAGE_SIZE,null);
    }

    public static class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<DuobaoMy.DataBeanX.DataBean> dataList;

        public RecyclerViewAdapter(Context context, List<DuobaoMy.DataBeanX.DataBean> dataList){
            this.context = context;
            this.dataList = dataList;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            NormalHolder normalHolder = (NormalHolder) holder;
            // Rows are classified by lucky first, then by st.
            DuobaoMy.DataBeanX.DataBean dataBean = dataList.get(position);
            normalHolder.numberText.setText(dataBean.getTitle());
            // A lucky value of 1 is a win: a red label, the draw code in orange, and the claim
            // button shown.
            if (dataBean.getLucky() == 1){
                normalHolder.prizeText.setText("恭喜中奖");
                normalHolder.prizeText.setTextColor(context.getResources().getColor(R.color.red));
                normalHolder.typeText.setText("中奖码:" + dataBean.getDraw_code());
                normalHolder.typeText.setTextColor(context.getResources().getColor(R.color.orange));
                normalHolder.claimLayout.setVisibility(View.VISIBLE);
            }else {
                normalHolder.claimLayout.setVisibility(View.GONE);
                // st 1 shows the open date in brackets, or nothing, with a blue label. st 0 uses
                // the same date text with a green label. Any other st value is shown as a lost
                // draw with its draw code.
                if (dataBean.getSt() == 1){
                    if (!ObjectUtils.isEmpty(dataBean.getOpen_date()))
                    {
                        normalHolder.prizeText.setText("(" + dataBean.getOpen_date() + ")");
                    }else {
                        normalHolder.prizeText.setText("");
                    }
                    normalHolder.prizeText.setTextColor(context.getResources().getColor(R.color.grey));
                    normalHolder.typeText.setText("待开奖");
                    normalHolder.typeText.setTextColor(context.getResources().getColor(R.color.blue));
                }else if(dataBean.getSt() == 0){
                    if (!ObjectUtils.isEmpty(dataBean.getOpen_date())) {
                        normalHolder.prizeText.setText("(" + dataBean.getOpen_date() + ")");
                    }else {
                        normalHolder.prizeText.setText("");
                    }
                    normalHolder.prizeText.setTextColor(context.getResources().getColor(R.color.grey));
                    normalHolder.typeText.setText("进行中");
                    normalHolder.typeText.setTextColor(context.getResources().getColor(R.color.green));
                }else {
                    normalHolder.prizeText.setText("未中奖");
                    normalHolder.typeText.setText("中奖码:" + dataBean.getDraw_code());
                    normalHolder.typeText.setTextColor(context.getResources().getColor(R.color.orange));
                }
            }
            // A new grid adapter is built on every bind from this entry's own codes.
            if (!ObjectUtils.isEmpty(dataBean.getMy())){
                List<DuobaoMyList> datas = new ArrayList<>();
                for (int i = 0; i < dataBean.getMy().size(); i++) {
                    // A code equal to the draw code becomes type 1, which RecyclerGridAdapter
                    // draws in red; every other code is type 0.
                    if (dataBean.getMy().get(i) == dataBean.getDraw_code()){
                        datas.add(new DuobaoMyList(1,dataBean.getMy().get(i)));
                    }else {
                        datas.add(new DuobaoMyList(0,dataBean.getMy().get(i)));
                    }
                }
                // Four codes per row, so eight codes fill two rows.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4,RecyclerView.VERTICAL,false);
                normalHolder.gridRecycler.setLayoutManager(gridLayoutManager);
                RecyclerGridAdapter adapter = new RecyclerGridAdapter(context,datas);
                normalHolder.gridRecycler.setAdapter(adapter);
            }
            // Shows the bottom spacer only under the last row, and only when the whole list has
            // fewer than 10 entries; with 6 entries, the row at position 5 shows it.
            if (dataList.size() == position + 1 && dataList.size()<PAGE_SIZE){
                normalHolder.emptyView.setVisibility(View.VISIBLE);
            }else {
                normalHolder.emptyView.setVisibility(View.GONE);
            }
            // The listener is set on every row, but claimLayout is visible only for won draws, so
            // only those rows can open the claim screen.
            normalHolder.claimLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context,DuoBaoClaimPrizeActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_layout,parent,false);
            return new NormalHolder(view);
        }

        public class NormalHolder extends RecyclerView.ViewHolder {

            public TextView numberText,prizeText,typeText;
            public RecyclerView gridRecycler;
            public LinearLayout emptyView,claimLayout;

            public NormalHolder(@NonNull View itemView) {
                super(itemView);
                numberText = (TextView) itemView.findViewById(R.id.number);
                prizeText = (TextView) itemView.findViewById(R.id.prize);
                typeText = (TextView) itemView.findViewById(R.id.type);
                gridRecycler = (RecyclerView) itemView.findViewById(R.id.item_recycler);
                emptyView = (LinearLayout) itemView.findViewById(R.id.view);
                claimLayout = (LinearLayout) itemView.findViewById(R.id.led);
            }
        }
    }

    /**
     * Shows one draw's codes as a grid; the list it receives is built fresh on each bind of the
     * parent row.
     */
    public static class RecyclerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private Context context;
        private List<DuobaoMyList> beans;
        public RecyclerGridAdapter(Context context, List<DuobaoMyList> beans) {
            this.context = context;
            this.beans = beans;
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            NormalHolder normalHolder = (NormalHolder) holder;
            // Type 1 marks the winning code in red; any other type is grey.
            if (beans.get(position).getType() == 1){
                normalHolder.numberText.setTextColor(context.getResources().getColor(R.color.red));
            }else {
                normalHolder.numberText.setTextColor(context.getResources().getColor(R.color.grey2));
            }
            normalHolder.numberText.setText(""+beans.get(position).getNumber());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_grid_layout,parent,false);
            return new NormalHolder(view);
        }

        public class NormalHolder extends RecyclerView.ViewHolder{

            public TextView numberText;

            public NormalHolder(@NonNull View itemView) {
                super(itemView);
                numberText = (TextView) itemView.findViewById(R.id.code);
            }
        }
    }
}
