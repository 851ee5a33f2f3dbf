/*
 * Runs a cash-out screen with two lists of withdrawal amounts, one paid from gold coins (pos 1)
 * and one from the red-packet balance (pos 2). onResume fetches the page data in loadCashInfo,
 * which rebuilds both lists as rows of three item views and then re-clicks the remembered item in
 * each list to restore its highlight and condition panel. A withdraw button checks the WeChat
 * binding, then submitWithdraw sends the chosen amount; server error codes open guide dialogs, and
 * a success opens a status dialog whose state is polled on a Timer while the payout is pending.
 * The fields selectedHongbao, selectedJinbi, selectCount and the two pending flags carry the
 * selection across these reloads.
 */
package com.evsanix.xclxx.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.RewardAdManager;
import app.util.AppUtils;
import http.HttpCallback;
import http.HttpRequest;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.xclxx.view.dialog.QianDaoDialog;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity;
import com.evsanix.ydlxx.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import callback.DialogCallback;

import config.AppConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TiXianNewActivity extends BaseActivity {

    /**
     * Index into hongbaoItems of the chosen red-packet amount, or -1 for none; it is also the
     * Integer tag of that item's view, which lets loadCashInfo find and re-click it after the list
     * is rebuilt.
     */
    private int selectedHongbao = -1;
    /**
     * Replaced from items_2 on each load; each entry is read for jine, badge, num, tip, cond_type
     * and cond.
     */
    private List<ArrayMap<String, Object>> hongbaoItems = new ArrayList<>();

    /**
     * Same role as selectedHongbao, but for jinbiItems and the gold-coin list.
     */
    private int selectedJinbi = -1;
    private List<ArrayMap<String, Object>> jinbiItems = new ArrayList<>();

    // Set while the WeChat auth flow is open; onResume() then dismisses the loading dialog
    private boolean waitingWxAuth = false;

    /**
     * Page mode from the act intent extra: "jinbi" puts the red-packet list in its lower
     * container, any other value in its top container; it also decides which list selects its
     * first item on the first load.
     */
    private String actType = "jinbi";
    /**
     * Counts item clicks since the last load and gates deselection: re-tapping the selected item
     * clears it only once this count has reached 3. loadCashInfo seeds it with 2 on the first load
     * and 0 afterwards.
     */
    private int selectCount = 0;
    /**
     * Set when the red-packet list should select its first item on the next successful load;
     * loadCashInfo consumes and clears it.
     */
    private boolean pendingHongbaoSelect = false;
    private boolean pendingJinbiSelect = false;
    private List<ArrayMap<String, Object>> irewardList = new ArrayList<>();

    private int signInDays = 0;
    /**
     * True only until the first successful loadCashInfo, which uses it to seed selectCount with 2.
     */
    private boolean firstLoad = true;

    /**
     * Loads the cash-out page data from the union endpoint and populates
     * both the gold-coin and red-packet cash-out item lists.
     */
    private void loadCashInfo() {
        // Only onSuccess is overridden here, so when the request fails nothing in this method
        // touches the lists or the selection.
        new HttpRequest(mActivity, new HttpCallback() {

            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                // Only a value of 1 updates the bound-account views; any other value leaves
                // bindwx, go_wx and userinfo in whatever state they already had.
                int hasWechat = parseint(result.get("has_wechat"));
                if (hasWechat == 1) {
                    // Already bound: tapping the bind entry does nothing
                    View.OnClickListener listener = v -> { };
                    findViewById(R.id.bindwx).setOnClickListener(listener);
                    findViewById(R.id.go_wx).setVisibility(View.GONE);

                    setText(R.id.wx_username, result.get("nickname"));

                    RequestOptions options = new RequestOptions();
                    options.transform(new CircleCrop());
                    // The avatar is loaded only when its URL is non-empty, so an empty value keeps
                    // whatever the ImageView already shows.
                    if (!strempty(tostring(result.get("avatar")))) {
                        Glide.with((Context) mContext).load((tostring(result.get("avatar")))).apply(options).into((ImageView) findViewById(R.id.avatar));
                    }
                    findViewById(R.id.userinfo).setVisibility(View.VISIBLE);
                }
                setText(R.id.caref_tip, result.get("caref_tip"));
                // The tip container is hidden when caref_tip is empty, so no blank box is left on
                // the page.
                findViewById(R.id.tixian_tip_view).setVisibility(strempty(result.get("caref_tip")) ? View.GONE : View.VISIBLE);

                signInDays = parseint(result.get("sign_in_days"));

                jinbiItems.clear();
                // The elements of items_1 are used as ArrayMap entries by the renderer. Both lists
                // are rendered before the selection restore below, because the re-clicks need the
                // freshly built views.
                jinbiItems.addAll(((List) result.get("items_1")));
                renderJinbiList(parseint(result.get("point")));

                hongbaoItems.clear();
                hongbaoItems.addAll(((List) result.get("items_2")));
                // The listeners built by renderHongbaoList capture these four values, so a
                // condition panel shows the numbers from this load until the next one.
                renderHongbaoList(
                        signInDays,
                        parseint(result.get("sign_in_status")),
                        parseint(result.get("eliminate_c")),
                        Float.parseFloat(tostring(result.get("cash_balance")))
                );

                // A pending flag points the selection at index 0; this runs after rendering, so
                // the index refers to the new list.
                if (pendingHongbaoSelect) {
                    pendingHongbaoSelect = false;
                    selectedHongbao = 0;
                }
                if (pendingJinbiSelect) {
                    pendingJinbiSelect = false;
                    selectedJinbi = 0;
                }

                // Seeding with 2 on the first load lets the restoring performClick raise it to 3,
                // after which a single user tap on the same item deselects it. Later loads start
                // at 0, so one or two restoring clicks leave it at 1 or 2, and the first re-tap of
                // the selected item keeps it selected.
                selectCount = firstLoad ? 2 : 0;
                firstLoad = false;

                // The lookup uses the same container that renderHongbaoList filled for the current
                // actType. Re-clicking runs onHongbaoItemClick, which redraws the highlight and
                // panel on the new views; if the list shrank and the index no longer exists, the
                // selection drops to -1.
                if (selectedHongbao > -1) {
                    View hongbaoItem = findViewById(actType.equals("jinbi") ? R.id.tx_hongbao : R.id.tx_hongbao_top)
                            .findViewWithTag(selectedHongbao);
                    if (hongbaoItem != null) {
                        hongbaoItem.performClick();
                    } else {
                        selectedHongbao = -1;
                    }
                }
                // Same restore for the gold-coin list, which is always built inside tx_jinbi.
                if (selectedJinbi > -1) {
                    View jinbiItem = findViewById(R.id.tx_jinbi).findViewWithTag(selectedJinbi);
                    if (jinbiItem != null) {
                        jinbiItem.performClick();
                    } else {
                        selectedJinbi = -1;
                    }
                }
            }
        }, "GET").execute("https://api.example/api/v3/cash/union", null);
    }

    /**
     * An explicit cancel result is set only when the previous activity is TabTaskAcitivity; in
     * every case the page closes.
     */
    private void onBackClick(View v) {
        if (((CustomApplication) getApplicationContext()).isPreviousActivity(TabTaskAcitivity.class)) {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }

    private void onRecordClick(View v) {
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.putExtra("act", "tixian");
        startActivity(intent);
    }

    /**
     * Handles the red-packet withdrawal button click. Checks whether the user
     * is WeChat-bound before allowing the withdrawal to proceed.
     */
    private void onHongbaoWithdrawClick(View v) {
        // The binding check reads the cached AppConfig.userInfo, not the has_wechat of the last
        // loadCashInfo response, and an unbound user gets the bind dialog before the selection is
        // even checked.
        if (parseint(AppConfig.userInfo.get("has_wechat")) != 1) {
            showTipsDialog("提示", "直接提现到您的微信钱包，请先绑定提现微信号", "去绑定", false, wechatBindCallback());
        } else if (this.selectedHongbao == -1) {
            showToast("请先选择提现金额");
        } else {
            // pos 2 marks a red-packet withdrawal; the amount sent is the selected item's jine
            // text as the server gave it.
            submitWithdraw(2, tostring(hongbaoItems.get(this.selectedHongbao).get("jine")));
        }
    }

    /**
     * Handles the top-section button used when actType isn't "jinbi"; it reads the same
     * selectedHongbao and hongbaoItems as the lower button, since only one red-packet container is
     * filled at a time.
     */
    private void onHongbaoTopWithdrawClick(View v) {
        if (parseint(AppConfig.userInfo.get("has_wechat")) != 1) {
            showTipsDialog("提示", "直接提现到您的微信钱包，请先绑定提现微信号", "去绑定", false, wechatBindCallback());
        } else if (this.selectedHongbao == -1) {
            showToast("请先选择提现金额");
        } else {
            submitWithdraw(2, tostring(hongbaoItems.get(this.selectedHongbao).get("jine")));
        }
    }

    private void onJinbiWithdrawClick(View v) {
        if (parseint(AppConfig.userInfo.get("has_wechat")) != 1) {
            showTipsDialog("提示", "直接提现到您的微信钱包，请先绑定提现微信号", "去绑定", false, wechatBindCallback());
        } else if (this.selectedJinbi == -1) {
            showToast("请先选择提现金额");
        } else {
            // pos 1 marks a gold-coin withdrawal.
            submitWithdraw(1, tostring(jinbiItems.get(this.selectedJinbi).get("jine")));
        }
    }

    /**
     * Creates the DialogCallback for the WeChat-unbound state. Starts the WeChat
     * OAuth flow when the user confirms.
     */
    private DialogCallback wechatBindCallback() {
        // Negative only closes the dialog; positive repeats bindWechat's auth request and then
        // closes it.
        return new DialogCallback() {
            @Override
            public void onNegativeClick(AlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onPositiveClick(AlertDialog dialog) {
                // When this check fails the method returns before dismiss, so the bind dialog
                // stays open.
                if (!AppUtils.isShareAppInstalled(mContext, false, "绑定失败，请先安装微信")) {
                    return;
                }
                // Set before the request so that the onResume following the return from WeChat
                // closes this loading dialog.
                waitingWxAuth = true;
                AppUtils.showLoadingDialog(mContext);
                // The state suffix is nextInt(899999999) + 100000000, so it always has nine
                // digits, ranging from 100000000 to 999999998. It is kept in AppConfig.wxState
                // so the auth reply can be matched against the request.
                AppConfig.wxState = "ydlxx240424_bind_" + (new SecureRandom().nextInt(899999999) + 100000000);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = AppConfig.wxState;
                AppUtils.getWxApi(mContext).sendReq(req);
                dialog.dismiss();
            }
        };
    }

    /**
     * Same sequence as the bind dialog's positive button, reached from the bindwx entry; each
     * attempt writes a fresh state to AppConfig.wxState, replacing any earlier one.
     */
    private void bindWechat(View v) {
        if (!AppUtils.isShareAppInstalled(mContext, false, "绑定失败，请先安装微信")) {
            return;
        }
        waitingWxAuth = true;
        AppUtils.showLoadingDialog(mContext);
        AppConfig.wxState = "ydlxx240424_bind_" + (new SecureRandom().nextInt(899999999) + 100000000);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = AppConfig.wxState;
        AppUtils.getWxApi(mContext).sendReq(req);
    }

    /**
     * Acts only while today's sign-in is still open (status 0). If the sign-in screen is the
     * previous activity, finishing returns to it instead of opening a second copy.
     */
    private void onSignInTaskClick(int signInStatus, View v) {
        if (signInStatus == 0) {
            if (((CustomApplication) getApplicationContext()).isPreviousActivity(QianDaoDialog.class)) {
                finish();
            } else {
                startActivity(QianDaoDialog.class);
            }
        }
    }

    // Selects a red-packet item and shows its unlock condition below its row
    private void onHongbaoItemClick(LinearLayout contentList, ArrayMap hb, float cashBalance, int eliminateCount, int signInDays, int signInStatus, View v) {
        // The old selection is cleared first: its panel is found by row (index / 3) and its item
        // by the Integer tag. Example: index 4 hides layout_task_1 and un-highlights tag 4. During
        // a restore the old and new index are equal, so this only resets the freshly built view.
        if (selectedHongbao > -1) {
            contentList.findViewWithTag("layout_task_" + (selectedHongbao / 3)).setVisibility(View.GONE);
            contentList.findViewWithTag(selectedHongbao).findViewById(R.id.item_sel).setVisibility(View.GONE);
            contentList.findViewWithTag(selectedHongbao).findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_border);
        }
        // The steps above have already removed the highlight and panel, so returning here leaves
        // the item fully deselected.
        if (selectedHongbao == parseint(v.getTag()) && selectCount >= 3) {
            selectedHongbao = -1;
            return;
        }
        selectCount++;
        selectedHongbao = parseint(v.getTag());
        v.findViewById(R.id.item_sel).setVisibility(View.VISIBLE);
        v.findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_sel_border);
        // Items without cond_type get no panel; otherwise the panel of this item's row is filled
        // for one of three kinds: jinbi, eliminate, or any other value, which is shown as a
        // sign-in streak.
        if (!strempty(hb.get("cond_type"))) {
            View taskLayout = contentList.findViewWithTag("layout_task_" + (parseint(v.getTag()) / 3));
            // measure(0, 0) passes unspecified specs to obtain the item's content width; getLeft()
            // is its position inside the row.
            v.measure(0, 0);
            ImageView arrow = taskLayout.findViewById(R.id.tixian_jiantou);
            LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
            // Places the arrow at the item's horizontal centre, shifted left by 17dp. Example at
            // density 3: left 286px and width 286px give 286 + 143 - 51 = 378px.
            arrowParams.leftMargin = v.getLeft() + (v.getMeasuredWidth() / 2) - diptopx(17);
            arrow.setLayoutParams(arrowParams);
            ProgressBar progressBar = taskLayout.findViewById(R.id.jindu);
            if ("jinbi".equals(hb.get("cond_type"))) {
                // Yuan amounts are scaled by 100 so the integer ProgressBar keeps two decimals,
                // with the cast truncating any rest. Example: jine 0.5 and cashBalance 0.2 give
                // max 50 and progress 20.
                progressBar.setMax((int) (Float.parseFloat(tostring(hb.get("jine"))) * 100.0f));
                progressBar.setProgress((int) (cashBalance * 100.0f));
                setText(taskLayout, R.id.jindu_text, cashBalance + "/" + hb.get("jine"));
                setText(taskLayout, R.id.showdesc, "需<font color='#FC0C0C'>" + hb.get("jine") + "</font>元红包，当前有<font color='#FC0C0C'>" + cashBalance + "</font>元红包");
                // A balance condition offers no action button.
                taskLayout.findViewById(R.id.btn).setVisibility(View.GONE);
            } else if ("eliminate".equals(hb.get("cond_type"))) {
                progressBar.setMax(parseint(hb.get("cond")));
                progressBar.setProgress(eliminateCount);
                setText(taskLayout, R.id.jindu_text, eliminateCount + "/" + hb.get("cond"));
                // The remaining count is clamped at 0, so 12 cleared levels against a cond of 10
                // show 0 rather than -2.
                setText(taskLayout, R.id.showdesc, "需过<font color='#FC0C0C'>" + hb.get("cond") + "</font>关游戏并领取过关红包，还差<font color='#FC0C0C'>" + Math.max(parseint(hb.get("cond")) - eliminateCount, 0) + "</font>关");
            } else {
                progressBar.setMax(parseint(hb.get("cond")));
                progressBar.setProgress(signInDays);
                setText(taskLayout, R.id.jindu_text, signInDays + "/" + hb.get("cond"));
                setText(taskLayout, R.id.showdesc, "需连续签到<font color='#FC0C0C'>" + hb.get("cond") + "天</font>，当前已连续签到<font color='#FC0C0C'>" + signInDays + "天</font>");
                taskLayout.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                View btn = taskLayout.findViewById(R.id.btn);
                setText(taskLayout, R.id.btn, signInStatus == 0 ? "去签到" : "今日已签");
                btn.setBackgroundResource(signInStatus == 0 ? R.drawable.tixian_task_btn : R.drawable.tixian_task_btn_hui);
                // The listener is replaced on each click and captures the status from the last
                // load; it does nothing once today is signed.
                taskLayout.findViewById(R.id.btn).setOnClickListener(view2 -> onSignInTaskClick(signInStatus, view2));
            }
            taskLayout.setVisibility(View.VISIBLE);
        }
    }

    // Selects a gold-coin item and shows its coin condition below its row
    private void onJinbiItemClick(LinearLayout contentList, ArrayMap hb, int point, View v) {
        // Same clear-then-select steps as onHongbaoItemClick, working on selectedJinbi.
        if (selectedJinbi > -1) {
            contentList.findViewWithTag("layout_task_" + (selectedJinbi / 3)).setVisibility(View.GONE);
            contentList.findViewWithTag(selectedJinbi).findViewById(R.id.item_sel).setVisibility(View.GONE);
            contentList.findViewWithTag(selectedJinbi).findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_border);
        }
        if (selectedJinbi == parseint(v.getTag()) && selectCount >= 3) {
            selectedJinbi = -1;
            return;
        }
        selectCount++;
        selectedJinbi = parseint(v.getTag());
        v.findViewById(R.id.item_sel).setVisibility(View.VISIBLE);
        v.findViewById(R.id.layout_jine).setBackgroundResource(R.drawable.tixian_item_sel_border);
        if (!strempty(hb.get("cond_type"))) {
            // Only the jinbi condition type gets a panel in this list; other types select the item
            // without one.
            if ("jinbi".equals(hb.get("cond_type"))) {
                View taskLayout = contentList.findViewWithTag("layout_task_" + (parseint(v.getTag()) / 3));
                v.measure(0, 0);
                ImageView arrow = taskLayout.findViewById(R.id.tixian_jiantou);
                LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                arrowParams.leftMargin = v.getLeft() + (v.getMeasuredWidth() / 2) - diptopx(17);
                arrow.setLayoutParams(arrowParams);
                ProgressBar progressBar = taskLayout.findViewById(R.id.jindu);
                // Coin values are whole numbers, so cond and point go into the ProgressBar
                // unscaled. Example: cond 3000 and point 1200 fill 40%.
                progressBar.setMax(parseint(hb.get("cond")));
                progressBar.setProgress(point);
                setText(taskLayout, R.id.jindu_text, point + "/" + hb.get("cond"));
                setText(taskLayout, R.id.showdesc, "需<font color='#FC0C0C'>" + hb.get("cond") + "</font>金币，当前有<font color='#FC0C0C'>" + point + "</font>金币");
                taskLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Hides the status dialog, refreshes the page and stops the state polling. */
    private void onStatusDialogClose(AlertDialog dialog, View view) {
        // Calling onResume directly re-runs its refresh of the cached profile, updateuser and
        // loadCashInfo. The timer is stopped so no later poll opens a new result dialog after this
        // one is closed.
        dialog.dismiss();
        this.onResume();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Handles the balance dialog's "OK" button.
     * If {@code ye} is set, just closes the dialog.
     * Otherwise, requests a ticket and shows a reward ad.
     */
    private void onRedbagDialogOk(boolean ye, AlertDialog dialog, View view) {
        if (ye) {
            dialog.dismiss();
        } else if (!ye) {
            // The balance dialog is dismissed inside onSuccess, so it stays open if this ticket
            // request doesn't succeed.
            new HttpRequest(mActivity, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> response) {
                    dialog.dismiss();

                    RewardAdManager.getInstance().loadAd(mActivity, 34, tostring(response.get("ticket")), new RewardAdManager.RewardCallback() {
                        @Override
                        public void onRewardReceived(ArrayMap<String, Object> result) {
                            // After the reward, updateuser runs and the cash page reloads; closing
                            // the reward dialog through its action reloads once more via onResume.
                            updateuser();
                            loadCashInfo();
                            RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(result.get("reward")), 0.0F, Float.parseFloat(tostring(result.get("redbag"))), "", "", new RewardDialog.ActionCallback() {
                                @Override
                                public void onAction() {
                                    onResume();
                                }
                            });
                        }
                    });
                }
            }, "GET").execute("https://api.example/api/v3/speed/index", null);
        }
    }

    /**
     * The view argument only matches the click-listener shape so the method fits the lambda below.
     */
    private static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Items go three per row: item i joins row i / 3, and every new row is followed by its hidden
     * condition panel layout_task_(i / 3). Example: 7 items give children row0, panel0, row1,
     * panel1, row2, panel2, with item 6 alone in the last row.
     */
    private void renderHongbaoList(int signInDays, int signInStatus, int eliminateCount, float cashBalance) {
        LinearLayout contentList;
        if (actType.equals("jinbi")) {
            contentList = findViewById(R.id.tx_hongbao_list);
            findViewById(R.id.tx_hongbao).setVisibility(View.VISIBLE);
        } else {
            contentList = findViewById(R.id.tx_hongbao_list_top);
            findViewById(R.id.tx_hongbao_top).setVisibility(View.VISIBLE);
        }
        // Old rows, panels and listeners are dropped, so a reload starts empty and any earlier
        // selection has to be re-applied by loadCashInfo.
        contentList.removeAllViews();
        // Each amount box gets a third of the screen width left after 74dp of margins. Example:
        // 1080px at density 3 gives (1080 - 222) / 3 = 286px.
        int layoutWidth = (getWindowManager().getDefaultDisplay().getWidth() - diptopx(74)) / 3;
        for (int i = 0; i < hongbaoItems.size(); i++) {
            View itemView = View.inflate(mContext, R.layout.item_tixian_new, null);
            // The click handlers and the selection restore look items up by this Integer tag; rows
            // and panels carry String tags, so they never match it.
            itemView.setTag(i);
            RelativeLayout layoutJine = itemView.findViewById(R.id.layout_jine);
            RelativeLayout.LayoutParams jineParams = (RelativeLayout.LayoutParams) layoutJine.getLayoutParams();
            jineParams.width = layoutWidth;
            layoutJine.setLayoutParams(jineParams);
            ArrayMap hb = hongbaoItems.get(i);
            setText(itemView, R.id.money, hb.get("jine") + "元");
            // Badge 3 shows the remaining count from num, 4 the tip text, 5 no text; any other
            // positive value shows no text, with one image for 1 and another for the rest. Zero or
            // less leaves the badge as the layout defines it.
            int badge = parseint(hb.get("badge"));
            if (badge > 0) {
                if (badge == 3) {
                    setText(itemView, R.id.badge_txt, "今日剩" + hb.get("num") + "次");
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_shengyu);
                } else if (badge == 4) {
                    setText(itemView, R.id.badge_txt, hb.get("tip"));
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_zuigao);
                } else if (badge == 5) {
                    setText(itemView, R.id.badge_txt, "");
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_fuli);
                } else {
                    setText(itemView, R.id.badge_txt, "");
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(badge == 1 ? R.drawable.tixian_new_xinren : R.drawable.tixian_new_miao);
                }
                itemView.findViewById(R.id.badge).setVisibility(View.VISIBLE);
            }
            setText(itemView, R.id.tip, hb.get("tip"));
            // The zg_tag marker appears only when the tip text matches that literal exactly.
            itemView.findViewById(R.id.zg_tag).setVisibility(tostring(hb.get("tip")).equals("最高") ? View.VISIBLE : View.GONE);
            LinearLayout row;
            if (i % 3 == 0) {
                row = new LinearLayout(mContext);
                row.setTag("layout_h_" + (i / 3));
                row.setOrientation(LinearLayout.HORIZONTAL);
                contentList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Hidden task-progress view placed after each row of three items
                View taskConfigLayout = View.inflate(mContext, R.layout.item_tixian_new_task, null);
                taskConfigLayout.setVisibility(View.GONE);
                taskConfigLayout.setTag("layout_task_" + (i / 3));
                contentList.addView(taskConfigLayout);
            } else {
                // Items 1 and 2 of a group find the row created by item 0 through its layout_h
                // tag; the null check skips the add if no row is found.
                row = (LinearLayout) contentList.findViewWithTag("layout_h_" + (i / 3));
            }
            if (row != null) {
                row.addView(itemView);
            }
            itemView.setOnClickListener(v -> onHongbaoItemClick(contentList, hb, cashBalance, eliminateCount, signInDays, signInStatus, v));
        }
    }

    /**
     * Builds the gold-coin list the same way as renderHongbaoList, always in tx_jinbi_list and
     * without the tip and zg_tag fields; each listener captures the coin total from this load.
     */
    private void renderJinbiList(int point) {
        LinearLayout contentList = findViewById(R.id.tx_jinbi_list);
        contentList.removeAllViews();
        int layoutWidth = (getWindowManager().getDefaultDisplay().getWidth() - diptopx(74)) / 3;
        for (int i = 0; i < jinbiItems.size(); i++) {
            View itemView = View.inflate(mContext, R.layout.item_tixian_new, null);
            itemView.setTag(i);
            RelativeLayout layoutJine = itemView.findViewById(R.id.layout_jine);
            RelativeLayout.LayoutParams jineParams = (RelativeLayout.LayoutParams) layoutJine.getLayoutParams();
            jineParams.width = layoutWidth;
            layoutJine.setLayoutParams(jineParams);
            ArrayMap hb = jinbiItems.get(i);
            setText(itemView, R.id.money, hb.get("jine") + "元");
            int badge = parseint(hb.get("badge"));
            if (badge > 0) {
                if (badge == 3) {
                    setText(itemView, R.id.badge_txt, "今日剩" + hb.get("num") + "次");
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_shengyu);
                } else if (badge == 4) {
                    setText(itemView, R.id.badge_txt, hb.get("tip"));
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_zuigao);
                } else if (badge == 5) {
                    setText(itemView, R.id.badge_txt, "");
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(R.drawable.tixian_new_fuli);
                } else {
                    setText(itemView, R.id.badge_txt, "");
                    ((ImageView) itemView.findViewById(R.id.badge_img)).setImageResource(badge == 1 ? R.drawable.tixian_new_xinren : R.drawable.tixian_new_miao);
                }
                itemView.findViewById(R.id.badge).setVisibility(View.VISIBLE);
            }
            LinearLayout row;
            if (i % 3 == 0) {
                row = new LinearLayout(mContext);
                row.setTag("layout_h_" + (i / 3));
                row.setOrientation(LinearLayout.HORIZONTAL);
                contentList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Hidden task-progress view placed after each row of three items
                View taskConfigLayout = View.inflate(mContext, R.layout.item_tixian_new_task, null);
                taskConfigLayout.setVisibility(View.GONE);
                taskConfigLayout.setTag("layout_task_" + (i / 3));
                contentList.addView(taskConfigLayout);
            } else {
                row = (LinearLayout) contentList.findViewWithTag("layout_h_" + (i / 3));
            }
            if (row != null) {
                row.addView(itemView);
            }
            itemView.setOnClickListener(v -> onJinbiItemClick(contentList, hb, point, v));
        }
    }

    /**
     * Polling timer for a pending withdrawal; null whenever no poll is scheduled.
     */
    private Timer timer;
    /**
     * Number of finished polls for the current status dialog, reset to 0 when a status-1 dialog
     * starts polling.
     */
    private int pollCount = 0;

    /**
     * Status 3 shows a finished image with no time estimate, status 1 an animated image with a
     * short estimate plus polling, and any other value a review image with a working-days
     * estimate. An empty amount swaps the amount text for an icon.
     */
    private void showWithdrawResult(int pos, String amount, int status) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        final Window window = dialog.getWindow();
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace an earlier setContentView; every view below is looked up in
        // this window.
        dialog.show();
        window.setContentView(R.layout.dialog_xianjin);
        dialog.setCancelable(false);
        setText(window, R.id.money, amount);
        // pos 3 selects a different title; the withdrawals on this page pass 1 or 2.
        setText(window, com.kwad.sdk.R.id.title, pos == 3 ? "恭喜获得签到红包" : "提现申请成功");
        window.findViewById(R.id.ico).setVisibility(strempty(amount) ? View.VISIBLE : View.GONE);
        window.findViewById(R.id.show_money).setVisibility(strempty(amount) ? View.GONE : View.VISIBLE);
        if (status == 3) {
            Glide.with(mActivity).load(R.drawable.dialog_xianjin_finish).into((ImageView) window.findViewById(R.id.step));
        } else if (status == 1) {
            Glide.with(mActivity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(R.drawable.dialog_xianjin_step_gif).into((ImageView) window.findViewById(R.id.step));
        } else {
            Glide.with(mActivity).load(R.drawable.dialog_xianjin_step_sh).into((ImageView) window.findViewById(R.id.step));
        }
        setText(window, com.kwad.sdk.R.id.time, status == 1 ? "预计需10秒" : "预计需1-3个工作日");
        TextView timeTv = window.findViewById(com.kwad.sdk.R.id.time);
        LinearLayout.LayoutParams timeLp = (LinearLayout.LayoutParams) timeTv.getLayoutParams();
        timeLp.leftMargin = diptopx(status == 1 ? 137 : 125);
        timeTv.setLayoutParams(timeLp);
        window.findViewById(com.kwad.sdk.R.id.time).setVisibility(status == 3 ? View.GONE : View.VISIBLE);
        setText(window, R.id.tip,
                status == 1 ? "预计10秒内到账，请留意您的微信钱包" :
                        status == 2 ? "我们将在1-3个工作日内审核并打款，请留意您的微信钱包" :
                                "已打款到您的微信钱包，请查看微信零钱明细");
        window.findViewById(R.id.channel).setOnClickListener(v -> onStatusDialogClose(dialog, v));
        // Only status 1 polls. Any running timer is cancelled first so two timers never poll at
        // once, and pollCount restarts at 0.
        if (status == 1) {
            pollCount = 0;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // The first check comes after 6 s, then every 6 s. TimerTask runs on the timer's own
            // thread, so the check is posted to the UI thread before it touches views.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(() -> checkExchangeState(pos, amount, dialog));
                }
            }, 6000L, 6000L);

        }
    }

    /**
     * Checks the exchange state from the server. Shows the result dialog when the
     * state is 3 or from the second poll on, and stops the timer after two polls.
     */
    private void checkExchangeState(int pos, String amount, final AlertDialog dialog) {
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                // A finished state (3) on any poll, or any state from the second poll on, replaces
                // this dialog with a fresh one for that state. Example: states 1 then 1 keep the
                // pending dialog at 6 s and replace it at 12 s.
                if (parseint(result.get("state")) == 3 || pollCount >= 1) {
                    showWithdrawResult(pos, amount, parseint(result.get("state")));
                    dialog.dismiss();
                    // If the new state is 1, showWithdrawResult has just started its own timer;
                    // this cancel stops that one, so the replacement dialog doesn't poll.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                }
                // Once the dialog has been replaced the timer is already stopped above, so this
                // count only matters while the first dialog is still polling.
                pollCount++;
                if (pollCount >= 2 && timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }, "GET").execute("https://api.example/api/v2/cash/exchange/state", null);
    }

    /**
     * Shows the balance tips dialog. The OK button image depends on {@code ye}.
     */
    private void showBalanceDialog(final String title, final String tip, final boolean ye) {
        // ye decides what OK does as well: true only closes, false fetches a ticket and shows a
        // reward ad through onRedbagDialogOk. The channel view closes the dialog either way.
        final AlertDialog dialog = new AlertDialog.Builder(this.mContext).create();
        final Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_tips_tx_ye);
        dialog.setCancelable(false);
        this.setText(window, com.kwad.sdk.R.id.title, title);
        this.setText(window, com.kwad.sdk.R.id.message, tip);
        ((ImageView) window.findViewById(R.id.ok)).setImageResource(ye ? R.drawable.tixian_yebuzu : R.drawable.dialog_tips_ye_btn);
        window.findViewById(R.id.ok).setOnClickListener(v -> onRedbagDialogOk(ye, dialog, v));
        window.findViewById(R.id.channel).setOnClickListener(v -> dismissDialog(dialog, v));
    }

    // Submits a withdrawal; pos 1 is the gold-coin list, pos 2 the red-packet list
    private void submitWithdraw(final int pos, String amount) {
        // This loading dialog is closed in onFinish and again at the end of onError and onSuccess.
        AppUtils.showLoadingDialog(mContext);
        new HttpRequest(mContext, new HttpCallback() {

            @Override
            public void onFinish() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onError(ArrayMap<String, Object> result, Context context) {
                try {
                    // A response without code maps to -1 and falls through to the default handling
                    // in super.onError.
                    int errCode = result.containsKey("code") ? parseint(result.get("code")) : -1;
                    if (errCode == 40354) {
                        // ye ends up true only when details.count is missing or 0. Example: count
                        // 2 gives ye false, so the balance dialog offers the reward-ad path.
                        int ye = 0;
                        String title = "温馨提示";
                        if (result.containsKey("details")) {
                            ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
                            ye = details.containsKey("count") ? parseint(details.get("count")) : 0;
                            title = details.containsKey("title") ? tostring(details.get("title")) : "温馨提示";
                        }
                        showBalanceDialog(title, tostring(result.get("message")), ye == 0);
                    } else if (errCode == 40305) {
                        String title = "温馨提示";
                        if (result.containsKey("details")) {
                            ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
                            title = details.containsKey("title") ? tostring(details.get("title")) : "温馨提示";
                        }
                        showTipsDialog(title, tostring(result.get("message")), "去签到", true, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                // Returns to the sign-in screen when it is the previous activity,
                                // otherwise opens it.
                                if (((CustomApplication) getApplicationContext()).isPreviousActivity(QianDaoDialog.class)) {
                                    finish();
                                } else {
                                    startActivity(QianDaoDialog.class);
                                }
                            }
                        });
                    } else if (errCode == 40360) {
                        String title = "温馨提示";
                        if (result.containsKey("details")) {
                            ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
                            title = details.containsKey("title") ? tostring(details.get("title")) : "温馨提示";
                            // Without vdown_id no dialog is shown for this code.
                            if (details.containsKey("vdown_id")) {
                                int taskId = parseint(details.get("vdown_id"));
                                showTipsDialog(title, tostring(result.get("message")), "去完成", true, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // When TabTaskAcitivity opened this page, the task id goes
                                        // back as RESULT_OK (-1) data; otherwise a new
                                        // TabTaskAcitivity is started with it. Either way this
                                        // page closes.
                                        if (((CustomApplication) getApplicationContext()).isPreviousActivity(TabTaskAcitivity.class)) {
                                            Intent intent = new Intent();
                                            intent.putExtra("taskid", taskId);
                                            TiXianNewActivity.this.setResult(-1, intent);
                                            TiXianNewActivity.this.finish();
                                        } else {
                                            Intent intent = new Intent(mActivity, TabTaskAcitivity.class);
                                            intent.putExtra("taskid", taskId);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                });
                            }
                        }
                    } else if (errCode == 40361) {
                        String title = "温馨提示";
                        if (result.containsKey("details")) {
                            ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
                            title = details.containsKey("title") ? tostring(details.get("title")) : "温馨提示";
                        }
                        showTipsDialog(title, tostring(result.get("message")), "去完成", true, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                ((CustomApplication) getApplicationContext()).finishActivitiesExceptMain();
                            }
                        });
                    } else if (errCode == 40306) {
                        String title = "温馨提示";
                        if (result.containsKey("details")) {
                            ArrayMap<String, Object> details = (ArrayMap<String, Object>) result.get("details");
                            title = details.containsKey("title") ? tostring(details.get("title")) : "温馨提示";
                        }
                        showTipsDialog(title, tostring(result.get("message")), "好的", true, null);
                    } else {
                        super.onError(result, context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                // Clearing the index and setting the pending flag makes the loadCashInfo below
                // select item 0 of the list just used, instead of the previous index.
                if (pos == 1) {
                    pendingJinbiSelect = true;
                    selectedJinbi = -1;
                }
                if (pos == 2) {
                    pendingHongbaoSelect = true;
                    selectedHongbao = -1;
                }
                // The status dialog uses the server's amount and status; status 1 starts its
                // polling timer.
                showWithdrawResult(pos, tostring(result.get("amount")), parseint(result.get("status")));
                updateuser();
                loadCashInfo();
                AppUtils.dismissDialog();
            }
        }).execute("https://api.example/api/v3/cash/union", "pos=" + pos + "&amount=" + amount + "&" + AppUtils.buildQueryString(mContext));
    }

    @Override
    public void onBackPressed() {
        // Mirrors onBackClick, so the system back key and the on-screen back button give
        // TabTaskAcitivity the same result.
        if (((CustomApplication) getApplicationContext()).isPreviousActivity(TabTaskAcitivity.class)) {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
    }

    // Stops the exchange-state polling timer
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the TimerTask would keep firing every 6 s and posting state checks for a
        // destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        // Only listeners and the page mode are set here; the data itself is fetched in onResume,
        // on every return to the page.
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        // actType has to be non-null because equals is called on it directly. "jinbi" preselects
        // the first gold-coin item on the first load; any other value the first red-packet item.
        actType = getIntent().getStringExtra("act");
        if (actType.equals("jinbi")) {
            pendingJinbiSelect = true;
        } else {
            pendingHongbaoSelect = true;
        }

        findViewById(R.id.tixian_jilu).setOnClickListener(this::onRecordClick);

        findViewById(R.id.tx_hongbao_btn).setOnClickListener(this::onHongbaoWithdrawClick);
        findViewById(R.id.tx_hongbao_btn_top).setOnClickListener(this::onHongbaoTopWithdrawClick);
        findViewById(R.id.tx_jinbi_btn).setOnClickListener(this::onJinbiWithdrawClick);
        // This listener is replaced by a no-op once a load reports that the account is bound.
        findViewById(R.id.bindwx).setOnClickListener(this::bindWechat);
    }

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_tixian_new);
        setStatusBarFullTransparent(false);
        // The topheight spacer takes the status bar's height so the content below starts under the
        // status bar.
        TextView tvHeight = findViewById(R.id.topheight);
        RelativeLayout.LayoutParams layoutHp = (RelativeLayout.LayoutParams) tvHeight.getLayoutParams();
        layoutHp.height = getStatusBarHeight();
        tvHeight.setLayoutParams(layoutHp);
    }

    // Dismisses the loading dialog shown when the WeChat auth flow started
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before dismissing, so only the first resume after an auth request
        // closes the loading dialog.
        if (waitingWxAuth) {
            waitingWxAuth = false;
            AppUtils.dismissDialog();
        }
        // Cached user info fills the balances at once; updateuser and loadCashInfo then run on
        // every resume.
        ArrayMap<String, Object> info = AppConfig.userInfo;
        if (info != null) {
            setProFile(info);
        }
        updateuser();
        loadCashInfo();
    }

    @Override
    protected void setProFile(ArrayMap<String, Object> user) {
        if (user != null) {
            // Both red-packet balance labels are set because only one of the two sections is shown
            // for a given actType.
            setText(R.id.hongbao, user.get("cash_balance") + "元");
            setText(R.id.hongbao_top, user.get("cash_balance") + "元");
            setText(R.id.jinbi, user.get("point"));
            setText(R.id.jinbi_to_money, "≈" + user.get("balance") + "元");
            // qiandao_money always shows a fixed text rather than a value from the user map.
            setText(R.id.qiandao_money, "1000" + "元");
        }
    }
}
