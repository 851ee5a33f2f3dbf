package com.bytedance.sdk.dp.host.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/**
 * A page of the module that runs in either fragment flavour: getFragment() hands out a support
 * fragment, getFragment2() a framework fragment, and both forward their lifecycle here. The page
 * inflates getLayoutId() (a layout id or a View) into a frame that also takes the extra views
 * (luck, float), and tells its subclasses when it is created, shown, hidden and destroyed. The
 * subclasses of the module name these hooks in several ways; every name is called.
 */
public abstract class NewsPageFragment implements IDPWidget {

    protected android.support.v4.app.Fragment supportFragment;
    protected android.app.Fragment appFragment;
    protected View rootView;
    /** The page this one was opened from, for the logs (none: opened by the host). */
    protected String pageSource;
    private FrameLayout frame;
    private boolean support = true;
    private boolean resumed;
    private boolean userVisibleHint = true;
    private boolean hidden;
    private boolean visible;
    private boolean alive;

    // ---- the two fragment flavours

    @Override
    public android.support.v4.app.Fragment getFragment() {
        if (supportFragment == null) {
            support = true;
            supportFragment = new SupportProxy(this);
        }
        return supportFragment;
    }

    @Override
    public android.app.Fragment getFragment2() {
        if (appFragment == null) {
            support = false;
            appFragment = new AppProxy(this);
        }
        return appFragment;
    }

    public boolean useSupportFragment() {
        return support;
    }

    public boolean isSupport() {
        return support;
    }

    public Activity getHostActivity() {
        if (support) {
            return supportFragment == null ? null : supportFragment.getActivity();
        }
        return appFragment == null ? null : appFragment.getActivity();
    }

    public Activity activity() {
        return getHostActivity();
    }

    public Context getContext() {
        return getHostActivity();
    }

    public Resources getResources() {
        return getHostActivity().getResources();
    }

    public Bundle getArguments() {
        if (support) {
            return supportFragment == null ? null : supportFragment.getArguments();
        }
        return appFragment == null ? null : appFragment.getArguments();
    }

    public Bundle getArgs() {
        return getArguments();
    }

    public View getRootView() {
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public <T extends View> T findById(int id) {
        return findView(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    public void addLuckView(View view) {
        if (view != null && frame != null) {
            frame.addView(view);
        }
    }

    public void addExtraView(View view) {
        addLuckView(view);
    }

    public void addFloatView(View view) {
        addLuckView(view);
    }

    public boolean isPageVisible() {
        return visible;
    }

    public boolean isVisibleToUser() {
        return visible;
    }

    public boolean isAlive() {
        return alive && getHostActivity() != null;
    }

    public boolean isAttached() {
        return isAlive();
    }

    // ---- what the subclasses give

    /** A layout id (Integer) or a ready View. */
    protected abstract Object getLayoutId();

    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {
    }

    protected void onCreateData(@Nullable Bundle savedInstanceState) {
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    /** Called between the create hooks and the view: the MVP page makes its presenter here. */
    protected void onPageCreated() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void onReady() {
    }

    protected void loadData() {
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPageResume() {
    }

    protected void onFragmentResume() {
    }

    protected void onPause() {
    }

    protected void onPagePause() {
    }

    protected void onFragmentPause() {
    }

    protected void onStop() {
    }

    protected void onDetach() {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected void onHidden() {
    }

    protected void onFragmentShow() {
    }

    protected void onFragmentHide() {
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentInvisible() {
    }

    protected void onUserVisible() {
    }

    protected void onUserInvisible() {
    }

    protected void onFragmentDestroy() {
    }

    protected void onDestroyPage() {
    }

    protected void onPageDestroy() {
    }

    // ---- widget calls (IDPWidget and the page's own API)

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisibleHint = isVisibleToUser;
        updateVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        updateVisible();
    }

    public void refresh() {
    }

    public void backRefresh() {
    }

    public boolean canBackPress() {
        return true;
    }

    public void scrollToTop() {
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public void destroy() {
    }

    public void release() {
    }

    public void seekTo(int position, long ms) {
    }

    public boolean setCurrentPage(int pageIndex) {
        return false;
    }

    public void setAwakeData(String data) {
    }

    public void setPushData(long groupId) {
    }

    public void setSyncData(String data, int enterType, IDPWidgetFactory.IEnterListener listener) {
    }

    public android.support.v4.app.Fragment getReportFragment() {
        return null;
    }

    public android.app.Fragment getReportFragment2() {
        return null;
    }

    // ---- lifecycle, forwarded by both proxies

    private void dispatchCreate(Bundle savedInstanceState) {
        alive = true;
        onFragmentCreate(savedInstanceState);
        onCreateData(savedInstanceState);
        initData(savedInstanceState);
        onPageCreated();
    }

    private View dispatchCreateView(LayoutInflater inflater, ViewGroup container) {
        frame = new FrameLayout(inflater.getContext());
        Object layout = getLayoutId();
        View content = layout instanceof View ? (View) layout
                : inflater.inflate((Integer) layout, frame, false);
        frame.addView(content);
        rootView = frame;
        initView(frame);
        initViews(frame);
        onReady();
        loadData();
        return frame;
    }

    private void dispatchResume() {
        resumed = true;
        onResume();
        onPageResume();
        onFragmentResume();
        updateVisible();
    }

    private void dispatchPause() {
        resumed = false;
        onPause();
        onPagePause();
        onFragmentPause();
        updateVisible();
    }

    private void dispatchDestroy() {
        alive = false;
        onFragmentDestroy();
        onDestroyPage();
        onPageDestroy();
        release();
    }

    private void updateVisible() {
        boolean now = resumed && userVisibleHint && !hidden;
        if (now == visible) {
            return;
        }
        visible = now;
        if (now) {
            onShow();
            onVisible();
            onFragmentShow();
            onFragmentVisible();
            onUserVisible();
        } else {
            onHide();
            onInvisible();
            onHidden();
            onFragmentHide();
            onFragmentInvisible();
            onUserInvisible();
        }
    }

    /** The support-library flavour. */
    public static class SupportProxy extends android.support.v4.app.Fragment {
        private final NewsPageFragment page;

        public SupportProxy() {
            this(null);
        }

        SupportProxy(NewsPageFragment page) {
            this.page = page;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (page != null) page.dispatchCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return page == null ? null : page.dispatchCreateView(inflater, container);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (page != null) page.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null) page.dispatchResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null) page.dispatchPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            if (page != null) page.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (page != null) page.dispatchDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (page != null) page.onDetach();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (page != null) page.setUserVisibleHint(isVisibleToUser);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (page != null) page.onHiddenChanged(hidden);
        }
    }

    /** The framework flavour. */
    public static class AppProxy extends android.app.Fragment {
        private final NewsPageFragment page;

        public AppProxy() {
            this(null);
        }

        AppProxy(NewsPageFragment page) {
            this.page = page;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (page != null) page.dispatchCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return page == null ? null : page.dispatchCreateView(inflater, container);
        }

        @Override
        public void onStart() {
            super.onStart();
            if (page != null) page.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null) page.dispatchResume();
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null) page.dispatchPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            if (page != null) page.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (page != null) page.dispatchDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (page != null) page.onDetach();
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            if (page != null) page.setUserVisibleHint(isVisibleToUser);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (page != null) page.onHiddenChanged(hidden);
        }
    }
}
