/*
 * Shows a task list with a coupon progress bar, and runs the reward flows behind each task. Every
 * onResume reloads the list from the server. Each row gets a click handler chosen by task id and
 * by state: open, cooling down, claimable or other. Two install-and-try flows share state. The
 * first runs through sessionTicket, ticketToken and pendingPackage. The second runs through the
 * static taskType, ticket, installedPackage, startTime, totalTime and returnPending. Both go in
 * this order: a start request, a reward ad, an install broadcast caught by a receiver, a time
 * report when the user comes back, and then either a reward dialog or a dialog asking for more
 * play time.
 */
package com.evsanix.xclxx.view.activity;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ads.RewardAdManager;

import config.AppConfig;

import http.HttpCallback;
import http.HttpRequest;

import app.util.AppUtils;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.bdnews.BdNewsCustomListActivity;
import com.evsanix.xclxx.view.activity.bdnews.BdNewsListActivity;
import com.evsanix.xclxx.view.dialog.QianDaoDialog;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.xclxx.view.tabactivity.TabHomeActivity;
import com.evsanix.xclxx.view.tabactivity.TabHomeSdkActivity;
import com.evsanix.xclxx.view.tabactivity.TabSVideoActivity;
import com.evsanix.xclxx.view.tabactivity.TabSVideoSdkAcitivity;
import com.evsanix.ydlxx.R;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.helper.MokuHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;

/**
 * Extends BaseActivity, which supplies mActivity, mContext, setText, tostring, parseint, strempty
 * and startActivity(Class) to every method below.
 */
public class LingQuanActivity extends BaseActivity {

    /**
     * Set once the ad-click ticket request succeeds in startVideoTask. onCloseComplete reads it to
     * decide between reporting the ad and showing the "complete the task" toast.
     */
    private boolean ticketFetched = false;
    /**
     * Holds the package name caught by InstallBroadcastReceiver. launchAppAndFetchTicket launches
     * it, and the dialogs use it to show the app label. It is cleared when the final reward is
     * shown or when the pending dialog is closed.
     */
    private String pendingPackage = "";
    /**
     * Non-null only while it is registered. Every unregister path checks it and then nulls it, so
     * it is never unregistered twice.
     */
    private InstallBroadcastReceiver installReceiver;
    /**
     * The ticket from the ad-click request. startVideoTask fetches it only while it is empty, so
     * further ad clicks do not ask again.
     */
    private String ticketToken = "";
    /**
     * Receiver for the package-install broadcast in the taskType 30/31 flow. As with
     * installReceiver, null means it is not registered.
     */
    private UsageReceiver usageReceiver;
    /**
     * The "one step left" dialog of the 30/31 flow. It is kept in a field so that later reports
     * can update its text instead of stacking new dialogs, and so that onPause can tell that the
     * flow is still under way.
     */
    private AlertDialog stepDialog;
    /**
     * Set after launchAppAndFetchTicket opens the installed app. The next onResume consumes it and
     * calls checkVideoEnd once.
     */
    private boolean appLaunched = false;
    /**
     * The ticket from the start request in launchAppAndFetchTicket. checkVideoEnd sends it back,
     * and does nothing while it is empty.
     */
    private String sessionTicket = "";
    /**
     * The active flow id, 30 or 31, set by startVideoTaskOfType. Type 31 measures wall-clock time
     * between launch and return. Other types read the app's total foreground time from
     * UsageStatsManager.
     */
    private static int taskType = 0;
    /**
     * Countdown timers of rows in the cooldown state. They are kept here so that a rebuild or
     * onDestroy can cancel them all.
     */
    private final ArrayList<CountDownTimer> cooldownTimers = new ArrayList<>();
    /**
     * These fields are static, so they are shared by every instance of this activity and outlive a
     * single instance for as long as the process lives. A flow can therefore resume in a recreated
     * activity.
     */
    private static String ticket = "";
    private static String installedPackage = "";
    /**
     * startTime is the baseline for the time report: a wall-clock time for type 31, or the
     * foreground total for other types. totalTime is the elapsed time sent to the server, and for
     * type 31 it keeps adding up across returns in checkReturnFromApp.
     */
    private static long startTime, totalTime;
    /**
     * When true, the next onResume sends a time report through checkReturnFromApp and then clears
     * the flag.
     */
    private static boolean returnPending;

    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.activity_lingquan);

        // With the status bar made transparent, content would draw under it. The spacer view below
        // is sized to the status-bar height to push the layout down.
        setStatusBarFullTransparent(true);
        TextView textView = findViewById(R.id.topheight);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.height = this.getStatusBarHeight();
        textView.setLayoutParams(params);
    }

    @Override
    protected void onLoad(Bundle b) {
        findViewById(R.id.back).setOnClickListener(this::closePage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes rows show new state after the user comes back from any
        // task screen, app or dialog.
        refreshCoupons();
        // Runs after the refresh so that checkVideoEnd fires once per launch from
        // launchAppAndFetchTicket. Clearing the flag first stops a repeat on later resumes.
        if (appLaunched) {
            appLaunched = false;
            checkVideoEnd();
        }
        checkReturnFromApp();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the page while the step dialog of flow 30 is open counts as going off to use the
        // app. The flag makes the next onResume report the time.
        if (stepDialog != null && taskType == 30) returnPending = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdowns first, so that a finished timer cannot call refreshCoupons on a
        // destroyed activity.
        cancelCooldownTimers();
        // A receiver still registered when the activity is destroyed would be leaked, so both are
        // unregistered here and their fields are nulled.
        if (installReceiver != null) {
            mActivity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        if (usageReceiver != null) {
            mActivity.unregisterReceiver(usageReceiver);
            usageReceiver = null;
        }
    }

    /**
     * Catches the first package install during flows 30/31 and records its name and a time
     * baseline. It then unregisters itself, so only one install is counted per ad.
     */
    private class UsageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string looks like "package:com.example.app", so splitting on ":" and taking
            // index 1 gives the package name.
            String intentActionString = intent.getDataString();
            String packageName = intentActionString.split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                installedPackage = packageName;
                // Type 31 starts a wall-clock timer. Other types take the app's current foreground
                // total as a baseline, so that a later reading minus this one gives only the time
                // used since install.
                startTime = taskType == 31 ? System.currentTimeMillis() : queryForegroundTime(installedPackage);
                if (usageReceiver != null) {
                    mActivity.unregisterReceiver(usageReceiver);
                    usageReceiver = null;
                }
            }
        }
    }

    /**
     * Fills the header from the "coupon" object: a description, a claim marker shown only when
     * "tip" is non-empty, and a progress bar.
     */
    private void updateCouponProgress(ArrayMap<String, Object> entries) {
        ArrayMap<String, Object> coupon = (ArrayMap<String, Object>) entries.get("coupon");
        setText(R.id.lq_jindu_ms, coupon.get("desc"));
        findViewById(R.id.lq_linqu).setVisibility(strempty(coupon.get("tip")) ? View.INVISIBLE : View.VISIBLE);

        // rate has the form "done$total". For example, "3$10" shows "3/10" and sets the bar to max
        // 10 and progress 3. A rate without "$" leaves the text and bar as they were.
        if (!strempty(coupon.get("rate")) && tostring(coupon.get("rate")).contains("$")) {
            String[] jindu = tostring(coupon.get("rate")).split("\\$");
            setText(R.id.lq_jindu_text, jindu[0] + "/" + jindu[1]);
            ProgressBar bar = (ProgressBar) findViewById(R.id.lq_jindu);
            bar.setMax(parseint(jindu[1]));
            bar.setProgress(parseint(jindu[0]));
        }
    }

    /**
     * The whole list and the header are rebuilt from one response. Countdown finishes, reward
     * dialogs and onResume all call this to redraw the page.
     */
    private void refreshCoupons() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> info) {
                buildTaskList(info);
                updateCouponProgress(info);
            }
        }).request("https://api.example/api/v2/zhuan/coupon", null);
    }

    /**
     * Rebuilds every row from the "items" array. state 3 hides a row, id 10 is the check-in row,
     * and every other id gets reward badges, an optional progress bar, and a button and click
     * handler that depend on its state.
     */
    private void buildTaskList(ArrayMap<String, Object> data) {
        ArrayList<ArrayMap<String, Object>> taskItems = (ArrayList<ArrayMap<String, Object>>) data.get("items");
        LinearLayout container = (LinearLayout) findViewById(com.kwad.sdk.R.id.content);
        // Old timers are cancelled before the rows are removed. Otherwise they would keep writing
        // to detached views and trigger extra refreshes when they finish.
        cancelCooldownTimers();
        container.removeAllViews();
        for (int index = 0; index < taskItems.size(); index++) {
            ArrayMap<String, Object> task = taskItems.get(index);
            int state = parseint(task.get("st"));
            int taskId = parseint(task.get("id"));
            // Rows with state 3 are skipped entirely. The index still counts them, so the
            // rounded-corner choice below uses positions in the raw list.
            if (state == 3) continue;
            View taskView = View.inflate(mActivity, R.layout.item_task, null);
            // The top-rounded background goes on list position 1, and the last position gets the
            // bottom-rounded background with its divider hidden.
            if (index == 1) taskView.findViewById(R.id.task).setBackgroundResource(R.drawable.radius_white_top_10); // 设置背景
            else if (index == taskItems.size() - 1) {
                taskView.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                taskView.findViewById(R.id.task).setBackgroundResource(R.drawable.radius_white_bottom_10);
            }

            /**
             * 特殊的签到
             */
            if (taskId == 10) {
                // The check-in row keeps its own layout block. Its image shows the open icon when
                // state is 0 and the finished icon otherwise, and a click goes to check-in or to
                // login.
                setText(taskView, R.id.qiandao_title, task.get("title"));
                setText(taskView, R.id.qiandao_desc, task.get("desc"));
                taskView.setOnClickListener(this::openCheckInOrLogin);
                ((ImageView) taskView.findViewById(R.id.qiandao_btn)).setImageResource(state == 0 ? R.drawable.task_qiandao : R.drawable.task_qiandao_finish);
                taskView.findViewById(R.id.qiandao).setVisibility(View.VISIBLE);
            } else {
                setText(taskView, com.kwad.sdk.R.id.title, task.get("title"));
                setText(taskView, R.id.desc, task.get("desc"));

                // A numeric coupon shows as "+n" and only when it is above zero. If parsing fails,
                // for example on a non-numeric string, the raw value is shown whenever it is
                // non-empty.
                try {
                    int coupon = Integer.parseInt(tostring(task.get("coupon")));
                    setText(taskView, R.id.tixianquan_text, "+" + coupon);
                    taskView.findViewById(R.id.tixianquan).setVisibility(coupon > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    setText(taskView, R.id.tixianquan_text, task.get("coupon"));
                    taskView.findViewById(R.id.tixianquan).setVisibility(!strempty(task.get("coupon")) ? View.VISIBLE : View.GONE);
                }

                // Both badges appear only when the task has "high" equal to 1. Otherwise they are
                // INVISIBLE, not GONE, so the row keeps its spacing.
                taskView.findViewById(R.id.zg_jinbi).setVisibility(task.containsKey("high") && parseint(task.get("high")) == 1 ? View.VISIBLE : View.INVISIBLE);
                taskView.findViewById(R.id.zg_quan).setVisibility(task.containsKey("high") && parseint(task.get("high")) == 1 ? View.VISIBLE : View.INVISIBLE);
                // The coin badge follows the same rule as the coupon badge: numeric values above
                // zero get "+n", and unparseable non-empty values are shown as given.
                try {
                    int jinbi = Integer.parseInt(tostring(task.get("jinbi")));
                    setText(taskView, R.id.jinbi_text, "+" + jinbi);
                    taskView.findViewById(R.id.jinbi).setVisibility(jinbi > 0 ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    setText(taskView, R.id.jinbi_text, task.get("jinbi"));
                    taskView.findViewById(R.id.jinbi).setVisibility(!strempty(task.get("jinbi")) ? View.VISIBLE : View.GONE);
                }

                if (!strempty(task.get("rate")) && tostring(task.get("rate")).contains("$")) {
                    String[] jindu = tostring(task.get("rate")).split("\\$");
                    // Task 23 counts seconds, so both parts go through formatSeconds. Any other
                    // task shows the raw "done/total", for example "2/5".
                    setText(taskView, R.id.jindu_text, taskId == 23 ? AppUtils.formatSeconds(parseint(jindu[0])) + "/" + AppUtils.formatSeconds(parseint(jindu[1])) : jindu[0] + "/" + jindu[1]);
                    ProgressBar bar = (ProgressBar) taskView.findViewById(R.id.jindu_pro);
                    bar.setMax(parseint(jindu[1]));
                    bar.setProgress(parseint(jindu[0]));
                    taskView.findViewById(R.id.jindu).setVisibility(View.VISIBLE);
                }

                // State 0 means open. It gets a blue button with the server text, and only here
                // are task-specific actions bound, through bindTaskClick.
                if (state == 0) {
                    setText(taskView, R.id.btn, tostring(task.get("text")));
                    taskView.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_lan);
                    taskView.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                    taskView.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                    bindTaskClick(taskId, taskView);
                } else if (state == 1) {
                    // State 1 with a positive "time" is a cooldown. A grey button counts down
                    // every second, and when the time runs out the list is refreshed. The 1000L
                    // keeps the millisecond product in long range.
                    int time = parseint(task.get("time"));
                    if (time > 0) {
                        cooldownTimers.add(new CountDownTimer(time * 1000L, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                setText(taskView, R.id.btn, AppUtils.formatClock((int) (millisUntilFinished + 1000)));
                            }

                            @Override
                            public void onFinish() {
                                refreshCoupons();
                            }
                        }.start());
                        taskView.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_hui);
                        taskView.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                        taskView.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                    } else {
                        taskView.setOnClickListener(view -> {
                            claimTaskReward(taskId, view);
                        });
                        setText(taskView, R.id.btn, "去领取");
                        taskView.findViewById(R.id.btn_lingqu).setVisibility(View.VISIBLE);
                        taskView.findViewById(R.id.btn).setVisibility(View.GONE);
                    }
                } else {
                    // Any other state gets a grey button. Some ids keep an alternate action
                    // through bindAltTaskClick, such as opening a page with the "isfinsh" extra
                    // set to true.
                    bindAltTaskClick(taskId, taskView);
                    setText(taskView, R.id.btn, tostring(task.get("text")));
                    taskView.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_hui);
                    taskView.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                    taskView.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                }

                taskView.findViewById(R.id.task).setVisibility(View.VISIBLE);
            }
            container.addView(taskView);
        }
    }

    /**
     * The list is cleared after cancelling, so later calls only touch timers from the latest
     * build.
     */
    private void cancelCooldownTimers() {
        for (CountDownTimer timer : cooldownTimers) {
            timer.cancel();
        }
        cooldownTimers.clear();
    }

    /**
     * Binds the row action for an open task. While the user is not logged in, every row opens the
     * login screen instead. An id not listed here gets no click listener.
     */
    private void bindTaskClick(int taskId, View row) {
        if (!AppConfig.isLogin) {
            row.setOnClickListener(this::openWxLogin);
            return;
        }
        switch (taskId) {
            case 6:
            case 11:
            case 13:
                row.setOnClickListener(view -> {
                    // Ids 6, 11 and 13 share one flow. The id is passed through so that
                    // requestTaskReward can pick its ad slot and report the right task.
                    requestVideoDown(taskId, view);
                });
                break;
            case 9:
                row.setOnClickListener(view -> {
                    claimVideoReward(view);
                });
                break;
            case 14:
                row.setOnClickListener(view -> {
                    openDouyin(view);
                });
                break;
            case 15:
                row.setOnClickListener(view -> {
                    openVoiceTask(view);
                });
                break;
            case 16:
                row.setOnClickListener(view -> {
                    openAlipayPage(view);
                });
                break;
            case 17:
                row.setOnClickListener(view -> {
                    openWaiMai(view);
                });
                break;
            case 18:
                row.setOnClickListener(view -> {
                    openMeituan(view);
                });
                break;
            case 27:
                row.setOnClickListener(view -> {
                    showVideoPromo(view);
                });
                break;
            case 30:
                row.setOnClickListener(view -> {
                    startTask30(view);
                });
                break;
            case 31:
                row.setOnClickListener(view -> {
                    startTask31(view);
                });
                break;
            case 22:
                row.setOnClickListener(view -> {
                    openVideoNoFinish(view);
                });
                break;
            case 24:
                row.setOnClickListener(view -> {
                    openBdNewsNoFinish(view);
                });
                break;
            case 21:
                row.setOnClickListener(view -> {
                    openDetailKankan(view);
                });
                break;
            case 25:
                row.setOnClickListener(view -> {
                    startScreenshotTask(view);
                });
                break;
            case 26:
                row.setOnClickListener(view -> {
                    openCsjNews(view);
                });
                break;
            case 7:
                row.setOnClickListener(view -> {
                    openSVideoSdkTab(view);
                });
                break;
            case 8:
                row.setOnClickListener(view -> {
                    openHomeSdkTab(view);
                });
                break;
            case 5:
                // Id 5 gets a listener that does nothing, so a click on the row has no effect.
                row.setOnClickListener(LingQuanActivity::noOpClick);
                break;
        }
    }

    /**
     * The row actions for tasks in a state other than 0 or 1. Page-opening ids here pass "isfinsh"
     * as true, where bindTaskClick passes false. Ids not listed get no listener.
     */
    private void bindAltTaskClick(int taskId, View row) {
        switch (taskId) {
            case 18:
                row.setOnClickListener(view -> {
                    openMeituanLink(view);
                });
                break;
            case 14:
                row.setOnClickListener(view -> {
                    openDouyinWeb(view);
                });
                break;
            case 7:
                row.setOnClickListener(view -> {
                    openSVideoTab(view);
                });
                break;
            case 8:
                row.setOnClickListener(view -> {
                    openHomeTab(view);
                });
                break;
            case 16:
                row.setOnClickListener(view -> {
                    openAlipayLink(view);
                });
                break;
            case 21:
                row.setOnClickListener(view -> {
                    openDetailPage(view);
                });
                break;
            case 22:
                row.setOnClickListener(view -> {
                    openVideoFinish(view);
                });
                break;
            case 24:
                row.setOnClickListener(view -> {
                    openBdNewsFinish(view);
                });
                break;
            case 25:
                row.setOnClickListener(view -> {
                    startScreenshotFlow(view);
                });
                break;
            case 26:
                row.setOnClickListener(view -> {
                    openCsjNewsPage(view);
                });
                break;
        }
    }

    //签到
    private void openCheckInOrLogin(View view) {
        // Logged-in users go to the check-in screen, and others are sent to login first.
        startActivity(AppConfig.isLogin ? QianDaoDialog.class : WxLoginActivity.class);
    }

    private void claimTaskReward(int taskId, View view) {
        claimTaskDone(taskId);
    }

    /**
     * The button on the step dialog. It opens the installed app and marks that a time report is
     * due on return. For type 31 the wall-clock baseline restarts at launch, so only time spent
     * away is added.
     */
    private void launchInstalledApp(View view) {
        Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(installedPackage);
        // A null launch intent means the recorded package cannot be launched. The toast asks the
        // user not to uninstall it, and no report is set up.
        if (launchIntent == null) {
            AppUtils.showToast(mActivity, "找不到该APP，请勿卸载");
            return;
        }
        returnPending = true;
        if (taskType == 31) {
            startTime = System.currentTimeMillis();
        }
        startActivity(launchIntent);
    }

    /**
     * Giving up the reward throws away all state of the 30/31 flow, so a later task starts from an
     * empty ticket, package and baseline.
     */
    private void cancelStepDialog(View view) {
        stepDialog.dismiss();
        stepDialog = null;
        startTime = 0;
        ticket = "";
        installedPackage = "";
    }

    /**
     * The close icon does the same reset as the give-up button.
     */
    private void dismissStepDialog(View view) {
        stepDialog.dismiss();
        stepDialog = null;
        startTime = 0;
        ticket = "";
        installedPackage = "";
    }

    private void launchAppFromDialog(AlertDialog alertDialog, View view) {
        launchAppAndFetchTicket(alertDialog);
    }

    /**
     * Closing the first reward dialog does not drop the task. The pending-reward dialog is shown
     * with the same budget amounts and elapsed seconds.
     */
    private void dismissAndShowReward(AlertDialog alertDialog, int parseint, int parseint1, int parseint2, View view) {
        alertDialog.dismiss();
        showPendingRewardDialog(parseint, parseint1, parseint2);
    }

    private void launchAppFromReward(AlertDialog alertDialog, View view) {
        launchAppAndFetchTicket(alertDialog);
    }

    /**
     * Closing the pending dialog clears pendingPackage. A later checkVideoEnd response shows no
     * app label unless a new install sets it again.
     */
    private void dismissRewardDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
        pendingPackage = "";
    }

    /**
     * Launches pendingPackage, marks appLaunched so that the next onResume calls checkVideoEnd,
     * and asks for a session ticket for that check. The dialog is dismissed only when the ticket
     * arrives. If the launch throws, the catch shows the toast and neither the flag nor the
     * request is set up.
     */
    private void launchAppAndFetchTicket(AlertDialog alertDialog) {
        try {
            startActivity(mActivity.getPackageManager().getLaunchIntentForPackage(pendingPackage));
            appLaunched = true;
            new HttpRequest(mActivity, new HttpCallback() {
                @Override
                public void onSuccess(ArrayMap<String, Object> result) {
                    sessionTicket = tostring(result.get("ticket"));
                    alertDialog.dismiss();
                }
            }, "GET").request("https://api.example/api/v2/videodown2/start?id=27", null);
        } catch (Exception e) {
            AppUtils.showToast(mActivity, "找不到该APP，请勿卸载");
        }
    }

    /**
     * Posts the claim for the task id. On success the list is refreshed, and the shared reward
     * dialog shows the double flag, coins, the "redbag" amount parsed as a float, and the returned
     * ticket.
     */
    private void claimTaskDone(int taskId) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> info) {
                refreshCoupons();
                RewardDialog.getInstance().showRewardDialog(mContext,
                        parseint(info.get("double")),
                        parseint(info.get("coin")),
                        0,
                        Float.parseFloat(tostring(info.get("redbag"))),
                        tostring(info.get("ticket")),
                        "",
                        new RewardDialog.ActionCallback() {
                            @Override
                            public void onAction() {
                                // Calling onResume again reloads the list and runs any pending
                                // checks after the user acts on the dialog.
                                onResume();
                            }
                        });
            }
        }).request("https://api.example/api/v3/zhuan2/done", "id=" + taskId);
    }

    /**
     * Reports the end of an app session begun in launchAppAndFetchTicket. A response without
     * "budget_coin" means the reward is final. Otherwise the budget amounts and seconds so far go
     * to the pending dialog, which offers to open the app again.
     */
    private void checkVideoEnd() {
        if (strempty(sessionTicket)) return;
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                if (!result.containsKey("budget_coin")) {
                    pendingPackage = "";
                    RewardDialog.getInstance().showRewardDialog(mActivity, 0,
                            parseint(result.get("coin")), 0, Float.parseFloat(tostring(result.get("coupon"))), "", "", new RewardDialog.ActionCallback() {
                                @Override
                                public void onAction() {
                                    onResume();
                                }
                            });
                } else {
                    showPendingRewardDialog(parseint(result.get("budget_coin")), parseint(result.get("budget_coupon")), parseint(result.get("time")));
                }
            }
        }).request("https://api.example/api/v2/videodown2/end", "id=27&ticket=" + sessionTicket);
    }

    /**
     * Checks the usage-stats app-op for this app. On KitKat and below the check is skipped and
     * mode stays 0, which equals MODE_ALLOWED, so access is reported as granted.
     */
    private boolean hasUsageAccess() {
        AppOpsManager appOpsManager = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), mActivity.getPackageName());
        }

        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * The ad flow for task 27. Clicking the ad fetches a ticket and starts listening for an
     * install. Closing the ad after a click reports the ticket, and the result is either a final
     * reward or the first reward dialog with the budget amounts.
     */
    private void startVideoTask(final AlertDialog alertDialog) {
        // The state is reset so that a ticket or package left from an earlier ad cannot complete
        // this one.
        ticketFetched = false;
        ticketToken = "";
        pendingPackage = "";
        RewardAdManager.getInstance().loadAd(mActivity, 25, "", new RewardAdManager.RewardCallback() {
            @Override
            public void onAdClick() {
                // Only the first ad click fetches a ticket. Once ticketToken is set, more clicks
                // do nothing.
                if (strempty(ticketToken)) {
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> result) {
                            ticketToken = tostring(result.get("ticket"));
                            ticketFetched = true;

                            // The install receiver is registered only after the click ticket
                            // exists, so an install before the ad is clicked is not caught.
                            if (installReceiver == null) {
                                installReceiver = new InstallBroadcastReceiver();
                                IntentFilter iFilter = new IntentFilter();
                                iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                                iFilter.addDataScheme("package");
                                mActivity.registerReceiver(installReceiver, iFilter);
                            }
                        }
                    }, "GET").request("https://api.example/api/v2/videodown2/click?id=27", null);
                }
            }

            @Override
            public void onCloseComplete() {
                // A close without a successful click ticket gives only the toast. The receiver
                // stays as it is in that case.
                if (ticketFetched) {
                    ticketFetched = false;

                    // The receiver stops listening once the ad closes, so installs after this
                    // point do not set pendingPackage.
                    if (installReceiver != null) {
                        mActivity.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    }

                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> result) {
                            alertDialog.dismiss();

                            if (!result.containsKey("budget_coin")) {
                                pendingPackage = "";
                                RewardDialog.getInstance().showRewardDialog(mActivity, 0,
                                        parseint(result.get("coin")), 0, Float.parseFloat(tostring(result.get("coupon"))), "", "", new RewardDialog.ActionCallback() {
                                            @Override
                                            public void onAction() {
                                                onResume();
                                            }
                                        });
                            } else {
                                showRewardDialog(parseint(result.get("coin")), parseint(result.get("coupon")), parseint(result.get("budget_coin")), parseint(result.get("budget_coupon")), parseint(result.get("time")));
                            }
                        }
                    }).request("https://api.example/api/v2/videodown2/index", "id=27&ticket=" + ticketToken);
                    // The ticket is already inside the request string, so clearing it here only
                    // makes the next ad click fetch a new one.
                    ticketToken = "";
                } else {
                    AppUtils.showToast(mActivity, "请按要求完成任务");
                }
            }
        });

        new HttpRequest(mActivity, null, "GET").request("https://api.example/api/v2/videodown2/index?id=27", null);
    }

    /**
     * Ad slot by task: id 11 uses 16, id 13 uses 20, and any other id, such as 6, uses 11. When
     * the ad closes, AppConfig.videoTicket is sent with the task id, and the rewarded response is
     * shown in the reward dialog.
     */
    private void requestTaskReward(int taskId, AlertDialog dialog, View view) {
        RewardAdManager.getInstance().loadAd(mActivity, taskId == 11 ? 16 : (taskId == 13 ? 20 : 11), "", new RewardAdManager.RewardCallback() {
            private boolean handled = false;

            @Override
            public void onCloseComplete() {
                // 防止重复处理
                if (handled) return;
                handled = true;

                if (strempty(AppConfig.videoTicket)) {
                    AppUtils.showToast(mActivity, "请按要求完成任务");
                } else {
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onSuccess(ArrayMap<String, Object> tough) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            refreshCoupons();
                            RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(tough.get("coin")),
                                    0, Float.parseFloat(tostring(tough.get("coupon"))), "", "",
                                    new RewardDialog.ActionCallback() {
                                        @Override
                                        public void onAction() {
                                            onResume();
                                        }
                                    });
                        }
                    }).request("https://api.example/api/v2/videodown/index", "id=" + taskId + "&ticket=" + AppConfig.videoTicket);
                    // Cleared right after the request is built, so the same ticket is never sent a
                    // second time.
                    AppConfig.videoTicket = "";
                }
            }
        });
    }

    /**
     * Loads the coin and coupon amounts for task 27 and shows them in a non-cancelable dialog. Its
     * start button runs startVideoTask with this dialog, so the flow can dismiss it once the ad is
     * reported.
     */
    private void showVideoPromoDialog() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> entries) {
                AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
                Window w = alertDialog.getWindow();
                alertDialog.show();
                w.setContentView(R.layout.dialog_video_shiwan);
                alertDialog.setCancelable(false);
                setText(w, R.id.jine, "+" + entries.get("coin"));
                setText(w, R.id.tixianquan, "+" + entries.get("coupon"));

                //开始体验
                w.findViewById(R.id.btn).setOnClickListener(view -> {
                    startVideoTask(alertDialog);
                });

                //放弃奖励
                w.findViewById(R.id.channel).setOnClickListener(view -> {
                    alertDialog.dismiss();
                });
                w.findViewById(R.id.close).setOnClickListener(view -> {
                    alertDialog.dismiss();
                });
            }
        }, "GET").request("https://api.example/api/v2/videodown2/index?id=27", null);
    }

    private static void hideShiwanDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private void startTask30(View view) {
        startVideoTaskOfType(30);
    }

    /**
     * Falls back to a fixed label when the package is not installed, including an empty package
     * name.
     */
    public String getAppLabel(String packageName) {
        PackageManager packageManager = mActivity.getPackageManager();
        String appLabel = "刚才下载的APP";
        try {
            appLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // 未找到应用时使用默认名称
        }

        return appLabel;
    }

    /**
     * jishi is the seconds already counted by the server against a target of 60. For example,
     * jishi 25 shows "35秒". Type 30 asks the user to open the app and register, and other types
     * ask them to tap the button below.
     */
    private void showInstallStepDialog(int jishi) {
        String appLabel = getAppLabel(installedPackage);
        String msg;
        if (taskType == 30) {
            msg = "1、打开<b>“" + appLabel + "”</b>并注册" +
                    "<br/>2、完成注册后体验<font color='#f32626'>" + (60 - jishi) + "秒</font>";
        } else {
            msg = "1、点击下方按钮打开<b>“" + appLabel + "”</b>" +
                    "<br/>2、完成注册后体验<font color='#f32626'>" + (60 - jishi) + "秒</font>";
        }

        //开始步骤
        if (stepDialog != null) {
            Window stepWindow = stepDialog.getWindow();
            setText(stepWindow, R.id.step, msg);
            return;
        }
        stepDialog = new AlertDialog.Builder(mActivity).create();
        Window stepWindow = stepDialog.getWindow();
        stepDialog.show();
        stepWindow.setContentView(R.layout.dialog_shiwan);
        stepDialog.setCancelable(false);
        setText(stepWindow, com.kwad.sdk.R.id.title, "还差一步◎即可领奖");
        setText(stepWindow, R.id.btn, "前往注册并体验");
        setText(stepWindow, R.id.channel, "放弃奖励");
        setText(stepWindow, R.id.step, msg);
        stepWindow.findViewById(R.id.shiwan_step).setVisibility(View.VISIBLE);

        stepWindow.findViewById(R.id.btn).setOnClickListener(view -> {
            launchInstalledApp(view);
        });
        stepWindow.findViewById(R.id.channel).setOnClickListener(view -> {
            cancelStepDialog(view);
        });
        stepWindow.findViewById(R.id.channel).setVisibility(View.VISIBLE);
        stepWindow.findViewById(R.id.close).setOnClickListener(view -> {
            dismissStepDialog(view);
        });
    }

    /**
     * Sends the time report after the user comes back from the installed app. A response with
     * "time" means more play is needed and updates the step dialog. Otherwise the flow state is
     * cleared and the reward dialog is shown.
     */
    private void checkReturnFromApp() {
        // The flag is consumed at once, so each launch or pause produces one report at most.
        if (!returnPending) return;
        returnPending = false;

        long foreTime = taskType == 31 ? System.currentTimeMillis() : queryForegroundTime(installedPackage);

        // For other types this is foreground time since install. For example, a baseline of 120000
        // ms and a reading of 150000 ms give 30000. For type 31 each stretch away is added to
        // totalTime, and the running sum is sent.
        long lingquTime = foreTime - startTime;
        if (taskType == 31) {
            totalTime += lingquTime;
            lingquTime = totalTime;
        }
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> info) {
                if (info.containsKey("time")) {
                    showInstallStepDialog(parseint(info.get("time")));
                } else {
                    if (stepDialog != null) {
                        stepDialog.dismiss();
                        stepDialog = null;
                    }

                    startTime = 0;
                    ticket = "";
                    installedPackage = "";
                    //领取奖励弹窗
                    RewardDialog.getInstance().showRewardDialog(mActivity, 0,
                            parseint(info.get("coin")), 0,
                            Float.parseFloat(tostring(info.get("coupon"))), "", "",
                            new RewardDialog.ActionCallback() {
                                @Override
                                public void onAction() {
                                    onResume();
                                }
                            });
                }
            }
        }).request("https://api.example/api/v3/videodown3/index?id=" + taskType + "&ticket=" + ticket + "&t=" + lingquTime + String.format("%02d", new Random().nextInt(99)) + AppConfig.userInfo.get("uuid"), null);
    }

    /**
     * Adds up usage over the last month and returns the package's total foreground milliseconds,
     * or 0 if the package has no entry. The local totalTime shadows the static field, which this
     * method leaves untouched.
     */
    private long queryForegroundTime(String packageName) {
        Calendar calendar = Calendar.getInstance();
        long end = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, -1);
        long start = calendar.getTimeInMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) mActivity.getSystemService(Context.USAGE_STATS_SERVICE);
        //获取每个应用这段时间内累计前台运行时间
        Map<String, UsageStats> stats1 = usageStatsManager.queryAndAggregateUsageStats(start, end);
        //从中找到指定包名
        UsageStats u;
        long totalTime = 0L;
        // queryAndAggregateUsageStats keys the map by package name, so at most one key can match.
        for (String key : stats1.keySet()) {
            if (key.equals(packageName)) {
                u = stats1.get(key);
                if (null != u) {
                    totalTime = u.getTotalTimeInForeground();
                }
            }
        }

        return totalTime;
    }

    /**
     * Shown when the usage-stats permission is missing. Its button opens the system usage-access
     * settings, from which the user has to come back and start the task again.
     */
    private void showUsagePermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_shiwan);
        dialog.setCancelable(false);
        setText(dialogWindow, com.kwad.sdk.R.id.title, "开启系统权限");
        setText(dialogWindow, R.id.btn, "立即开启");
        //修改描述
        setText(dialogWindow, R.id.open_quanxian, "1、在列表中找到<b>“" + getString(com.qq.e.R.string.app_name) + "”</b><br/>2、开启<b>允许查看使用情况</b>访问权限<br/>3、返回本APP完成任务");
        dialogWindow.findViewById(R.id.open_quanxian).setVisibility(View.VISIBLE);
        //打开使用情况访问权限设置
        dialogWindow.findViewById(R.id.btn).setOnClickListener(view -> {
            openUsageSettings(dialog, view);
        });
        dialogWindow.findViewById(R.id.channel).setOnClickListener(view -> {
            hideChannelDialog(dialog, view);
        });
        dialogWindow.findViewById(R.id.channel).setVisibility(View.VISIBLE);
        dialogWindow.findViewById(R.id.close).setOnClickListener(view -> {
            hideCloseDialog(dialog, view);
        });
    }

    /**
     * Builds the task dialog for ids 6, 11 and 13 from the index response. It does nothing if the
     * activity is already finishing, since showing a dialog then would fail. Its button starts the
     * reward ad through requestTaskReward.
     */
    private void showVideoTaskDialog(final int id, ArrayMap<String, Object> result) {
        try {
            if (mActivity.isFinishing()) return;
            AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
            alertDialog.show();
            Window w = alertDialog.getWindow();
            w.setContentView(R.layout.dialog_shiwan);
            alertDialog.setCancelable(false);

            setText(w, R.id.jine, "+" + result.get("coin"));
            setText(w, R.id.tixianquan, "+" + result.get("coupon"));
            setText(w, R.id.step_title, "任务要求");
            setText(w, com.kwad.sdk.R.id.content, "点击下面按钮观看完整视频，并下载视频里面的APP试玩60秒，如果视频里不是APP则点进去体验60秒。");
            w.findViewById(R.id.start_shiwan).setVisibility(View.VISIBLE);
            w.findViewById(R.id.btn).setOnClickListener(view -> {
                requestTaskReward(id, alertDialog, view);
            });
            w.findViewById(R.id.close).setOnClickListener(view -> {
                hideShiwanDialog(alertDialog, view);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the reward amounts for the task before any dialog appears, so the dialog always
     * shows the server's current values.
     */
    private void requestVideoDown(int taskId, View view) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> result) {
                showVideoTaskDialog(taskId, result);
            }
        }, "GET").request("https://api.example/api/v2/videodown/index?id=" + taskId, null);
    }

    private static void hideChannelDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    private static void hideCloseDialog(AlertDialog alertDialog, View view) {
        alertDialog.dismiss();
    }

    /**
     * The settings screen opens before the dialog closes. On return, the user taps the task again
     * to pass the permission check.
     */
    private void openUsageSettings(AlertDialog alertDialog, View view) {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        alertDialog.dismiss();
    }

    /**
     * The shared flow for tasks 30 and 31. It stores the type, shows the task dialog, and then
     * runs permission check, start ticket, install receiver, reward ad, and finally time report.
     * taskType is set before any request, because every later step and callback reads it.
     */
    private void startVideoTaskOfType(int param) {
        taskType = param;
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> info) {

                AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
                Window shiWanWindow = alertDialog.getWindow();
                alertDialog.show();
                shiWanWindow.setContentView(R.layout.dialog_shiwan);
                alertDialog.setCancelable(false);
                setText(shiWanWindow, R.id.jine, "+" + info.get("coin"));
                setText(shiWanWindow, R.id.tixianquan, "+" + info.get("coupon"));
                setText(shiWanWindow, com.kwad.sdk.R.id.content, "点击下方按钮观看完整广告视频，再下载视频内推荐的APP并注册体验60秒以上，最后回到本页领取奖励。");
                setText(shiWanWindow, R.id.tip, "<font color='#FC0C0C'>注：</font>若无APP下载请重新开始任务");
                shiWanWindow.findViewById(R.id.tip).setVisibility(View.VISIBLE);

                shiWanWindow.findViewById(R.id.start_shiwan).setVisibility(View.VISIBLE);
                shiWanWindow.findViewById(R.id.btn).setOnClickListener(view -> {

                    // Only the usage-stats types need the permission. Type 31 times with the clock
                    // and skips the check.
                    if (taskType != 31 && !hasUsageAccess()) {
                        showUsagePermissionDialog();
                    } else {
                        new HttpRequest(mActivity, new HttpCallback() {
                            @Override
                            public void onSuccess(ArrayMap<String, Object> result) {
                                // The ticket goes into the static field, so checkReturnFromApp can
                                // send it after the activity is resumed or recreated.
                                ticket = tostring(result.get("ticket"));
                                if (usageReceiver == null) {
                                    usageReceiver = new UsageReceiver();
                                    IntentFilter iFilter = new IntentFilter();
                                    iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                                    iFilter.addDataScheme("package");
                                    mActivity.registerReceiver(usageReceiver, iFilter);
                                }

                                // Ad slot 30 for type 31 and slot 29 otherwise. The receiver is
                                // already registered, so an install started from the ad is caught.
                                RewardAdManager.getInstance().loadAd(mActivity, taskType == 31 ? 30 : 29, "",
                                        new RewardAdManager.RewardCallback() {

                                            @Override
                                            public void onCloseComplete() {
                                                // The install window closes with the ad. Only a
                                                // package recorded by UsageReceiver while the ad was
                                                // open counts.
                                                if (usageReceiver != null) {
                                                    mActivity.unregisterReceiver(usageReceiver);
                                                    usageReceiver = null;
                                                }

                                                if (strempty(installedPackage)) {
                                                    AppUtils.showToast(mActivity, "请按要求完成任务");
                                                } else {
                                                    long foreTime = taskType == 31 ? System.currentTimeMillis() : queryForegroundTime(installedPackage);

                                                    // This is the first report, so totalTime starts
                                                    // fresh here. For type 31 it is the wall time since
                                                    // install, and for other types the foreground time
                                                    // since the install baseline.
                                                    totalTime = foreTime - startTime;
                                                    new HttpRequest(mActivity, new HttpCallback() {
                                                        @Override
                                                        public void onSuccess(ArrayMap<String, Object> info) {
                                                            // The task dialog closes only on success. "time" in
                                                            // the response means more play is needed, and the
                                                            // step dialog takes over with a launch button.
                                                            alertDialog.dismiss();
                                                            if (info.containsKey("time")) {
                                                                showInstallStepDialog(parseint(info.get("time")));
                                                            } else {
                                                                if (stepDialog != null) {
                                                                    stepDialog.dismiss();
                                                                    stepDialog = null;
                                                                }

                                                                startTime = 0;
                                                                ticket = "";
                                                                installedPackage = "";

                                                                //领取奖励弹窗
                                                                RewardDialog.getInstance().showRewardDialog(mActivity, 0,
                                                                        parseint(info.get("coin")), 0,
                                                                        Float.parseFloat(tostring(info.get("coupon"))), "", "",
                                                                        new RewardDialog.ActionCallback() {
                                                                            @Override
                                                                            public void onAction() {
                                                                                onResume();
                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    }).request("https://api.example/api/v3/videodown3/index?id=" + taskType + "&ticket=" + ticket + "&t=" + totalTime + String.format("%02d", new Random().nextInt(99)) + AppConfig.userInfo.get("uuid"), null);
                                                }
                                            }
                                        });
                            }
                        }, "GET").request("https://api.example/api/v3/videodown3/start?id=" + taskType, null);
                    }
                });

                // Closing the task dialog drops the receiver and clears the static flow state, so
                // a later task cannot pick up this one's ticket or package.
                shiWanWindow.findViewById(R.id.close).setOnClickListener(view -> {
                    alertDialog.dismiss();

                    //取消广播
                    if (usageReceiver != null) {
                        mActivity.unregisterReceiver(usageReceiver);
                        usageReceiver = null;
                    }

                    startTime = 0;
                    ticket = "";
                    installedPackage = "";
                });
            }
        }, "GET").request("https://api.example/api/v3/videodown3/index?id=" + taskType, null);
    }

    private void openWxLogin(View view) {
        startActivity(WxLoginActivity.class);
    }

    private void requestVoiceIndex() {
        // The response is handled by AdRequestCallback, which gets this activity.
        new HttpRequest(mActivity, new AdRequestCallback(this), "GET").request("https://api.example/api/v2/voice/index", null);
    }

    private void openVoiceTask(View view) {
        requestVoiceIndex();
    }

    /**
     * The first result of the task-27 flow. It shows the coins and coupons earned now, the budget
     * amounts still pending, and the seconds played so far. Its button opens pendingPackage again
     * for the rest.
     */
    private void showRewardDialog(int jbLv, int tixiaq, int mdj, int mdt, int shijian) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        Window widow = dialog.getWindow();
        dialog.show();
        widow.setContentView(R.layout.dialog_video_shiwan_two);
        dialog.setCancelable(false);
        setText(widow, R.id.jinbi, "+" + jbLv);
        setText(widow, R.id.tixianquan, "+" + tixiaq);
        setText(widow, R.id.jinbi_tag, "金币:" + mdj);
        setText(widow, R.id.tixianquan_tag, "提现券:" + mdt);
        setText(widow, com.kwad.sdk.R.id.time, "已试玩" + shijian + "秒");
        setText(widow, R.id.desc, "<b>领取说明：</b>点击下方按钮打开“<b><font color='#1B4CCD'>" + getAppLabel(pendingPackage) + "</font></b>”<b>试玩60秒</b>以上，即可获得该奖励。");

        widow.findViewById(R.id.btn).setOnClickListener(view -> {
            launchAppFromDialog(dialog, view);
        });

        widow.findViewById(R.id.close).setOnClickListener(view -> {
            dismissAndShowReward(dialog, mdj, mdt, shijian, view);
        });
    }

    private void showVideoPromo(View view) {
        showVideoPromoDialog();
    }

    /**
     * The same layout as showRewardDialog with the earned-value rows hidden, so only the pending
     * budget and the seconds played are shown.
     */
    private void showPendingRewardDialog(int mdj, int mdt, int shijian) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        Window widow = dialog.getWindow();
        dialog.show();
        widow.setContentView(R.layout.dialog_video_shiwan_two);
        dialog.setCancelable(false);
        widow.findViewById(R.id.jl_value).setVisibility(View.GONE);
        widow.findViewById(R.id.line_tag_img).setVisibility(View.GONE);

        setText(widow, com.kwad.sdk.R.id.title, "待领奖励");
        setText(widow, R.id.jinbi_tag, "金币:" + mdj);
        setText(widow, R.id.tixianquan_tag, "提现券:" + mdt);
        setText(widow, com.kwad.sdk.R.id.time, "已试玩" + shijian + "秒");
        setText(widow, R.id.desc, "<b>领取说明：</b>点击下方按钮打开“<b><font color='#1B4CCD'>" + getAppLabel(pendingPackage) + "</font></b>”<b>试玩60秒</b>以上，即可获得该奖励。");

        widow.findViewById(R.id.btn).setOnClickListener(view -> {
            launchAppFromReward(dialog, view);
        });

        widow.findViewById(R.id.close).setOnClickListener(view -> {
            dismissRewardDialog(dialog, view);
        });
    }

    /**
     * This variant passes "isfinsh" as true and is bound for task 22 in states other than 0 and 1.
     * openVideoNoFinish passes false for the open state.
     */
    private void openVideoFinish(View view) {
        Intent intent = new Intent(mActivity, VideoActivity.class);
        intent.putExtra("isfinsh", true);
        startActivity(intent);
    }

    private void openDetailPage(View view) {
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.putExtra("act", "kankan");
        startActivity(intent);
    }

    /**
     * The target URL comes from the server. A failure to parse it or start an activity for it,
     * such as when no installed app handles it, ends in the toast.
     */
    private void openAlipayPage(View view) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> info) {
                try {
                    String url = tostring(info.get("url"));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装支付宝App");
                }
            }
        }, "GET").request("https://api.example/api/v2/zhuan/aliaaa", null);
    }

    /**
     * Same pattern as openAlipayPage with a different request. Any exception from building or
     * starting the intent becomes the toast.
     */
    private void openMeituanLink(View view) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                try {
                    String url = tostring(map.get("url"));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装美团App");
                }
            }
        }, "GET").request("https://api.example/api/v2/zhuan/mt", null);
    }

    private void openDouyinWeb(View view) {
        startActivity(WebDouYinActivity.class);
    }

    /**
     * The tab screen depends on AppConfig.useSdkTabs. openHomeSdkTab makes the same choice, so
     * both task states reach the same screen.
     */
    private void openHomeTab(View view) {
        startActivity(AppConfig.useSdkTabs ? TabHomeSdkActivity.class : TabHomeActivity.class);
    }

    private void openSVideoTab(View view) {
        startActivity(AppConfig.useSdkTabs ? TabSVideoSdkAcitivity.class : TabSVideoActivity.class);
    }

    private void openDouyin(View view) {
        startActivity(WebDouYinActivity.class);
    }

    /**
     * Fetches a ticket and plays ad slot 9 with it. When the ad reports a reward, user data and
     * the list are refreshed and the reward dialog shows the "reward" and "coupon" values.
     */
    private void claimVideoReward(View view) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                RewardAdManager.getInstance().loadAd(mContext, 9, tostring(map.get("ticket")), new RewardAdManager.RewardCallback() {
                    @Override
                    public void onRewardReceived(ArrayMap<String, Object> info) {
                        updateuser();
                        refreshCoupons();
                        RewardDialog.getInstance().showRewardDialog(mContext,
                                0,
                                parseint(info.get("reward")),
                                0,
                                Float.parseFloat(tostring(info.get("coupon"))),
                                "",
                                "",
                                new RewardDialog.ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        onResume();
                                    }
                                });
                    }
                });
            }
        }).request("https://api.example/api/v2/zhuan/video", "type=2");
    }

    private void openHomeSdkTab(View view) {
        startActivity(AppConfig.useSdkTabs ? TabHomeSdkActivity.class : TabHomeActivity.class);
    }

    private void openSVideoSdkTab(View view) {
        startActivity(AppConfig.useSdkTabs ? TabSVideoSdkAcitivity.class : TabSVideoActivity.class);
    }

    private void openCsjNewsPage(View view) {
        startActivity(CsjNewsActivity.class);
    }

    private void startScreenshotFlow(View view) {
        startScreenshotSdk();
    }

    /**
     * The news list depends on AppConfig.useCustomBdNews. The "isfinsh" extra is true here and
     * false in openBdNewsNoFinish.
     */
    private void openBdNewsFinish(View view) {
        Intent intent = new Intent(mActivity, AppConfig.useCustomBdNews ? BdNewsCustomListActivity.class : BdNewsListActivity.class);
        intent.putExtra("isfinsh", true);
        startActivity(intent);
    }

    private void openCsjNews(View view) {
        startActivity(CsjNewsActivity.class);
    }

    private void startScreenshotTask(View view) {
        startScreenshotSdk();
    }

    private void openDetailKankan(View view) {
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.putExtra("act", "kankan");
        startActivity(intent);
    }

    private void openVideoNoFinish(View view) {
        Intent intent = new Intent(mActivity, VideoActivity.class);
        intent.putExtra("isfinsh", false);
        startActivity(intent);
    }

    private void openBdNewsNoFinish(View view) {
        Intent intent = new Intent(mActivity, AppConfig.useCustomBdNews ? BdNewsCustomListActivity.class : BdNewsListActivity.class);
        intent.putExtra("isfinsh", false);
        startActivity(intent);
    }

    /**
     * Starts the MokuHelper SDK with the user's uuid and a device id. oaid is used when it is set,
     * and imei otherwise. Any exception is only printed, so a failure leaves the user on this
     * page.
     */
    private void startScreenshotSdk() {
        try {
            MokuOptions options = new MokuOptions();
            options.putString("userId", tostring(AppConfig.userInfo.get("uuid")));
            options.putString("appId", "");
            options.putString("appSecret", "");


            if (!strempty(AppConfig.oaid)) options.putString("oaid", AppConfig.oaid);
            else options.putString("imei", AppConfig.imei);

            options.putInteger("cutInType", 0);
            options.putString("titleText", "截图任务");
            options.putString("titleColor", "#1B4CCD");
            options.putString("statusBarColor", "#1B4CCD");
            options.putString("titleBackColor", "#ffffff");
            options.putString("titleTextColor", "#ffffff");
            MokuHelper.startSdk(mActivity, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound from bindAltTaskClick for task 16. It makes the same request and intent as
     * openAlipayPage.
     */
    private void openAlipayLink(View view) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> info) {
                try {
                    String url = tostring(info.get("url"));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装支付宝App");
                }
            }
        }, "GET").request("https://api.example/api/v2/zhuan/aliaaa", null);
    }

    /**
     * Bound from bindTaskClick for task 18 in the open state. It makes the same request and intent
     * as openMeituanLink.
     */
    private void openMeituan(View view) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onSuccess(ArrayMap<String, Object> map) {
                try {
                    String url = tostring(map.get("url"));
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装美团App");
                }
            }
        }, "GET").request("https://api.example/api/v2/zhuan/mt", null);
    }

    private void openWaiMai(View view) {
        startActivity(WaiMaiActivity.class);
    }

    private static void noOpClick(View view) {
    }

    private void startTask31(View view) {
        startVideoTaskOfType(31);
    }

    private void closePage(View view) {
        finish();
    }

    /**
     * Catches the first install after the ad click in startVideoTask. It records the package,
     * tells the server that a download happened, and unregisters itself, so later installs do not
     * replace pendingPackage.
     */
    public class InstallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentActionString = intent.getDataString();
            String packageName = intentActionString.split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                pendingPackage = packageName;
                // The notice is sent without a callback, so the flow does not wait for its result.
                new HttpRequest(mActivity, null, "GET").request("https://api.example/api/v2/videodown2/down?id=27", null);

                if (installReceiver != null) {
                    mActivity.unregisterReceiver(installReceiver);
                    installReceiver = null;
                }
            }
        }
    }

}
