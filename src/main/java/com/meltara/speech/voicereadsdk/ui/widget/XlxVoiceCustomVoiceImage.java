package com.meltara.speech.voicereadsdk.ui.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The hold-to-read record button: pressing starts a recording, releasing ends it. In the
 * "open package" model a single tap completes the reading instead.
 */
public class XlxVoiceCustomVoiceImage extends FrameLayout {

    /** Told about the user's use of the button. */
    public interface RecordListener {
        void onRecordStart();

        void stop();

        default void onRecordEnd() {
        }

        default void onRecordCancel() {
        }

        default void onRecordComplete() {
        }

        default void onPermissionDenied() {
        }
    }

    /** Told when a reading starts and ends. */
    public interface VoiceListener {
        void onStart();

        void stop();

        void onFinish();

        default void onCancel() {
        }
    }

    public final List<VoiceListener> voiceListeners = new ArrayList<>();
    public RecordListener recordListener;
    public final FrameLayout voiceImageLayout;
    public final ImageView iconView;
    public final View recordView;
    public final ProgressBar loadingView;
    public boolean isRecording;
    public boolean openPackageModel;

    public XlxVoiceCustomVoiceImage(Context context) {
        this(context, null);
    }

    public XlxVoiceCustomVoiceImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        voiceImageLayout = new FrameLayout(context);
        iconView = new ImageView(context);
        iconView.setBackgroundColor(Color.parseColor("#FF3360"));
        recordView = new View(context);
        recordView.setBackgroundColor(Color.parseColor("#80FF3360"));
        recordView.setVisibility(View.INVISIBLE);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.INVISIBLE);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        voiceImageLayout.addView(recordView, new LayoutParams(size, size));
        voiceImageLayout.addView(iconView, new LayoutParams(size, size));
        voiceImageLayout.addView(loadingView, new LayoutParams(size, size));
        addView(voiceImageLayout, new LayoutParams(size, size));
        setClickable(true);
    }

    public View getVoiceImageLayout() {
        return voiceImageLayout;
    }

    public void setRecordListener(RecordListener listener) {
        recordListener = listener;
    }

    public void setOpenPackageModel(boolean openPackageModel) {
        this.openPackageModel = openPackageModel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!openPackageModel) {
                    startRecord();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (openPackageModel) {
                    performClick();
                    if (recordListener != null) {
                        recordListener.onRecordComplete();
                    }
                } else if (isRecording) {
                    isRecording = false;
                    if (recordListener != null) {
                        recordListener.onRecordEnd();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    isRecording = false;
                    recordView.setVisibility(View.INVISIBLE);
                    for (VoiceListener listener : new ArrayList<>(voiceListeners)) {
                        listener.onCancel();
                    }
                    if (recordListener != null) {
                        recordListener.onRecordCancel();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Starts a recording when the microphone is granted, else tells the listener it is not. */
    public void startRecord() {
        if (Build.VERSION.SDK_INT >= 23 && getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (recordListener != null) {
                recordListener.onPermissionDenied();
            }
            return;
        }
        isRecording = true;
        recordView.setVisibility(View.VISIBLE);
        for (VoiceListener listener : new ArrayList<>(voiceListeners)) {
            listener.onStart();
        }
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
    }

    /** Ends a recording that is running. */
    public void stopRecord() {
        isRecording = false;
        recordView.setVisibility(View.INVISIBLE);
        for (VoiceListener listener : new ArrayList<>(voiceListeners)) {
            listener.stop();
        }
        if (recordListener != null) {
            recordListener.stop();
        }
    }

    /** The reading was accepted. */
    public void complete() {
        isRecording = false;
        recordView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        setEnabled(false);
        for (VoiceListener listener : new ArrayList<>(voiceListeners)) {
            listener.onFinish();
        }
    }

    /** Back to the idle state so the user can read again. */
    public void reset() {
        isRecording = false;
        recordView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        setEnabled(true);
    }
}
