/*
 * Schedules interstitial ads for one slot on the shared timer handler. After the awake delay from
 * settings it tries to show an ad. If none is cached, it requests a load and waits for a matching
 * AdLoadEvent from the event bus, then tries again. After an ad closes or finishes, it re-arms a
 * loop delay taken from settings. The canShow flag and pendingCount gate each attempt, and release
 * stops all of it.
 */
package app.news;

import android.os.Handler;

import com.bytedance.sdk.dp.utils.LG;

import adshow.AdShower;

import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;

import settings.AppSettings;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import event.AdLoadEvent;

class InsertTimerTask {

    private final AdSlot adParams;
    private final Handler handler;
    /**
     * Cleared by release or by an awake interval of -1; once false, every show and loop attempt
     * returns at once.
     */
    private boolean active = true;
    /**
     * True only while a load request is outstanding; only then does a matching load event trigger
     * a show.
     */
    private boolean waitingForAd = false;
    private boolean canShow = true;
    /**
     * Lets a show go ahead even while canShow is false; it never drops below 0.
     */
    private int pendingCount;
    private final EventListener2 feedListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof AdLoadEvent) {
                AdLoadEvent adEvent = (AdLoadEvent) event;
                String slotId = adEvent.getAdId();
                // Events are matched on the slot's code id, not its slot id. Events that arrive
                // while not waiting are ignored. Both timers are cancelled first, so a queued
                // runnable does not add a second attempt after the load-triggered one.
                if (slotId != null && adParams != null && slotId.equals(adParams.getCodeId())
                    && waitingForAd) {
                    waitingForAd = false;
                    handler.removeCallbacks(loopRunnable);
                    handler.removeCallbacks(awakeRunnable);
                    showInsertAd();
                }
            }
        }
    };

    // 循环定时任务
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            showInsertAd();
        }
    };
    // 唤醒定时任务
    private final Runnable awakeRunnable = new Runnable() {
        @Override
        public void run() {
            showInsertAd();
        }
    };

    /**
     * Building a task registers its listener and starts the awake countdown at once.
     */
    InsertTimerTask(Handler handler, AdSlot slot) {
        this.handler = handler;
        this.adParams = slot;
        EventBus.getInstance().register(feedListener);
        scheduleAwake();
    }

    private void scheduleAwake() {
        AppSettings settings = AppSettings.getInstance();
        int interval = settings.getAwakeSeconds();
        LG.d("InsertTimerTask", "news interaction awake: " + interval);
        // -1 disables the task for good. Any other value, for example 5, posts the first attempt
        // 5000 ms later and replaces any earlier awake post.
        if (interval == -1) {
            this.active = false;
        } else {
            handler.removeCallbacks(this.awakeRunnable);
            handler.postDelayed(awakeRunnable, interval * 1000L);
        }
    }

    // 显示广告
    private void showInsertAd() {
        if (!this.active) {
            return;
        }

        // With canShow false and pendingCount 0, the attempt is skipped and retried after the loop
        // delay. With pendingCount 1, it goes ahead even though canShow is false.
        if (!this.canShow && this.pendingCount <= 0) {
            LG.d("InsertTimerTask",
                "not can show result: " + this.canShow + ", " + this.pendingCount);
            scheduleLoop();
            return;
        }
        DrawItemHost adHost = AdManager.getInstance().getAd(adParams);
        if (adHost == null) {
            // No cached ad: cancel both timers and request a load. The event listener resumes the
            // flow when the load event for this code id arrives.
            waitingForAd = true;
            this.handler.removeCallbacks(loopRunnable);
            this.handler.removeCallbacks(awakeRunnable);
            AdManager.getInstance().loadAd(adParams, 0);
        } else {
            waitingForAd = false;
            // Only onAdClose re-arms the loop here; the other callbacks just log.
            adHost.setAdListener(new DrawItemHost.AdListener() {
                @Override
                public void onAdShow(DrawItemHost ad) {
                    LG.d("InsertTimerTask", "onAdShow");
                }

                @Override
                public void onAdVideoBarClick(DrawItemHost ad) {
                    LG.d("InsertTimerTask", "onAdVideoBarClick");
                }

                @Override
                public void onAdClose(DrawItemHost ad) {
                    LG.d("InsertTimerTask", "onAdClose");
                    scheduleLoop();
                }

                @Override
                public void onVideoComplete(DrawItemHost ad) {
                    LG.d("InsertTimerTask", "onVideoComplete");
                }

                @Override
                public void onSkippedVideo(DrawItemHost ad) {
                    LG.d("InsertTimerTask", "onSkippedVideo");
                }
            });
            AdShower adShower = new AdShower();
            adShower.setSlotId(adParams.getSlotId());
            adShower.setCodeId(adParams.getCodeId());
            adShower.setAd(adHost);
            // The shower's finish callback also re-arms the loop, in the same way as onAdClose.
            adShower.setOnFinish(new Runnable() {
                @Override
                public void run() {
                    scheduleLoop();
                }
            });
            adShower.show();
        }
    }

    // 设置循环时间
    private void scheduleLoop() {
        if (!this.active) {
            return;
        }

        LG.d("InsertTimerTask",
            "news interaction loop: " + AppSettings.getInstance().isLoopEnabled());
        LG.d("InsertTimerTask",
            "news interaction loop: " + AppSettings.getInstance().getLoopSeconds());
        if (AppSettings.getInstance().isLoopEnabled()) {
            int loopInterval = AppSettings.getInstance().getLoopSeconds();
            // Negative loop seconds clamp to 0, which posts the next attempt at once; 30 gives
            // 30000 ms.
            if (loopInterval < 0) {
                loopInterval = 0;
            }
            // Removing first keeps at most one loop runnable queued, even when close and finish
            // both call this method.
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, loopInterval * 1000L);
        } else {
            // With the loop disabled, any queued loop is cancelled, so no further attempt comes
            // from it.
            handler.removeCallbacks(loopRunnable);
        }
    }

    public void release() {
        // Clearing active first makes any attempt that still runs return at its first check.
        this.active = false;
        EventBus.getInstance().unregister(feedListener);
        handler.removeCallbacks(loopRunnable);
        handler.removeCallbacks(awakeRunnable);
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public void adjustPending(boolean isShow) {
        // true adds one and false subtracts one, clamped at 0. From 0, false leaves 0, and a true
        // afterwards gives 1.
        if (isShow) {
            this.pendingCount += 1;
        } else {
            this.pendingCount -= 1;
        }
        if (this.pendingCount < 0) {
            this.pendingCount = 0;
        }
    }
}
