/*
 * Hosts a tabbed news feed: it reads the channels for the configured scene, turns them into tabs,
 * and pages one news list per tab in a ViewPager. setupPager builds the tabs from channels, so
 * loadChannels must have run first. setNewsParams must be called before initViews, which reads
 * newsParams without a null check. currentPosition tracks the selected tab through the page
 * listener, and refresh, scrollToTop, visibility hints and destroy are all forwarded to that tab.
 * A personal-recommendation event renames the first tab called "推荐" or "首页" to match the current
 * setting. tabCreator builds each page's list fragment with its category and index.
 */
package com.bytedance.sdk.dp.proguard.newsfeed;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R$color;
import com.bytedance.sdk.dp.dpsdk_lite.R$dimen;
import com.bytedance.sdk.dp.dpsdk_lite.R$id;
import com.bytedance.sdk.dp.dpsdk_lite.R$layout;
import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;
import com.bytedance.sdk.dp.host.core.view.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.host.core.view.tab.NewsTab;
import com.bytedance.sdk.dp.host.core.view.tab.NewsTabAdapter;
import com.bytedance.sdk.dp.host.core.view.tab.NewsViewPager;
import com.bytedance.sdk.dp.utils.ScreenUtils;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.List;

public class NewsTabsFragment extends mvp.BaseFragment implements newspage.ChannelPage {

    private NewsViewPager viewPager;
    private NewsPagerSlidingTab tabStrip;

    /**
     * Filled by loadChannels; when it is empty, buildTabs returns null and the pager is left
     * without tabs.
     */
    private List<entity.ChannelResponse.ChannelInfo> channels = new ArrayList<>();

    private NewsTabAdapter tabAdapter;

    private int defaultTabIndex = -1;
    private String forcedCategory = null;

    private DPWidgetNewsParams newsParams;
    /**
     * Index of the selected tab, set by setupPager and then by the page listener; it is the page
     * that refresh and scrollToTop act on.
     */
    private int currentPosition;

    @Override
    protected void initViews(View root) {
        if (!newsParams.mDisableLuckView) {
            addLuckView(LuckInfo.createLuckView(getContext(), DPLuck.SCENE_NEWS_FEED_TABS));
        }
        tabStrip = (NewsPagerSlidingTab) findView(R$id.ttdp_news_tab_channel);
        viewPager = (NewsViewPager) findView(R$id.ttdp_news_vp_content);
        setupPager();
        setupTabStrip();
    }

    @Override
    protected void onCreateData(@Nullable Bundle savedInstanceState) {
        loadChannels();

        // Registered here and unregistered in onFragmentDestroy, so both must run in pairs.
        queue.EventBus.getInstance().register(personalRecListener);
    }

    @Override
    protected void onReady() {
        super.onReady();
    }

    @Override
    protected Object getLayoutId() {
        return R$layout.ttdp_news_frag_tabs;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (newsParams != null) {
            newspage.NewsVisibilityHelper.getInstance().setVisible(newsParams.hashCode(), true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (newsParams != null) {
            newspage.NewsVisibilityHelper.getInstance().setVisible(newsParams.hashCode(), false);
        }
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        queue.EventBus.getInstance().unregister(personalRecListener);
        // Only the current tab's page is destroyed, and only when it is a NewsListFragment.
        if (tabAdapter != null && currentPosition >= 0) {
            NewsPageFragment fragment = tabAdapter.getFragment(currentPosition);
            if (fragment instanceof NewsListFragment) {
                NewsListFragment newsListFragment = (NewsListFragment) fragment;
                newsListFragment.destroy();
            }
        }
    }

    @Override
    protected mvp.BasePresenter createPresenter() {
        return newPresenter();
    }

    protected int tabIndexOf(String category) {
        return tabAdapter.indexOfCategory(category);
    }

    protected String categoryAt(int tabsIndex) {
        return tabAdapter.getCategory(tabsIndex);
    }

    protected NewsPresenter newPresenter() {
        return new NewsPresenter();
    }

    public void setNewsParams(@NonNull DPWidgetNewsParams dpWidgetNewsParams) {
        newsParams = dpWidgetNewsParams;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (newsParams != null) {
            // Ads for this widget are cleared using the params' hash code, the same key passed to
            // the visibility helper.
            ad.AdManager.getInstance().clear(newsParams.hashCode());
        }
    }

    public void setupPager() {
        // Tab pages are nested under this fragment through its child manager; before API 17 the
        // platform Fragment has no child manager, so its own manager is used.
        if (useSupportFragment()) {
            tabAdapter = new NewsTabAdapter(getHostActivity(), supportFragment.getChildFragmentManager(), tabCreator);
        } else {
            FragmentManager fm;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fm = appFragment.getChildFragmentManager();
            } else {
                fm = appFragment.getFragmentManager();
            }
            tabAdapter = new NewsTabAdapter(getHostActivity(), fm, tabCreator);
        }
        List<NewsTab> tabs = buildTabs();

        viewPager.setAdapter(tabAdapter);
        if (tabs != null && !tabs.isEmpty()) {
            // 设置 viewpager 预加载 item 数量
            viewPager.setOffscreenPageLimit(computeOffscreenLimit(tabs.size()));
            tabAdapter.setTabs(tabs);
            tabAdapter.notifyDataSetChanged();
            // Falls back to tab 0 when the current category has no matching tab.
            currentPosition = findInitialTabPosition();
            // A saved position in the arguments wins over the category lookup and is applied
            // without animation; currentPosition is updated to it here as well.
            if (getArguments() != null && getArguments().containsKey("last_selected_item_pos")) {
                currentPosition = getArguments().getInt("last_selected_item_pos");
                viewPager.setCurrentItem(currentPosition, false);
            } else {
                viewPager.setCurrentItem(currentPosition);
            }
        }
    }

    public String currentCategory() {
        // The order is a non-empty forcedCategory, then the category at defaultTabIndex, then
        // defaultCategory(), which returns an empty string here and can be overridden.
        if (!TextUtils.isEmpty(forcedCategory)) {
            return forcedCategory;
        }
        if (defaultTabIndex >= 0) {
            return categoryAt(defaultTabIndex);
        }
        return defaultCategory();
    }

    @Override
    public void onChannelsLoaded(boolean done, List data) {

    }

    @Override
    public void refresh() {
        // Does nothing while there is no host activity or while it is finishing.
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (tabAdapter != null) {
            tabAdapter.refresh(currentPosition);
        }
    }

    @Override
    public void scrollToTop() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (tabAdapter != null) {
            tabAdapter.scrollToTop(currentPosition);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the hint to the current tab's page only, not to the other tabs.
        if (tabAdapter != null && currentPosition >= 0) {
            NewsPageFragment item = tabAdapter.getFragment(currentPosition);
            if (item != null) {
                item.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (tabAdapter != null && currentPosition >= 0) {
            NewsPageFragment item = tabAdapter.getFragment(currentPosition);
            if (item != null) {
                item.onHiddenChanged(hidden);
            }
        }
    }

    protected String defaultCategory() {
        return "";
    }

    private List<NewsTab> buildTabs() {
        List<NewsTab> newsTabs = new ArrayList<>();

        List channels = this.channels;
        // Returning null rather than an empty list makes setupPager skip the tab setup entirely.
        if (channels.isEmpty()) {
            return null;
        }

        for (entity.ChannelResponse.ChannelInfo channel : this.channels) {
            NewsTab tab = new NewsTab(new NewsPagerSlidingTab.TabItem(channel.getName(), channel.getCategory()));
            // 按个性化推荐开关切换"推荐"/"首页"的显示名
            if ("推荐".contentEquals(tab.getTabItem().getName()) && settings.AppSettings.getInstance().getPersonalRecStatus() == 0) {
                tab.getTabItem().setName("首页");
            }
            if ("首页".contentEquals(tab.getTabItem().getName()) && settings.AppSettings.getInstance().getPersonalRecStatus() == 1) {
                tab.getTabItem().setName("推荐");
            }
            newsTabs.add(tab);
        }

        return newsTabs;
    }

    private int findInitialTabPosition() {
        // Any negative index from the adapter is mapped to tab 0.
        if (currentCategory() == null || tabAdapter == null) {
            return 0;
        }
        int index = tabIndexOf(currentCategory());
        return index >= 0 ? index : 0;
    }

    /**
     * Example with 5 tabs: mOffscreenPageLimit 3 gives 3, 8 is capped to 5, and 0 or null params
     * fall back to the count, 5. The floor of 1 is applied before the cap to the count.
     */
    private int computeOffscreenLimit(int count) {
        int limit;
        if (newsParams != null && newsParams.mOffscreenPageLimit > 0) {
            limit = newsParams.mOffscreenPageLimit;
        } else {
            limit = count;
        }

        if (limit < 1) {
            limit = 1;
        }
        if (limit > count) {
            limit = count;
        }
        return limit;
    }

    private void setupTabStrip() {
        tabStrip.setTabTextColorNormal(getResources().getColor(R$color.ttdp_news_tab_text_color));

        // Color.parseColor throws IllegalArgumentException if a settings value is not a parsable
        // colour string.
        tabStrip.setTabTextColorSelected(Color.parseColor(settings.AppSettings.getInstance().getNewsTabSelectedColor()));
        tabStrip.setIndicatorColor(Color.parseColor(settings.AppSettings.getInstance().getNewsIndicatorColor()));
        tabStrip.setRoundCornor(true);
        tabStrip.setEnableIndicatorAnim(true);
        tabStrip.setIndicatorWidth(ScreenUtils.dp2px(20));

        // FONT_XL scales the channel text size by 1.3, and the int cast truncates the result, so
        // 16px becomes 20 (from 20.8).
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL) {
            tabStrip.setTextSize((int) (1.3f * tabStrip.getContext().getResources().getDimension(R$dimen.ttdp_news_channel_text_size)));
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }

    private void loadChannels() {
        channels.clear();
        // A null newsParams looks up channels with an empty scene.
        channels.addAll(channeldata.ChannelStore.getChannels(newsParams == null ? "" : newsParams.mScene));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (currentPosition != i) {
                currentPosition = i;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private queue.EventListener2 personalRecListener = new queue.EventListener2() {
        @Override
        public void onTaskDispatched(queue.Event event) {
            if (event instanceof busevent.PersonalRecEvent) {
                LG.d("PersonalRec", "personal rec has been changed, event received");
                if (tabAdapter == null) {
                    return;
                }
                int index = -1;
                // Only the first tab with either name is renamed, and the event is ignored if
                // there is none. Status 1 selects "推荐" and any other value selects "首页", whereas
                // buildTabs renames only for statuses 0 and 1.
                for (int i = 0; i < tabAdapter.getCount(); i ++) {
                    NewsPagerSlidingTab.TabItem ti = tabAdapter.getTab(i);
                    if ("推荐".contentEquals(ti.getName()) || "首页".contentEquals(ti.getName())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    return;
                }
                int value = settings.AppSettings.getInstance().getPersonalRecStatus();
                LG.d("PersonalRec", "personal rec has been changed, event received, value = " + value);
                if (value == 1) {
                    tabAdapter.getTab(index).setName("推荐");
                } else {
                    tabAdapter.getTab(index).setName("首页");
                }
            }
        }
    };

    /**
     * 按 tab 位置创建对应的新闻列表页
     */
    private final NewsTabAdapter.TabCreator tabCreator = new NewsTabAdapter.TabCreator() {

        @Override
        public NewsPageFragment createFragment(boolean tags, int index) {
            // Each page's ad gate returns this tabs fragment's isPageVisible(), so the page's ads
            // follow the visibility of the whole tabs fragment.
            NewsListFragment listFragment = new NewsListFragment(newsParams);
            listFragment.setAdGate(new app.news.Selectable() {
                @Override
                public boolean check() {
                    return isPageVisible();
                }
            });
            // 传入参数
            NewsPagerSlidingTab.TabItem model = tabAdapter.getTab(index);
            String category = null;
            if (model != null) {
                // An empty or missing category becomes "__all__".
                category = TextUtils.isEmpty(model.getCategory()) ? "__all__" : model.getCategory();
            }
            if (category == null) {
                category = "__all__";
            }
            Bundle data = new Bundle();
            data.putString("key_category", category);
            data.putInt("key_tabs_index", index);
            // tags decides whether getFragment or getFragment2 receives the bundle.
            if (tags) {
                listFragment.getFragment().setArguments(data);
            } else {
                listFragment.getFragment2().setArguments(data);
            }
            return listFragment;
        }
    };
}
