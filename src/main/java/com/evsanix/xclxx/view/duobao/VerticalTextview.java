/*
 * Cycles a list of strings through a TextSwitcher, showing one at a time with vertical slide
 * animations, driven by a Handler message loop. setTextStillTime creates the handler, which
 * startScrolling requires. setAnimTime installs the view factory and the animations, and
 * setTextList supplies the texts. Message 0 advances to the next text and schedules itself again,
 * message 1 removes the pending tick, and a click reports the shown text's position in the list.
 */
package com.evsanix.xclxx.view.duobao;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义上下滚动TextView
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * 设置点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private float textSize = 16;
    private int textColor = Color.BLACK, padding = 5;

    /**
     * -1 means no text has been shown yet; each tick increments it before displaying, and it never
     * wraps, so reads take it modulo the list size.
     */
    private int currentIndex = -1;
    private ArrayList<String> textList;
    private Handler handler;

    public OnItemClickListener listener;

    public VerticalTextview(Context context) {
        // The two-argument constructor already sets context and creates textList.
        this(context, null);
        this.context = context;
    }

    /**
     * 设置样式
     *
     * @param textSize  文字大小(SP)
     * @param padding   内边距（px）
     * @param textColor 显示文字颜色
     */
    public void setTextStyle(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
    }

    /**
     * 开始滚动
     */
    public void startScrolling() {
        // Dereferences handler, so setTextStillTime must have run first.
        handler.sendEmptyMessage(0);
    }

    /**
     * 停止滚动
     */
    public void stopScrolling() {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 这里Factory 必须返回的是TextView对象
     */
    @Override
    public View makeView() {
        TextView tv = new TextView(context);
        //这里可以根据需求修改显示样式
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setMaxLines(1);
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(textColor);
        tv.setTextSize(textSize);
        tv.setClickable(true);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing with no listener, no texts or nothing shown yet; otherwise it
                // reports, e.g., currentIndex 7 with 3 texts as position 1.
                if (listener != null && textList.size() > 0 && currentIndex != -1) {
                    listener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return tv;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Removes all pending messages, which ends the tick loop when the view leaves the
            // window.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置动画间隔时间
     *
     * @param animDuration 间隔时间（毫秒）
     */
    public void setAnimTime(long animDuration) {
        this.setFactory(this);
        // The duration also serves as the slide distance in pixels, e.g. 300 slides text in from
        // 300px below and out 300px upward.
        TranslateAnimation in = new TranslateAnimation(0, 0, animDuration, 0);
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());

        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -animDuration);
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());
        this.setInAnimation(in);
        this.setOutAnimation(out);
    }

    /**
     * 设置监听
     *
     * @param listener 监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据
     *
     * @param texts 数据集合
     */
    public void setTextList(List<String> texts) {
        // Copies the texts into the internal list and resets the index, so the next tick shows the
        // first text.
        this.textList.clear();
        this.textList.addAll(texts);
        currentIndex = -1;
    }

    /**
     * 设置停留时间（毫秒）
     *
     * @param textStillTime 停留时间（毫秒）
     */
    public void setTextStillTime(final long textStillTime) {
        // The no-argument Handler binds to the calling thread's looper, so this must run on the UI
        // thread for setText to be allowed.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // With an empty list nothing is shown, but the tick is still rescheduled,
                        // so texts set later start appearing without a restart.
                        if (textList.size() > 0) {
                            currentIndex++;
                            setText(textList.get(currentIndex % textList.size()));
                        }
                        handler.sendEmptyMessageDelayed(0, textStillTime);
                        break;
                    case 1:
                        // currentIndex is kept, so a later startScrolling resumes with the next
                        // text.
                        handler.removeMessages(0);
                        break;
                }
            }
        };
    }

    /**
     * 重写构造函数
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.textList = new ArrayList<String>();
    }

}
