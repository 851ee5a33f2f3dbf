/*
 * Runs a full-screen daily sign-in page: loadSignPage fetches the sign state once, draws a grid of
 * day cells and wires the sign button to one of three paths, a rewarded ad, a direct sign request
 * or a task checklist dialog. Each path ends in requestSignReward, whose success either offers a
 * red envelope or hands the reward to RewardDialog. Claiming the envelope needs a bound WeChat
 * account; otherwise WeChat auth is started, and the bindPending flag lets onResume clear the
 * loading indicator afterwards. A successful claim opens a cash dialog that may poll the
 * withdrawal state on the shared timer, which onDestroy and the cash dialog's close also cancel.
 */
package com.evsanix.xclxx.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.xclxx.view.tabactivity.TabTaskAcitivity;
import com.evsanix.ydlxx.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.util.AppUtils;

import callback.DialogCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import ads.RewardAdManager;

import http.HttpCallback;
import http.HttpRequest;

import config.AppConfig;

public class QianDaoDialog extends BaseActivity {
    /**
     * Set just before the WeChat auth request is sent; the next onResume clears it and dismisses
     * the loading dialog that was shown before that request.
     */
    private boolean bindPending = false;
    /**
     * Polls the withdrawal state while a status-1 cash dialog is open; it is set back to null
     * whenever it is cancelled, so the null checks mean no poll is running.
     */
    private Timer timer;
    /**
     * Counts poll replies that did not reach status 3; reset to 0 each time polling starts.
     */
    private int t_count = 0;


    /**
     * The flag makes this act only once, on the first resume after the auth request, and not on
     * ordinary resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bindPending) {
            bindPending = false;
            AppUtils.dismissDialog();

        }
    }

    /**
     * Stops any pending poll so its task does not keep running after the page is gone.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the sign state with a GET and rebuilds the page from the reply: the streak text, the
     * sign button image, its click handler and the day grid. items is cast to a list of maps and
     * read without a null check, so the reply must include it.
     */
    private void loadSignPage() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(final ArrayMap<String, Object> data) {
                setText(R.id.sign_day, "已连续签到<font color='#E2431B'>" + data.get("days") + "</font>天,继续努力~");
                // state true means today is already signed: the button gets the greyed image, the
                // animated hint is hidden, and the click handler below does nothing.
                final boolean state = Boolean.parseBoolean(tostring(data.get("state")));
                if (state) {
                    Glide.with((Activity) mActivity).load(R.drawable.dialog_qiandao_page_qiandao_hui).into((ImageView) findViewById(R.id.qiandao));
                    findViewById(R.id.point_tip).setVisibility(View.INVISIBLE);
                } else {
                    Glide.with((Activity) mActivity).load(R.drawable.dialog_qiandao_page_qiandao).into((ImageView) findViewById(R.id.qiandao));
                    Glide.with((Activity) mActivity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(R.drawable.point_tip).into((ImageView) findViewById(R.id.point_tip));
                    findViewById(R.id.point_tip).setVisibility(View.VISIBLE);
                }
                // The listener captures this reply, so the choice between ad, direct sign and task
                // checklist is fixed for this reply.
                findViewById(R.id.qiandao).setOnClickListener(v -> {
                    if (!state) {
                        // adv equal to 1 takes priority: a rewarded ad is shown and the sign
                        // request follows whether the ad is closed or fails to load. Otherwise
                        // task_total 0 signs at once, and any other total opens the checklist.
                        if (data.containsKey("adv") && parseint(data.get("adv")) == 1) {
                            RewardAdManager.getInstance().loadAd(mContext, 2, "", new RewardAdManager.RewardCallback() {
                                @Override
                                public void onCloseComplete() {
                                    requestSignReward(null);
                                }

                                @Override
                                public void onLoadFailed() {
                                    requestSignReward(null);
                                }
                            });
                        } else if (parseint(data.get("task_total")) == 0) {
                            requestSignReward(null);
                        } else {
                            // task_progress becomes the state argument, which showTaskDialog
                            // compares with task_total to decide whether the sign button acts.
                            showTaskDialog((ArrayList<ArrayMap<String, Object>>) data.get("task"), parseint(data.get("task_total")), parseint(data.get("task_progress")));
                        }
                    }
                });
                final ArrayList<ArrayMap<String, Object>> al = (ArrayList<ArrayMap<String, Object>>) data.get("items");
                final LinearLayout content_view = (LinearLayout) findViewById(R.id.content);
                // Cleared first so a repeated reply does not append a second grid, and so row tags
                // stay unique for the lookup below.
                content_view.removeAllViews();
                for (int i = 0; i < al.size(); i++) {
                    View view = View.inflate(mActivity, R.layout.item_dialog_qiandao_show, null);
                    String day = tostring(al.get(i).get("days"));
                    // status true marks a day already signed; it greys the label and every reward
                    // icon in the cell.
                    final boolean status = Boolean.parseBoolean(tostring(al.get(i).get("status")));
                    if (status) {
                        setText(view, R.id.txt, "<font color='#999999'>已签</font>");
                    } else {
                        // Each label gets an ordinal prefix except the one equal to the today
                        // marker, which is shown alone.
                        setText(view, R.id.txt, "<font color='#323233'>" + (day.equals("今天") ? "" : "第") + day + "</font>");
                    }
                    // A cell shows at most one reward: a wx amount above 0 wins, then the fragment
                    // flag, then the coin flag, then a re amount above 0; a cell matching none
                    // shows no icon. wx and re must parse as floats.
                    if (Float.parseFloat(tostring(al.get(i).get("wx"))) > 0) {
                        view.findViewById(R.id.wx).setBackgroundResource(Boolean.parseBoolean(tostring(al.get(i).get("status"))) ? R.drawable.dialog_qiandao_page_wx_hui : R.drawable.dialog_qiandao_page_wx);
                        ((TextView) view.findViewById(R.id.wx_txt)).setTextColor(Color.parseColor(Boolean.parseBoolean(tostring(al.get(i).get("status"))) ? "#999999" : "#02B557"));
                        ((TextView) view.findViewById(R.id.wx_txt_tag)).setTextColor(Color.parseColor(Boolean.parseBoolean(tostring(al.get(i).get("status"))) ? "#999999" : "#02B557"));
                        setText(view, R.id.wx_txt, al.get(i).get("wx"));
                        view.findViewById(R.id.wx).setVisibility(View.VISIBLE);
                    } else if (Boolean.parseBoolean(tostring(al.get(i).get("fragment")))) {
                        ((ImageView) view.findViewById(R.id.sp)).setImageResource(Boolean.parseBoolean(tostring(al.get(i).get("status"))) ? R.drawable.dialog_qiandao_page_sp_hui : R.drawable.dialog_qiandao_page_sp);
                        view.findViewById(R.id.sp).setVisibility(View.VISIBLE);
                    } else if (Boolean.parseBoolean(tostring(al.get(i).get("coin")))) {
                        ((ImageView) view.findViewById(R.id.jb)).setImageResource(Boolean.parseBoolean(tostring(al.get(i).get("status"))) ? R.drawable.dialog_qiandao_page_jb_hui : R.drawable.dialog_qiandao_page_jb);
                        view.findViewById(R.id.jb).setVisibility(View.VISIBLE);
                    } else if (Float.parseFloat(tostring(al.get(i).get("re"))) > 0) {
                        view.findViewById(R.id.hb).setBackgroundResource(Boolean.parseBoolean(tostring(al.get(i).get("status"))) ? R.drawable.dialog_qiandao_page_hb_hui : R.drawable.dialog_qiandao_page_hb);
                        // A signed red-packet cell keeps its greyed background but clears the
                        // amount, while an unsigned one shows the amount with a currency suffix.
                        setText(view, R.id.hb, Boolean.parseBoolean(tostring(al.get(i).get("status"))) ? "" : al.get(i).get("re") + "元");
                        view.findViewById(R.id.hb).setVisibility(View.VISIBLE);
                    }
                    // Five days per row; rows are found again by their tag
                    LinearLayout child = null;
                    if (i % 5 == 0) {
                        child = new LinearLayout(mContext);
                        child.setTag("layout_" + (i / 5));
                        child.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        content_view.addView(child, lp);
                    } else {
                        // For example i = 7 gives row 7 / 5 = 1, so it looks up layout_1, which i
                        // = 5 created when 5 % 5 was 0.
                        child = (LinearLayout) content_view.findViewWithTag("layout_" + (i / 5));
                    }
                    child.addView(view);

                    // After the last item one extra cell with its own marker is appended to the
                    // same row for the 365th-day goal; with 5 items that row then holds 6 cells.
                    if (i == al.size() - 1) {
                        view = View.inflate(mActivity, R.layout.item_dialog_qiandao_show, null);
                        view.findViewById(R.id.qy).setVisibility(View.VISIBLE);
                        setText(view, R.id.txt, "<font color='#323233'>第365天</font>");
                        child.addView(view);
                    }

                }
            }
        }, "GET").send("https://app.example/api/v3/reward/sign", null);
    }

    /**
     * Shows a non-cancelable checklist of tasks and a sign button that only acts when state, the
     * done count, equals total. The dialog goes into the dialog field, which onTaskAction,
     * onSignButtonClick and onDismissClick later use, so opening it again replaces that reference.
     * Exceptions while building it are only printed.
     */
    private void showTaskDialog(final ArrayList<ArrayMap<String, Object>> data, int total, int state) {
        try {
            // Returns early so no dialog is attached to a closing activity.
            if (isFinishing()) return;
            dialog = new AlertDialog.Builder(mActivity).create();
            Window window = dialog.getWindow();
            // setContentView runs after show(), because showing an AlertDialog for the first time
            // installs its own layout and would replace one set earlier.
            dialog.show();
            window.setContentView(R.layout.dialog_qiandao);
            dialog.setCancelable(false);
            // The tip reads done/total, e.g. 2 of 3 tasks shows (2/3) and keeps the button grey
            // with the finish-tasks label.
            setText(window, R.id.tip, "(" + state + "/" + total + ")");
            setText(window, R.id.btn, total == state ? "立即签到" : "完成上述任务并签到");
            ((TextView) window.findViewById(R.id.btn)).setTextColor(Color.parseColor(total == state ? "#ffffff" : "#666666"));
            window.findViewById(R.id.btn).setBackgroundResource(total == state ? R.drawable.dialog_qiandao_btn : R.drawable.dialog_qiandao_frame_btn);
            window.findViewById(R.id.btn).setOnClickListener(v -> onSignButtonClick(total, state, v));
            window.findViewById(R.id.channel).setOnClickListener(v -> onDismissClick(v));
            LinearLayout ll = (LinearLayout) window.findViewById(R.id.content);
            ll.removeAllViews();
            for (int i = 0; i < data.size(); i++) {
                ArrayMap<String, Object> item = data.get(i);
                View view = View.inflate(mActivity, R.layout.item_qiandao_task, null);
                // num is the task's target and progress how many are done; progress at or above
                // num marks the row finished and leaves it without a click handler.
                int total_value = parseint(item.get("num"));
                int progress_value = parseint(item.get("progress"));
                int id = parseint(item.get("id"));
                setText(view, R.id.title, item.get("name"));
                setText(view, R.id.desc, item.get("note"));
                setText(view, R.id.jindu, "<font color='" + (progress_value > 0 ? "#f93232" : "#999999") + "'>已完成" + progress_value + "/" + total_value + "</font>");
                if (progress_value >= total_value) {
                    setText(view, R.id.btn, "已完成");
                    view.findViewById(R.id.btn).setBackgroundResource(R.drawable.dialog_qiandao_list_btn_hui);
                } else {
                    setText(view, R.id.btn, "去完成");
                    view.findViewById(R.id.btn).setBackgroundResource(R.drawable.dialog_qiandao_list_btn);
                    // Only unfinished rows react to taps, and the whole row, not only its button,
                    // is the touch target.
                    view.setOnClickListener(v -> onTaskAction(id, v));
                }
                // Rows have a fixed 60dp height converted to pixels for this device.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(mActivity, 60));
                ll.addView(view, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a tapped task by its server id: id 1 opens a rewarded ad with no callback and id 4
     * opens ShareDialog, both then closing the checklist; any other id closes this whole page
     * without a transition animation.
     */
    private void onTaskAction(int id, View v) {
        switch (id) {
            case 1:
                RewardAdManager.getInstance().loadAd(mContext, 5, "", null);
                dialog.dismiss();
                break;
            case 4:
                startActivity(ShareDialog.class);
                dialog.dismiss();
                break;
            default:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * Checklist dialog shared by showTaskDialog and its click handlers; requestSignReward gets it
     * as a parameter so it can close it on success.
     */
    private AlertDialog dialog;

    /**
     * Does nothing until every task is done; then signs and passes the checklist so it is
     * dismissed once the reward arrives.
     */
    private void onSignButtonClick(int total, int state, View v) {
        if (total == state) {
            requestSignReward(dialog);
        }
    }

    private void onDismissClick(View v) {
        dialog.dismiss();
    }

    /**
     * Sends the sign request without the GET argument used in loadSignPage; dialog is the
     * checklist, or null when signing straight from the page or after an ad.
     */
    private void requestSignReward(final AlertDialog dialog) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onError(ArrayMap<String, Object> data, Context mContext) {
                // A missing code counts as -1, so only an explicit 40360 takes the task-required
                // branch and any other error goes to the default handler. In that branch nothing
                // is shown unless both details and its vdown_id are present.
                final int code = data.containsKey("code") ? parseint(data.get("code")) : -1;
                if (code == 40360) {
                    if (data.containsKey("details")) {
                        final ArrayMap<String, Object> details = (ArrayMap<String, Object>) data.get("details");
                        String title = details.containsKey("title") ? tostring(details.get("title")) : "温馨提示";
                        if (details.containsKey("vdown_id")) {
                            final int taskid = parseint(details.get("vdown_id"));
                            showTipsDialog(title, tostring(data.get("message")), "去完成", true, new DialogCallback() {
                                @Override
                                public void onConfirm() {
                                    // If the task tab opened this page, the task id goes back as
                                    // the result; otherwise the task tab is started with it.
                                    // Either way this page then closes without animation.
                                    if (((CustomApplication) getApplicationContext()).isPreviousActivity(TabTaskAcitivity.class)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("taskid", taskid);
                                        setResult(Activity.RESULT_OK, intent);
                                    } else {
                                        Intent intent = new Intent(mActivity, TabTaskAcitivity.class);
                                        intent.putExtra("taskid", taskid);
                                        startActivity(intent);
                                    }
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            });
                        }
                    }
                } else {
                    super.onError(data, mContext);
                }
            }

            @Override
            public void onSuccess(final ArrayMap<String, Object> data) {
                // The page's overlay is hidden before the envelope or reward dialog appears.
                if (dialog != null) dialog.dismiss();
                findViewById(R.id.bg).setVisibility(View.GONE);
                // A reply with both rid and amount_re offers a red envelope first; otherwise
                // RewardDialog shows it, and its action presses this page's close button so
                // leaving goes through onCloseClick. fragment and amount must parse as floats.
                if (data.containsKey("rid") && data.containsKey("amount_re")) {
                    showRedEnvelopeDialog(tostring(data.get("amount_re")), parseint(data.get("rid")), data);
                } else {
                    RewardDialog.getInstance().showRewardDialog(mContext, parseint(data.get("double")), parseint(data.get("coin")), Float.parseFloat(tostring(data.get("fragment"))), Float.parseFloat(tostring(data.get("amount"))), tostring(data.get("ticket")), "签到成功", new RewardDialog.ActionCallback() {
                        @Override
                        public void onAction() {
                            findViewById(R.id.close).performClick();
                        }
                    });
                }
            }
        }).send("https://app.example/api/v3/reward/sign", null);
    }

    /**
     * Non-cancelable envelope dialog with the backdrop dimmed to 0.8: its button claims envelope
     * rid, and the channel view skips the claim and shows the ordinary reward. The local dialog
     * shadows the checklist field, so both handlers get this envelope dialog, and data is the sign
     * reply kept for the later reward.
     */
    private void showRedEnvelopeDialog(String amount, int rid, ArrayMap<String, Object> data) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_qiandao_hongbao_show);
        window.setDimAmount(0.8F);
        dialog.setCancelable(false);
        setText(window, R.id.amount, amount);
        window.findViewById(R.id.btn).setOnClickListener(v -> onRedEnvelopeClaimClick(rid, dialog, data, v));
        window.findViewById(R.id.channel).setOnClickListener(v -> onRewardShowClick(dialog, data, v));
        // Both animations are GIFs with DiskCacheStrategy.RESOURCE, which caches the decoded
        // resource on disk.
        Glide.with(mActivity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(R.drawable.dialog_qiandao_hongbao_show_btn).into((ImageView) window.findViewById(R.id.btn));
        Glide.with(mActivity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(R.drawable.point_tip).into((ImageView) window.findViewById(R.id.point_tip));
        window.findViewById(R.id.point_tip).setVisibility(View.VISIBLE);
    }

    private void onRedEnvelopeClaimClick(int rid, AlertDialog dialog, ArrayMap<String, Object> data, View v) {
        claimRedEnvelope(rid, dialog, data);
    }

    /**
     * Skipping the claim still shows the full sign reward from the original reply.
     */
    private void onRewardShowClick(AlertDialog dialog, ArrayMap<String, Object> data, View v) {
        dialog.dismiss();
        RewardDialog.getInstance().showRewardDialog(mContext, parseint(data.get("double")), parseint(data.get("coin")), Float.parseFloat(tostring(data.get("fragment"))), Float.parseFloat(tostring(data.get("amount"))), tostring(data.get("ticket")), "签到成功", new RewardDialog.ActionCallback() {
            @Override
            public void onAction() {
                findViewById(R.id.close).performClick();
            }
        });
    }

    /**
     * Claims envelope rid only for a known user with WeChat bound: with no user info it returns
     * silently, and without a binding it offers the bind flow and returns without claiming, so the
     * user must tap claim again after binding.
     */
    private void claimRedEnvelope(int rid, final AlertDialog dialog, final ArrayMap<String, Object> data) {
        final ArrayMap<String, Object> userInfo = AppConfig.userInfo;
        if (userInfo == null) {
            return;
        }
        if (parseint(userInfo.get("has_wechat")) != 1) {
            showTipsDialog("提示", "直接提现到您的微信钱包，请先绑定提现微信号", "去绑定", false, new DialogCallback() {
                @Override
                public void onCancel(AlertDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirmClick(AlertDialog dialog) {
                    // Leaves the tip dialog open when WeChat is not installed.
                    if (!AppUtils.isShareAppInstalled(mContext, false, "绑定失败，请先安装微信")) {
                        return;
                    }
                    // Set before the loading dialog appears so onResume can dismiss it when the
                    // user comes back.
                    bindPending = true;
                    AppUtils.showLoadingDialog(mContext);
                    // nextInt(899999999) returns 0..899999998, so the suffix always has nine
                    // digits, from 100000000 to 999999998. The same value is kept in
                    // AppConfig.wxState and sent as req.state.
                    AppConfig.wxState = "ydlxx240424_bind_" + (100000000 + new SecureRandom().nextInt(899999999));
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = AppConfig.wxState;
                    AppUtils.getWxApi(mContext).sendReq(req);
                    dialog.dismiss();
                }
            });
            return;
        }
        // The loading dialog is dismissed in every callback: failure, error and success.
        AppUtils.showLoadingDialog(mContext);
        // The body is the envelope id followed by the query string from AppUtils, e.g. rid 12
        // starts with id=12&.
        new HttpRequest(mContext, new HttpCallback() {
            @Override
            public void onFailure() {
                AppUtils.dismissDialog();
            }

            @Override
            public void onError(ArrayMap<String, Object> data, Context mContext) {
                super.onError(data, mContext);
                AppUtils.dismissDialog();
            }

            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                AppUtils.dismissDialog();
                // dialog here is the envelope dialog passed in; it closes before the cash dialog
                // opens with an empty tips string and the reply's status.
                if (dialog != null) dialog.dismiss();
                showCashDialog("", parseint(result.get("status")), data);
            }
        }).send("https://app.example/api/v2/reward/sign/red_envelope/done", "id=" + rid + "&" + AppUtils.buildQueryString(mContext));
    }

    /**
     * Shows the withdrawal result for a status and, for status 1 only, starts polling; the poll
     * calls this method again to redraw with the newer status.
     */
    private void showCashDialog(String tips, int status, ArrayMap<String, Object> data) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.dialog_xianjin);
        dialog.setCancelable(false);
        // Empty tips selects the success title and icon; non-empty tips shows the envelope title
        // with tips as the amount. claimRedEnvelope passes an empty string, and polling passes the
        // same tips through.
        if (strempty(tips)) {
            setText(window, R.id.title, "提现申请成功");
            window.findViewById(R.id.ico).setVisibility(View.VISIBLE);
            window.findViewById(R.id.show_money).setVisibility(View.GONE);
        } else {
            setText(window, R.id.title, "恭喜获得签到红包");
            window.findViewById(R.id.ico).setVisibility(View.GONE);
            window.findViewById(R.id.show_money).setVisibility(View.VISIBLE);
            setText(window, R.id.money, tips);
        }
        // Step image: 3 shows the finished step, 1 an animated in-progress step, and any other
        // value the review step.
        if (status == 3) {
            Glide.with(mActivity).load(R.drawable.dialog_xianjin_finish).into((ImageView) window.findViewById(R.id.step));
        } else {
            if (status == 1) {
                Glide.with(mActivity).asGif().apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).load(R.drawable.dialog_xianjin_step_gif).into((ImageView) window.findViewById(R.id.step));
            } else {
                Glide.with(mActivity).load(R.drawable.dialog_xianjin_step_sh).into((ImageView) window.findViewById(R.id.step));
            }
        }
        // Status 1 expects seconds and shifts the estimate label to 137dp; other values expect
        // working days at 125dp; status 3 hides the label below.
        setText(window, R.id.time, status == 1 ? "预计需10秒" : "预计需1-3个工作日");
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((TextView) window.findViewById(R.id.time)).getLayoutParams();
        lp.leftMargin = diptopx(status == 1 ? 137 : 125);
        ((TextView) window.findViewById(R.id.time)).setLayoutParams(lp);
        window.findViewById(R.id.time).setVisibility(status == 3 ? View.GONE : View.VISIBLE);
        // Any status other than 1 or 2 gets the paid-out text.
        setText(window, R.id.tip, status == 1 ? "预计10秒内到账，请留意您的微信钱包" : (status == 2 ? "我们将在1-3个工作日内审核并打款，请留意您的微信钱包" : "已打款到您的微信钱包，请查看微信零钱明细"));
        window.findViewById(R.id.channel).setOnClickListener(v -> onCashChannelClick(dialog, data, v));
        if (status == 1) {
            // Poll the withdrawal state every 6 seconds; stops after the second reply
            t_count = 0;
            // An earlier timer is cancelled first so only one poll runs at a time, even when the
            // poll itself redraws this dialog.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // First run after 6 seconds, then every 6 seconds until cancelled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the request and all
                    // dialog work are posted to the UI thread.
                    runOnUiThread(() -> {
                        new HttpRequest(mContext, new HttpCallback() {
                            @Override
                            public void onSuccess(ArrayMap<String, Object> result) {
                                int status = parseint(result.get("state"));
                                // Redraws when the state reaches 3 or on the second reply: the
                                // first non-3 reply raises t_count to 1, and the next reply
                                // redraws with whatever state it carries, closes this dialog and
                                // stops the timer. A redraw with state 1 starts a fresh poll with
                                // t_count reset.
                                if (status == 3 || t_count >= 1) {
                                    showCashDialog(tips, parseint(result.get("state")), data);
                                    dialog.dismiss();
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    return;
                                }
                                t_count++;
                                if (t_count >= 2) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                }
                            }
                        }, "GET").send("https://app.example/api/v2/cash/exchange/state", null);
                    });
                }
            }, 6000, 6000);
        }
    }

    /**
     * Closing the cash dialog also stops polling, then shows the ordinary sign reward from the
     * original reply.
     */
    private void onCashChannelClick(AlertDialog dialog, ArrayMap<String, Object> data, View v) {
        dialog.dismiss();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        RewardDialog.getInstance().showRewardDialog(mContext, parseint(data.get("double")), parseint(data.get("coin")), Float.parseFloat(tostring(data.get("fragment"))), Float.parseFloat(tostring(data.get("amount"))), tostring(data.get("ticket")), "签到成功", new RewardDialog.ActionCallback() {
            @Override
            public void onAction() {
                findViewById(R.id.close).performClick();
            }
        });
    }

    /**
     * Sets the page layout and tints the bg overlay black at alpha 0x99, i.e. 153 of 255, about 60
     * percent.
     */
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.dialog_qiandao_page);
        setStatusBarFullTransparent(false);
        findViewById(R.id.bg).setBackgroundColor(Color.parseColor("#99000000"));
    }

    /**
     * Listeners are set before the sign request, so the close button works while the reply is
     * pending.
     */
    @Override
    protected void onLoad(Bundle save) {
        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
        findViewById(R.id.guize).setOnClickListener(v -> onRulesClick(v));
        loadSignPage();
    }

    /**
     * Reports a cancelled result only when the task tab opened this page; RewardDialog actions
     * also arrive here through performClick on the close button.
     */
    private void onCloseClick(View v) {
        if (((CustomApplication) getApplicationContext()).isPreviousActivity(TabTaskAcitivity.class)) {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored; the page closes only through the close button
    }

    /**
     * Rules are fixed text with HTML line breaks, shown in a tip dialog with no callback.
     */
    private void onRulesClick(View v) {
        showTipsDialog("规则说明", "1.连续签到365天，领1000元现金红包，可提现；<br/>2.连续签到还能获得几个小红包，拆开直接到账您的微信钱包，部分被风控命中的用户会直接存入余额；<br/>3.需完成页面指定的小任务才能成功签到，禁止通过作弊等手段签到，一经发现则冻结收入并拉黑处理。", "好的", true, null);
    }
}
