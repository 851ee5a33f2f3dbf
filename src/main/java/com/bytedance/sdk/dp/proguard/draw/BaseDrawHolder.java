package com.bytedance.sdk.dp.proguard.draw;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import ad.DrawItemHost;

/**
 * One page of the draw pager: gives its layout (a layout id or a ready View), is bound to its item
 * and position, and is told when it is selected, shown, hidden, paused and released. The holders
 * of the package name these hooks in several ways; every name is called.
 */
public abstract class BaseDrawHolder<T> {

    protected int position = -1;
    protected T data;
    protected View itemView;
    private boolean bound;

    /** A layout id (Integer) or a ready View. */
    protected abstract Object getLayoutId();

    void bindTo(T item, int position, @NonNull View view) {
        boolean first = !bound;
        bound = true;
        this.data = item;
        this.position = position;
        this.itemView = view;
        view.setTag(this);
        initView(item, position, view);
        onBindView(item, position, view);
        bind(item, position, view);
        bindData(first, item, position, view);
        onBindData(first, item, position, view);
    }

    void select(boolean fromBg) {
        onSelected(fromBg, data, position, itemView);
        onShow();
        onVisibilityChanged(true);
        onStart();
        onResume();
    }

    void unselect() {
        onPause();
        onStop();
        onVisibilityChanged(false);
        onHide();
    }

    void recycle() {
        unselect();
        onRecycle();
        releaseView();
        release();
    }

    public int getPosition() {
        return position;
    }

    public View getItemView() {
        return itemView;
    }

    protected void initView(T item, int position, @NonNull View view) {
    }

    protected void onBindView(T item, int position, @NonNull View view) {
    }

    protected void bind(T item, int position, @NonNull View view) {
    }

    protected void bindData(boolean first, T item, int position, @NonNull View view) {
    }

    protected void onBindData(boolean first, T item, int position, @NonNull View view) {
    }

    protected void onSelected(boolean fromBg, T item, int position, @NonNull View view) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    protected void onRecycle() {
    }

    protected void releaseView() {
    }

    protected void release() {
    }

    /** Ad holders hand the draw page's clicks to their ad. */
    public void attachActivity(Activity activity, DrawItemHost.DrawClickListener listener) {
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void setLoading(boolean loading) {
    }

    public void updateCommentCount(long groupId, int count) {
    }

    /** The dislike choice of an ad page; other pages have none. */
    public void showDislike(Activity activity, DrawItemHost.DislikeListener listener) {
    }
}
