/*
 * Keeps one interstitial timer task per ad slot id and drives them all on one background
 * HandlerThread. Callers add a slot to create or reuse its task, toggle its show flag or pending
 * counter by slot id, and remove the slot to release the task. Every task posts its runnables to
 * the single handler built here, so their callbacks run on that one thread.
 */
package app.news;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.AdSlot;

public class InsertTimerManager implements Handler.Callback {
    private static volatile InsertTimerManager instance;

    private final Handler timerHandler;

    private final HandlerThread timerThread = new HandlerThread("InsertTimerThread");

    /**
     * A ConcurrentHashMap, so lookups and updates from several threads need no outside locking.
     */
    public Map<Integer/*ad slot id*/, InsertTimerTask> timers = new ConcurrentHashMap<>();

    public static InsertTimerManager getInstance() {
        if (instance == null) {
            synchronized (InsertTimerManager.class) {
                if (instance == null) {
                    instance = new InsertTimerManager();
                }
            }
        }
        return instance;
    }

    private InsertTimerManager() {
        // The thread must be started before getLooper is called. The first message starts a
        // self-repeating tick.
        timerThread.start();
        this.timerHandler = new Handler(this.timerThread.getLooper(), this);
        timerHandler.sendEmptyMessage(1);
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == 1) {
            this.onTick();
        }

        // Reposts message 1 after every message handled, so a tick recurs about every 500 ms for
        // the life of the thread.
        timerHandler.sendEmptyMessageDelayed(1, 500);
        return true;
    }

    private void onTick() {
    }

    public InsertTimerTask getTimer(int slotId) {
        // Slot ids of 0 or below return null without a lookup, so setTimerEnabled and
        // adjustTimerCounter ignore them.
        if (slotId > 0) {
            return timers.get(slotId);
        }
        return null;
    }

    public void setTimerEnabled(int slotId, boolean canShow) {
        InsertTimerTask task = getTimer(slotId);
        if (task == null) {
            return;
        }
        task.setCanShow(canShow);
    }


    public void addTimer(AdSlot slot) {
        if (slot == null) {
            return;
        }

        // An existing task for the slot id is kept, so adding the same slot twice does not
        // register a second listener or start a second awake countdown.
        InsertTimerTask timerTask = findTimer(slot);
        if (timerTask == null) {
            timerTask = new InsertTimerTask(timerHandler, slot);
        }
        timers.put(slot.getSlotId(), timerTask);
    }

    public InsertTimerTask findTimer(AdSlot slot) {
        if (slot == null) {
            return null;
        }
        return timers.get(slot.getSlotId());
    }

    public void adjustTimerCounter(int slotId, boolean enabled) {
        InsertTimerTask task = getTimer(slotId);
        if (task == null) {
            return;
        }
        task.adjustPending(enabled);
    }

    public void removeTimer(AdSlot slot) {
        if (slot == null) {
            return;
        }
        // Release unregisters the task's listener and cancels its queued runnables.
        InsertTimerTask task = timers.remove(slot.getSlotId());
        if (task != null) {
            task.release();
        }
    }

}
