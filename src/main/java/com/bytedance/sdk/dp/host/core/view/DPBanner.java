package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable banner: one page per entry, each page's view made by the item factory.
 */
public class DPBanner extends FrameLayout {

    /** An entry of the banner. */
    public interface BannerItem {
    }

    /** An entry that gives the item it shows. */
    public interface ItemEntry<T> extends BannerItem {
        T getItem();
    }

    public interface ItemFactory {
        View createView(ViewGroup parent, int position, BannerItem value);
    }

    private final ViewPager pager;
    private final List<BannerItem> items = new ArrayList<>();
    private ItemFactory factory;

    public DPBanner(Context context) {
        this(context, null);
    }

    public DPBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = factory == null ? new View(container.getContext())
                        : factory.createView(container, position, items.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setItemFactory(ItemFactory factory) {
        this.factory = factory;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(listener);
    }

    public void setDataList(List<? extends BannerItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        pager.getAdapter().notifyDataSetChanged();
    }

    /** The number of entries. */
    public int getRealCount() {
        return items.size();
    }

    public void setCurrentItem(int index) {
        pager.setCurrentItem(index, false);
    }
}
