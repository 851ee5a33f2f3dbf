package com.evsanix.xclxx.view.duobao;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The draw-result dialog's bar of levels (dialog_duobao): {@code levels} steps with a text under
 * each; the bar fills up to the current level, animated over at most {@code animMaxTime} ms.
 */
public class LevelProgressBar extends View {
    private int levels = 1;
    private String[] levelTexts = new String[0];
    private int currentLevel;
    private long animMaxTime;
    private float shown;
    private ValueAnimator animator;
    private final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LevelProgressBar(Context context) {
        this(context, null);
    }

    public LevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        back.setColor(Color.parseColor("#FFE0B2"));
        fill.setColor(Color.parseColor("#FF5722"));
        text.setColor(Color.parseColor("#333333"));
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLevels(int levels) {
        this.levels = Math.max(1, levels);
        invalidate();
    }

    public void setLevelTexts(String[] texts) {
        levelTexts = texts != null ? texts : new String[0];
        invalidate();
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int level) {
        currentLevel = Math.max(0, Math.min(levels, level));
        animateTo();
    }

    /** The time of a fill to the last level; a shorter fill takes its share of it. */
    public void setAnimMaxTime(long millis) {
        animMaxTime = millis;
        animateTo();
    }

    private void animateTo() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(shown, currentLevel);
        animator.setDuration((long) (animMaxTime * Math.abs(currentLevel - shown) / levels));
        animator.addUpdateListener(a -> {
            shown = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float barH = h / 3;
        canvas.drawRoundRect(0, 0, w, barH, barH / 2, barH / 2, back);
        canvas.drawRoundRect(0, 0, w * shown / levels, barH, barH / 2, barH / 2, fill);
        for (int i = 0; i < levels && i < levelTexts.length; i++) {
            canvas.drawText(levelTexts[i], w * (i + 0.5f) / levels, h - 2, text);
        }
    }
}
