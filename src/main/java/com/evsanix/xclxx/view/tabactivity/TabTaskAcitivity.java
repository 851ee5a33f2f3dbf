/*
 * Runs a rewards task-list screen: it loads task rows from the server, draws each row with its
 * state, and sends clicks to ad, install-and-play, calendar, sharing and navigation flows. Most
 * flows follow the same pattern. A server request shows a dialog, a rewarded ad runs through
 * RewardAdManager, and a later request reports the result. Task 27 tracks an installed app through
 * instance fields and the onResume hook. Tasks 30 and 31 keep their progress in static fields,
 * which outlive this activity instance. onResume redraws the cached list, refreshes it, and then
 * settles whichever install task was waiting on the user's return.
 */
package com.evsanix.xclxx.view.tabactivity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.ArrayMap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import http.HttpCallback;
import http.HttpRequest;

import com.evsanix.xclxx.view.BaseActivity;
import com.evsanix.xclxx.view.WxLoginActivity;
import com.evsanix.xclxx.view.activity.CsjNewsActivity;
import com.evsanix.xclxx.view.activity.DetailActivity;
import com.evsanix.xclxx.view.activity.SettingPhoneActivity;
import com.evsanix.xclxx.view.activity.TiXianNewActivity;
import com.evsanix.xclxx.view.activity.VideoActivity;
import com.evsanix.xclxx.view.activity.WaiMaiActivity;
import com.evsanix.xclxx.view.activity.WebDouYinActivity;
import com.evsanix.xclxx.view.activity.ZhuanPanActivity;
import com.evsanix.xclxx.view.activity.bdnews.BdNewsCustomListActivity;
import com.evsanix.xclxx.view.activity.bdnews.BdNewsListActivity;
import com.evsanix.xclxx.view.custom.CustomApplication;
import com.evsanix.xclxx.view.dialog.QianDaoDialog;
import com.evsanix.xclxx.view.dialog.RewardDialog;
import com.evsanix.xclxx.view.dialog.ShareDialog;
import com.evsanix.ydlxx.R;
import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.helper.MokuHelper;

import app.util.AppUtils;
import app.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ads.RewardAdManager;
import config.AppConfig;
import prefs.PrefsStore;

/**
 * Task screen activity whose fields carry two separate install flows. Task 27 uses the instance
 * fields installReceiver, adClicked, targetPackage, clickTicket, taskAppOpened and finishTicket.
 * Tasks 30 and 31 use packageReceiver, countdownDialog and the static ticket, package and timing
 * fields.
 */
@SuppressLint("ValidFragment")
public class TabTaskAcitivity extends BaseActivity {
    /**
     * Registered only after the first ad-click ticket arrives in startInstallTask. Every
     * unregister site sets it back to null, and every unregister call is guarded by a null check,
     * so the receiver is never unregistered twice.
     */
    private InstallBroadcastReceiver installReceiver;
    /**
     * Becomes true only inside the click-ticket response. onCloseComplete claims the task only
     * while it is true, then resets it.
     */
    private boolean adClicked = false;
    /**
     * Package reported by InstallBroadcastReceiver during the task-27 ad. openTaskApp launches it
     * and the reward dialogs show its label. It is cleared when the reward finishes without a
     * remaining budget, or when the pending dialog is closed.
     */
    private String targetPackage = "";
    /**
     * Empty means no click ticket has been fetched for the current ad. onAdClick only requests a
     * ticket while it is empty. It is cleared again right after the claim request is built.
     */
    private String clickTicket = "";
    /**
     * Set after the task app launches successfully. onResume resets it and calls
     * submitVideoTaskEnd, so each launch produces at most one end report.
     */
    private boolean taskAppOpened = false;
    /**
     * Filled asynchronously by the start response in openTaskApp. submitVideoTaskEnd returns
     * without a request while it is still empty.
     */
    private String finishTicket = "";
    /**
     * The id, 30 or 31, of the current download task. Task 31 times the play with wall-clock
     * timestamps, while other values use the app's foreground usage total. It also chooses the ad
     * type and the step text.
     */
    private static int taskType = 0;
    /**
     * Listens for the first package install during a task-30 or task-31 ad. It is unregistered by
     * itself, when the ad closes, when the task dialog is closed, or in onDestroy.
     */
    private PackageAddedReceiver packageReceiver;

    /**
     * Non-null while a task-30 or task-31 reward is waiting for more play time.
     * showCountdownDialog updates it in place instead of stacking a new dialog, and onPause checks
     * it.
     */
    private AlertDialog countdownDialog;
    /**
     * Timers for countdown rows in the task list. They are all cancelled before each redraw and in
     * onDestroy, so stale timers never write into removed rows.
     */
    private final List<CountDownTimer> countdownTimers = new ArrayList<>();
    /**
     * Ticket from the videodown3 start endpoint, sent with every progress report for tasks 30 and
     * 31. It is reset together with installedPackage and taskStartTime.
     */
    private static String downloadTicket = "";
    private static String installedPackage = ""; // 包名
    // 计时基准：任务31为时间戳，其余为该APP的前台使用时长
    private static long taskStartTime;
    /**
     * Duration sent in the most recent progress report. For task 31 the baseline restarts on each
     * launch, so settleTaskReward adds this value to build a running total.
     */
    private static long elapsedTime;
    /**
     * Tells onResume to send a progress report. It is set when the installed app is launched from
     * the countdown dialog. For task 30 it is also set on any pause while the countdown dialog is
     * open.
     */
    private static boolean pendingSettle;
    /**
     * Last task id taken from the launch intent or from a request-69 result. The response
     * callbacks read this field rather than a captured local.
     */
    private int taskId;

    /**
     * Reports the end of a task-27 play session with the ticket fetched by openTaskApp. If
     * budget_coin is present, the reward is not finished yet, and the pending dialog is shown
     * again so the user can keep playing. Otherwise the coin reward is shown and the target
     * package is forgotten.
     */
    private void submitVideoTaskEnd() {
        if (strempty(finishTicket)) {
            return;
        }
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> result) {

                // Loop case: showPendingRewardDialog opens the app again through openTaskApp,
                // which leads back here on the next onResume.
                if (result.containsKey("budget_coin")) {
                    showPendingRewardDialog(parseint(result.get("budget_coin")), parseint(result.get("budget_coupon")), parseint(result.get("time")));
                } else {
                    // Clearing the package ends the task-27 cycle, so later dialogs fall back to
                    // the default label.
                    targetPackage = "";
                    RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(result.get("coin")), 0f, 0f, "", "完成任务", new RewardDialog.ActionCallback() {
                        @Override
                        public void onAction() {
                            // Calling onResume directly reruns the profile and list refresh. Both
                            // trigger flags are already false at this point, so no report is sent
                            // twice.
                            onResume();
                        }
                    });
                }

            }
        }).execute("https://api.taskcenter.example/api/v2/videodown2/end", "id=27&ticket=" + finishTicket);
    }

    /**
     * Handles the calendar dialog's open button. Runtime permission is requested until a "never
     * ask again" denial has been recorded. After that the app details settings page opens instead,
     * because the system would no longer show the prompt.
     */
    private void onCalendarOpenClick(final AlertDialog dialog, View v) {
        int sdkint = Build.VERSION.SDK_INT;
        // Only API 24 and above are handled. Older versions get a toast saying the version is too
        // low, and the dialog stays open.
        if (sdkint > 23) {
            // The calendarpre preference is written by onRequestPermissionsResult when the
            // rationale can no longer be shown.
            if (strempty(PrefsStore.getInstance(mActivity).getString("calendarpre"))) {
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 1);
            } else {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                // Request code 0 makes onActivityResult check the permission again when the user
                // returns from settings.
                startActivityForResult(localIntent, 0);
            }
            dialog.dismiss();
        } else {
            AppUtils.showToast(mActivity, "您当前安卓版本较低，无法添加");
        }
    }

    private void onCsjNewsClick(View v) {
        startActivity(CsjNewsActivity.class);
    }

    private static void dismissSettingDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Reminders need both read and write calendar access. If either one is missing, syncing is
     * skipped and the settings path is used.
     */
    private boolean hasCalendarPermission() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The layout draws under a transparent status bar, so the spacer view is given the status
     * bar's height to push content below it.
     */
    @Override
    protected void onLoadContentView() {
        setContentView(R.layout.fragment_task);
        setStatusBarFullTransparent(false);
        TextView topheight = (TextView) findViewById(R.id.topheight);
        RelativeLayout.LayoutParams layoutParamstopheight = (RelativeLayout.LayoutParams) topheight.getLayoutParams();
        layoutParamstopheight.height = getStatusBarHeight();
        topheight.setLayoutParams(layoutParamstopheight);
    }

    /**
     * Wires the header buttons, then starts a task directly if the intent carries a taskid extra.
     * The same dispatch runs in onActivityResult for request 69.
     */
    @Override
    protected void onLoad(Bundle savedInstanceState) {
        findViewById(R.id.close).setOnClickListener(this::onBackClick);
        findViewById(R.id.go_tixian).setOnClickListener(this::onWithdrawClick);
        findViewById(R.id.go_tixian_hongbao).setOnClickListener(this::onWithdrawRedPacketClick);
        findViewById(R.id.cg_title_layout).setOnClickListener(this::onSuipianClick);

        // The local variable shadows the field. The HTTP callback below reads this.taskId, which
        // is why the field is assigned first.
        int taskId = getIntent().getIntExtra("taskid", -1);
        this.taskId = taskId;
        // -1 is the default when no taskid extra is present, so no task starts. Ids other than 27,
        // 30 and 31 fetch the generic videodown detail and show the watch-ad dialog.
        if (taskId > -1) {
            if (taskId == 27) {
                showVideoShiwanDialog();
            } else if (taskId == 30) {
                startTask(30);
            } else if (taskId == 31) {
                startTask(31);
            } else {
                new HttpRequest(mActivity, new HttpCallback() {
                    @Override
                    public void onResponse(ArrayMap<String, Object> result) {
                        showShiwanDialog(TabTaskAcitivity.this.taskId, result);
                    }
                }, "GET").execute("https://api.taskcenter.example/api/v2/videodown/index?id=" + this.taskId, null);
            }
        }
    }

    /**
     * Unlogged users are sent to login instead of the detail page.
     */
    private void onSuipianClick(View view) {
        if (AppConfig.isLogin) {
            Intent intent = new Intent(mActivity, DetailActivity.class);
            intent.putExtra("act", "suipian");
            startActivity(intent);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    /**
     * Opens the system usage-access list. hasUsageStatsPermission is checked again the next time
     * the task button is pressed.
     */
    private void onUsageSettingsClick(final AlertDialog dialog, View v) {
        final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivity(intent);
        dialog.dismiss();
    }

    private void onShareDialogClick(View v) {
        startActivity(new Intent(mActivity, ShareDialog.class));
    }

    /**
     * Releases both package receivers and the row timers. The static task-30/31 state is not reset
     * here, so it survives into a new instance of this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (installReceiver != null) {
            mActivity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
        if (packageReceiver != null) {
            mActivity.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        cancelCountdownTimers();
    }

    /**
     * Cancels every timer and clears the list, so the next render starts empty.
     */
    private void cancelCountdownTimers() {
        for (CountDownTimer t : countdownTimers) {
            t.cancel();
        }
        countdownTimers.clear();
    }

    private void onShareClick(View v) {
        startActivity(new Intent(mActivity, ShareDialog.class));
    }

    /**
     * Request code 69 routes a returned taskid through onActivityResult, so this dialog can start
     * a task after it closes.
     */
    private void onQianDaoClick(View v) {
        if (AppConfig.isLogin) {
            Intent intent = new Intent(mContext, QianDaoDialog.class);
            startActivityForResult(intent, 69);
        } else {
            startActivity(WxLoginActivity.class);
        }
    }

    /**
     * Fetches the coin and coupon values for the given video task id, then shows the watch-and-try
     * dialog for that id.
     */
    private void onVideoAdClick(final int id, View v) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> result) {
                showShiwanDialog(id, result);
            }
        }, "GET").execute("https://api.taskcenter.example/api/v2/videodown/index?id=" + id, null);
    }

    private void onZhuanPanTaskClick(View v) {
        startActivity(new Intent(mActivity, ZhuanPanActivity.class));
    }

    private void onZhuanPanClick(View v) {
        startActivity(new Intent(mActivity, ZhuanPanActivity.class));
    }

    /**
     * Asks the server for a URL and opens it with a VIEW intent in a new task.
     */
    private void onAlipayClick(View v) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> data) {
                // If starting the intent throws, for example because no installed app handles the
                // URL, a toast asks the user to install the app.
                try {
                    Uri uri_url = Uri.parse(tostring(data.get("url")));
                    Intent intent_url = new Intent("android.intent.action.VIEW", uri_url);
                    intent_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_url);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装支付宝App");
                }
            }
        }, "GET").execute("https://api.taskcenter.example/api/v2/zhuan/aliaaa", null);
    }

    private void onWaiMaiClick(View v) {
        startActivity(WaiMaiActivity.class);
    }

    /**
     * Same URL-opening flow as the other server-link handlers, using the zhuan/mt endpoint.
     */
    private void onMeituanClick(View v) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> data) {
                try {
                    Uri uri_url = Uri.parse(tostring(data.get("url")));
                    Intent intent_url = new Intent("android.intent.action.VIEW", uri_url);
                    intent_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_url);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装美团App");
                }
            }
        }, "GET").execute("https://api.taskcenter.example/api/v2/zhuan/mt", null);
    }

    /**
     * Identical to onMeituanClick. One is bound for claimable rows and the other for rows in other
     * states.
     */
    private void onMeituanTaskClick(View v) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> data) {
                try {
                    Uri uri_url = Uri.parse(tostring(data.get("url")));
                    Intent intent_url = new Intent("android.intent.action.VIEW", uri_url);
                    intent_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_url);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装美团App");
                }
            }
        }, "GET").execute("https://api.taskcenter.example/api/v2/zhuan/mt", null);
    }


    /**
     * AppConfig.useSdkTabs chooses which short-video tab activity opens. Both click handlers make
     * the same choice.
     */
    private void onSVideoClick(View v) {
        startActivity(AppConfig.useSdkTabs ? TabSVideoSdkAcitivity.class : TabSVideoActivity.class);
    }

    private void onSVideoTaskClick(View v) {
        startActivity(AppConfig.useSdkTabs ? TabSVideoSdkAcitivity.class : TabSVideoActivity.class);
    }

    /**
     * Same flag decides between the two home tab activities.
     */
    private void onHomeClick(View v) {
        startActivity(AppConfig.useSdkTabs ? TabHomeSdkActivity.class : TabHomeActivity.class);
    }

    private void onHomeTaskClick(View v) {
        startActivity(AppConfig.useSdkTabs ? TabHomeSdkActivity.class : TabHomeActivity.class);
    }

    private void onDouYinClick(View v) {
        startActivity(WebDouYinActivity.class);
    }

    private void onDouYinTaskClick(View v) {
        startActivity(WebDouYinActivity.class);
    }

    private void onDetailClick(View v) {
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.putExtra("act", "kankan");
        startActivity(intent);
    }

    private void onDetailTaskClick(View v) {
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.putExtra("act", "kankan");
        startActivity(intent);
    }

    /**
     * The list-entry variant passes isfinsh true. The task-row variant below passes false.
     */
    private void onVideoClick(View v) {
        Intent intent = new Intent(mActivity, VideoActivity.class);
        intent.putExtra("isfinsh", true);
        startActivity(intent);
    }

    private void onVideoTaskClick(View v) {
        Intent intent = new Intent(mActivity, VideoActivity.class);
        intent.putExtra("isfinsh", false);
        startActivity(intent);
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * AppConfig.useCustomBdNews chooses the news list activity. The isfinsh extra again separates
     * the two variants.
     */
    private void onBdNewsClick(View v) {
        Intent intent = new Intent(mActivity, AppConfig.useCustomBdNews ? BdNewsCustomListActivity.class : BdNewsListActivity.class);
        intent.putExtra("isfinsh", true);
        startActivity(intent);
    }

    private void onBdNewsTaskClick(View v) {
        Intent intent = new Intent(mActivity, AppConfig.useCustomBdNews ? BdNewsCustomListActivity.class : BdNewsListActivity.class);
        intent.putExtra("isfinsh", false);
        startActivity(intent);
    }

    /**
     * Brings device calendar reminders in line with the server list. This needs login, both
     * calendar permissions and API 24 or above. Rows flagged is_del are removed by title. Missing
     * ones are added. Existing ones are re-added only when the server time is later.
     */
    private void syncCalendarReminders() {
        if (AppConfig.isLogin && hasCalendarPermission() && Build.VERSION.SDK_INT > 23) {
            new HttpRequest(mActivity, new HttpCallback() {
                @Override
                public void onResponse(ArrayMap<String, Object> result) {
                    // Each event is matched to the calendar by its title alone, so two events with
                    // the same title share one reminder.
                    final List<ArrayMap<String, Object>> events = (List<ArrayMap<String, Object>>) result.get("data");
                    for (int i = 0; i < events.size(); i++) {
                        // is_del equal to 1 removes the reminder and skips the add checks.
                        if (parseint(events.get(i).get("is_del")) == 1) {
                            CalendarUtils.removeReminder(mActivity, tostring(events.get(i).get("title")));
                        } else {
                            long calendarTime = CalendarUtils.queryReminder(mActivity, tostring(events.get(i).get("title")));
                            // A result of 0 from queryReminder is treated as "no reminder with
                            // this title", so the event is added.
                            if (calendarTime == 0) {
                                CalendarUtils.addReminder(mActivity, tostring(events.get(i).get("title")), tostring(events.get(i).get("description")), Long.parseLong(tostring(events.get(i).get("remindertime"))) * 1000, Long.parseLong(tostring(events.get(i).get("enddate"))) * 1000, parseint(events.get(i).get("previousdate")), parseint(events.get(i).get("is_repeat")));
                            } else {
                                // Server times are in seconds and are multiplied by 1000 to
                                // compare with the calendar's millisecond value.
                                long remindertime = Long.parseLong(tostring(events.get(i).get("remindertime"))) * 1000;
                                if (parseint(events.get(i).get("is_repeat")) == 1) {
                                    // 重复提醒顺延 13 天后再比较
                                    calendarTime = calendarTime + 1123200000L;
                                }
                                // Example: a non-repeating event stored at 1,700,000,000,000 ms
                                // whose server time is 1,700,000,100 s becomes 1,700,000,100,000
                                // ms. That is larger, so it is added again.
                                if (remindertime > calendarTime) {
                                    CalendarUtils.addReminder(mActivity, tostring(events.get(i).get("title")), tostring(events.get(i).get("description")), Long.parseLong(tostring(events.get(i).get("remindertime"))) * 1000, Long.parseLong(tostring(events.get(i).get("enddate"))) * 1000, parseint(events.get(i).get("previousdate")), parseint(events.get(i).get("is_repeat")));
                                }
                            }
                        }
                    }
                }
            }, "GET").execute("https://api.taskcenter.example/api/v2/calendar/index", null);
        }
    }

    private void onCalendarClick(View v) {
        showCalendarDialog();
    }

    private void onScreenshotClick(View v) {

        startScreenshotSdk();
    }

    private void onScreenshotTaskClick(View v) {
        startScreenshotSdk();
    }

    private void onVoiceClick(View v) {
        loadVoiceTask();
    }

    /**
     * Claim handler for rows whose countdown has reached zero.
     */
    private void onRewardClick(int type, View v) {
        submitTaskDone(type);
    }

    /**
     * Posts the task id to the done endpoint. It refreshes the user and the list before showing
     * the reward, which takes double, coin, redbag and ticket from the response.
     */
    private void submitTaskDone(int id) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> result) {
                updateuser();
                loadTaskList();
                RewardDialog.getInstance().showRewardDialog(mActivity, parseint(result.get("double")), parseint(result.get("coin")), 0f, Float.parseFloat(tostring(result.get("redbag"))), tostring(result.get("ticket")), "完成任务", new RewardDialog.ActionCallback() {
                    @Override
                    public void onAction() {
                        onResume();
                    }
                });
            }
        }).execute("https://api.taskcenter.example/api/v3/zhuan2/done", "id=" + id);
    }

    /**
     * Fetches task-27 coin and coupon amounts and shows the intro dialog. Only its start button
     * continues, into startInstallTask.
     */
    private void showVideoShiwanDialog() {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> result) {
                final AlertDialog shiwanDialog = new AlertDialog.Builder(mActivity).create();
                final Window shiwanWindow = shiwanDialog.getWindow();
                shiwanDialog.show();
                shiwanWindow.setContentView(R.layout.dialog_video_shiwan);
                // Not cancelable, so back and outside taps do nothing. Only the channel and close
                // buttons dismiss it.
                shiwanDialog.setCancelable(false);
                setText(shiwanWindow, R.id.jine, "+" + result.get("coin"));
                setText(shiwanWindow, R.id.tixianquan, "+" + result.get("coupon"));
                shiwanWindow.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onStartClick(shiwanDialog, v);
                    }
                });
                shiwanWindow.findViewById(R.id.channel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChannelClick(shiwanDialog, v);
                    }
                });
                shiwanWindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCloseClick(shiwanDialog, v);
                    }
                });
            }

            // The intro dialog is passed along so the claim response can dismiss it.
            private void onStartClick(final AlertDialog shiwanDialog, View v) {
                startInstallTask(shiwanDialog);
            }

            private void onChannelClick(final AlertDialog shiwanDialog, View v) {
                shiwanDialog.dismiss();
            }

            private void onCloseClick(final AlertDialog shiwanDialog, View v) {
                shiwanDialog.dismiss();
            }

        }, "GET").execute("https://api.taskcenter.example/api/v2/videodown2/index?id=27", null);
    }

    /**
     * Runs the task-27 ad. The first ad click fetches a click ticket and starts listening for an
     * app install. When the ad closes after a click, the ticket is sent to claim. Closing without
     * a click only shows a toast.
     */
    private void startInstallTask(final AlertDialog shiwanDialog) {
        // Clears state from a previous attempt so an old ticket or package cannot count toward
        // this ad.
        adClicked = false;
        clickTicket = "";
        targetPackage = "";
        RewardAdManager.getInstance().loadAd(mActivity, 25, "", new RewardAdManager.RewardCallback() {
            @Override
            public void onAdClick() {
                // Only the first click fetches a ticket. Later clicks see the non-empty ticket
                // once the response has set it.
                if (strempty(clickTicket)) {
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onResponse(ArrayMap<String, Object> data) {
                            clickTicket = tostring(data.get("ticket"));
                            adClicked = true;
                            // The install receiver is registered only here, and only if one is not
                            // already active.
                            if (installReceiver == null) {
                                installReceiver = new InstallBroadcastReceiver();
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                                intentFilter.addDataScheme("package");
                                mActivity.registerReceiver(installReceiver, intentFilter);
                            }
                        }
                    }, "GET").execute("https://api.taskcenter.example/api/v2/videodown2/click?id=27", null);
                }
            }

            @Override
            public void onCloseComplete() {
                // Both checks happen on close: the receiver is dropped whether or not an install
                // arrived, and the claim uses whatever ticket was fetched.
                if (adClicked) {
                    adClicked = false;
                    if (installReceiver != null) {
                        mActivity.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    }
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onResponse(ArrayMap<String, Object> result) {
                            shiwanDialog.dismiss();
                            // No budget_coin means the reward was paid in full. With a budget,
                            // showRewardDialog offers more coins for playing the installed app.
                            if (!result.containsKey("budget_coin")) {
                                targetPackage = "";
                                RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(result.get("coin")), 0f, 0f, "", "完成任务", new RewardDialog.ActionCallback() {
                                    @Override
                                    public void onAction() {
                                        onResume();
                                    }
                                });
                            } else {
                                // coin and coupon are the amounts earned now, and budget_coin and
                                // budget_coupon are still on offer. time is the number of seconds
                                // already played.
                                final int jb = parseint(result.get("coin"));
                                final int tx = parseint(result.get("coupon"));
                                final int jb2 = parseint(result.get("budget_coin"));
                                final int tx2 = parseint(result.get("budget_coupon"));
                                final int sj = parseint(result.get("time"));
                                showRewardDialog(jb, tx, jb2, tx2, sj);
                            }
                        }
                    }).execute("https://api.taskcenter.example/api/v2/videodown2/index", "id=27&ticket=" + clickTicket);
                    // Safe to clear here, because the request body string above already contains
                    // the ticket value.
                    clickTicket = "";
                } else {
                    AppUtils.showToast(mActivity, "请按要求完成任务");
                }
            }
        });
        // Reloads the task-27 detail without a callback. The response is ignored.
        new HttpRequest(mActivity, null, "GET").execute("https://api.taskcenter.example/api/v2/videodown2/index?id=27", null);
    }

    /**
     * Shows the generic watch-video task dialog for a task id. Any exception while building it is
     * caught and logged, so a bad response only means the dialog does not appear.
     */
    private void showShiwanDialog(final int id, ArrayMap<String, Object> result) {
        try {
            // Skips the dialog if the activity is closing, since showing a window on a finishing
            // activity can fail.
            if (mActivity.isFinishing()) {
                return;
            }
            final AlertDialog shiwanDialog = new AlertDialog.Builder(mActivity).create();
            final Window shiwanWindow = shiwanDialog.getWindow();
            shiwanDialog.show();
            shiwanWindow.setContentView(R.layout.dialog_shiwan);
            shiwanDialog.setCancelable(false);
            setText(shiwanWindow, R.id.jine, "+" + result.get("coin"));
            setText(shiwanWindow, R.id.tixianquan, "+" + result.get("coupon"));
            setText(shiwanWindow, R.id.step_title, "任务要求");
            setText(shiwanWindow, com.kwad.sdk.R.id.content, "点击下面按钮观看完整视频，并下载视频里面的APP试玩60秒，如果视频里不是APP则点进去体验60秒。");
            shiwanWindow.findViewById(R.id.start_shiwan).setVisibility(View.VISIBLE);
            shiwanWindow.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTaskDoneClick(id, shiwanDialog, v);
                }
            });
            shiwanWindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTaskDialog(shiwanDialog, v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a rewarded ad for a video task, then claims it with AppConfig.videoTicket. The ad type
     * is 11 by default, 16 for id 11 and 20 for id 13. For example, id 6 uses type 11.
     */
    private void onTaskDoneClick(final int id, final AlertDialog dialog, View v) {
        int adtype = 11;
        if (id == 11) {
            adtype = 16;
        } else if (id == 13) {
            adtype = 20;
        }
        RewardAdManager.getInstance().loadAd(mActivity, adtype, "", new RewardAdManager.RewardCallback() {
            // Guards against onCloseComplete running more than once for the same ad, which would
            // send a second claim.
            private boolean closeHandled = false;

            @Override
            public void onCloseComplete() {
                if (!closeHandled) {
                    closeHandled = true;
                    // An empty ticket means the ad did not yield one, so the user is told to
                    // finish the task and no claim is sent.
                    if (strempty(AppConfig.videoTicket)) {
                        AppUtils.showToast(mActivity, "请按要求完成任务");
                        return;
                    }
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onResponse(ArrayMap<String, Object> data) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            loadTaskList();
                            RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(data.get("coin")), 0f, 0f, "", "完成任务", new RewardDialog.ActionCallback() {
                                @Override
                                public void onAction() {
                                    onResume();
                                }
                            });
                        }
                    }).execute("https://api.taskcenter.example/api/v2/videodown/index", "id=" + id + "&ticket=" + AppConfig.videoTicket);
                    // Cleared after the request is built, so the same ticket is not reused by the
                    // next ad.
                    AppConfig.videoTicket = "";
                }
            }
        });
    }

    /**
     * Starts the screenshot-task SDK through MokuHelper, keyed by the user's uuid and styled with
     * this screen's colours. Any exception is caught and logged.
     */
    private void startScreenshotSdk() {
        try {
            MokuOptions mokuOptions = new MokuOptions();
            mokuOptions.putString("userId", tostring(AppConfig.userInfo.get("uuid")));
            mokuOptions.putString("appId", "");
            mokuOptions.putString("appSecret", "");

            // The oaid is sent when present. Otherwise the imei is used as the device identifier.
            if (!strempty(AppConfig.oaid)) {
                mokuOptions.putString("oaid", AppConfig.oaid);
            } else {
                mokuOptions.putString("imei", AppConfig.imei);
            }
            mokuOptions.putInteger("cutInType", 0);

            mokuOptions.putString("titleText", "截图任务");
            mokuOptions.putString("titleColor", "#1B4CCD");
            mokuOptions.putString("statusBarColor", "#1B4CCD");
            mokuOptions.putString("titleBackColor", "#ffffff");
            mokuOptions.putString("titleTextColor", "#ffffff");

            MokuHelper.startSdk(mActivity, mokuOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissTaskDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * First gets a ticket from the video endpoint with type=1, then plays ad type 9 with that
     * ticket. The reward amount and redbag come from the ad callback's data, not from the first
     * response.
     */
    private void onVideoRewardClick(View v) {
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> data) {
                RewardAdManager.getInstance().loadAd(mActivity, 9, tostring(data.get("ticket")), new RewardAdManager.RewardCallback() {
                    @Override
                    public void onRewardReceived(ArrayMap<String, Object> data) {
                        updateuser();
                        loadTaskList();
                        // The callback parameter named data shadows the outer response, so reward
                        // and redbag are read from the ad result.
                        RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(data.get("reward")), 0f, Float.parseFloat(tostring(data.get("redbag"))), "", "", new RewardDialog.ActionCallback() {
                            @Override
                            public void onAction() {
                                onResume();
                            }
                        });
                    }
                });
            }
        }).execute("https://api.taskcenter.example/api/v3/zhuan2/video", "type=1");
    }

    /*
     * 下载任务
     */
    private void onStartTask30Click(View v) {
        startTask(30);
    }

    private void onStartTask31Click(View v) {
        startTask(31);
    }

    /**
     * Download task 30 or 31. The intro dialog's button fetches a ticket, listens for the first
     * app install and plays an ad. On ad close it reports how long the installed app has been
     * used. The server answers with more seconds to wait, which shows the countdown dialog, or
     * with the final reward.
     */
    private void startTask(final int thistaskType) {
        // Stored in a static field because the receiver, onPause and settleTaskReward all read it
        // later.
        taskType = thistaskType;
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> result) {
                final AlertDialog shiwanDialog = new AlertDialog.Builder(mActivity).create();
                final Window shiwanWindow = shiwanDialog.getWindow();
                shiwanDialog.show();
                shiwanWindow.setContentView(R.layout.dialog_shiwan);
                shiwanDialog.setCancelable(false);
                setText(shiwanWindow, R.id.jine, "+" + result.get("coin"));
                setText(shiwanWindow, R.id.tixianquan, "+" + result.get("redbag"));
                setText(shiwanWindow, com.kwad.sdk.R.id.content, "点击下方按钮观看完整广告视频，再下载视频内推荐的APP并注册体验60秒以上，最后回到本页领取奖励。");
                setText(shiwanWindow, R.id.tip, "<font color='#FC0C0C'>注：</font>若无APP下载请重新开始任务");
                shiwanWindow.findViewById(R.id.tip).setVisibility(View.VISIBLE);
                shiwanWindow.findViewById(R.id.start_shiwan).setVisibility(View.VISIBLE);
                shiwanWindow.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Task 31 measures wall-clock time and needs no usage-stats access. Task
                        // 30 reads foreground usage, so without access the permission guide is
                        // shown instead.
                        if (taskType == 31 || hasUsageStatsPermission()) {
                            new HttpRequest(mActivity, new HttpCallback() {
                                @Override
                                public void onResponse(ArrayMap<String, Object> result) {
                                    // Every later report carries this ticket until the flow
                                    // resets.
                                    downloadTicket = tostring(result.get("ticket"));
                                    if (packageReceiver == null) {
                                        packageReceiver = new PackageAddedReceiver();
                                        IntentFilter intentFilter = new IntentFilter();
                                        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                                        intentFilter.addDataScheme("package");
                                        mActivity.registerReceiver(packageReceiver, intentFilter);
                                    }
                                    // Ad type 30 is used for task 31 and 29 otherwise.
                                    RewardAdManager.getInstance().loadAd(mActivity, (taskType == 31 ? 30 : 29), "", new RewardAdManager.RewardCallback() {
                                        @Override
                                        public void onCloseComplete() {
                                            // The install window ends when the ad closes, so an
                                            // install after this point is not recorded.
                                            if (packageReceiver != null) {
                                                mActivity.unregisterReceiver(packageReceiver);
                                                packageReceiver = null;
                                            }
                                            // No package recorded means nothing was installed
                                            // while the ad was open, so the task is not reported.
                                            if (strempty(installedPackage)) {
                                                AppUtils.showToast(mActivity, "请按要求完成任务");
                                            } else {
                                                // Example for task 31: install at 10,000 ms and ad
                                                // close at 35,000 ms give 25,000 ms. For task 30 it
                                                // is the growth in the app's foreground total since
                                                // install.
                                                long duration = (taskType == 31 ? System.currentTimeMillis() : getForegroundTime(installedPackage)) - taskStartTime;
                                                // Kept so the next report for task 31 can add to it.
                                                elapsedTime = duration;
                                                // The t parameter is the duration followed by a
                                                // two-digit random number from 00 to 98, then the
                                                // user's uuid. For example, 25000 and 7 give
                                                // "2500007" before the uuid.
                                                new HttpRequest(mActivity, new HttpCallback() {
                                                    @Override
                                                    public void onResponse(ArrayMap<String, Object> result) {
                                                        shiwanDialog.dismiss();
                                                        // A time field means the server wants more play. The
                                                        // countdown dialog shows 60 minus that value as the
                                                        // seconds still needed.
                                                        if (result.containsKey("time")) {
                                                            showCountdownDialog(parseint(result.get("time")));
                                                        } else {
                                                            if (countdownDialog != null) {
                                                                countdownDialog.dismiss();
                                                                countdownDialog = null;
                                                            }
                                                            // Final reward paid, so the static task state is
                                                            // cleared and a later task starts fresh.
                                                            taskStartTime = 0;
                                                            downloadTicket = "";
                                                            installedPackage = "";
                                                            RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(result.get("coin")), 0f, Float.parseFloat(tostring(result.get("redbag"))), "", "完成任务", new RewardDialog.ActionCallback() {
                                                                @Override
                                                                public void onAction() {
                                                                    onResume();
                                                                }
                                                            });
                                                        }
                                                    }
                                                }).execute("https://api.taskcenter.example/api/v3/videodown3/index?id=" + taskType + "&ticket=" + downloadTicket + "&t=" + duration + String.format("%02d", new Random().nextInt(99)) + AppConfig.userInfo.get("uuid"), null);
                                            }
                                        }
                                    });
                                }
                            }, "GET").execute("https://api.taskcenter.example/api/v3/videodown3/start?id=" + taskType, null);
                        } else {
                            // Task 30 without usage access cannot be timed, so the user is guided
                            // to the settings page instead.
                            showUsageAccessDialog();
                        }
                    }
                });
                shiwanWindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Abandoning the task drops the receiver and all static progress, so
                        // nothing is settled later.
                        shiwanDialog.dismiss();
                        if (packageReceiver != null) {
                            mActivity.unregisterReceiver(packageReceiver);
                            packageReceiver = null;
                        }
                        taskStartTime = 0;
                        downloadTicket = "";
                        installedPackage = "";
                    }
                });
            }
        }, "GET").execute("https://api.taskcenter.example/api/v3/videodown3/index?id=" + taskType, null);
    }

    /**
     * Shows or updates the "one step left" dialog for tasks 30 and 31. The text names the
     * installed app and the seconds still needed. Example: time=25 yields 35 seconds. The app name
     * falls back to the default label when the package is not found.
     */
    private void showCountdownDialog(int time) {
        String appName = "刚才下载的APP";
        PackageManager pm = mActivity.getPackageManager();
        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(installedPackage, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Task 30 asks the user to open and register. Task 31 says to tap the button below. Both
        // show 60 minus time in red.
        String step = taskType == 30 ? "1、打开<b>“" + appName + "”</b>并注册<br/>2、完成注册后体验<font color='#f32626'>" + (60 - time) + "秒</font>" : "1、点击下方按钮打开<b>“" + appName + "”</b><br/>2、完成注册后体验<font color='#f32626'>" + (60 - time) + "秒</font>";
        // An existing dialog only gets new step text. The isFinishing check below applies only to
        // creating a new one.
        if (countdownDialog != null) {
            setText(countdownDialog.getWindow(), R.id.step, step);
        } else {
            if (mActivity.isFinishing()) {
                return;
            }
            countdownDialog = new AlertDialog.Builder(mActivity).create();
            Window countdownWindow = countdownDialog.getWindow();
            countdownDialog.show();
            countdownWindow.setContentView(R.layout.dialog_shiwan);
            countdownDialog.setCancelable(false);
            setText(countdownWindow, com.kwad.sdk.R.id.title, "还差一步◎即可领奖");
            setText(countdownWindow, R.id.btn, "前往注册并体验");
            setText(countdownWindow, R.id.channel, "放弃奖励");
            setText(countdownWindow, R.id.step, step);
            countdownWindow.findViewById(R.id.shiwan_step).setVisibility(View.VISIBLE);
            // The open button launches the app and arms settlement. The other two buttons reset
            // all task state.
            countdownWindow.findViewById(R.id.btn).setOnClickListener(this::onOpenAppClick);
            countdownWindow.findViewById(R.id.channel).setOnClickListener(this::onResetTaskClick);
            countdownWindow.findViewById(R.id.channel).setVisibility(View.VISIBLE);
            countdownWindow.findViewById(R.id.close).setOnClickListener(this::onCancelTaskClick);
        }
    }

    /**
     * Launches the installed app for more play time. If the package has no launch intent, for
     * example because it was uninstalled, it shows a toast and settles nothing.
     */
    private void onOpenAppClick(View v) {
        Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(installedPackage);
        if (launchIntent == null) {
            AppUtils.showToast(mActivity, "找不到该APP，请勿卸载");
            return;
        }
        // Armed before leaving, so the next onResume sends a progress report.
        pendingSettle = true;
        // Task 31 restarts its timestamp baseline here. The time gathered before this launch is
        // carried in elapsedTime.
        if (taskType == 31) {
            taskStartTime = System.currentTimeMillis();
        }
        startActivity(launchIntent);
    }

    /**
     * Give-up button. It clears the same state as the close button and does not contact the
     * server.
     */
    private void onResetTaskClick(View v) {
        countdownDialog.dismiss();
        countdownDialog = null;
        taskStartTime = 0;
        downloadTicket = "";
        installedPackage = "";
    }

    private void onCancelTaskClick(View v) {
        countdownDialog.dismiss();
        countdownDialog = null;
        taskStartTime = 0;
        downloadTicket = "";
        installedPackage = "";
    }

    /**
     * For task 30 any trip away from this screen with the countdown up counts. Foreground usage is
     * read from the system, so the user can open the app from anywhere and still be settled on
     * return.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countdownDialog != null && taskType == 30) {
            pendingSettle = true;
        }
    }

    /**
     * True when this app holds the get-usage-stats app op. On API 19 and below mode stays 0, which
     * equals MODE_ALLOWED, so the check passes there.
     */
    private boolean hasUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), mActivity.getPackageName());
        }
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Returns the package's total foreground milliseconds over the past month from aggregated
     * usage stats, or 0 if the package has no entry. Tasks use differences between two calls, so
     * the one-month window cancels out.
     */
    private long getForegroundTime(String packageName) {
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, -1);
        long startTime = calendar.getTimeInMillis();

        UsageStatsManager usageStatsManager = (UsageStatsManager) mActivity.getSystemService(Context.USAGE_STATS_SERVICE);
        Map<String, UsageStats> stats = usageStatsManager.queryAndAggregateUsageStats(startTime, endTime);

        long duration = 0;
        // Scans for an exact package key. With no match, or a null record, the result stays 0.
        for (String key : stats.keySet()) {
            if (key.equals(packageName)) {
                UsageStats currentRecord = stats.get(key);
                if (currentRecord != null) {
                    duration = currentRecord.getTotalTimeInForeground();
                }
            }
        }

        return duration;
    }


    /**
     * Takes the first ACTION_PACKAGE_ADDED broadcast during a task-30 or task-31 ad. It records
     * the package and the timing baseline, then unregisters itself so later installs are ignored.
     */
    private class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The data string has the form "package:<name>", so the part after the colon is the
            // package name.
            String packageName = intent.getDataString().split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                installedPackage = packageName;
                // Baseline is a timestamp for task 31, or the app's current foreground total for
                // task 30, which is usually near 0 right after install.
                taskStartTime = (taskType == 31 ? System.currentTimeMillis() : getForegroundTime(installedPackage));
                if (packageReceiver != null) {
                    mActivity.unregisterReceiver(packageReceiver);
                    packageReceiver = null;
                }
            }
        }
    }

    /**
     * Task-27 counterpart of PackageAddedReceiver. It records the first package installed after
     * the ad click, notifies the down endpoint without reading the reply, and unregisters itself.
     */
    public class InstallBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString().split(":")[1];
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                targetPackage = packageName;
                new HttpRequest(mActivity, null, "GET").execute("https://api.taskcenter.example/api/v2/videodown2/down?id=27", null);
                if (installReceiver != null) {
                    mActivity.unregisterReceiver(installReceiver);
                    installReceiver = null;
                }
            }
        }
    }

    /**
     * The voice-task response is handed to a LoadAdCallback built with this activity.
     */
    private void loadVoiceTask() {
        new HttpRequest(mActivity, new LoadAdCallback(this), "GET").execute("https://api.taskcenter.example/api/v2/voice/index", null);
    }

    /*
     * 其他操作
     */

    private void onBackClick(View view) {
        finish();
    }

    /**
     * If the withdraw screen is the previous activity, finishing returns to it instead of stacking
     * a second copy. Otherwise it opens with request code 69 so a returned taskid can start a
     * task.
     */
    private void onWithdrawClick(View view) {
        if (((CustomApplication) getApplicationContext()).isPreviousActivity(TiXianNewActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(mContext, TiXianNewActivity.class);
            intent.putExtra("act", "jinbi");
            startActivityForResult(intent, 69);
        }
    }

    private void onLoginClick(View view) {
        startActivity(WxLoginActivity.class);
    }

    private void onSettingPhoneClick(View view) {
        startActivity(new Intent(mActivity, SettingPhoneActivity.class));
    }

    /**
     * Same behaviour as onWithdrawClick, including the jinbi act extra.
     */
    private void onWithdrawRedPacketClick(View view) {
        if (((CustomApplication) getApplicationContext()).isPreviousActivity(TiXianNewActivity.class)) {
            finish();
        } else {
            Intent intent = new Intent(mContext, TiXianNewActivity.class);
            intent.putExtra("act", "jinbi");
            startActivityForResult(intent, 69);
        }
    }

    /**
     * Runs from onResume. If a launch or pause armed it, it sends one progress report for task 30
     * or 31. The reply is handled the same way as in the ad-close path.
     */
    private void settleTaskReward() {
        // Cleared before the request, so repeated onResume calls while it is in flight send
        // nothing more.
        if (!pendingSettle) return;
        pendingSettle = false;
        // Task 30 uses the growth in foreground total since install, which already includes all
        // earlier sessions. Example for task 31: 25,000 ms before plus a 40,000 ms launch gives
        // 65,000 ms sent.
        long duration = (taskType == 31 ? System.currentTimeMillis() : getForegroundTime(installedPackage)) - taskStartTime;
        if (taskType == 31) {
            duration += elapsedTime;
            elapsedTime = duration;
        }
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> result) {
                if (result.containsKey("time")) {
                    showCountdownDialog(parseint(result.get("time")));
                } else {
                    if (countdownDialog != null) {
                        countdownDialog.dismiss();
                        countdownDialog = null;
                    }
                    taskStartTime = 0;
                    downloadTicket = "";
                    installedPackage = "";
                    RewardDialog.getInstance().showRewardDialog(mActivity, 0, parseint(result.get("coin")), 0f, Float.parseFloat(tostring(result.get("redbag"))), "", "完成任务", new RewardDialog.ActionCallback() {
                        @Override
                        public void onAction() {
                            onResume();
                        }
                    });
                }
            }
        }).execute("https://api.taskcenter.example/api/v3/videodown3/index?id=" + taskType + "&ticket=" + downloadTicket + "&t=" + duration + String.format("%02d", new Random().nextInt(99)) + AppConfig.userInfo.get("uuid"), null);
    }

    /**
     * Task-27 dialog with the coins just earned and the budget still on offer. Its button opens
     * the app to keep playing. Closing it moves to the pending-reward dialog with the budget
     * amounts, so the offer remains visible.
     */
    private void showRewardDialog(int jb, int tx, int jb2, int tx2, int sj) {
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog rewardDialog = new AlertDialog.Builder(mActivity).create();
        Window rewardWindow = rewardDialog.getWindow();
        rewardDialog.show();
        rewardWindow.setContentView(R.layout.dialog_video_shiwan_two);
        rewardDialog.setCancelable(false);
        setText(rewardWindow, R.id.jinbi, "+" + jb);
        setText(rewardWindow, R.id.tixianquan, "+" + tx);
        setText(rewardWindow, R.id.jinbi_tag, "金币:" + jb2);
        setText(rewardWindow, R.id.tixianquan_tag, "提现券:" + tx2);
        setText(rewardWindow, com.kwad.sdk.R.id.time, "已试玩" + sj + "秒");
        // getAppLabel falls back to the default label when targetPackage is empty or not
        // installed.
        setText(rewardWindow, R.id.desc, "<b>领取说明：</b>点击下方按钮打开“<b><font color='#1B4CCD'>" + getAppLabel(targetPackage) + "</font></b>”<b>试玩60秒</b>以上，即可获得该奖励。");
        rewardWindow.findViewById(R.id.btn).setOnClickListener(v -> onLaunchTaskAppClick(rewardDialog, v));
        rewardWindow.findViewById(R.id.close).setOnClickListener(v -> onRewardDialogClick(rewardDialog, jb2, tx2, sj, v));
    }

    private void onRewardDialogClick(AlertDialog dialog, int jb, int tx, int sj, View v) {
        dialog.dismiss();
        showPendingRewardDialog(jb, tx, sj);
    }

    private void onLaunchTaskAppClick(AlertDialog dialog, View v) {
        openTaskApp(dialog);
    }

    /**
     * Returns the app label for a package, or the default label when the package manager cannot
     * find it.
     */
    public String getAppLabel(String packageName) {
        PackageManager pm = mActivity.getPackageManager();
        String appName = "刚才下载的APP";
        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    /**
     * Explains how to grant usage access, with this app's name, and opens the system list. Both
     * other buttons only dismiss it.
     */
    private void showUsageAccessDialog() {
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog rewardDialog = new AlertDialog.Builder(mActivity).create();
        Window rewardWindow = rewardDialog.getWindow();
        rewardDialog.show();
        rewardWindow.setContentView(R.layout.dialog_shiwan);
        rewardDialog.setCancelable(false);
        setText(rewardWindow, com.kwad.sdk.R.id.title, "开启系统权限");
        setText(rewardWindow, R.id.btn, "立即开启");
        setText(rewardWindow, R.id.open_quanxian,
                "1、在列表中找到<b>“" + getString(com.qq.e.R.string.app_name) + "”</b><br/>" +
                        "2、开启<b>允许查看使用情况</b>访问权限<br/>" +
                        "3、返回本APP完成任务");
        rewardWindow.findViewById(R.id.open_quanxian).setVisibility(View.VISIBLE);
        rewardWindow.findViewById(R.id.btn).setOnClickListener((View v) -> onUsageSettingsClick(rewardDialog, v));
        rewardWindow.findViewById(R.id.channel).setOnClickListener(v -> dismissSettingDialog(rewardDialog, v));
        rewardWindow.findViewById(R.id.channel).setVisibility(View.VISIBLE);
        rewardWindow.findViewById(R.id.close).setOnClickListener(v -> dismissPermissionDialog(rewardDialog, v));
    }

    private static void dismissPermissionDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Launches the task-27 app, marks it opened and fetches a finish ticket for
     * submitVideoTaskEnd. Any exception during launch shows a toast, and then taskAppOpened and
     * finishTicket stay as they were.
     */
    private void openTaskApp(final AlertDialog dialog) {
        try {
            startActivity(mActivity.getPackageManager().getLaunchIntentForPackage(targetPackage));
            // Set only after startActivity returns, so a failed launch never triggers an end
            // report.
            taskAppOpened = true;
            finishTicket = "";
            new HttpRequest(mActivity, new HttpCallback() {
                @Override
                public void onResponse(ArrayMap<String, Object> result) {
                    // The dialog closes only when the ticket arrives. If onResume runs first,
                    // submitVideoTaskEnd sees an empty ticket and sends nothing.
                    finishTicket = tostring(result.get("ticket"));
                    dialog.dismiss();
                }
            }, "GET").execute("https://api.taskcenter.example/api/v2/videodown2/start?id=27", null);
        } catch (Exception e) {
            AppUtils.showToast(mActivity, "找不到该APP，请勿卸载");
        }
    }

    /**
     * Closing the pending dialog forgets the package, which ends task 27 without a report.
     */
    private void onCancelRedPacketClick(final AlertDialog dialog, View v) {
        dialog.dismiss();
        targetPackage = "";
    }

    /**
     * Shows only the remaining budget and seconds played. The immediate-reward row is hidden. Its
     * button opens the app again, and closing it drops the task.
     */
    private void showPendingRewardDialog(int jb, int tx, int sj) {
        if (mActivity.isFinishing()) {
            return;
        }
        final AlertDialog rewardDialog = new AlertDialog.Builder(mActivity).create();
        Window rewardWindow = rewardDialog.getWindow();
        rewardDialog.show();
        rewardWindow.setContentView(R.layout.dialog_video_shiwan_two);
        rewardDialog.setCancelable(false);
        rewardWindow.findViewById(R.id.jl_value).setVisibility(View.GONE);
        rewardWindow.findViewById(R.id.line_tag_img).setVisibility(View.GONE);
        setText(rewardWindow, com.kwad.sdk.R.id.title, "待领奖励");
        setText(rewardWindow, R.id.jinbi_tag, "金币:" + jb);
        setText(rewardWindow, R.id.tixianquan_tag, "提现券:" + tx);
        setText(rewardWindow, com.kwad.sdk.R.id.time, "已试玩" + sj + "秒");
        setText(rewardWindow, R.id.desc, "<b>领取说明：</b>点击下方按钮打开“<b><font color='#1B4CCD'>" + getAppLabel(targetPackage) + "</font></b>”<b>试玩60秒</b>以上，即可获得该奖励。");
        rewardWindow.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPendingOpenAppClick(rewardDialog, v);
            }
        });
        rewardWindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelRedPacketClick(rewardDialog, v);
            }
        });
    }

    private void onPendingOpenAppClick(AlertDialog dialog, View v) {
        openTaskApp(dialog);
    }

    /**
     * Request 0 returns from the app settings page. If calendar access is now granted, reminders
     * are synced. Request 69 returns from the sign-in or withdraw screens with an optional taskid,
     * which starts the same task flows as onLoad.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && hasCalendarPermission()) {
            syncCalendarReminders();
            // Fires a second calendar request with no callback, so its reply is ignored.
            new HttpRequest(mActivity, null).execute("https://api.taskcenter.example/api/v2/calendar/index", null);
        }
        // A result without data, such as a plain back press, starts nothing.
        if (requestCode == 69 && data != null) {
            taskId = data.getIntExtra("taskid", -1);
            if (taskId > -1) {
                if (taskId == 27) {
                    showVideoShiwanDialog();
                } else if (taskId == 30) {
                    startTask(30);
                } else if (taskId == 31) {
                    startTask(31);
                } else {
                    new HttpRequest(mActivity, new HttpCallback() {
                        @Override
                        public void onResponse(ArrayMap<String, Object> result) {
                            showShiwanDialog(taskId, result);
                        }
                    }, "GET").execute("https://api.taskcenter.example/api/v2/videodown/index?id=" + taskId, null);
                }
            }
        }
    }

    /**
     * Any permission result is judged by checking calendar access again rather than reading
     * grantResults. Granted means sync. Denied with the rationale no longer shown records
     * calendarpre, so the next attempt opens settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Exceptions are caught and logged, which also covers an empty permissions array.
        try {
            if (!hasCalendarPermission()) {
                // 用户选择不再询问时记下，之后改为跳转应用设置页
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    PrefsStore.getInstance(mActivity).putString("calendarpre", "1");
                }
            } else {
                syncCalendarReminders();
                new HttpRequest(mActivity, null).execute("https://api.taskcenter.example/api/v2/calendar/index", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissOpenDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissCalendarDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Offers calendar reminders. Only the open button continues, into onCalendarOpenClick. Errors
     * while building the dialog are logged.
     */
    private void showCalendarDialog() {
        try {
            if (mActivity.isFinishing()) {
                return;
            }
            final AlertDialog calendarDialog = new AlertDialog.Builder(mActivity).create();
            final Window calendarWindow = calendarDialog.getWindow();
            calendarDialog.show();
            calendarWindow.setContentView(R.layout.dialog_calendar);
            calendarDialog.setCancelable(false);
            calendarWindow.findViewById(R.id.open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCalendarOpenClick(calendarDialog, v);
                }
            });
            calendarWindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCalendarDialog(calendarDialog, v);
                }
            });
            calendarWindow.findViewById(R.id.channel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissOpenDialog(calendarDialog, v);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 任务列表
     */

    @Override
    public void onResume() {
        // Refresh order on each return: profile, the cached list for an instant redraw, then user
        // and list reloads. Task-27 completion and task-30/31 settlement follow, each running at
        // most once per arming.
        super.onResume();
        setProFile(AppConfig.userInfo);
        // AppConfig.taskData holds the last list response, so the list is drawn before the network
        // replies.
        if (AppConfig.taskData != null) {
            renderTaskList(AppConfig.taskData);
        }
        updateuser();
        loadTaskList();
        // Reset before submitting, so the RewardDialog callback calling onResume again does not
        // repeat the report.
        if (taskAppOpened) {
            taskAppOpened = false;
            submitVideoTaskEnd();
        }
        settleTaskReward();
    }

    /**
     * Fills the two balance buttons from point and cash_balance, or shows "-" when no profile is
     * loaded.
     */
    @Override
    protected void setProFile(ArrayMap<String, Object> userprofile) {
        if (userprofile != null) {
            setText(R.id.go_tixian, userprofile.get("point"));
            setText(R.id.go_tixian_hongbao, userprofile.get("cash_balance"));
        } else {
            setText(R.id.go_tixian, "-");
            setText(R.id.go_tixian_hongbao, "-");
        }
    }

    private void loadTaskList() {
        // Logged-in users fetch the list with POST and guests with GET.
        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> result) {
                // The response is cached for the next onResume before it is drawn.
                AppConfig.taskData = result;
                renderTaskList(result);
            }
        }, AppConfig.isLogin ? "POST" : "GET").execute("https://api.taskcenter.example/api/v3/zhuan2/index", null);
    }

    /**
     * Rebuilds the task list from the items array. st 3 rows are skipped. st 0 rows are
     * actionable, st 1 rows show a countdown or a claim button, and other states get the
     * bindTaskTypeClick handlers. Any parsing or view error is logged, and the list may be left
     * partly built.
     */
    private void renderTaskList(ArrayMap<String, Object> result) {
        try {
            final ArrayList<ArrayMap<String, Object>> items = (ArrayList<ArrayMap<String, Object>>) result.get("items");
            LinearLayout content = findViewById(com.kwad.sdk.R.id.content);
            // Timers are cancelled before their views are removed, so none keeps updating a
            // detached row.
            cancelCountdownTimers();
            content.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                final ArrayMap<String, Object> thisitem = items.get(i);
                final int thisst = parseint(thisitem.get("st"));
                if (thisst == 3) {
                    continue;
                }
                View item = View.inflate(mActivity, R.layout.item_task, null);
                final int thisid = parseint(thisitem.get("id"));
                // Uses the raw index, counting skipped rows. Index 1 gets rounded top corners, and
                // the last index gets rounded bottom corners with no divider.
                if (i == 1) {
                    item.findViewById(R.id.task).setBackgroundResource(R.drawable.radius_white_top_10);
                } else if (i == items.size() - 1) {
                    item.findViewById(R.id.line).setVisibility(View.INVISIBLE);
                    item.findViewById(R.id.task).setBackgroundResource(R.drawable.radius_white_bottom_10);
                }
                // Id 10 uses the sign-in layout. It is clickable in every state and shows a
                // finished icon when st is not 0.
                if (thisid == 10) {
                    setText(item, R.id.qiandao_title, thisitem.get("title"));
                    setText(item, R.id.qiandao_desc, thisitem.get("desc"));
                    item.setOnClickListener(this::onQianDaoClick);
                    ((ImageView) item.findViewById(R.id.qiandao_btn)).setImageResource(thisst == 0 ? R.drawable.task_qiandao : R.drawable.task_qiandao_finish);
                    item.findViewById(R.id.qiandao).setVisibility(View.VISIBLE);
                } else {
                    setText(item, com.kwad.sdk.R.id.title, thisitem.get("title"));
                    setText(item, R.id.desc, thisitem.get("desc"));
                    try {
                        // A numeric redbag shows "+n", but only when it is above 0. A non-numeric
                        // value is shown as raw text unless it is empty.
                        int tixianquan = Integer.parseInt(tostring(thisitem.get("redbag")));
                        setText(item, R.id.tixianquan_text, "+" + tixianquan);
                        item.findViewById(R.id.tixianquan).setVisibility(tixianquan > 0 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        setText(item, R.id.tixianquan_text, thisitem.get("redbag"));
                        item.findViewById(R.id.tixianquan).setVisibility(strempty(thisitem.get("redbag")) ? View.GONE : View.VISIBLE);
                    }
                    // 4 is View.INVISIBLE, so without a high key both badges are hidden but keep
                    // their space. high equal to 1 shows them.
                    int cg_jinbi = 4;
                    if (thisitem.containsKey("high")) {
                        cg_jinbi = parseint(thisitem.get("high")) == 1 ? View.VISIBLE : View.INVISIBLE;
                    }

                    item.findViewById(R.id.zg_jinbi).setVisibility(cg_jinbi);
                    if (thisitem.containsKey("high")) {
                        cg_jinbi = parseint(thisitem.get("high")) == 1 ? View.VISIBLE : View.INVISIBLE;
                    }
                    item.findViewById(R.id.zg_quan).setVisibility(cg_jinbi);


                    try {
                        int jinbi = Integer.parseInt(tostring(thisitem.get("jinbi")));
                        setText(item, R.id.jinbi_text, "+" + jinbi);
                        item.findViewById(R.id.jinbi).setVisibility(jinbi > 0 ? View.VISIBLE : View.GONE);
                    } catch (Exception e) {
                        setText(item, R.id.jinbi_text, thisitem.get("jinbi"));
                        item.findViewById(R.id.jinbi).setVisibility(strempty(thisitem.get("jinbi")) ? View.GONE : View.VISIBLE);
                    }
                    // rate has the form "done$total". For example, "3$10" shows "3/10" and sets
                    // the bar to 3 of 10. Id 23 shows both numbers as formatted seconds.
                    if (!strempty(thisitem.get("rate")) && tostring(thisitem.get("rate")).contains("$")) {
                        String[] tmps = tostring(thisitem.get("rate")).split("\\$");
                        String progreprogresstext = tmps[0] + "/" + tmps[1];
                        if (thisid == 23) {
                            progreprogresstext = AppUtils.formatSeconds(parseint(tmps[0])) + "/" + AppUtils.formatSeconds(parseint(tmps[1]));
                        }
                        setText(item, R.id.jindu_text, progreprogresstext);
                        ProgressBar progreprogress = (ProgressBar) item.findViewById(R.id.jindu_pro);
                        progreprogress.setMax(parseint(tmps[1]));
                        progreprogress.setProgress(parseint(tmps[0]));
                        item.findViewById(R.id.jindu).setVisibility(View.VISIBLE);
                    }
                    // st 0 rows bind the action handler, which sends guests to login.
                    if (thisst == 0) {
                        setText(item, R.id.btn, tostring(thisitem.get("text")));
                        item.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_lan);
                        item.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                        item.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                        bindTaskClick(thisid, item);
                    } else if (thisst == 1) {
                        // 倒计时
                        final int time = parseint(thisitem.get("time"));
                        // Remaining time greater than 0 gives a grey button that counts down and
                        // then reloads the list. Zero or less makes the whole row claim the
                        // reward.
                        if (time > 0) {
                            final View item2 = item;
                            // A new timer starts on every render; the previous ones are cancelled
                            // first. When it finishes, the list reloads.
                            CountDownTimer timer = new CountDownTimer(time * 1000L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Adds one second before formatting, so the label shows 1 s
                                    // more than the remaining time. For example, 4,200 ms is
                                    // formatted as 5,200.
                                    millisUntilFinished += 1000;
                                    setText(item2, R.id.btn, AppUtils.formatClock((int) millisUntilFinished));
                                }

                                @Override
                                public void onFinish() {
                                    // Reloading redraws the row as claimable if the server now
                                    // reports the time as 0.
                                    loadTaskList();
                                }
                            };
                            timer.start();
                            countdownTimers.add(timer);
                            item.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_hui);
                            item.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                            item.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                        } else {
                            item.setOnClickListener(v -> onRewardClick(thisid, v));
                            setText(item, R.id.btn, "去领取");
                            item.findViewById(R.id.btn_lingqu).setVisibility(View.VISIBLE);
                            item.findViewById(R.id.btn).setVisibility(View.GONE);
                        }
                    } else {
                        // Rows in other states get the secondary handlers with no login check. Ids
                        // not listed there stay without a click handler.
                        bindTaskTypeClick(thisid, item);
                        setText(item, R.id.btn, tostring(thisitem.get("text")));
                        item.findViewById(R.id.btn).setBackgroundResource(R.drawable.task_btn_hui);
                        item.findViewById(R.id.btn).setVisibility(View.VISIBLE);
                        item.findViewById(R.id.btn_lingqu).setVisibility(View.GONE);
                    }
                    item.findViewById(R.id.task).setVisibility(View.VISIBLE);
                }
                content.addView(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the action for an open task row by id. Guests always get the login screen. Ids with no
     * case keep no listener.
     */
    private void bindTaskClick(int id, View item) {
        if (!AppConfig.isLogin) {
            item.setOnClickListener(this::onLoginClick);
            return;
        }
        switch (id) {
            case 1:
                item.setOnClickListener(this::onShareClick);
                break;
            case 2:
                item.setOnClickListener(this::onSettingPhoneClick);
                break;
            case 3:
                item.setOnClickListener(this::onCalendarClick);
                break;
            case 4:
                item.setOnClickListener(this::onZhuanPanTaskClick);
                break;
            // Id 5 gets a listener that does nothing.
            case 5:
                item.setOnClickListener(TabTaskAcitivity::onNoopClick);
                break;
            // Ids 6, 11 and 13 share the video-task dialog. onTaskDoneClick picks the ad type by
            // id.
            case 6:
            case 11:
            case 13:
                item.setOnClickListener((View v) -> onVideoAdClick(id, v));
                break;
            case 7:
                item.setOnClickListener(this::onSVideoTaskClick);
                break;
            case 8:
                item.setOnClickListener(this::onHomeTaskClick);
                break;
            case 9:
                item.setOnClickListener(this::onVideoRewardClick);
                break;
            case 14:
                item.setOnClickListener(this::onDouYinTaskClick);
                break;
            case 15:
                item.setOnClickListener(this::onVoiceClick);
                break;
            case 16:
                item.setOnClickListener(this::onAlipayTaskClick);
                break;
            case 17:
                item.setOnClickListener(this::onWaiMaiClick);
                break;
            case 18:
                item.setOnClickListener(this::onMeituanTaskClick);
                break;
            case 21:
                item.setOnClickListener(this::onDetailTaskClick);
                break;
            case 22:
                item.setOnClickListener(this::onVideoTaskClick);
                break;
            case 24:
                item.setOnClickListener(this::onBdNewsTaskClick);
                break;
            case 25:
                item.setOnClickListener(this::onScreenshotTaskClick);
                break;
            case 26:
                item.setOnClickListener(this::onCsjTaskClick);
                break;
            case 27:
                item.setOnClickListener(this::onShiwanClick);
                break;
            case 30:
                item.setOnClickListener(this::onStartTask30Click);
                break;
            case 31:
                item.setOnClickListener(this::onStartTask31Click);
                break;
            case 35: item.setOnClickListener(view -> startActivity(com.evsanix.xclxx.view.activity.LingQuanActivity.class)); break;
            case 36: item.setOnClickListener(view -> startActivity(com.evsanix.xclxx.view.activity.BaiYuanActivity.class)); break;
            case 37: item.setOnClickListener(view -> startActivity(com.evsanix.xclxx.view.activity.HongBaoActivity.class)); break;
            case 38: item.setOnClickListener(view -> startActivity(com.evsanix.xclxx.view.duobao.DuoBaoActivity.class)); break;
            // Ids 32 to 34 just close this screen.
            case 32:
            case 33:
            case 34:
                item.setOnClickListener(this::onCloseClick);
                break;
        }
    }


    /**
     * Same server-URL flow as onAlipayClick, bound for actionable rows.
     */
    private void onAlipayTaskClick(View v) {

        new HttpRequest(mActivity, new HttpCallback() {
            @Override
            public void onResponse(ArrayMap<String, Object> data) {
                try {
                    Uri uri_url = Uri.parse(tostring(data.get("url")));
                    Intent intent_url = new Intent("android.intent.action.VIEW", uri_url);
                    intent_url.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_url);
                } catch (Exception e) {
                    AppUtils.showToast(mActivity, "请先安装支付宝App");
                }
            }
        }, "GET").execute("https://api.taskcenter.example/api/v2/zhuan/aliaaa", null);
    }

    private void onShiwanClick(View v) {
        showVideoShiwanDialog();
    }

    /**
     * Empty listener used for id 5.
     */
    private static void onNoopClick(View v) {
    }

    /**
     * Handlers for rows that are neither open nor counting down. Most ids open the same screens as
     * their task variants, but with the list-entry extras.
     */
    private void bindTaskTypeClick(int id, View item) {
        switch (id) {
            case 1:
                item.setOnClickListener(this::onShareDialogClick);
                break;
            case 4:
                item.setOnClickListener(this::onZhuanPanClick);
                break;
            case 7:
                item.setOnClickListener(this::onSVideoClick);
                break;
            case 8:
                item.setOnClickListener(this::onHomeClick);
                break;
            case 14:
                item.setOnClickListener(this::onDouYinClick);
                break;
            case 16:
                item.setOnClickListener(this::onAlipayClick);
                break;
            case 18:
                item.setOnClickListener(this::onMeituanClick);
                break;
            case 21:
                item.setOnClickListener(this::onDetailClick);
                break;
            case 22:
                item.setOnClickListener(this::onVideoClick);
                break;
            case 24:
                item.setOnClickListener(this::onBdNewsClick);
                break;
            case 25:
                item.setOnClickListener(this::onScreenshotClick);
                break;
            case 26:
                item.setOnClickListener(this::onCsjNewsClick);
                break;
        }
    }


    /**
     * Same destination as onCsjNewsClick. This variant is bound for actionable rows.
     */
    private void onCsjTaskClick(View v) {
        startActivity(CsjNewsActivity.class);
    }


}
