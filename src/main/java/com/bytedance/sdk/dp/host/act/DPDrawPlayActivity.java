package com.bytedance.sdk.dp.host.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPVideoCardListener;
import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;
import com.bytedance.sdk.dp.proguard.draw.DrawFragment;
import com.bytedance.sdk.dp.utils.InnerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.author.ParamsBuilder;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.live.model.DrawItem;
import drawdata.DrawEnterParams;

/**
 * The full-screen player of short videos: hosts the draw page (proguard.draw.DrawFragment) opened
 * on the given videos.
 */
public class DPDrawPlayActivity extends FragmentActivity {

    private static final String KEY_ENTER = "key_draw_enter";
    private static final Map<Integer, Object[]> PENDING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private DrawEnterParams enterParams;
    private DPWidgetDrawParams drawParams;
    private NewsPageFragment page;

    /**
     * Opens the player on one news video ({@code from} 64: a news row). The news widget's
     * {@code listener} has no place in the player's params, which take a draw listener.
     */
    public static void launch(DrawItem item, String adCodeId, String nativeAdCodeId, String scene,
                              IDPNewsListener listener, IDPAdListener adListener, float topPadding,
                              Map<String, Object> extra, boolean disableLuckView) {
        DrawEnterParams enter = new DrawEnterParams();
        enter.videos = new ArrayList<>(Collections.singletonList(item));
        enter.from = 64;
        enter.scene = scene == null ? "" : scene;
        enter.adCodeId = adCodeId == null ? "" : adCodeId;
        enter.nativeAdCodeId = nativeAdCodeId == null ? "" : nativeAdCodeId;
        enter.extra = extra;
        enter.commonParams = extra;
        DPWidgetDrawParams draw = DPWidgetDrawParams.obtain();
        draw.mScene = enter.scene;
        draw.mAdCodeId = enter.adCodeId;
        draw.mNativeAdCodeId = enter.nativeAdCodeId;
        draw.mAdListener = adListener;
        draw.mReportTopPadding = topPadding;
        draw.mDisableLuckView = disableLuckView;
        start(enter, draw);
    }

    /**
     * Opens the player from a video card on its videos, at {@code pageIndex} (16: past the end).
     * The card's listener and style have no place in the player's params.
     */
    public static void m(List<DrawItem> items, String adCodeId, String nativeAdCodeId, int pageIndex,
                         String scene, IDPVideoCardListener listener, IDPAdListener adListener,
                         float topPadding, int cardStyle, boolean disableLuckView) {
        DrawEnterParams enter = new DrawEnterParams();
        enter.videos = items;
        enter.pageIndex = pageIndex;
        enter.scene = scene == null ? "" : scene;
        enter.adCodeId = adCodeId == null ? "" : adCodeId;
        enter.nativeAdCodeId = nativeAdCodeId == null ? "" : nativeAdCodeId;
        DPWidgetDrawParams draw = DPWidgetDrawParams.obtain();
        draw.mScene = enter.scene;
        draw.mAdCodeId = enter.adCodeId;
        draw.mNativeAdCodeId = enter.nativeAdCodeId;
        draw.mAdListener = adListener;
        draw.mReportTopPadding = topPadding;
        draw.mDisableLuckView = disableLuckView;
        start(enter, draw);
    }

    /** Opens the player on one video from an in-app push card. */
    public static void x(DrawItem item, String adCodeId, String nativeAdCodeId, String scene,
                         IDPDrawListener listener, IDPAdListener adListener) {
        s(item, adCodeId, nativeAdCodeId, scene, listener, adListener, false);
    }

    /** Opens the player on one video from a component (universal item, push card). */
    public static void s(DrawItem item, String adCodeId, String nativeAdCodeId, String scene,
                         IDPDrawListener listener, IDPAdListener adListener, boolean disableLuckView) {
        startGrid(item, adCodeId, nativeAdCodeId, scene, listener, adListener, 0, disableLuckView);
    }

    /** Opens the player on one video of the grid widget. */
    public static void startGrid(DrawItem item, String adCodeId, String nativeAdCodeId, String scene,
                                 IDPDrawListener listener, IDPAdListener adListener, float topPadding, boolean disableLuckView) {
        DrawEnterParams enter = new DrawEnterParams();
        enter.videos = new ArrayList<>(Collections.singletonList(item));
        enter.scene = scene == null ? "" : scene;
        enter.adCodeId = adCodeId == null ? "" : adCodeId;
        enter.nativeAdCodeId = nativeAdCodeId == null ? "" : nativeAdCodeId;
        DPWidgetDrawParams draw = DPWidgetDrawParams.obtain();
        draw.mScene = enter.scene;
        draw.mAdCodeId = enter.adCodeId;
        draw.mNativeAdCodeId = enter.nativeAdCodeId;
        draw.mListener = listener;
        draw.mAdListener = adListener;
        draw.mReportTopPadding = topPadding;
        draw.mDisableLuckView = disableLuckView;
        start(enter, draw);
    }

    /** The grid's two-column (card style 2) feed opens its videos the same way. */
    public static void startVideoDoubleFeed(DrawItem item, String adCodeId, String nativeAdCodeId, String scene,
                                            IDPDrawListener listener, IDPAdListener adListener, float topPadding, boolean disableLuckView) {
        startGrid(item, adCodeId, nativeAdCodeId, scene, listener, adListener, topPadding, disableLuckView);
    }

    /** Opens the player on the author page's videos, at the one tapped. */
    public static void openList(List<DrawItem> videos, String authorId, ParamsBuilder page, int position,
                                DrawItem feedItem, Map<String, Object> extra) {
        DrawEnterParams enter = new DrawEnterParams();
        enter.videos = videos;
        enter.startPosition = position;
        enter.extra = extra;
        start(enter, authorDrawParams(page));
    }

    /** Opens the player on a mix of the author page's strip (its id and title; itemId: its first video). */
    public static void openCover(long mixId, String title, long itemId, ParamsBuilder page) {
        DrawEnterParams enter = new DrawEnterParams();
        enter.mixId = mixId;
        enter.mixTitle = title == null ? "" : title;
        start(enter, authorDrawParams(page));
    }

    private static DPWidgetDrawParams authorDrawParams(ParamsBuilder page) {
        return page != null && page.drawParams != null ? page.drawParams : DPWidgetDrawParams.obtain();
    }

    static void start(DrawEnterParams enter, DPWidgetDrawParams draw) {
        int id = NEXT_ID.incrementAndGet();
        PENDING.put(id, new Object[]{enter, draw});
        Context context = InnerManager.getContext();
        Intent intent = new Intent(context, DPDrawPlayActivity.class);
        intent.putExtra(KEY_ENTER, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public DrawEnterParams getEnterParams() {
        return enterParams;
    }

    public DPWidgetDrawParams getDrawParams() {
        return drawParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object[] pending = PENDING.remove(getIntent().getIntExtra(KEY_ENTER, -1));
        if (pending == null) {
            finish();
            return;
        }
        enterParams = (DrawEnterParams) pending[0];
        drawParams = (DPWidgetDrawParams) pending[1];
        FrameLayout frame = new FrameLayout(this);
        frame.setId(android.view.View.generateViewId());
        setContentView(frame);
        page = createPage();
        if (page != null) {
            getSupportFragmentManager().beginTransaction().replace(frame.getId(), page.getFragment()).commitAllowingStateLoss();
        }
    }

    private NewsPageFragment createPage() {
        DrawFragment fragment = new DrawFragment();
        fragment.setDrawParams(drawParams);
        fragment.setEnterParams(enterParams);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        if (page == null || page.canBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.destroy();
        }
    }
}
