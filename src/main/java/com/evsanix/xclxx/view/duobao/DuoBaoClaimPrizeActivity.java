/*
 * Shows a horizontal list of prizes from a GET request and a form for name, phone, region and
 * detailed address, then posts a claim for the chosen prize. loadPrizes fills duobaoIndex and
 * builds RecyclerHengAdapter over its product list. Each product's type is the selection flag: 1
 * marks the chosen prize and 0 the rest. The adapter paints that flag and passes taps to a
 * listener that moves it. When the OK button's checks pass, submitClaim reads the flag back
 * through selectedProdId and builds the form body. A successful post shows the server's message
 * and closes the screen.
 */
package com.evsanix.xclxx.view.duobao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.duobao.bean.DuobaoIndex;
import com.evsanix.ydlxx.R;

import converter.MapBeanConverter;

import util.ObjectUtils;

import java.util.List;

public class DuoBaoClaimPrizeActivity extends BaseActivity {

    private RecyclerHengAdapter recyclerAdapter;
    private RecyclerView recyclerView;

    private EditText nameInput,phoneInput,addressInput,addressNameInput;

    /**
     * Starts as an empty bean so selectedProdId can run before the prize request returns;
     * loadPrizes replaces it with the parsed response.
     */
    private DuobaoIndex duobaoIndex = new DuobaoIndex();

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        setContentView(R.layout.activity_duobao_claimprize);
        setStatusBarFullTransparent(true);

        ///获取状态栏高度
        TextView topspace = (TextView) findViewById(R.id.topheight);
        // Sizes the spacer view to the status bar height so the content sits below the transparent
        // status bar; the cast relies on the spacer's parent being a LinearLayout.
        LinearLayout.LayoutParams topparams = (LinearLayout.LayoutParams) topspace.getLayoutParams();
        topparams.height = getStatusBarHeight();
        topspace.setLayoutParams(topparams);
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_heng);
        nameInput = (EditText) findViewById(R.id.name);
        phoneInput = (EditText) findViewById(R.id.phone);
        addressInput = (EditText) findViewById(R.id.address);
        addressNameInput = (EditText) findViewById(R.id.address_name);

        // Runs before the OK listener is set, so the form can be submitted while the request is
        // still pending, and then prod_id is sent as 0.
        loadPrizes();

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in form order and return at the first failure, so each tap shows only
                // one prompt.
                if (ObjectUtils.isEmpty(nameInput.getText().toString())){
                    showToast("请输入姓名！");
                    return;
                }
                if (ObjectUtils.isEmpty(phoneInput.getText().toString())){
                    showToast("请输入手机号码！");
                    return;
                }
                // Only the length is checked: a 9-character entry such as 138001380 is rejected,
                // while any 10 or more characters pass, digits or not.
                if (phoneInput.getText().length() < 10){
                    showToast("请输入正确手机号码！");
                    return;
                }
                if (ObjectUtils.isEmpty(addressInput.getText().toString())){
                    showToast("请输入所在地区！");
                    return;
                }
                if (ObjectUtils.isEmpty(addressNameInput.getText().toString())){
                    showToast("请输入详细地址！");
                    return;
                }
                submitClaim();
            }
        });

    }

    private void loadPrizes(){
        new HttpRequest(mActivity,new HttpCallback(){
            @Override
            public void onSuccess(ArrayMap<String, Object> arrayMap) {
                MapBeanConverter converter = new MapBeanConverter();
                converter.putAll(arrayMap);
                duobaoIndex = converter.toBean(DuobaoIndex.class);
                // Nothing is built when the response has no products, so the list gets no adapter
                // and no prize can be selected.
                if (!ObjectUtils.isEmpty(duobaoIndex) && !ObjectUtils.isEmpty(duobaoIndex.getProds())){
                    // Preselects the first prize, so a claim carries a product id as soon as the
                    // list is shown.
                    duobaoIndex.getProds().get(0).setType(1);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerAdapter = new RecyclerHengAdapter(mActivity,duobaoIndex.getProds());
                    recyclerView.setAdapter(recyclerAdapter);

                    recyclerAdapter.setOnItemClickListener(new RecyclerHengAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Tapping the prize that is already selected returns early and skips a
                            // full rebind.
                            if (duobaoIndex.getProds().get(position).getType() == 1){
                                return;
                            }
                            // Clears every flag before setting the tapped one, which keeps exactly
                            // one prize marked; for example, tapping position 2 while position 0
                            // is selected turns types [1,0,0] into [0,0,1].
                            for (int i = 0; i < duobaoIndex.getProds().size(); i++) {
                                duobaoIndex.getProds().get(i).setType(0);
                            }
                            duobaoIndex.getProds().get(position).setType(1);
                            recyclerAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        },"GET").send("https://api.example/api/v2/draw/index",null);
    }

    private void onBackClick(View v){
        finish();
    }

    /** The prize chosen in the list (the one marked type 1), 0 while none is loaded. */
    private int selectedProdId() {
        // getProds is null until loadPrizes stores a parsed response.
        if (duobaoIndex.getProds() != null) {
            for (DuobaoIndex.ProdsBean prod : duobaoIndex.getProds()) {
                // Returns the first product marked 1; the click handler keeps at most one marked.
                if (prod.getType() == 1) return prod.getId();
            }
        }
        return 0;
    }

    private void submitClaim(){
        String body="";
        // Each value is percent-encoded with Uri.encode, so a name such as Li Lei becomes
        // Li%20Lei. Region and detail are joined with no separator before encoding, so Beijing and
        // Road 1 give addr=BeijingRoad%201.
        body = body + "true_name=" + Uri.encode(nameInput.getText().toString()) + "&phone=" + Uri.encode(phoneInput.getText().toString())
                + "&addr=" + Uri.encode(addressInput.getText().toString() + addressNameInput.getText().toString()) + "&prod_id=" + selectedProdId();
        new HttpRequest(mContext,new HttpCallback(){

            @Override
            public void onError() {
                showToast("网络异常，请稍后重试！");
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> arrayMap) {
                // Shows the response's message entry, then closes the screen so the user goes back
                // to the previous page.
                showToast(arrayMap.get("message").toString());
                finish();
            }

            @Override
            public void onFail(ArrayMap<String, Object> arrayMap, Context context) {
                // A null map or a missing message entry falls back to a fixed failure prompt.
                Object message = arrayMap == null ? null : arrayMap.get("message");
                showToast(message != null ? message.toString() : "提交失败，请稍后重试！");
            }
        },"POST").send("https://api.example/api/v2/draw/addr",body);
    }

    /**
     * Keeps the caller's list reference, so type changes the activity makes show up after
     * notifyDataSetChanged.
     */
    public static class RecyclerHengAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private List<DuobaoIndex.ProdsBean> prizes;
        private OnItemClickListener itemClickListener;

        public RecyclerHengAdapter(Context context, List<DuobaoIndex.ProdsBean> prizes){
            this.context = context;
            this.prizes = prizes;
        }


        @Override
        public int getItemCount() {
            return prizes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            NormalHolder normalHolder = (NormalHolder) holder;
            normalHolder.nameText.setText(prizes.get(position).getName());
            // Type 0 gets the grey background and any other value gets the red one; this is how
            // the selection is shown.
            if (prizes.get(position).getType() == 0){
                normalHolder.itemLayout.setBackgroundResource(R.drawable.duobao_radius_grey_15);
            }else {
                normalHolder.itemLayout.setBackgroundResource(R.drawable.duobao_radius_red_15);
            }
            // Glide loads only when an image URL is present; otherwise the ImageView is not
            // touched.
            if (!ObjectUtils.isEmpty(prizes.get(position).getImgurl())){
                Glide.with(context).load(prizes.get(position).getImgurl()).into(normalHolder.imageView);
            }
            normalHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener !=null){
                        // Reports the position captured at bind time; the activity uses it to
                        // index its own product list.
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.item_heng_layout,parent,false);
            return new NormalHolder(view);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener){
            this.itemClickListener = itemClickListener;
        }

        public interface OnItemClickListener {
            public void onItemClick(int position);
        }

        public class NormalHolder extends RecyclerView.ViewHolder{

            public LinearLayout itemLayout;
            public TextView nameText;
            public ImageView imageView;

            public NormalHolder(View itemView) {
                super(itemView);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                nameText = (TextView) itemView.findViewById(R.id.textView);
                imageView = (ImageView) itemView.findViewById(R.id.img);
            }
        }
    }
}
