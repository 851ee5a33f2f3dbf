/*
 * Shows an author's profile page: a header with cover, avatar, name, description, counts and
 * follow button, a grid list of the author's DrawItem entries and a horizontal strip of CoverItem
 * entries. setAuthorData and setPageParams must be called first, because initViews, buildPresenter
 * and onFragmentResume read what they store. The AuthorPresenter built from these fields pushes
 * results back through onFeedLoaded, onCommentsLoaded, onTotalChanged and setLoading, and scroll
 * listeners ask it for more. A shared isBlocked flag picks the list adapter and layout and gates
 * following and scroll effects, while EventBus UserEvents keep the follow button in sync.
 */
package app.author;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.host.core.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.host.core.view.DPAuthorErrorView;
import com.bytedance.sdk.dp.host.core.view.DPAuthorHoverView;
import com.bytedance.sdk.dp.host.core.view.DPAuthorTipView;
import com.bytedance.sdk.dp.host.core.view.DPOverScrollLayout;
import com.bytedance.sdk.dp.host.core.view.loading.DPDmtLoadingLayout;
import com.bytedance.sdk.dp.host.core.view.rv.ScrollListener;
import com.bytedance.sdk.dp.host.core.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.proguard.adapter.MultiTypeAdapter;
import com.bytedance.sdk.dp.proguard.decoration.SpaceItemDecoration;
import com.bytedance.sdk.dp.proguard.grid.GridAdapter;
import com.bytedance.sdk.dp.proguard.adapter.ItemViewHolder;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.proguard.menu.MenuActions;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.FormatUtils;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import mvp.BaseFragment;
import mvp.BasePresenter;
import block.BlockManager;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import app.core.ResultListener;
import event.BlockEvent;
import event.UserEvent;
import follow.FollowCallback;
import follow.FollowManager;
import itemview.ItemViewFactory;
import itemview.BaseItemView;
import event.EventBuilder;
import menu.ActionMenu;
import model.CoverItem;
import app.live.model.DrawItem;
import app.live.model.UserInfo;
import dp.report.EventParams;
import dp.report.FeedExposureTracker;
import result.BlockResult;
import util.AuthorCache;
import util.FollowUtils;
import util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthorFragment extends BaseFragment implements AuthorListView {
    private RecyclerView recyclerView;
    private MultiTypeAdapter feedAdapter;
    /**
     * Backs the horizontal strip of CoverItem entries. Its item count decides whether the strip
     * hides when a later page brings nothing.
     */
    private MultiTypeAdapter mixAdapter;
    /**
     * Swapped in by showList in place of feedAdapter while isBlocked is true.
     */
    private GridAdapter gridAdapter;
    private ImageView closeButton;
    private ImageView menuButton;
    private DPAuthorHoverView hoverView;
    private ImageView coverView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private TextView descMoreView;
    private TextView followButton;
    private RecyclerView mixRecyclerView;
    private DPOverScrollLayout overScrollLayout;
    private TextView worksView;
    private DPAuthorTipView likeTipView;
    private DPAuthorTipView fansTipView;
    private DPAuthorTipView followTipView;
    private DPScrollerLayout scrollerLayout;
    private TextView footerStatusView;
    private View dividerView;
    private DPAuthorErrorView errorView;
    private DPDmtLoadingLayout loadingLayout;
    private LinearLayout headerLayout;

    /**
     * Replaced wholesale when a UserEvent carries new user info, so later reads may see a
     * different object than the one setAuthorData stored.
     */
    private UserInfo author;
    /**
     * The item the page was opened from. When it is null, follow calls send group id 0 and every
     * UserEvent is applied to author instead.
     */
    @Nullable
    private DrawItem feedItem;
    private ParamsBuilder pageParams;
    private String enterFrom;
    private String authorId;
    private String categoryName;
    private Map<String, Object> extra;
    /**
     * The cover's Y position after its first layout, used as the base for the parallax offset in
     * the scroll listener.
     */
    private float coverY;


    /**
     * Recomputed from each loaded page and set directly by a successful block or unblock. It
     * chooses the list adapter, hides one of the menu's block or unblock entries, refuses new
     * follows and freezes the scroll effects.
     */
    private boolean isBlocked = false;
    /**
     * Only the first onFeedLoaded call treats an empty result as an error.
     */
    private boolean firstLoad = true;
    /**
     * Overwritten with pageParams.type by setPageParams and passed to the enter-page log.
     */
    private int sourceType = 1;
    /**
     * -1 means no visible period is being timed. onFragmentVisible sets it and onFragmentPause
     * reports the period and clears it.
     */
    private long startTime = -1;
    private final FeedExposureTracker visibilityHelper = new FeedExposureTracker();
    // 拉黑成功后，在页面不可见时发送拉黑事件
    private Runnable pendingRunnable = null;

    @Override
    protected void initViews(View rootView) {
        RelativeLayout titleLayout = findView(R.id.ttdp_author2_title_layout);
        closeButton = findView(R.id.ttdp_author2_title_close);
        menuButton = findView(R.id.ttdp_author2_title_menu);
        hoverView = findView(R.id.ttdp_author2_title_hover);
        coverView = findView(R.id.ttdp_author2_title_cover);
        recyclerView = findView(R.id.ttdp_author2_recycler);
        overScrollLayout = findView(R.id.ttpd_author2_draw_mix_layout);
        mixRecyclerView = findView(R.id.ttdp_author2_recycler_mix);
        loadingLayout = findView(R.id.ttdp_author2_loading);
        errorView = findView(R.id.ttdp_author2_error);
        headerLayout = findView(R.id.ttdp_author2_header_layout);
        avatarView = findView(R.id.ttdp_author2_header_avatar);
        nameView = findView(R.id.ttdp_author2_header_name);
        descView = findView(R.id.ttdp_author2_header_desc);
        descMoreView = findView(R.id.ttdp_author2_header_desc_more);
        followButton = findView(R.id.ttdp_author2_header_btn_follow);
        worksView = findView(R.id.ttdp_author2_header_works);
        likeTipView = findView(R.id.ttdp_author2_header_tip_like);
        fansTipView = findView(R.id.ttdp_author2_header_tip_fans);
        followTipView = findView(R.id.ttdp_author2_header_tip_follow);
        scrollerLayout = findView(R.id.ttdp_author2_scroller_layout);
        footerStatusView = findView(R.id.ttdp_author2_footer_status);
        dividerView = findView(R.id.ttdp_divider);

        descMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding lifts the line cap to 100 and hides the link. The scroller is
                // refreshed afterwards because the header has grown.
                descMoreView.setVisibility(View.GONE);
                descView.setMaxLines(100);
                scrollerLayout.refresh();
            }
        });
        followButton.setOnClickListener(followClickListener);
        footerStatusView.setVisibility(View.GONE);

        // The hover bar starts hidden; the vertical scroll listener reveals its title and body
        // once the page scrolls far enough.
        hoverView.setTitleVisible(false);
        hoverView.setHoverVisible(false);
        hoverView.setListener(new DPAuthorHoverView.Listener() {
            @Override
            public void onBackClick(View view) {
                // The host activity may be null once the fragment is detached, so finishing is
                // skipped then.
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }

            @Override
            public void onFollowClick(View view) {
                followClickListener.onClick(view);
            }

            @Override
            public void onMoreClick(View view) {
                moreClickListener.onClick(view);
            }
        });

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the error and both lists and shows the loading view, which stays up
                // until the restarted presenter delivers a page to showList.
                errorView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                mixRecyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                ((AuthorPresenter) presenter).start();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }
        });
        menuButton.setOnClickListener(moreClickListener);


        // The avatar is decoded at 45 dp square in RGB_565 and cropped to a circle.
        ImageLoader.with(getHostActivity())
                .load(author.getAvatarUrl())
                .format(Bitmap.Config.RGB_565)
                .size(ScreenUtils.dp2px(45), ScreenUtils.dp2px(45))
                .placeholder(R.drawable.ttdp_head)
                .circle()
                .into(avatarView);

        // Loading stays visible until showList or the first-load error branch hides it. Both
        // recyclers must be set up here before any presenter result arrives, because showList and
        // onCommentsLoaded use their adapters.
        loadingLayout.setVisibility(View.VISIBLE);
        initScrollListener();
        initFeedRecycler();
        initMixRecycler();

        // The cover is requested at half the screen width and half the cover height, so a 1080 px
        // wide screen asks for 540 px.
        ImageLoader.with(getHostActivity())
                .load(author.getCoverUrl())
                .format(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_author_header_bg)
                .size(ScreenUtils.getScreenWidth(getContext()) / 2, getResources().getDimensionPixelSize(R.dimen.ttdp_author2_cover_height) / 2)
                .centerCrop()
                .into(coverView);
        // Posting defers the read until after layout, when getY holds the laid-out position.
        coverView.post(new Runnable() {
            @Override
            public void run() {
                coverY = coverView.getY();
            }
        });


        nameView.setText(author.getName());
        descView.setText(author.getDescription());
        // Posted so descView has a Layout. The more link shows when there are over four lines or
        // the fourth line is ellipsized: 5 lines shows it, 4 lines with 3 ellipsized characters
        // shows it, and 3 lines hides it.
        descView.post(new Runnable() {
            @Override
            public void run() {
                boolean need = false;
                Layout layout = descView.getLayout();
                // Without a layout, need stays false and the link is hidden.
                if (layout != null) {
                    int lines = layout.getLineCount();
                    if (lines > 4 || (lines == 4 && layout.getEllipsisCount(lines - 1) > 0)) {
                        need = true;
                    }
                }
                descMoreView.setVisibility(need ? View.VISIBLE : View.GONE);
            }
        });
        // A null or empty description hides the text view entirely.
        if (TextUtils.isEmpty(author.getDescription())) {
            descView.setVisibility(View.GONE);
        }
        // Follow button, hover bar and counts are bound from the author given to setAuthorData.
        // The counts are bound only here, so a replaced author does not update them.
        refreshFollowState();
        bindTipCounts();
    }

    @Override
    protected void onFragmentCreate(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onFragmentDestroy, so the listener receives events only
        // for the fragment's lifetime.
        EventBus.getInstance().register(eventListener);
    }

    @Override
    protected void onFragmentResume() {
        // Each resume stops, refreshes and restarts the presenter, then logs the page entry.
        // pageParams must already be set by setPageParams.
        super.onFragmentResume();
        ((AuthorPresenter) presenter).stop();
        ((AuthorPresenter) presenter).refresh();
        ((AuthorPresenter) presenter).start();
        AuthorLog.logEnterPage(feedItem, sourceType, pageParams.enterFrom, categoryName, enterFrom, extra);
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_author2;
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        LG.i("DPAuthorFragment", "DPAuthorFragment onFragmentInvisible, Time = " + System.currentTimeMillis());
        // The runnable exists only after a successful block. It stays set after running, so it
        // runs again on each later invisibility until an unblock clears it.
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Exposure tracking resumes, and the stay timer uses elapsedRealtime, which is unaffected
        // by wall-clock changes.
        visibilityHelper.onResume();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        visibilityHelper.reset();
        // The stay is reported only when enterFrom is set and a timer is running. Visible at 10000
        // ms and paused at 25000 ms reports 15000 ms. Resetting to -1 stops a second pause from
        // reporting again.
        if (enterFrom != null && startTime > 0) {
            long duration = SystemClock.elapsedRealtime() - startTime;
            EventParams.reportStayOtherPage(enterFrom, "profile", categoryName, duration, extra);
            startTime = -1;
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter built here is what the other methods cast back to AuthorPresenter.
        return (BasePresenter) buildPresenter();
    }

    @Override
    public void setLoading(boolean hasMore) {
        // The footer shows whether more pages exist and stays visible until the next showList
        // hides it.
        footerStatusView.setText(hasMore ? getResources().getString(R.string.ttdp_author_loadmore_yes) : getResources().getString(R.string.ttdp_author_loadmore_no));
        footerStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFeedLoaded(int page, List<?> draws) {
        // On the first call, an empty page replaces the list with the error view. On later calls
        // an empty page changes nothing, and each non-empty page is appended to what is already
        // there.
        if (firstLoad) {
            if (draws == null || draws.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } else {
                // The block state must be computed before showList, because showList picks the
                // adapter and layout from it.
                updateBlockState(draws);
                // Copied into a new ArrayList because showList takes List<Object>.
                showList(new ArrayList<>(draws));
            }
        } else if (draws != null && !draws.isEmpty()) {
            updateBlockState(draws);
            showList(new ArrayList<>(draws));
        }
        scrollerLayout.refresh();
        firstLoad = false;
    }

    @Override
    public void onTotalChanged(int worksCount) {
        // Null checks allow the count to arrive before the views exist. The header text and the
        // hover bar both receive it.
        if (worksView != null) {
            worksView.setText(getResources().getString(R.string.ttdp_author_works_count, String.valueOf(worksCount)));
        }
        if (hoverView != null) {
            hoverView.setWorksCount(worksCount);
        }
    }

    @Override
    public void onCommentsLoaded(int page, List battles) {
        // Only page 0 with items is appended. Any other call hides the strip only when the adapter
        // is still empty. For example, page 1 with items leaves an already filled strip unchanged.
        if (page == 0 && battles != null && !battles.isEmpty()) {
            mixAdapter.appendData(battles);
            mixRecyclerView.setVisibility(View.VISIBLE);
        } else if (mixAdapter.getItemCount() <= 0) {
            mixRecyclerView.setVisibility(View.GONE);
        }
    }

    public void setAuthorData(@Nullable DrawItem feedItem, @NonNull UserInfo author) {
        // feedItem may be null, but author must not be, since its id is read at once. authorId
        // keeps this id even if a UserEvent later replaces author.
        this.feedItem = feedItem;
        this.author = author;
        this.authorId = author.getId();
    }

    public void setPageParams(ParamsBuilder pageParams, String enterFrom, String categoryName, Map<String, Object> extra) {
        this.pageParams = pageParams;
        this.enterFrom = enterFrom;
        this.categoryName = categoryName;
        this.extra = extra;
        // pageParams must be non-null because its type is read here.
        this.sourceType = pageParams.type;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Unregisters the listener added in onFragmentCreate.
        EventBus.getInstance().unregister(eventListener);
    }

    protected AuthorPresenter buildPresenter() {
        // The presenter is configured from extra, authorId, categoryName, feedItem and author, so
        // both setters must have run before the presenter is created.
        AuthorFeedPresenter presenter = new AuthorFeedPresenter();
        presenter.setExtraParams(extra);
        presenter.setAuthorId(authorId);
        presenter.setCategory(categoryName);
        presenter.setItem(feedItem);
        presenter.setUser(author);
        return presenter;
    }

    /**
     * Sets the flag as soon as any DrawItem's author is blocked. For [A unblocked, B blocked] it
     * stops at B with true. A page with no blocked DrawItem, or no DrawItem at all, resets it to
     * false.
     */
    private void updateBlockState(@NonNull List<?> list) {
        for (Object o : list) {
            if (o instanceof DrawItem) {
                DrawItem item = (DrawItem) o;
                if (item.getUserInfo() != null && item.getUserInfo().isBlocked()) {
                    isBlocked = true;
                    return;
                }
            }
        }
        isBlocked = false;
    }

    /**
     * Called with null after a block or unblock, which only switches the layout without appending.
     * Both branches hide loading and the footer and show the recycler.
     */
    private void showList(List<Object> items) {
        if (items != null) {
            feedAdapter.appendData(items);
        }
        if (isBlocked) {
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            footerStatusView.setVisibility(View.GONE);
            // The adapter is reassigned only when it differs, so appending a page to the current
            // adapter does not rebind it.
            if (recyclerView.getAdapter() != gridAdapter) {
                recyclerView.setAdapter(gridAdapter);
            }
            // A fresh layout manager is installed on every call. With span size 1, the blocked
            // view places three items per row.
            recyclerView.setLayoutManager(createGridLayoutManager(1));
            dividerView.setVisibility(View.GONE);
            mixRecyclerView.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            footerStatusView.setVisibility(View.GONE);
            if (recyclerView.getAdapter() != feedAdapter) {
                recyclerView.setAdapter(feedAdapter);
            }
            // Span size 3 fills all three spans, so each feed item takes a whole row.
            recyclerView.setLayoutManager(createGridLayoutManager(3));
            dividerView.setVisibility(View.VISIBLE);
            mixRecyclerView.setVisibility(View.VISIBLE);
        }
        preloadCovers(items);
    }

    private GridLayoutManager createGridLayoutManager(final int spaceSize) {
        // The span count is fixed at 3 and every position returns the same span size. spaceSize 1
        // gives three items per row, and 3 gives one.
        GridLayoutManager layout = new GridLayoutManager(getHostActivity(), 3);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spaceSize;
            }
        });
        return layout;
    }

    /**
     * Warms the image cache for each DrawItem with a non-empty cover URL. It uses InnerManager's
     * context rather than the host activity and does nothing for null input.
     */
    private void preloadCovers(List<Object> feedList) {
        if (feedList == null) {
            return;
        }
        for (Object o : feedList) {
            if (o instanceof DrawItem) {
                DrawItem item = (DrawItem) o;
                if (!TextUtils.isEmpty(item.getCoverUrl())) {
                    ImageLoader.with(InnerManager.getContext()).load(item.getCoverUrl()).preload();
                }
            }
        }
    }

    private void bindTipCounts() {
        // Each count is formatted by FormatUtils.formatCount with the argument 2 and paired with a
        // fixed label.
        likeTipView.setTip("获赞", FormatUtils.formatCount(author.getLikeCount(), 2));
        fansTipView.setTip("粉丝", FormatUtils.formatCount(author.getFansCount(), 2));
        followTipView.setTip("关注", FormatUtils.formatCount(author.getFollowCount(), 2));
    }

    /**
     * A UserEvent about the author of feedItem updates feedItem only. Otherwise author is replaced
     * by the event's new user info, or, for a non-silent event without it, its followed flag is
     * set to the opposite of isFollowed. Every UserEvent then refreshes the follow UI.
     */
    private final EventListener2 eventListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            if (event instanceof UserEvent) {
                UserEvent userEvent = (UserEvent) event;
                if (feedItem != null && feedItem.getUserInfo() != null && userEvent.getAuthorId().equals(feedItem.getUserInfo().getId())) {
                    FollowUtils.applyEvent(feedItem, userEvent);
                } else if (author != null) {
                    if (userEvent.getNewUserInfo() != null) {
                        author = userEvent.getNewUserInfo();
                    } else if (!userEvent.isSilent()) {
                        author.setFollowed(!userEvent.isFollowed());
                    }
                }
                refreshFollowState();
            }
        }
    };

    private boolean isHideFollow() {
        // True only when drawParams exists and its hide-follow flag is set.
        return pageParams.drawParams != null && pageParams.drawParams.mIsHideFollow;
    }

    private void refreshFollowState() {
        // Both the header button and the hover bar are redrawn from the current author, so this
        // must run after any change to author or its followed flag.
        boolean followed = FollowUtils.isFollowed(author);
        followButton.setBackgroundResource(followed ? R.drawable.ttdp_shape_author2_follow_yes : R.drawable.ttdp_shape_author2_follow);
        followButton.setText(followed ? "已关注" : "+关注");
        followButton.setTextColor(followed ? getResources().getColor(R.color.ttdp_white_e6) : Color.WHITE);
        followButton.setVisibility(isHideFollow() ? View.GONE : View.VISIBLE);
        hoverView.bindAuthor(author, isHideFollow());
    }

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The menu's block and unblock actions each open a confirmation dialog, and only its
            // confirm callback calls BlockManager. The result arrives in a BlockCallback carrying
            // the requested state.
            ActionMenu menu = ActionMenu.create(getHostActivity());
            menu.setItemListener(new MenuActions.OnSelect() {
                @Override
                public void onAction(String action) {
                    switch (action) {
                        case "block":
                            if (author != null) {
                                AuthorBlockDialog dialog = AuthorBlockDialog.create(view.getContext(), author, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // author.getId is read at confirm time, so a replaced
                                        // author supplies its own id.
                                        BlockManager.setBlocked(author.getId(), true, new BlockCallback(true));
                                    }
                                });
                                dialog.setFollowed(FollowUtils.isFollowed(author));
                                dialog.show();
                            }
                            break;
                        case "unblock":
                            if (author != null) {
                                AuthorBlockDialog dialog = AuthorBlockDialog.create(view.getContext(), author, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BlockManager.setBlocked(author.getId(), false, new BlockCallback(false));
                                    }
                                });
                                // The unblock dialog is always told the author is not followed.
                                dialog.setFollowed(false);
                                dialog.show();
                            }
                            break;
                        case "privacy_setting":
                            DPPrivacySettingActivity.start(enterFrom, categoryName);
                            break;
                    }
                }
            });
            menu.setOption1(false);
            menu.setOption2(false);
            menu.setOption3(false);
            menu.setOption4(false);
            menu.setOption5(false);
            // Exactly one of the block and unblock entries stays in the menu, chosen by isBlocked.
            if (isBlocked) {
                menu.setShowBlock(false);
            } else {
                menu.setShowUnblock(false);
            }
            menu.show();
        }
    };


    private final View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            // The checks run in order. A blocked author cannot be newly followed, though
            // unfollowing stays allowed. A true result from checkLogin aborts, and a request
            // already in flight for this author makes the tap a no-op.
            final boolean followed = FollowUtils.isFollowed(author);
            if (!followed && isBlocked) {
                ToastUtils.show(context, context.getResources().getString(R.string.ttdp_follow_when_author_blocked));
                return;
            }
            if (FollowManager.getInstance().checkLogin(getHostActivity(), !followed)) {
                return;
            }
            if (FollowManager.getInstance().isProcessing(author.getId())) {
                return;
            }

            if (followed) {
                // Unfollowing asks for confirmation first. Its callback updates the local state
                // and saved author before calling cancelFollow.
                UnfollowDialog.create(getHostActivity(), author, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        author.setFollowed(false);
                        refreshFollowState();
                        FollowManager.getInstance().saveAuthor(author);
                        // The group id is 0 when the page has no feedItem.
                        FollowManager.getInstance().cancelFollow(feedItem == null ? 0 : feedItem.getGroupId(), author.getId(), 25, enterFrom);
                    }
                }).show();
            } else {
                // Following updates the button before the request finishes. On a non-zero result
                // only a toast is shown, and the author stays marked followed.
                author.setFollowed(true);
                refreshFollowState();
                FollowManager.getInstance().saveAuthor(author);
                FollowManager.getInstance().follow(feedItem == null ? 0 : feedItem.getGroupId(), author.getId(), 25, enterFrom, new FollowCallback() {
                    @Override
                    public void onResult(int code) {
                        if (code != 0) {
                            // 关注失败
                            Context context = getHostActivity();
                            if (context != null) {
                                ToastUtils.show(context, context.getResources().getString(R.string.ttdp_follow_failed_tips));
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Clears the follow state locally, in FollowManager's saved author and in AuthorCache, without
     * any follow request. It is used after a successful block.
     */
    private void unfollowAuthor() {
        if (author == null) {
            return;
        }
        author.setFollowed(false);
        FollowManager.getInstance().saveAuthor(author);
        AuthorCache.getInstance().removeAuthor(author.getId());
        refreshFollowState();
    }

    private void initFeedRecycler() {
        // Only DrawItem data gets a view; any other type gets null from the factory.
        feedAdapter = new MultiTypeAdapter(new ItemViewFactory() {
            @Nullable
            @Override
            public BaseItemView<?> createItemView(@Nullable Object data) {
                if (data instanceof DrawItem) {
                    return new DrawItemHolder((DrawItem) data, recyclerView);
                }
                return null;
            }
        });
        feedAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, ItemViewHolder impl, int pos) {
                // position is the item's index in the adapter data, and list holds the adapter's
                // DrawItems in the same order.
                int position = feedAdapter.getDataList().indexOf(data);
                List<DrawItem> list = new ArrayList<>();
                for (Object item : feedAdapter.getDataList()) {
                    if (item instanceof DrawItem) {
                        list.add((DrawItem) item);
                    }
                }
                DPDrawPlayActivity.openList(list, authorId, pageParams, position, feedItem, extra);
            }

            @Override
            public boolean onItemLongClick(View view, Object data, ItemViewHolder impl, int pos) {
                return false;
            }
        });

        gridAdapter = new GridAdapter();


        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 0, 1));


        // Stay time for each shown draw is logged through AuthorLog. Show and hide callbacks are
        // ignored.
        visibilityHelper.bind(recyclerView, new FeedExposureTracker.VideoProgressCallback() {
            @Override
            public void onStayRecorded(@Nullable DrawItem draw, long progress, long duration) {
                AuthorLog.logClientShow(enterFrom, draw, progress, duration, categoryName, extra);
            }

            @Override
            public void onItemShown(@Nullable Object data, int pos) {

            }

            @Override
            public void onItemHidden(@Nullable Object data, int pos) {

            }
        });
    }

    private void initMixRecycler() {
        // The strip shows only CoverItem data, and a tap opens playback for that cover.
        mixAdapter = new MultiTypeAdapter(new ItemViewFactory() {
            @Nullable
            @Override
            public BaseItemView<?> createItemView(@Nullable Object data) {
                if (data instanceof CoverItem) {
                    return new BaseDrawHolder((CoverItem) data);
                }
                return null;
            }
        });
        mixAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object data, ItemViewHolder impl, int pos) {
                if (data instanceof CoverItem) {
                    CoverItem item = (CoverItem) data;
                    DPDrawPlayActivity.openCover(item.getGroupId(), item.getTitle(), item.getItemId(), pageParams);
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object data, ItemViewHolder impl, int pos) {
                return false;
            }
        });
        mixRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mixRecyclerView.setAdapter(mixAdapter);
        // Reaching the end of the strip asks the presenter to refresh.
        mixRecyclerView.addOnScrollListener(new ScrollListener() {
            @Override
            protected void onBottomReached() {
                super.onBottomReached();
                ((AuthorPresenter) presenter).refresh();
            }
        });
        overScrollLayout.setScrollListener(new DPOverScrollLayout.ScrollListener() {
            @Override
            public void onScroll(int offset, boolean hasReachEnd) {
                // An overscroll past the end also triggers a refresh. The offset must be negative
                // and at least 20 dp in size, so at density 3 an offset of -75 px triggers and -40
                // px does not.
                if (offset < 0 && Math.abs(offset) >= ScreenUtils.dp2px(20)
                        && hasReachEnd) {
                    ((AuthorPresenter) presenter).refresh();
                }
            }
        });
    }

    private void initScrollListener() {
        scrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.VerticalScrollListener() {
            @Override
            public void onVerticalScrollChanged(View who, int t, int oldt, int scrollState) {
                // While blocked, the listener ignores scrolling, so no exposure, paging, hover or
                // parallax updates happen.
                if (!isBlocked) {
                    visibilityHelper.onScrolled2(recyclerView, 0, t - oldt);
                    // Reaching the bottom of the scroller calls start on the presenter.
                    if (scrollerLayout.isAtBottom()) {
                        ((AuthorPresenter) presenter).start();
                    }
                    // The hover title appears past 100 dp of scroll. The hover body appears once
                    // the scroll passes the header bottom minus the title and works-count heights.
                    hoverView.setTitleVisible(t > ScreenUtils.dp2px(100));
                    int headerHeight = headerLayout.getBottom() - hoverView.getTitleHeight() - worksView.getHeight();
                    hoverView.setHoverVisible(t > headerHeight);
                    // The cover moves at half the scroll speed: at t = 200 it sits 100 px above
                    // coverY.
                    coverView.setY(coverY - t / 2f);
                }
            }
        });
    }

    private final class BlockCallback implements ResultListener<BlockResult> {
        /**
         * The state this request set out to apply, fixed when the callback is created.
         */
        private final boolean blocked;

        private BlockCallback(boolean blocked) {
            this.blocked = blocked;
        }

        @Override
        public void onFailure(int code, String msg, @Nullable BlockResult data) {
            Context context = getHostActivity();
            if (context != null) {
                // On failure the message depends on whether a block or an unblock was requested.
                ToastUtils.show(context, blocked ? context.getResources().getString(R.string.ttdp_block_author_failed) : context.getResources().getString(R.string.ttdp_unblock_author_failed));
            }
        }

        @Override
        public void onSuccess(BlockResult data) {
            // Success applies the requested state directly, and showList(null) switches the layout
            // without loading data.
            isBlocked = blocked;
            showList(null);
            Context context = getHostActivity();
            if (context != null) {
                ToastUtils.show(context, blocked ? context.getResources().getString(R.string.ttdp_block_author_success) : context.getResources().getString(R.string.ttdp_unblock_author_success));
            }
            if (isBlocked) {
                // The BlockEvent is not posted now; onFragmentInvisible runs this runnable when
                // the page becomes invisible.
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        BlockEvent event = new BlockEvent();
                        event.blocked = blocked;
                        event.authorId = authorId;
                        event.post();
                    }
                };
                // A followed author is unfollowed locally after being blocked.
                if (isBlocked && FollowUtils.isFollowed(author)) {
                    unfollowAuthor();
                }
            } else {
                // An unblock discards any pending BlockEvent.
                pendingRunnable = null;
            }
            EventBuilder builder = EventBuilder.create(enterFrom,
                    blocked ? "rt_blacklist" : "rt_cancel_blacklist",
                    categoryName,
                    null);
            // Both outcomes send an event, named by the requested state, that carries authorId.
            builder.put("author_id", authorId);
            builder.send();
        }
    }
}
