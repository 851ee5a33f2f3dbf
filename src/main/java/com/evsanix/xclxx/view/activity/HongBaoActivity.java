/*
 * Lists the user's red-packet groups and lets each one be claimed, sometimes after a rewarded ad.
 * onLoad shows a loading dialog and fetches the list, and the list request's success, error and
 * failure callbacks each dismiss that dialog. Each item becomes an image tagged with its id, and a
 * click on it either claims at once or plays an ad first. claimHongBao sends the id to the same
 * URL and, on success, finds the item by its tag, marks it finished, refreshes the bottom panel
 * and shows the coin reward dialog.
 */
package com.evsanix.xclxx.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.ydlxx.R;

import app.util.AppUtils;

import java.util.List;

import ads.RewardAdManager;

public class HongBaoActivity extends BaseActivity {

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        AppUtils.showLoadingDialog(mContext);
        loadGroupList();
        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));
    }
    
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_hongbaoqun);
        setStatusBarFullTransparent(true);

        // 调整状态栏高度
        TextView textView = (TextView) findViewById(R.id.topheight);
        // 获取 TextView 的 LayoutParams
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)textView.getLayoutParams();
        // 修改 height 属性
        layoutParams.height = getStatusBarHeight();
        // 应用修改后的 LayoutParams
        textView.setLayoutParams(layoutParams);
    }
    

    protected void loadGroupList() {
        new HttpRequest(mContext, new HttpCallback() {
            // 需要看广告的红包在广告结束或加载失败后再领取
            private void onGroupItemClick(List items, int index, View view) {
                // Items whose adv field is 1 load a rewarded ad first; the claim runs both when
                // the ad closes after completing and when it fails to load.
                if (parseint(((ArrayMap) items.get(index)).get("adv")) == 1) {
                    RewardAdManager.getInstance().loadAd(mContext, 33, "", new RewardAdManager.RewardCallback() {
                        @Override
                        public void onCloseComplete() {
                            claimHongBao(parseint(((ArrayMap) items.get(index)).get("id")));
                        }

                        @Override
                        public void onLoadFailed() {
                            claimHongBao(parseint(((ArrayMap) items.get(index)).get("id")));
                        }
                    });
                } else {
                    claimHongBao(parseint(((ArrayMap) items.get(index)).get("id")));
                }
            }

            @Override
            public void onFailure() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onError(ArrayMap<String, Object> json, Context context) {
                super.onError(json, context);
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> json) {
                AppUtils.dismissDialog();
                // The item field is read as a list of maps, and each entry must carry id and
                // state.
                List list = (List) json.get("item");
                LinearLayout content = (LinearLayout) findViewById(com.kwad.sdk.R.id.content);
                // Clearing first makes a repeated load replace the earlier items instead of
                // appending to them.
                content.removeAllViews();
                View listTop = findViewById(R.id.list_top);
                listTop.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    ImageView itemView = new ImageView(mContext);
                    // claimHongBao finds this view again through the tag hongbao_<id>, so both
                    // places must build it the same way.
                    itemView.setTag("hongbao_" + ((ArrayMap) list.get(i)).get("id"));
                    itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                    itemView.setAdjustViewBounds(true);
                    // A state of 0 shows the claimable image; any other value shows the finished
                    // one.
                    itemView.setImageResource(parseint(((ArrayMap) list.get(i)).get("state")) == 0 ? R.drawable.hongbaoqun_list_item : R.drawable.hongbaoqun_list_finish);
                    // An effectively final copy lets the lambda capture this iteration's index.
                    int index = i;
                    itemView.setOnClickListener(view -> onGroupItemClick(list, index, view));
                    // Width is 254 dp converted to pixels, -2 is WRAP_CONTENT for the height, and
                    // there are 12 dp margins above and below.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diptopx(254), -2);
                    params.topMargin = diptopx(12);
                    params.bottomMargin = diptopx(12);
                    itemView.setLayoutParams(params);
                    content.addView(itemView);
                }
                // The bottom panel is visible only when status is 0.
                findViewById(R.id.list_bottom).setVisibility(parseint(json.get("status")) == 0 ? View.VISIBLE : View.GONE);
            }
        }, "GET").request("https://api.appserver.example/api/v2/qun/index", null);
    }

    /**
     * 领取群红包
     */
    protected void claimHongBao(int groupId) {
        // Sends id=<groupId> as the parameter string to the URL the list also uses.
        new HttpRequest(mContext, new HttpCallback() {
            private void onRewardImageClick(View rewardImageView) {
            }

            @Override
            public void onFailure() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onError(ArrayMap<String, Object> json, Context context) {
                super.onError(json, context);
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> json) {
                LinearLayout content = (LinearLayout) findViewById(com.kwad.sdk.R.id.content);
                // Looks the item up among the content container's children by the tag
                // loadGroupList set.
                ImageView rewardImageView = (ImageView) content.findViewWithTag("hongbao_" + groupId);
                rewardImageView.setImageResource(R.drawable.hongbaoqun_list_finish);
                // An empty handler makes further clicks on a claimed item do nothing.
                rewardImageView.setOnClickListener(view -> onRewardImageClick(view));
                findViewById(R.id.list_bottom).setVisibility(parseint(json.get("status")) == 0 ? View.VISIBLE : View.GONE);
                // The reply's coin field is passed as the reward amount; the other arguments are
                // zero, empty or null.
                RewardDialog.getInstance().showRewardDialog(mContext, 0, parseint(json.get("coin")), 0.0f, 0.0f, "", "", null);
            }
        }).request("https://api.appserver.example/api/v2/qun/index", "id=" + groupId);
    }
}
