package com.bytedance.sdk.dp.host.core.view.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The channel strip above the news pager: one title per page, the selected one in its own colour
 * over an indicator bar; a tap selects that page.
 */
public class NewsPagerSlidingTab extends HorizontalScrollView {

    /** A tab's title and channel category; renaming it renames the title shown. */
    public static class TabItem {
        private String name;
        private final String category;
        TextView view;

        public TabItem(String name, String category) {
            this.name = name;
            this.category = category;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
            if (view != null) {
                view.setText(name);
            }
        }

        public String getCategory() {
            return category;
        }
    }

    private final LinearLayout container;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int colorNormal = Color.DKGRAY;
    private int colorSelected = Color.RED;
    private int indicatorWidth;
    private boolean roundCorner;
    private boolean indicatorAnim;
    private int textSize;
    private int selected;
    private float offset;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public NewsPagerSlidingTab(Context context) {
        this(context, null);
    }

    public NewsPagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        textSize = (int) getResources().getDimension(com.bytedance.sdk.dp.dpsdk_lite.R$dimen.ttdp_news_channel_text_size);
        indicatorPaint.setColor(colorSelected);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                selected = position;
                offset = positionOffset;
                invalidate();
                if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selected = position;
                offset = 0;
                updateColors();
                if (listener != null) listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) listener.onPageScrollStateChanged(state);
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        selected = pager.getCurrentItem();
        buildTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** The number of titles shown. */
    public int getTabCount() {
        return container.getChildCount();
    }

    private void buildTabs() {
        container.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, 0, pad, 0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            CharSequence title = adapter.getPageTitle(i);
            tv.setText(title);
            if (adapter instanceof NewsTabAdapter) {
                TabItem item = ((NewsTabAdapter) adapter).getTab(i);
                if (item != null) {
                    item.view = tv;
                    tv.setText(item.getName());
                }
            }
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            container.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selected = pager.getCurrentItem();
        updateColors();
    }

    private void updateColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selected ? colorSelected : colorNormal);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = container.getChildAt(selected);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = container.getChildAt(selected + 1);
        if (indicatorAnim && next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        float center = (left + right) / 2;
        float half = indicatorWidth > 0 ? indicatorWidth / 2f : (right - left) / 2;
        float h = 3 * getResources().getDisplayMetrics().density;
        RectF bar = new RectF(center - half, getHeight() - h, center + half, getHeight());
        float r = roundCorner ? h / 2 : 0;
        canvas.drawRoundRect(bar, r, r, indicatorPaint);
    }

    public void setTabTextColorNormal(int color) {
        colorNormal = color;
        updateColors();
    }

    public void setTabTextColorSelected(int color) {
        colorSelected = color;
        updateColors();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setRoundCornor(boolean round) {
        roundCorner = round;
        invalidate();
    }

    /** With the animation the indicator follows the swipe; without it, it jumps to the page. */
    public void setEnableIndicatorAnim(boolean enable) {
        indicatorAnim = enable;
    }

    public void setTextSize(int px) {
        textSize = px;
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }
}
