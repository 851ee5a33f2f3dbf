/*
 * Horizontal video card view that lists feed videos between a header and a load-more item. It
 * opens the full-screen draw player from an item click, from the title row, or from swiping past
 * the end. create stores the lists, params and scene; setup then inflates and wires the views,
 * adds the edge items and creates the stats tracker, in that order. While the view is attached,
 * bus events for changed, disliked and added items scroll or edit the items list, which stays
 * index-aligned with the adapter. Swipe progress is shared by the overscroll and last-column
 * listeners, and an optional exposure tracker is reset or resumed on adapter changes.
 */
package app.videocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.core.DevInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.core.view.DPOverScrollLayout;
import com.bytedance.sdk.dp.host.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.host.core.view.rv.DPHorizontalRecyclerView;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.AdSlot;

import event.DislikeEvent;
import event.DrawItemChangedEvent;
import event.ItemAddedEvent;
import event.SwipeProgressEvent;

import app.live.model.AdItem;
import app.live.model.DrawItem;
import app.live.model.EmptyItem;
import app.live.model.HeaderItem;
import app.live.model.LoadMoreItem;

import queue.Event;
import queue.EventBus;
import queue.EventListener2;

import dp.report.EventReporter;
import dp.report.FeedExposureTracker;
import dp.report.FeedExposureTracker.VideoProgressCallback;

import settings.CardSettings;

import stats.StatsTracker;

class VideoCardView extends FrameLayout {

    private DPOverScrollLayout scrollLayout;
    private DPHorizontalRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView titleView;
    private ImageView dislikeView;
    private RelativeLayout titleLayout;
    /**
     * Index in items of the last changed or clicked video. Header and load-more entries count in
     * this index.
     */
    private int currentIndex;
    private int cardStyle;
    private String scene;
    private VideoCardAdapter cardAdapter;
    /**
     * Only checked for emptiness in getItemsFrom; an empty or null list makes it return null.
     */
    private List sourceItems;
    /**
     * Same list object the caller passed as feedItems; addEdgeItems inserts the header and
     * load-more items into it in place.
     */
    private List items;
    private AdSlot adRequest;
    /**
     * Written by both scroll listeners, so a value left by one listener is read by the other's
     * threshold check.
     */
    private float swipeProgress;
    private DPWidgetVideoCardParams cardParams;
    private StatsTracker reportHelper;

    private VideoProgressCallback callback;

    /**
     * Present only when a progress callback was supplied; every use is null-checked.
     */
    @Nullable
    private FeedExposureTracker exposureHelper;

    /**
     * Subscribed to the bus only between attach and detach. Change events move the strip, and
     * dislike and add events edit the lists.
     */
    private EventListener2 eventSubscriber = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof DrawItemChangedEvent) {
                DrawItem drawItem = ((DrawItemChangedEvent) event).getItem();
                if (items.indexOf(drawItem) != -1) {
                    currentIndex = items.indexOf(drawItem);
                }
                if (layoutManager != null) {
                    // Near the end, the view jumps to the last position and scrolls to the end
                    // after one second. For example, with 10 entries, index 8 is at least 8, so
                    // currentIndex becomes 9.
                    if (currentIndex >= items.size() - 2) {
                        currentIndex = items.size() - 1;
                        scrollToEnd(1000L, 0);
                    } else {
                        layoutManager.scrollToPositionWithOffset(currentIndex, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            } else if (event instanceof DislikeEvent) {
                handleItemRemoved((DislikeEvent) event);
            } else if (event instanceof ItemAddedEvent) {
                handleItemAdded((ItemAddedEvent) event);
            }
        }
    };

    /**
     * Acts only when given a null view and a non-empty list. It removes the same position from the
     * adapter and from items, which share indexing, then posts a DislikeEvent that this view's own
     * subscriber also receives.
     */
    private VideoCardAdapter.ItemClickListener itemClickListener = new VideoCardAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int adapterPos) {
            if (view != null || cardAdapter == null || items == null || items.isEmpty()) {
                return;
            }
            cardAdapter.removeAt(adapterPos);
            items.remove(adapterPos);
            EventBus.getInstance().post(new DislikeEvent());
        }
    };

    /**
     * Every kind of adapter change resumes the exposure tracker; the observer is registered on
     * attach and removed on detach.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (exposureHelper != null) {
                exposureHelper.onResume();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (exposureHelper != null) {
                exposureHelper.onResume();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (exposureHelper != null) {
                exposureHelper.onResume();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (exposureHelper != null) {
                exposureHelper.onResume();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            if (exposureHelper != null) {
                exposureHelper.onResume();
            }
        }
    };

    public VideoCardView(@NonNull Context context) {
        super(context);
    }

    /**
     * Creates the stats tracker once and labels it by card style: 3 is custom, 2 is the 2_4 style,
     * and 1, 4 and any other value get the 1_4 style.
     */
    private void ensureReporter() {
        if (reportHelper == null) {
            String style;
            switch (cardStyle) {
                case 3:
                    style = "cross_card_custom";
                    break;
                case 2:
                    style = "cross_card_2_4";
                    break;
                case 1:
                case 4:
                default:
                    style = "cross_card_1_4";
                    break;
            }
            reportHelper = new StatsTracker(null, scene, style, null);
        }
    }

    /**
     * True when the adapter holds no DrawItem or AdItem, for example only a header, an EmptyItem
     * and a load-more item.
     */
    private boolean isEmptyOfContent() {
        List adapterItems = cardAdapter.getItems();
        for (Object item : adapterItems) {
            if (item instanceof DrawItem || item instanceof AdItem) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the video list handed to the player. It starts at drawItem, or at the last video when
     * drawItem is null, and drawItem must be in items for the final subList. For example, items
     * [Header, A, B filtered, C, LoadMore] with the all-video setting off give [A, C] from A and
     * [B, C] from B.
     */
    private List<DrawItem> getItemsFrom(DrawItem drawItem) {
        if (items == null || items.isEmpty() || sourceItems == null || sourceItems.isEmpty()) {
            return null;
        }
        // no item given: start from the last video
        if (drawItem == null) {
            List<DrawItem> drawItemList = new ArrayList<>();
            for (Object item : items) {
                if (item instanceof DrawItem) {
                    drawItemList.add((DrawItem) item);
                }
            }
            if (drawItemList.isEmpty()) {
                return null;
            }
            drawItem = drawItemList.get(drawItemList.size() - 1);
        }

        // With the single-video setting on, the player gets just the start item.
        if (CardSettings.isSingleVideoEnabled(3)) {
            List<DrawItem> drawItemList = new ArrayList<>();
            drawItemList.add(drawItem);
            return drawItemList;
        }

        List<DrawItem> drawItemList = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof DrawItem) {
                // Filtered items are dropped unless the all-video setting is on or the item is the start.
                if (CardSettings.isAllVideoEnabled(3) || !((DrawItem) item).isFiltered() || drawItem.equals(item)) {
                    drawItemList.add((DrawItem) item);
                }
            }
        }
        // Returns a view backed by the freshly built list, starting at the start item's index.
        return drawItemList.subList(drawItemList.indexOf(drawItem), drawItemList.size());
    }

    /**
     * The drawItems argument becomes sourceItems and feedItems becomes items; the view is fully
     * wired on return.
     */
    public static VideoCardView create(Context context, DPWidgetVideoCardParams cardParams, List<Object> drawItems,
                                       List<Object> feedItems, int dpCardType, AdSlot adRequest, String scene, VideoProgressCallback callback) {
        VideoCardView cardView = new VideoCardView(context);
        cardView.bindParams(drawItems, feedItems, cardParams,
                dpCardType, adRequest, scene, callback);
        return cardView;
    }

    /**
     * Animates the child's on-screen x from its current value to moveTo over 200 ms, reapplying
     * the offset every frame. It does nothing when the child at that position is not laid out.
     */
    private void smoothScrollTo(final int position, final int moveTo) {
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ValueAnimator animator = ValueAnimator.ofInt(location[0], moveTo);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutManager.scrollToPositionWithOffset(position, value);
            }
        });
        animator.start();
    }

    /**
     * After the delay, sends the given progress and parks the last entry 20dp from the right
     * screen edge. For example, on a 1080px screen at density 3 the offset is 1080 - 60 = 1020.
     */
    private void scrollToEnd(long delay, final float progress) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                SwipeProgressEvent.obtain().setProgress(progress).send();
                layoutManager.scrollToPositionWithOffset(layoutManager.getItemCount() - 1, ScreenUtils.getScreenWidth(InnerManager.getContext()) - ScreenUtils.dp2px(20f));
            }
        }, delay);
    }

    /**
     * Needs reportHelper and cardParams set, which setup and bindParams guarantee. The click
     * report carries the first item, or null for a null or empty list.
     */
    private void openDrawPlay(List<DrawItem> items, int pageIndex) {
        reportHelper.reportEnter(cardParams.mScene);

        DPDrawPlayActivity.m(items, cardParams.mVideoCardInnerAdCodeId, cardParams.mVideoCardInnerNativeAdCodeId,
                pageIndex, cardParams.mScene, cardParams.mListener, cardParams.mAdListener,
                cardParams.mReportTopPadding, cardStyle, cardParams.mDisableLuckView);
        EventReporter.reportDaoliuCardClick(scene, cardParams.mComponentPosition, cardParams.mScene, items != null && !items.isEmpty() ? items.get(0) : null, null);
    }

    /**
     * Fields must be stored before setup, because initViews and ensureReporter read them.
     */
    private void bindParams(List sourceItems, List items, DPWidgetVideoCardParams cardParams,
                            int dpCardType, AdSlot adRequest, String scene, VideoProgressCallback callback) {
        this.sourceItems = sourceItems;
        this.items = items;
        this.adRequest = adRequest;
        this.cardParams = cardParams;
        this.cardStyle = dpCardType;
        this.scene = scene;
        this.callback = callback;
        setup();
    }

    private void handleItemRemoved(DislikeEvent dislikeEvent) {
        DrawItem selectItem = dislikeEvent.getItem();
        DrawItem newItem = dislikeEvent.getReplacement();
        // Without a target item, it only adds a placeholder at position 1, right after the header,
        // once no content is left.
        if (selectItem == null) {
            if (isEmptyOfContent()) {
                cardAdapter.insert(1, new EmptyItem());
            }
            return;
        }
        if (cardAdapter != null && cardAdapter.getItems() != null) {
            int pos = -1;
            List<Object> adapterItems = cardAdapter.getItems();
            for (int i = 0; i < adapterItems.size(); ++i) {
                Object o = adapterItems.get(i);
                // Matches by group id rather than object identity, taking the first video found.
                if (o instanceof DrawItem && ((DrawItem) o).getGroupId() == selectItem.getGroupId()) {
                    pos = i;
                    break;
                }
            }
            if (pos < 0) {
                return;
            }
            // Removing the same index from both lists keeps them aligned, because items already
            // includes the header and load-more entries.
            cardAdapter.removeAt(pos);
            items.remove(pos);

            // A replacement takes the removed slot in both lists; without one, an empty card gets
            // the placeholder.
            if (newItem != null) {
                cardAdapter.insert(pos, newItem);
                items.add(pos, newItem);
            } else {
                if (isEmptyOfContent()) {
                    cardAdapter.insert(1, new EmptyItem());
                }
            }
        }
    }

    /**
     * Does anything only while the card shows no content; additions to a card that already holds
     * videos are ignored.
     */
    private void handleItemAdded(ItemAddedEvent refreshEvent) {
        DrawItem newItem = refreshEvent.getItem();
        if (newItem != null) {
            if (isEmptyOfContent()) {
                // An empty adapter means addEdgeItems skipped the initial empty list, so the item
                // is added and the header and load-more items are built around it.
                if (cardAdapter.getItems().isEmpty()) {
                    items.add(newItem);
                    addEdgeItems();
                    return;
                }
                // Position 1 sits just after the header; a placeholder there is swapped for the
                // new video in both lists.
                Object firstItem = cardAdapter.getItems().get(1);
                if (firstItem instanceof EmptyItem) {
                    cardAdapter.removeAt(1);
                }
                cardAdapter.insert(1, newItem);
                items.add(1, newItem);
            }
        }
    }

    /**
     * initViews must come first, since addEdgeItems fills the adapter it creates.
     */
    private void setup() {
        initViews();
        addEdgeItems();
        ensureReporter();
    }

    private void initViews() {
        // The large-font layout is used only for card style 1 when the article list font is
        // FONT_XL.
        if (DevInfo.sArticleDetailListFontStyle == DPSdkConfig.ArticleDetailListTextStyle.FONT_XL && cardStyle == 1) {
            inflate(InnerManager.getContext(), R.layout.ttdp_video_card_view_xl_font, this);
        } else {
            inflate(InnerManager.getContext(), R.layout.ttdp_video_card_view, this);
        }
        scrollLayout = (DPOverScrollLayout) findViewById(R.id.ttdp_scroll_layout);
        recyclerView = (DPHorizontalRecyclerView) findViewById(R.id.ttdp_video_card_rv);
        // Exposure tracking is built only with a progress callback and needs a 1000 ms minimum
        // stay.
        if (callback != null) {
            exposureHelper = new FeedExposureTracker();
            exposureHelper.setMinStayTime(1000);
            exposureHelper.bind(recyclerView, callback);
        }
        titleView = (TextView) findViewById(R.id.ttdp_video_card_title_tv);
        dislikeView = (ImageView) findViewById(R.id.ttdp_video_card_dislike);
        titleLayout = (RelativeLayout) findViewById(R.id.ttdp_video_card_title_layout);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        // The adapter receives the dislike callback and the ad slot for its ad delegate.
        cardAdapter = new VideoCardAdapter(getContext(), cardParams, adRequest, itemClickListener,
                recyclerView, cardStyle, scene);
        // Inserts and removes restart exposure tracking; a full change does nothing here.
        cardAdapter.setOnDataChangeListener(new com.bytedance.sdk.dp.proguard.ar.DelegateAdapter.OnDataChangeListener() {
            @Override
            public void onChanged() {
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (exposureHelper != null) {
                    exposureHelper.reset();
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (exposureHelper != null) {
                    exposureHelper.reset();
                }
            }
        });
        if (cardParams != null && cardParams.mIsHideTitle) {
            titleLayout.setVisibility(View.GONE);
        }
        Drawable imgDrawable = getResources().getDrawable(R.drawable.ttdp_more_left);
        imgDrawable.setBounds(0, 0, ScreenUtils.dp2px(16f), ScreenUtils.dp2px(16f));
        titleView.setCompoundDrawables(null, null, imgDrawable, null);

        com.bytedance.sdk.dp.proguard.at.GapDecoration itemDecoration = new com.bytedance.sdk.dp.proguard.at.GapDecoration(RecyclerView.HORIZONTAL);
        itemDecoration.setColor(getResources().getColor(R.color.ttdp_transparent_color));
        itemDecoration.setGap((int) getResources().getDimension(R.dimen.ttdp_video_card_item_divider_width));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(cardAdapter);
        // Custom style 3 takes an explicit height in dp from the params when it is positive; other
        // styles keep the layout height.
        if (cardStyle == 3 && cardParams.mCardHeight > 0) {
            LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            cardParams.height = ScreenUtils.dp2px(this.cardParams.mCardHeight);
            recyclerView.setLayoutParams(cardParams);
        }
        scrollLayout.setScrollListener(new DPOverScrollLayout.OverScrollListener() {
            @Override
            public void onOverScroll(int dy, boolean isDrag) {
                // Positive dy is ignored. Progress is |dy| divided by ScreenUtils.dp2px(40f). For example, dy
                // = -30 against a divisor of 40 gives 0.75, which opens the player while dragging.
                if (dy > 0) {
                    return;
                }
                float alpha = Math.abs(dy) * 1f / ScreenUtils.dp2px(40f);
                swipeProgress = alpha;
                if (!isDrag) {
                    SwipeProgressEvent.obtain().setProgress(alpha).send();
                } else {
                    // Resetting to zero keeps a later check on the shared progress from reopening
                    // the player. The zero progress event after one second clears the pull
                    // indicator.
                    if (swipeProgress >= 0.5f && isDrag) {
                        openDrawPlay(getItemsFrom(null), 16);
                        swipeProgress = 0f;
                        if (cardParams != null && cardParams.mListener != null) {
                            cardParams.mListener.onDPLSwipeEnter();
                        }

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SwipeProgressEvent.obtain().setProgress(0f).send();
                            }
                        }, 1000);
                    }
                }
            }
        });
        // Shares swipeProgress with the overscroll listener; the pull past the last column drives
        // both the progress display and opening the player.
        recyclerView.addOnScrollListener(new com.bytedance.sdk.dp.host.core.view.rv.VideoCardScrollListener() {
            @Override
            protected void onLastColumnMoved(int dx, boolean isDrag) {
                super.onLastColumnMoved(dx, isDrag);
                // Progress is delta divided by ScreenUtils.dp2px(65f). A delta equal to that divisor gives 1,
                // and half of it gives the 0.5 threshold.
                float delta = ScreenUtils.getScreenWidth(getContext()) - dx - ScreenUtils.dp2px(20f);
                float alpha;
                // With isDrag set, either the view snaps back to the end immediately, when
                // progress is under 0.5, or the player opens below; both never happen in the same
                // call.
                if (isDrag) {
                    alpha = 0f;
                    if (swipeProgress < 0.5f) {
                        scrollToEnd(0, 0);
                    }
                } else {
                    alpha = 1f * delta / ScreenUtils.dp2px(65f);
                    swipeProgress = alpha;
                    SwipeProgressEvent.obtain().setProgress(alpha).send();
                }
                // swiped far enough past the end: open the draw player
                if (swipeProgress >= 0.5f && isDrag) {
                    openDrawPlay(getItemsFrom(null), 16);
                    swipeProgress = 0f;
                    if (cardParams != null && cardParams.mListener != null) {
                        cardParams.mListener.onDPLSwipeEnter();
                    }
                    // alpha is 0 in this branch, so the delayed event after one second sends zero
                    // progress.
                    scrollToEnd(1000, alpha);
                }
            }

            // Snaps after scrolling stops. With 10 entries, a tail stop at position 7 and a
            // non-tail stop at 7 or 8 jump to the end, and a non-tail stop at 3 eases position 4
            // into place.
            @Override
            protected void onScrollStopped(boolean isTail, final int position) {
                super.onScrollStopped(isTail, position);
                int lastPos = layoutManager.getItemCount();
                if (isTail) {
                    if (position + 2 == lastPos - 1) {
                        layoutManager.scrollToPositionWithOffset(lastPos - 1, ScreenUtils.getScreenWidth(InnerManager.getContext()) - ScreenUtils.dp2px(20f));
                    } else {
                        smoothScrollTo(position, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                } else {
                    if (position + 1 == lastPos - 1 || position + 1 == lastPos - 2) {
                        layoutManager.scrollToPositionWithOffset(lastPos - 1, ScreenUtils.getScreenWidth(InnerManager.getContext()) - ScreenUtils.dp2px(20f));
                    } else {
                        smoothScrollTo(position + 1, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            }
        });
        cardAdapter.setOnItemClickListener(new com.bytedance.sdk.dp.proguard.ar.DelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, com.bytedance.sdk.dp.proguard.as.DelegateViewHolder holder, int pos) {
                if (holder == null) {
                    return;
                }
                if (item instanceof DrawItem) {
                    DrawItem drawItem = (DrawItem) item;
                    // pos minus 1 skips the header, capped at 15. For example, pos 4 gives 3 and
                    // pos 20 gives 15; swipe and title entries pass 16.
                    openDrawPlay(getItemsFrom(drawItem), Math.min(pos - 1, 15));
                    currentIndex = items.indexOf(item);

                    if (cardParams != null && cardParams.mListener != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("group_id", drawItem.getGroupId());
                        cardParams.mListener.onDPItemClick(params);
                    }
                } else if (item instanceof EmptyItem) {
                    // The placeholder opens the player with a null list, so the click report
                    // carries no item.
                    openDrawPlay(null, Math.min(pos - 1, 15));
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object item, com.bytedance.sdk.dp.proguard.as.DelegateViewHolder holder, int pos) {
                // Long clicks are left unconsumed.
                return false;
            }
        });
        // A title tap opens the player from the last video, like a completed swipe, but without
        // the swipe listener callback.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawPlay(getItemsFrom(null), 16);
            }
        });
        dislikeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dislike popup needs a host activity and a dislike listener; without either,
                // the tap is ignored.
                if (cardParams == null || cardParams.mActivity == null || cardParams.mDislikeListener == null) {
                    return;
                }
                com.bytedance.sdk.dp.host.core.view.dislike.DislikeManager.getInstance().show(cardParams.mActivity, dislikeView, new DPDislikeRelativeLayout.DislikeListener() {
                    @Override
                    public void call() {
                        cardParams.mDislikeListener.onSelected(getResources().getString(R.string.ttdp_dislike_index_dislike_text));
                    }
                });
            }
        });
    }

    /**
     * Does nothing for an empty list, so an empty card gets no edge items until handleItemAdded.
     * Otherwise it clears the adapter and mirrors items into it after wrapping them in a header
     * and a load-more item.
     */
    private void addEdgeItems() {
        if (items == null || items.isEmpty()) {
            return;
        }
        cardAdapter.clear();
        items.add(0, new HeaderItem());
        items.add(new LoadMoreItem());
        cardAdapter.addItems(items);
    }

    /**
     * Called when the card becomes visible; restarts exposure counting.
     */
    public void notifyVisible() {
        if (exposureHelper != null) {
            exposureHelper.reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LG.d("onAttachedToWindow");
        // The host listener's onDPClientShow fires on every attach, not just the first.
        EventBus.getInstance().register(eventSubscriber);
        if (cardParams != null && cardParams.mListener != null) {
            cardParams.mListener.onDPClientShow(null);
        }
        if (cardAdapter != null) {
            cardAdapter.registerAdapterDataObserver(adapterObserver);
        }
    }

    /**
     * Mirrors the attach step, so neither bus events nor adapter changes reach a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LG.d("onDetachedFromWindow");
        EventBus.getInstance().unregister(eventSubscriber);
        if (cardAdapter != null) {
            cardAdapter.unregisterAdapterDataObserver(adapterObserver);
        }
    }

    /**
     * Calls the tracker's onResume, the same call each adapter change makes.
     */
    public void notifyHidden() {
        if (exposureHelper != null) {
            exposureHelper.onResume();
        }
    }
}
