package com.bytedance.sdk.dp.proguard.draw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.host.core.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.AdSlot;
import app.live.model.DrawItem;
import model.LinkedInfo;

/**
 * The draw pager's pages: one holder per item (a video, an ad place, a live room), made when its
 * page is instantiated and released when it is destroyed. The selected holder plays; the others
 * are paused.
 */
public class DrawAdapter extends PagerAdapter {

    /** What the ad pages ask of the page they sit in. */
    public interface Callback {
        void scrollToNext(boolean smooth);

        int getCurrentPosition();

        void onPlayerStart();

        void onItemPlay(DrawItem item);

        PlayListener getPlayListener();
    }

    public interface PlayListener {
        void onPlayStart();

        void onPlayPause();

        void onPlayContinue();

        void onPlayComplete();

        void onPlayError();
    }

    public interface VideoListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoContinue();

        void onVideoComplete();

        void onVideoError();
    }

    /** What the draw page answers for its pages; the ad-only calls have plain defaults. */
    public abstract static class LiveCallback implements Callback {
        public abstract void onVideoRender();

        public abstract long getFirstGroupId();

        public abstract FloatViewHelper getFloatViewHelper();

        public abstract Context getHostContext();

        public abstract void onClickMore(View view, DrawItem data);

        public abstract void onClickComment(View view, DrawItem data);

        public abstract int getWatchedCount();

        public abstract void onLinkedInfoUpdate(LinkedInfo info);

        public abstract void onClickMix(View view, DrawItem data);

        public abstract String getRenderReason();

        public abstract void setInteracting(boolean interacting);

        public abstract void onPlayComplete(boolean firstLoading);

        public abstract void onFirstShow(Object data);

        public abstract String getVideoSource(DrawItem data);

        @Override
        public void scrollToNext(boolean smooth) {
        }

        @Override
        public void onPlayerStart() {
        }

        @Override
        public void onItemPlay(DrawItem item) {
        }

        @Override
        public PlayListener getPlayListener() {
            return null;
        }

        public VideoListener getVideoListener() {
            return null;
        }

        public void onItemShow(DrawItem item) {
        }

        public void onAdStart(DrawItem item) {
        }
    }

    private final Context context;
    private final Map<String, Object> commonParams;
    private final List<Object> data = new ArrayList<>();
    private final List<BaseDrawHolder<?>> holders = new ArrayList<>();
    private LiveCallback callback;
    private DPWidgetDrawParams drawParams;
    private AdSlot adMain;
    private AdSlot adBanner;
    private AdSlot adFollow;
    private AdSlot adLive;
    private int from;
    private int fromType;
    private int enterMode;
    private String scene;
    private String category;
    private BaseDrawHolder<?> current;
    private int shownCount;

    public DrawAdapter(Context context, Map<String, Object> commonParams) {
        this.context = context;
        this.commonParams = commonParams;
    }

    public void setCallback(LiveCallback callback) {
        this.callback = callback;
    }

    public void setDrawParams(DPWidgetDrawParams drawParams) {
        this.drawParams = drawParams;
    }

    public void setAdRequests(AdSlot main, AdSlot banner, AdSlot follow, AdSlot live) {
        adMain = main;
        adBanner = banner;
        adFollow = follow;
        adLive = live;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setEnterMode(int enterMode) {
        this.enterMode = enterMode;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    public Object getData(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List<Object> getDataList() {
        return data;
    }

    public int getShownCount() {
        return shownCount;
    }

    @SuppressWarnings("unchecked")
    public void addData(List list) {
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public void insertData(int index, List list) {
        if (list != null) {
            data.addAll(index, list);
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public void setData(List list, Runnable afterSwap) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
        if (afterSwap != null) {
            afterSwap.run();
        }
    }

    public void removeData(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    /** Puts a changed copy of an item in place of the listed item with its group id. */
    public void applyChange(Object changed) {
        if (!(changed instanceof DrawItem)) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            if (o instanceof DrawItem && ((DrawItem) o).getGroupId() == ((DrawItem) changed).getGroupId()) {
                data.set(i, changed);
            }
        }
    }

    /** The videos listed from a position on. */
    public int countVideosFrom(int start) {
        int n = 0;
        for (int i = Math.max(start, 0); i < data.size(); i++) {
            if (data.get(i) instanceof DrawItem && ((DrawItem) data.get(i)).isVideo()) {
                n++;
            }
        }
        return n;
    }

    /** The selected page plays; the one before is paused. */
    public void selectPage(int position, BaseDrawHolder<?> holder, boolean reportOpened) {
        if (current != null && current != holder) {
            current.unselect();
        }
        current = holder;
        shownCount = Math.max(shownCount, position + 1);
        holder.select(reportOpened);
        if (callback != null) {
            callback.onFirstShow(getData(position));
            if (holder instanceof DrawVideoHolder) {
                callback.onVideoRender();
            }
        }
    }

    public void resumePlay() {
        if (current != null) {
            current.resume();
        }
    }

    public void pausePlay() {
        if (current != null) {
            current.pause();
        }
    }

    public void release(VerticalViewPager pager) {
        for (BaseDrawHolder<?> holder : new ArrayList<>(holders)) {
            holder.recycle();
        }
        holders.clear();
        current = null;
    }

    private BaseDrawHolder<?> createHolder(Object item) {
        if (item instanceof DrawAdItem) {
            return new DrawVideoAdHolder(from, adMain, callback, drawParams);
        }
        if (item instanceof DrawNativeAdItem) {
            return new DrawNativeAdHolder(from, adMain, callback, drawParams);
        }
        if (item instanceof DrawItem && ((DrawItem) item).isLive()) {
            return new DrawLiveHolder(from, callback, drawParams, fromType, scene, category, commonParams);
        }
        return new DrawVideoHolder(callback, from, category, drawParams);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = data.get(position);
        BaseDrawHolder holder = createHolder(item);
        Object layout = holder.getLayoutId();
        View view = layout instanceof View ? (View) layout
                : LayoutInflater.from(container.getContext()).inflate((Integer) layout, container, false);
        container.addView(view);
        holder.bindTo(item, position, view);
        holders.add(holder);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        Object tag = view.getTag();
        if (tag instanceof BaseDrawHolder) {
            BaseDrawHolder<?> holder = (BaseDrawHolder<?>) tag;
            holder.recycle();
            holders.remove(holder);
            if (holder == current) {
                current = null;
            }
        }
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** A page stays while its item keeps its place; moved or removed items get a new page. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        Object tag = ((View) object).getTag();
        if (tag instanceof BaseDrawHolder) {
            BaseDrawHolder<?> holder = (BaseDrawHolder<?>) tag;
            if (holder.position < data.size() && data.get(holder.position) == holder.data) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }
}
