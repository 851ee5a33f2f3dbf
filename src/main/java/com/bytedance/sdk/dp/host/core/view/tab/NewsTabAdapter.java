package com.bytedance.sdk.dp.host.core.view.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the news tabs. Each page is made by the TabCreator on first use and kept; it is
 * added to the pager through whichever fragment manager the container has (support or framework).
 */
public class NewsTabAdapter extends PagerAdapter {

    /** Makes the page of a tab; {@code support} tells which fragment flavour will be added. */
    public interface TabCreator {
        NewsPageFragment createFragment(boolean support, int index);
    }

    private final android.support.v4.app.FragmentManager supportManager;
    private final android.app.FragmentManager appManager;
    private final TabCreator creator;
    private final List<NewsTab> tabs = new ArrayList<>();
    private final List<NewsPageFragment> pages = new ArrayList<>();
    private android.support.v4.app.FragmentTransaction supportTransaction;
    private android.app.FragmentTransaction appTransaction;

    public NewsTabAdapter(Context context, android.support.v4.app.FragmentManager manager, TabCreator creator) {
        this.supportManager = manager;
        this.appManager = null;
        this.creator = creator;
    }

    public NewsTabAdapter(Context context, android.app.FragmentManager manager, TabCreator creator) {
        this.supportManager = null;
        this.appManager = manager;
        this.creator = creator;
    }

    public void setTabs(List<NewsTab> newTabs) {
        tabs.clear();
        pages.clear();
        if (newTabs != null) {
            tabs.addAll(newTabs);
            for (int i = 0; i < newTabs.size(); i++) {
                pages.add(null);
            }
        }
    }

    public NewsPagerSlidingTab.TabItem getTab(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index).getTabItem() : null;
    }

    public String getCategory(int index) {
        NewsPagerSlidingTab.TabItem item = getTab(index);
        return item == null ? null : item.getCategory();
    }

    public int indexOfCategory(String category) {
        for (int i = 0; i < tabs.size(); i++) {
            if (category != null && category.equals(getCategory(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The page of a tab, or null when it was not made yet. */
    public NewsPageFragment getFragment(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    public void refresh(int index) {
        NewsPageFragment page = getFragment(index);
        if (page != null) {
            page.refresh();
        }
    }

    public void scrollToTop(int index) {
        NewsPageFragment page = getFragment(index);
        if (page != null) {
            page.scrollToTop();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NewsPagerSlidingTab.TabItem item = getTab(position);
        return item == null ? "" : item.getName();
    }

    private String tag(ViewGroup container, int position) {
        return "news:tab:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NewsPageFragment page = pages.get(position);
        if (page == null) {
            page = creator.createFragment(supportManager != null, position);
            pages.set(position, page);
        }
        if (supportManager != null) {
            if (supportTransaction == null) supportTransaction = supportManager.beginTransaction();
            android.support.v4.app.Fragment f = page.getFragment();
            if (f.isAdded()) supportTransaction.attach(f);
            else supportTransaction.add(container.getId(), f, tag(container, position));
            return f;
        }
        if (appTransaction == null) appTransaction = appManager.beginTransaction();
        android.app.Fragment f = page.getFragment2();
        if (f.isAdded()) appTransaction.attach(f);
        else appTransaction.add(container.getId(), f, tag(container, position));
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof android.support.v4.app.Fragment) {
            if (supportTransaction == null) supportTransaction = supportManager.beginTransaction();
            supportTransaction.detach((android.support.v4.app.Fragment) object);
        } else if (object instanceof android.app.Fragment) {
            if (appTransaction == null) appTransaction = appManager.beginTransaction();
            appTransaction.detach((android.app.Fragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        for (int i = 0; i < pages.size(); i++) {
            NewsPageFragment page = pages.get(i);
            if (page != null) {
                page.setUserVisibleHint(i == position);
            }
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (supportTransaction != null) {
            supportTransaction.commitNowAllowingStateLoss();
            supportTransaction = null;
        }
        if (appTransaction != null) {
            appTransaction.commitAllowingStateLoss();
            appManager.executePendingTransactions();
            appTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) object).getView() == view;
        }
        return object instanceof android.app.Fragment && ((android.app.Fragment) object).getView() == view;
    }
}
