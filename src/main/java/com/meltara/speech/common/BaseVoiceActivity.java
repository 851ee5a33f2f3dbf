/*
 * Base activity that binds the voice manager to the application context, requests portrait
 * orientation, and keeps itself in a shared activity stack from onCreate until onDestroy. It
 * carries the tracker's dependData through saved instance state so a recreated activity can get it
 * back. Runnables queued in pendingTasks are run and drained on the next onStart, and started
 * records whether the activity is between onStart and onStop.
 */
package com.meltara.speech.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.dialog.LoadingDialog;
import app.speech.util.AdActivityStack;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import tracking.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseVoiceActivity extends Activity {

    public LoadingDialog dialog;

    public boolean started = true;

    public List<Runnable> pendingTasks = new ArrayList<>();

    public void dismissDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SpeechVoiceManager.getVoiceManager().ensureContext(getApplicationContext());

        // 屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Portrait is requested on every SDK level except O (API 26).
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        AdActivityStack.InstanceHolder.INSTANCE.activities.push(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdActivityStack.InstanceHolder.INSTANCE.activities.remove(this);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        EventTracker tracker = EventTracker.TrackerHolder.INSTANCE;
        // Restores only when the singleton has no value, so a value already set in this process
        // wins over the saved one.
        if (tracker.dependData == null) {
            tracker.dependData = savedInstanceState.getParcelable("STATE_EVENT_REPORT_DEPEND_DATA");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("STATE_EVENT_REPORT_DEPEND_DATA", EventTracker.TrackerHolder.INSTANCE.dependData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Each task is removed before it runs, so a task that throws is not run again on the next
        // start.
        Iterator<Runnable> tasks = pendingTasks.iterator();
        while (tasks.hasNext()) {
            Runnable runnable = tasks.next();
            tasks.remove();
            runnable.run();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }
}
