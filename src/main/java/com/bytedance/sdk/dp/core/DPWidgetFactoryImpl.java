package com.bytedance.sdk.dp.core;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.newsfeed.NewsTabsFragment;

/** The widget factory DPSdk hands out. */
public class DPWidgetFactoryImpl implements IDPWidgetFactory {

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        NewsTabsFragment fragment = new NewsTabsFragment();
        fragment.setNewsParams(params == null ? DPWidgetNewsParams.obtain() : params);
        return fragment;
    }
}
