package com.evsanix.xclxx.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills from 0 to 100. The reading and watching screens run it as a timer: it is
 * animated to 100 over the time the server gives, and the callback hears each step and the end.
 */
public class CircularProgressView extends View {

    /** Told of each progress step (0..100) and of the end of an animation that was not cancelled. */
    public interface ProgressCallback {
        default void onProgress(int progress) {
        }

        default void onComplete() {
        }
    }

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private ValueAnimator animator;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFC107"));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Animates from the current progress to {@code target} over {@code duration} ms. */
    public void animateProgressTo(int target, long duration, ProgressCallback callback) {
        cancelAnimator();
        animator = ValueAnimator.ofInt(progress, target);
        animator.setDuration(Math.max(0, duration));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            if (value != progress || value == target) {
                setProgress(value);
                if (callback != null) callback.onProgress(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled && callback != null) callback.onComplete();
            }
        });
        animator.start();
    }

    /** As {@link #animateProgressTo}; the callers read each step through onProgress. */
    public void animateProgressWithUpdates(int target, long duration, ProgressCallback callback) {
        animateProgressTo(target, duration, callback);
    }

    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public void pauseAnimator() {
        if (animator != null) animator.pause();
    }

    /** Resumes a paused animation at the given play time (ms from its start). */
    public void resumeAnimator(long playTime) {
        if (animator != null) {
            animator.setCurrentPlayTime(playTime);
            animator.resume();
        }
    }

    public long getCurrentPlayTime() {
        return animator != null ? animator.getCurrentPlayTime() : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = backPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
    }
}
