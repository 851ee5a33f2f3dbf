/*
 * Drives a native video ad item in a mixed draw feed. On selection it loads an ad, binds the
 * avatar and overlay plus either pro-style cards or the small and big cards, then plays the ad in
 * one of two ways. When supportsTtPlayer accepts the ad, the holder's DPPlayerView plays the
 * custom video and videoListener handles its events; otherwise the ad's own view sits in adFrame
 * and bindAdCallbacks handles them. Both paths drive updateProgressUi's timed card reveals and the
 * notify methods. Lifecycle callbacks share flags such as playing, paused, endCardShown and
 * resumePending, so their order decides what gets played and reported.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.dpsdk_lite.R;
import com.bytedance.sdk.dp.host.core.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.host.vod.DPPlayerView;
import com.bytedance.sdk.dp.proguard.image.ImageLoader;
import com.bytedance.sdk.dp.utils.InnerManager;
import com.bytedance.sdk.dp.utils.LG;
import com.bytedance.sdk.dp.utils.ScreenUtils;

import ad.AdEventBus;
import ad.AdLoader;
import ad.AdManager;
import ad.AdSlot;
import ad.DrawItemHost;
import adreport.AdParamsHelper;
import queue.Event;
import queue.EventBus;
import queue.EventListener2;
import event.DrawAdVisibilityEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.live.model.DrawItem;
import player.PlayerListener;
import settings.AppSettings;

/**
 * 混合模式下 Draw 流中的原生视频广告 Holder
 */
public class DrawAdNativeMixHolder extends BaseDrawHolder<DrawItem> {

    /**
     * Item and adapter position from the last bind or selection. The position is compared with the
     * feed's current position before playing or notifying, and with the position carried by each
     * DrawAdVisibilityEvent.
     */
    private DrawItem item;
    private int position;
    private DrawAdapter.Callback drawCallback;
    private DPWidgetDrawParams drawParams;
    /**
     * The loaded ad. It is null until the load callback delivers one, and null again after
     * onRecycle destroys it, so loadAndBind requests a new ad only when this is null.
     */
    private DrawItemHost adData;
    private ImageView coverView;
    private ImageView playIcon;
    private DPPlayerView playerView;
    private FrameLayout adFrame;
    private FrameLayout overlayLayout;
    private DPDrawAdCommLayout commLayout;
    private Button overlayButton;
    private ImageView overlayIcon;
    private TextView overlayTitle;
    private TextView overlayDesc;

    /**
     * Card views found inside the small and big card layouts. They are assigned only in
     * bindSmallCard and bindBigCard, so they stay null until a non-pro ad has been bound; that is
     * why hideCards, showCommLayout and pauseAd check them.
     */
    private Button bigCardButton;
    private Button smallCardButton;
    private ViewGroup smallCardLayout;
    private ViewGroup bigCardLayout;
    private RelativeLayout btnLayout;
    private LinearLayout sourceLayout;
    /**
     * Set by the lifecycle callbacks; bindVideoAd starts playback only when this is true and the
     * item is the feed's current one.
     */
    private boolean visible = false;
    private Animation alphaAnimation;
    private Animation scaleAnimation;
    /**
     * One-shot guards for the three timed reveals in updateProgressUi; resetFlags clears them so a
     * replay shows the reveals again.
     */
    private boolean blueBtnAnimated;
    private boolean yellowBtnAnimated;
    private boolean cardAnimated;
    /**
     * Set when the user closes the big card so updateProgressUi does not reopen it; cleared by
     * onSelected and by an overlay replay.
     */
    private boolean bigCardClosed;
    /**
     * True from playVideo until a pause or stop; videoListener.onStart stops the player when a
     * start arrives while this is false.
     */
    private boolean playing;
    /**
     * Marks that a pause was reported, so the matching continue is reported once and pauseAd does
     * not report a second pause.
     */
    private boolean paused;
    private boolean started;
    /**
     * True once playback has reached the end-card state chosen by updateOverlayVisibility or by
     * the ad's completion. While set, pauses are not reported and a tap on the frame replays
     * through the overlay.
     */
    private boolean endCardShown;
    private boolean adStarted;
    /**
     * Set by pauseAd; while set, a continue state change from the player is ignored. The next
     * videoListener.onStart clears it.
     */
    private boolean detached;
    private boolean destroyed = false;
    /**
     * Becomes true once the player has prepared; until then taps on adFrame are ignored and
     * onRecycle reports no break.
     */
    private volatile boolean playerReady;
    /**
     * Set when the interaction manager closes the overlay by scrolling on; passed with the
     * visibility-end report and then cleared.
     */
    private boolean clickPending = false;
    /**
     * Set by stopPlayback and consumed once by resumeIfNeeded, so an onStart without a prior stop
     * does not restart playback.
     */
    private volatile boolean resumePending;
    private int playCount; // 播放完成的次数，达到 2 次后隐藏卡片
    private long progress; // 已播放到的最大位置
    private ImageView avatarView;
    /**
     * The first view with simple class name EmptyView found under adView, and the parent it was
     * removed from, kept so restoreHiddenView can put it back.
     */
    private View hiddenView;
    private ViewGroup parentGroup;
    private long pausePosition;
    private View adView;
    /**
     * Read from the ad's media extra on each load. proType 2 selects the ProAdHolder layout, and
     * liveSign and hasCoupon pick its cover style and live mode.
     */
    private boolean liveSign;
    private boolean hasCoupon;
    private int proType;
    private BaseAdHolder proHolder;
    private View itemView;
    private boolean visibilityReported = false;
    /**
     * Runs the end-card interaction set up in updateOverlayVisibility and calls skipCallback. It
     * is paused, stopped, resumed and released together with playback.
     */
    private final InteractionManager interactionManager = new InteractionManager();
    /**
     * Called by the interaction manager. One branch acts as a tap on the overlay, which replays
     * the ad; the other moves the feed on to the next item.
     */
    private final InteractionManager.Listener skipCallback = new InteractionManager.Listener() {
        @Override
        public void onOverlayClick() {
            if (overlayLayout != null) {
                overlayLayout.performClick();
            }
        }

        @Override
        public void onOverlayClose() {
            if (drawCallback != null) {
                // Flagged before scrolling so the visibility-end report that follows records that
                // the overlay was left this way.
                clickPending = true;
                drawCallback.scrollToNext(true);
            }
        }
    };

    /**
     * adRequest identifies the slot for every AdEventBus report and for the per-slot listener
     * lookup. Scene 1 or 11 routes the scene-wide callbacks to the grid listener instead of the
     * draw listener.
     */
    private AdSlot adRequest;
    private int scene;

    /**
     * Only stores its arguments; views are looked up in bind and the ad is requested in
     * onSelected.
     */
    DrawAdNativeMixHolder(int scene, AdSlot adRequest, DrawAdapter.Callback drawCallback, DPWidgetDrawParams drawParams) {
        this.scene = scene;
        this.adRequest = adRequest;
        this.drawCallback = drawCallback;
        this.drawParams = drawParams;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad_native;
    }

    @Override
    protected void bind(DrawItem item, int position, @NonNull View view) {
        // Resets per-item playback state so a reused holder starts clean, then caches the
        // top-level views. The card children are looked up later, once an ad is bound, because
        // bindAd decides which card layout is used.
        this.itemView = view;
        this.item = item;
        this.position = position;
        this.destroyed = false;
        this.playCount = 0;
        this.progress = 0;
        this.playing = false;
        this.playerReady = false;
        this.clickPending = false;
        this.visibilityReported = false;

        playIcon = view.findViewById(R.id.ttdp_draw_item_video_ad_play);
        coverView = view.findViewById(R.id.ttdp_draw_item_video_ad_cover);
        playerView = view.findViewById(R.id.ttdp_draw_item_ad_player);
        adFrame = view.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = view.findViewById(R.id.ttdp_draw_item_ad_comm_layout);

        smallCardLayout = view.findViewById(R.id.ttdp_draw_item_video_ad_small_card_layout);
        bigCardLayout = view.findViewById(R.id.ttdp_draw_item_video_ad_big_card_layout);
        overlayLayout = view.findViewById(R.id.ttdp_draw_item_video_ad_over_layout);
    }

    @Override
    protected void onSelected(boolean fromBg, DrawItem item, int position, @NonNull View view) {
        // When returning from background, the player is reset before the state below is cleared
        // and the ad is rebound.
        if (fromBg) {
            playerView.reset();
        }
        this.item = item;
        this.position = position;
        this.destroyed = false;
        this.playCount = 0;
        this.progress = 0;
        this.playing = false;
        this.playerReady = false;
        this.bigCardClosed = false;
        this.clickPending = false;
        this.visibilityReported = false;

        // Clears the reveal guards, recomputes card margins for the current scene and bottom
        // offset, then binds the ad: either the one already held or a freshly loaded one.
        resetFlags();
        updateMargins();
        commLayout.setClickDrawListener(drawCallback);
        loadAndBind(position);
    }

    @Override
    protected void onRecycle() {
        // Marking destroyed first makes any ad load still in flight drop its result.
        this.destroyed = true;
        this.paused = false;
        this.playCount = 0;
        if (adFrame != null) {
            adFrame.removeAllViews();
        }

        interactionManager.release();
        EventBus.getInstance().unregister(eventListener);

        if (coverView != null) coverView.setVisibility(View.GONE);
        if (overlayLayout != null) overlayLayout.setVisibility(View.GONE);
        hideCards();

        // A break is reported only when the player had prepared, the video had not reached its end
        // card and the player path was in use. It uses the furthest position reached, not the last
        // one.
        if (playerReady) {
            if (!endCardShown && supportsTtPlayer(adData)) {
                if (adData != null && adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoBreak(progress);
                }
            }
        }

        // The listener is detached before release so no late player events reach this holder. The
        // ad is destroyed and cleared afterwards, so the next selection loads a new one.
        if (playerView != null) {
            playerView.setVideoListener(null);
            playerView.release();
        }
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
        if (commLayout != null) {
            commLayout.stopAnim();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        visibilityReported = false;
        // The player path restarts playback. The ad-view path rebuilds the layout and rebinds the
        // ad view only if the ad had reached its end card, then puts back any view removed by
        // hideEmptyView.
        if (supportsTtPlayer(adData)) {
            playVideo();
        } else {
            if (endCardShown) {
                resetLayout();
                if (adData != null) showCommLayout(adData);
                bindAdView(adData, position);
                endCardShown = false;
            }
            // 广告被隐藏，展现出来
            restoreHiddenView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        visible = false;
        stopPlayback();
    }

    /**
     * Stops rather than pauses the player and sets detached, so a later continue state change is
     * not reported. The pause report is sent only on the player path, only once (it is skipped if
     * paused is already set) and not after the end card; paused is then set unless the end card is
     * showing.
     */
    public void pauseAd() {
        playing = false;
        detached = true;
        started = false;

        playerView.stop();
        interactionManager.pause();
        playIcon.clearAnimation();

        if (btnLayout != null && bigCardLayout != null) {
            smallCardButton.clearAnimation();
            btnLayout.clearAnimation();
            bigCardLayout.clearAnimation();
        }
        overlayLayout.setVisibility(View.GONE);
        if (supportsTtPlayer(adData)) {
            resetFlags();
            hideCards();
            if (adData != null && adData.getCustomVideo() != null) {
                if (!paused) {
                    if (!endCardShown) {
                        adData.getCustomVideo().reportVideoPause(progress);
                        notifyPlayPause(pausePosition, adData.getVideoDuration());
                    }
                }
            }
        }
        if (!endCardShown) {
            paused = true;
        }
    }

    /**
     * Pauses a playing player and sets resumePending so the next onStart can restart it through
     * resumeIfNeeded.
     */
    public void stopPlayback() {
        interactionManager.stop();
        playing = false;
        resumePending = true;
        if (playerView != null && playerView.isPlaying()) {
            playerView.pause();
            playIcon.clearAnimation();
        }
    }

    /**
     * Consumes resumePending once. Playback restarts only when the interaction timer is not
     * running, the player path is in use and the end card is not showing. On the player path the
     * timer is resumed even when nothing was pending.
     */
    public void resumeIfNeeded() {
        if (resumePending && playerView != null) {
            resumePending = false;
            if (!interactionManager.isStarted()) {
                if (supportsTtPlayer(adData)) {
                    if (!endCardShown) {
                        playVideo();
                    }
                }
            }
        }
        if (supportsTtPlayer(adData)) {
            interactionManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
        // The ad-view path only removes its EmptyView child, which onResume puts back; the player
        // path pauses and reports.
        if (!supportsTtPlayer(adData)) {
            hideEmptyView();
        } else {
            pauseAd();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        visible = true;
        resumeIfNeeded();
    }

    /**
     * playing must be set before start, because videoListener.onStart stops the player when it
     * sees playing false.
     */
    public void playVideo() {
        playing = true;
        endCardShown = false;
        playIcon.clearAnimation();
        playIcon.setVisibility(View.GONE);
        overlayLayout.setVisibility(View.GONE);
        resetLayout();
        if (adData != null) {
            showCommLayout(adData);
        }
        playerView.setLooping(false);
        playerView.start();
    }

    /**
     * Finds the first EmptyView under adView, remembers its parent and removes the view; any
     * exception is swallowed.
     */
    public void hideEmptyView() {
        if (adData == null) return;
        try {
            hiddenView = findEmptyView(adView);
            if (hiddenView == null) return;
            ViewParent pv = hiddenView.getParent();
            if (pv instanceof ViewGroup) {
                parentGroup = (ViewGroup) pv;
            }
            if (parentGroup != null && hiddenView != null) {
                parentGroup.removeView(hiddenView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Removes and then re-adds the remembered view, so it ends up as the last child of its parent
     * whether or not it was still attached. Adding a view that still has a parent throws, hence
     * the removal first.
     */
    public void restoreHiddenView() {
        try {
            if (parentGroup != null && hiddenView != null) {
                parentGroup.removeView(hiddenView);
                parentGroup.addView(hiddenView);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A held ad is rebound directly. Otherwise an ad is requested with the item's code id and
     * bound in the callback, using the position captured at call time.
     */
    private void loadAndBind(int targetPosition) {
        if (adData != null) {
            bindAd(targetPosition);
            return;
        }
        AdSlot builder = AdSlot.create()
                .setCodeId(item.getCodeId());
        AdManager.getInstance().loadAd(adRequest, builder, new AdLoader.Callback() {
            @Override
            public void onLoaded(List<DrawItemHost> ads) {
                // Results arriving after onRecycle are dropped, and a null or empty result leaves
                // the holder without an ad. Only the first ad of the list is used.
                if (destroyed) {
                    return;
                }
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                adData = ads.get(0);
                // The flags are reset before the extra is read, so values from a previous ad do
                // not carry over. The casts expect a Boolean and an Integer; any non-null coupon
                // entry counts as a coupon.
                liveSign = false;
                proType = 0;
                hasCoupon = false;

                Map<String, Object> extra = adData.getMediaExtra();
                if (extra != null) {
                    if (extra.get("open_ad_live_sign") != null) {
                        liveSign = (Boolean) extra.get("open_ad_live_sign");
                    }
                    if (extra.get("open_ad_pro_type") != null) {
                        proType = (Integer) extra.get("open_ad_pro_type");
                    }
                    if (extra.get("open_ad_coupon") != null) {
                        hasCoupon = true;
                    }
                }

                bindAd(targetPosition);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void bindAd(int targetPosition) {
        // The previous pro holder is released before binding, so two holders do not drive the same
        // views.
        if (proHolder != null) {
            proHolder.release();
        }
        bindAvatar(adData);
        bindOverlay(adData, targetPosition);
        bindVideoAd(false, adData, targetPosition);
        // For proType 2, a ProAdHolder built from the settings' cover style and count renders the
        // ad, supplies the clickable and creative views, and the default comm-layout views are
        // hidden. An ad with a coupon but no live sign always uses cover style 3.
        if (proType == 2) {
            int coverStyle = AppSettings.getInstance().getCoverStyle();
            int coverCount = AppSettings.getInstance().getCoverCount();
            if (!liveSign && hasCoupon) {
                coverStyle = 3;
            }
            proHolder = new ProAdHolder(coverStyle, itemView, adData).init();
            proHolder.setCoverCount(coverCount);
            proHolder.setLiveMode(!liveSign);
            proHolder.bind();

            List<View> clickableViews = proHolder.getClickableViews();
            List<View> creativeViews = proHolder.getCreativeViews();
            registerAdInteraction(adData, clickableViews, creativeViews);
            commLayout.hideDefaultViews();
            commLayout.setMarqueeVisible(proType != 2);
        } else {
            // Otherwise the small and big cards are bound and registered. The card layouts are the
            // clickable views; the card buttons plus the overlay's button, icon, title and
            // description are the creative views.
            bindSmallCard(adData);
            bindSmallCardText(adData);
            bindBigCard(adData);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(smallCardLayout);
            clickableViews.add(bigCardLayout);
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(smallCardButton);
            creativeViews.add(bigCardButton);
            creativeViews.add(overlayButton);
            creativeViews.add(overlayIcon);
            creativeViews.add(overlayTitle);
            creativeViews.add(overlayDesc);

            registerAdInteraction(adData, clickableViews, creativeViews);
        }
    }

    /**
     * Shows the comm layout and hides the marquee for proType 2. For other ads, once cards are
     * bound, a video under 12 s shows the button row and source at once with the blue background,
     * because updateProgressUi skips its timed reveals for such videos. Longer videos show only
     * the source here. Example: an 8000 ms video gets both immediately; a 20000 ms one waits for
     * the 5 s stage.
     */
    private void showCommLayout(DrawItemHost ad) {
        commLayout.setVisibility(View.VISIBLE);
        commLayout.setMarqueeVisible(proType != 2);
        if (sourceLayout == null) {
            return;
        }
        if (proType != 2) {
            if (ad.getVideoDuration() < 12 * 1000) {
                btnLayout.setVisibility(View.VISIBLE);
                sourceLayout.setVisibility(View.VISIBLE);
                smallCardButton.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
                return;
            }
            sourceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each view is null-checked because these are assigned only once a non-pro ad has been bound.
     */
    private void hideCards() {
        if (bigCardLayout != null) {
            bigCardLayout.setVisibility(View.GONE);
        }
        if (btnLayout != null) {
            btnLayout.setVisibility(View.GONE);
        }
        if (sourceLayout != null) {
            sourceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets each timed reveal in updateProgressUi run once more.
     */
    private void resetFlags() {
        cardAnimated = false;
        blueBtnAnimated = false;
        yellowBtnAnimated = false;
    }

    /**
     * Restarts the comm-layout animation and reloads the music avatar for the held ad.
     */
    private void resetLayout() {
        commLayout.startAnim();
        if (adData != null) {
            loadMusicAvatar(adData);
        }
    }

    /**
     * Loads the ad icon as a 30 dp circle into the music avatar, with a default placeholder while
     * it loads.
     */
    private void loadMusicAvatar(DrawItemHost ad) {
        if (commLayout.getMusicImgView() != null) {
            ImageLoader.with(InnerManager.getContext())
                    .load(ad.getIconUrl())
                    .placeholder(R.drawable.ttdp_music_avatar_default)
                    .circleCrop()
                    .resize(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30))
                    .into(commLayout.getMusicImgView());
        }
    }

    /**
     * Decides which playback path an ad takes. It returns true only when the ad exists, has a
     * custom video with a non-empty URL and the setting enables this player; each failing check
     * logs its reason and returns false.
     */
    private boolean supportsTtPlayer(DrawItemHost ad) {
        if (ad == null) {
            LG.d("DrawHolderAdNativeMix", "mix ad not support tt sdk player, ad is null");
            return false;
        }
        if (ad.getCustomVideo() == null) {
            LG.d("DrawHolderAdNativeMix", "mix ad not support tt sdk player, custom video is null");
            return false;
        }
        if (TextUtils.isEmpty(ad.getCustomVideo().getVideoUrl())) {
            LG.d("DrawHolderAdNativeMix", "mix ad not support tt sdk player, custom video url is null");
            return false;
        }
        if (!AppSettings.getInstance().isTtPlayerEnabled()) {
            LG.d("DrawHolderAdNativeMix", "mix ad not support tt sdk player, setting is ad sdk player");
            return false;
        }
        LG.d("DrawHolderAdNativeMix", "mix ad support tt sdk player");
        return true;
    }

    /**
     * Wires the tap handler and listener before handing the video URL to the player. A tap before
     * prepare is ignored. At the end card with the player stopped, a tap acts as an overlay tap,
     * which replays; otherwise it toggles play, and the icon and avatar animation follow the new
     * state.
     */
    private void setupPlayer(DrawItemHost ad) {
        if (ad == null) return;
        adFrame.setOnClickListener(v -> {
            if (!playerReady) return;
            if (endCardShown && !playerView.isPlaying()) {
                if (overlayLayout != null) {
                    overlayLayout.performClick();
                    return;
                }
            } else {
                playerView.togglePlay();
            }

            playIcon.clearAnimation();
            if (playerView.isPlaying()) {
                playIcon.setVisibility(View.GONE);
                resetLayout();
            } else {
                playIcon.setVisibility(View.VISIBLE);
                playIcon.startAnimation(getScaleAnimation());
                commLayout.stopAnim();
                loadMusicAvatar(ad);
            }
        });

        playerView.setVideoListener(videoListener);
        playerView.setLooping(false);
        playerView.setUrl(ad.getCustomVideo().getVideoUrl(), "");
    }

    /**
     * With reset, the player rewinds so an overlay replay starts from the beginning. Playback
     * starts only when the target position is the feed's current one and the holder is visible;
     * otherwise it waits for onResume or resumeIfNeeded. Ads that fail supportsTtPlayer are shown
     * through their own view instead.
     */
    private void bindVideoAd(boolean reset, DrawItemHost ad, int targetPosition) {
        if (ad == null) return;
        if (supportsTtPlayer(ad)) {
            playerView.setVisibility(View.VISIBLE);
            if (reset) {
                playerView.rewind();
                playerView.setLooping(false);
            }
            setupPlayer(ad);
            if (drawCallback.getCurrentPosition() == targetPosition && visible) {
                playVideo();
            }
        } else {
            bindAdView(ad, targetPosition);
        }
    }

    /**
     * Created lazily and shared by every fade-in: opacity goes from 0 to 1 over 500 ms on an
     * accelerating curve.
     */
    private Animation getFadeInAnimation() {
        if (alphaAnimation == null) {
            alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return alphaAnimation;
    }

    /**
     * Created lazily once: shrinks from 1.5x to normal size around the center over 150 ms and
     * keeps the final state.
     */
    private Animation getScaleAnimation() {
        if (scaleAnimation == null) {
            scaleAnimation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(150);
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
        }
        return scaleAnimation;
    }

    /**
     * Does nothing when no ad has loaded.
     */
    @Override
    public void showDislike(Activity activity, DrawItemHost.DislikeListener listener) {
        if (adData != null) {
            adData.showDislikeDialog(activity, listener);
        }
    }

    /**
     * Receives events from the holder's own player. It reports to the custom video, the feed
     * callback, the per-slot listener through the notify methods, and the scene-wide listener with
     * a null map.
     */
    private PlayerListener videoListener = new PlayerListener() {
        @Override
        public void onPrepared() {
            playerReady = true;
        }

        @Override
        public void onStart() {
            if (drawCallback != null) {
                drawCallback.onPlayerStart();
            }
            // A start that arrives while playing is false, for instance after stopPlayback or
            // pauseAd, is stopped at once and not reported.
            if (!playing) {
                playerView.stop();
                return;
            }
            if (adData != null && adData.getCustomVideo() != null) {
                adData.getCustomVideo().reportVideoAutoStart();
                if (drawCallback != null) drawCallback.onItemPlay(item);
                notifyPlayStart(adData.getVideoDuration());
            }
            // Clears detached and paused so later pause and continue state changes are reported
            // again.
            paused = false;
            detached = false;
            endCardShown = false;
            playerReady = true;
            started = true;

            if (drawCallback != null && drawCallback.getPlayListener() != null) {
                drawCallback.getPlayListener().onPlayStart();
            }

            // 回调广告播放事件
            IDPAdListener listener;
            // Scenes 1 and 11 use the grid listener; every other scene uses the draw listener. The
            // same choice recurs in each callback below.
            if (scene == 1 || scene == 11) {
                listener = LuckInfo.sGridAdListener;
            } else {
                listener = LuckInfo.sDrawAdListener;
            }
            if (listener != null) {
                listener.onDPAdPlayStart(null);
            }
        }

        @Override
        public void onBuffer(int percent, int duration) {
            //Do nothing
        }

        // progress keeps the furthest position reached, while pausePosition holds the latest one.
        // Example: after playing to 9000 ms and seeking back to 3000 ms, progress stays 9000 and
        // pausePosition is 3000. Pause reports to the custom video use the former; notifyPlayPause
        // uses the latter.
        @Override
        public void onProgress(long position) {
            if (adData != null) {
                updateProgressUi(position, adData.getVideoDuration());
            }
            if (progress < position) {
                progress = position;
            }
            pausePosition = position;
        }

        @Override
        public void onError(int code, String message, Throwable throwable) {
            // When the ad has a cover URL, shows the cover image sized to half the screen in each
            // dimension.
            if (adData != null && !TextUtils.isEmpty(adData.getCoverUrl())) {
                coverView.setVisibility(View.VISIBLE);
                ImageLoader.with(InnerManager.getContext())
                        .load(adData.getCoverUrl())
                        .circleCrop()
                        .resize(ScreenUtils.getScreenWidth(InnerManager.getContext()) / 2,
                                ScreenUtils.getScreenHeight(InnerManager.getContext()) / 2)
                        .into(coverView);
            }
            // An error after onStart is reported with the furthest position; an error before it is
            // reported as a start error.
            if (adData != null && adData.getCustomVideo() != null) {
                if (started) {
                    adData.getCustomVideo().reportVideoError(progress, code, code);
                } else {
                    adData.getCustomVideo().reportVideoStartError(code, code);
                }
            }

            if (drawCallback != null && drawCallback.getPlayListener() != null) {
                drawCallback.getPlayListener().onPlayError();
            }

            // 回调广告播放事件
            IDPAdListener listener;
            if (scene == 1 || scene == 11) {
                listener = LuckInfo.sGridAdListener;
            } else {
                listener = LuckInfo.sDrawAdListener;
            }
            if (listener != null) {
                listener.onDPAdPlayPause(null);
            }
        }

        // Sets the end-card state through updateOverlayVisibility, hides the cards when
        // interaction is enabled, and sets progress to the full duration before reporting the
        // finish.
        @Override
        public void onComplete() {
            paused = false;
            updateOverlayVisibility();
            if (AppSettings.getInstance().isInteractionEnabled()) {
                hideCards();
            }
            if (adData != null) {
                progress = adData.getVideoDuration();
                if (adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoFinish();
                    notifyPlayComplete(adData.getVideoDuration());
                }
            }

            if (drawCallback != null && drawCallback.getPlayListener() != null) {
                drawCallback.getPlayListener().onPlayComplete();
            }

            // 回调广告播放事件
            IDPAdListener listener;
            if (scene == 1 || scene == 11) {
                listener = LuckInfo.sGridAdListener;
            } else {
                listener = LuckInfo.sDrawAdListener;
            }
            if (listener != null) {
                listener.onDPAdPlayComplete(null);
            }
        }

        // A -42 is reported as a pause only before the end card. A -41 is reported as a continue
        // only after a reported pause, and only when pauseAd has not detached the player.
        @Override
        public void onPlayStateChanged(int code, int percent) {
            /* 播放暂停 | 继续播放 */
            if (code == -42 && !endCardShown) {
                if (adData != null && adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoPause(progress);
                    notifyPlayPause(pausePosition, adData.getVideoDuration());
                }
                paused = true;

                if (drawCallback != null && drawCallback.getPlayListener() != null) {
                    drawCallback.getPlayListener().onPlayPause();
                }

                // 回调广告播放事件
                IDPAdListener listener;
                if (scene == 1 || scene == 11) {
                    listener = LuckInfo.sGridAdListener;
                } else {
                    listener = LuckInfo.sDrawAdListener;
                }
                if (listener != null) {
                    listener.onDPAdPlayPause(null);
                }
            } else if (code == -41 && paused && !detached) {
                if (adData != null && adData.getCustomVideo() != null) {
                    adData.getCustomVideo().reportVideoContinue(progress);
                    notifyPlayContinue();
                    paused = false;
                }

                if (drawCallback != null && drawCallback.getPlayListener() != null) {
                    drawCallback.getPlayListener().onPlayContinue();
                }

                // 回调广告播放事件
                IDPAdListener listener;
                if (scene == 1 || scene == 11) {
                    listener = LuckInfo.sGridAdListener;
                } else {
                    listener = LuckInfo.sDrawAdListener;
                }
                if (listener != null) {
                    listener.onDPAdPlayContinue(null);
                }
            }
        }
    };

    /**
     * Handles DrawAdVisibilityEvent for this item's position by making adFrame invisible or
     * visible; other events and any exception are ignored. It is registered in bindAdView and
     * unregistered in onRecycle.
     */
    private EventListener2 eventListener = new EventListener2() {
        @Override
        public void onTaskDispatched(Event event) {
            try {
                if (event instanceof DrawAdVisibilityEvent) {
                    DrawAdVisibilityEvent ev = (DrawAdVisibilityEvent) event;
                    if (position == ev.getPosition()) {
                        adFrame.setVisibility(ev.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    /**
     * proType 2 forwards progress to the pro holder. Other videos under 12 s are skipped, since
     * showCommLayout shows their button at once. For longer videos the button row fades in between
     * 5 and 7 s, the button turns blue between 7 and 12 s, and from 12 s the big card replaces the
     * button row and source unless the user closed it. Example: for a 15000 ms video, progress
     * 6000 runs the first stage, 8000 the second and 13000 the third; each runs once per
     * resetFlags.
     */
    private void updateProgressUi(long progress, long total) {
        if (proType == 2) {
            proHolder.updateProgress(progress, total);
            return;
        }
        if (total < 1000 * 12) {
            return;
        }
        if (progress >= 5000 && progress < 7000) {
            if (yellowBtnAnimated) {
                return;
            }
            yellowBtnAnimated = true;
            smallCardButton.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg);
            btnLayout.startAnimation(getFadeInAnimation());
            btnLayout.setVisibility(View.VISIBLE);
        } else if (progress >= 7000 && progress < 12000) {
            if (blueBtnAnimated) {
                return;
            }
            blueBtnAnimated = true;
            smallCardButton.startAnimation(getFadeInAnimation());
            smallCardButton.setBackgroundResource(R.drawable.ttdp_draw_item_video_ad_btn_bg_blue);
        } else if (progress >= 12000) {
            if (bigCardClosed) {
                return;
            }
            if (cardAnimated) {
                return;
            }
            cardAnimated = true;
            bigCardLayout.startAnimation(getFadeInAnimation());
            bigCardLayout.setVisibility(View.VISIBLE);
            btnLayout.setVisibility(View.GONE);
            sourceLayout.setVisibility(View.GONE);
            commLayout.setMarqueeVisible(false);
        }
    }

    /**
     * Converts the offset from DrawFragment.calcTopOffset to pixels and clamps it between 0 and
     * half the screen height. The small card is placed 36 dp above it and the big card 12 dp above
     * it. Example: on a 2000 px tall screen, an offset of 1200 px is clamped to 1000 before the
     * gaps are added.
     */
    private void updateMargins() {
        int avatarOffset = DrawFragment.calcTopOffset(scene, drawParams.mBottomOffset);
        commLayout.setBottomOffset(avatarOffset);
        int llDrawHost = ScreenUtils.dp2px(avatarOffset);
        if (llDrawHost < 0) {
            llDrawHost = 0;
        }
        int maxHeight = ScreenUtils.getScreenHeight(InnerManager.getContext()) / 2;
        llDrawHost = Math.min(llDrawHost, maxHeight);
        ViewGroup.MarginLayoutParams smallCardParams = (ViewGroup.MarginLayoutParams) smallCardLayout.getLayoutParams();
        smallCardParams.bottomMargin = llDrawHost + ScreenUtils.dp2px(36);
        smallCardLayout.setLayoutParams(smallCardParams);
        ViewGroup.MarginLayoutParams bigCardParams = (ViewGroup.MarginLayoutParams) bigCardLayout.getLayoutParams();
        bigCardParams.bottomMargin = llDrawHost + ScreenUtils.dp2px(12);
        bigCardLayout.setLayoutParams(bigCardParams);
    }

    /**
     * Keeps the avatar view so registerAdInteraction can add it to the creative views, and loads
     * the icon into both the avatar and the music avatar.
     */
    private void bindAvatar(@NonNull DrawItemHost ad) {
        avatarView = commLayout.getAvatarView();
        if (avatarView != null) {
            ImageLoader.with(InnerManager.getContext())
                    .load(ad.getIconUrl())
                    .placeholder(R.drawable.ttdp_head)
                    .circleCrop()
                    .resize(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30))
                    .into(avatarView);
        }
        loadMusicAvatar(ad);
    }

    /**
     * Assigns the small-card button, button row and source row fields that later steps rely on,
     * then fills in the title, description, button text and icon.
     */
    private void bindSmallCard(@NonNull DrawItemHost ad) {
        smallCardButton = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        btnLayout = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn_layout);
        sourceLayout = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source_layout);
        ImageView icon = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);

        smallCardButton.setText(ad.getButtonText());
        ((TextView) smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title)).setText(ad.getTitle());
        ((TextView) smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc)).setText(ad.getDescription());
        ImageLoader.with(icon.getContext())
                .load(ad.getIconUrl())
                .circleCrop()
                .resize(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30))
                .into(icon);
    }

    /**
     * Fills the source row with the title prefixed by @, the description and the ad's logo bitmap,
     * then shows the small card.
     */
    private void bindSmallCardText(@NonNull DrawItemHost ad) {
        ((TextView) smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_source)).setText("@" + ad.getTitle());
        TextView desc = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc_tv);
        ImageView logo = smallCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_logo);
        desc.setText(ad.getDescription());
        logo.setImageBitmap(ad.getLogo());
        smallCardLayout.setVisibility(View.VISIBLE);
    }

    private void bindBigCard(@NonNull DrawItemHost ad) {
        bigCardButton = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        ((TextView) bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_title)).setText(ad.getTitle());
        ((TextView) bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc)).setText(ad.getDescription());
        ImageView icon = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        ImageView close = bigCardLayout.findViewById(R.id.ttdp_draw_item_video_ad_close);

        ImageLoader.with(icon.getContext())
                .load(ad.getIconUrl())
                .circleCrop()
                .resize(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30))
                .into(icon);
        // The close icon gets a touch area 10 dp larger. Closing sets bigCardClosed so
        // updateProgressUi does not reopen the card, and brings back the button and source rows
        // along with the marquee.
        ScreenUtils.expandTouchArea(close, ScreenUtils.dp2px(10));
        close.setOnClickListener(v -> {
            bigCardClosed = true;
            btnLayout.setVisibility(View.VISIBLE);
            sourceLayout.setVisibility(View.VISIBLE);
            bigCardLayout.setVisibility(View.GONE);
            commLayout.setMarqueeVisible(true);
        });
        bigCardButton.setText(ad.getButtonText());
    }

    /**
     * Fills in the end-card overlay and keeps its widgets for the creative-view list built in
     * bindAd.
     */
    private void bindOverlay(@NonNull DrawItemHost ad, int position) {
        ((TextView) overlayLayout.findViewById(R.id.ttdp_draw_item_video_ad_title)).setText(ad.getTitle());
        ((TextView) overlayLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc)).setText(ad.getDescription());
        overlayButton = overlayLayout.findViewById(R.id.ttdp_draw_item_video_ad_btn);
        overlayIcon = overlayLayout.findViewById(R.id.ttdp_draw_item_video_ad_icon);
        overlayTitle = overlayLayout.findViewById(R.id.ttdp_draw_item_video_ad_title);
        overlayDesc = overlayLayout.findViewById(R.id.ttdp_draw_item_video_ad_desc);

        ImageLoader.with(overlayIcon.getContext())
                .load(ad.getIconUrl())
                .circleCrop()
                .resize(ScreenUtils.dp2px(30), ScreenUtils.dp2px(30))
                .into(overlayIcon);
        // Tapping the overlay reports a card click and replays the ad from the start. The cards
        // and reveal guards are reset, bigCardClosed is cleared and bindVideoAd runs with reset;
        // on the ad-view path that rebinds the ad view instead.
        overlayLayout.setOnClickListener(v -> {
            AdEventBus.getInstance().reportCardClick(adRequest, item);
            bigCardClosed = false;
            overlayLayout.setVisibility(View.GONE);
            hideCards();
            resetFlags();
            showCommLayout(ad);
            bindVideoAd(true, ad, position);
        });
        overlayButton.setText(ad.getButtonText());
    }

    /**
     * Registers for visibility events and attaches play and fallback listeners for the target
     * position. It then replaces adFrame's content with the ad's own view when the ad has one.
     */
    private void bindAdView(DrawItemHost ad, int targetPosition) {
        if (ad == null) return;
        EventBus.getInstance().register(eventListener);
        bindAdCallbacks(ad, targetPosition);
        adView = ad.getAdView();
        if (adView != null) {
            adFrame.removeAllViews();
            adFrame.addView(adView);
        }
    }

    /**
     * The avatar joins the creative views only when the setting allows it. Show and click events
     * are reported to AdEventBus and to the per-slot listener with built parameters; a click while
     * the overlay is shown is also reported as a button click.
     */
    private void registerAdInteraction(DrawItemHost ad, List<View> clickableViews,
                                       List<View> creativeViews) {
        if (ad == null) {
            return;
        }

        showCommLayout(ad);
        if (avatarView != null && AppSettings.getInstance().isAvatarClickable()) {
            creativeViews.add(avatarView);
        }

        ad.registerViewForInteraction(adFrame, clickableViews, creativeViews, new DrawItemHost.InteractionListener() {
            @Override
            public void onShow(DrawItemHost ad) {
                AdEventBus.getInstance().reportShow(adRequest);
                IDPAdListener l = getAdListener();
                if (l != null) {
                    l.onDPAdShow(buildAdParams());
                }
            }

            @Override
            public void onClick(View view, DrawItemHost ad) {
                AdEventBus.getInstance().reportClick(adRequest);
                if (overlayLayout != null && overlayLayout.isShown()) {
                    AdEventBus.getInstance().reportButtonClick(adRequest, item);
                }
                IDPAdListener l = getAdListener();
                if (l != null) {
                    l.onDPAdClicked(buildAdParams());
                }
            }

            @Override
            public void onCreativeClick(View view, DrawItemHost ad) {
                AdEventBus.getInstance().reportClick(adRequest);
                if (overlayLayout != null && overlayLayout.isShown()) {
                    AdEventBus.getInstance().reportButtonClick(adRequest, item);
                }
                IDPAdListener l = getAdListener();
                if (l != null) {
                    l.onDPAdClicked(buildAdParams());
                }
            }
        });
    }

    /**
     * The overlay is shown only when interaction is enabled and its count is above zero. Mode 0
     * marks the end card without a timer, mode 1 starts the timer without marking it, and mode 2
     * does both; any other mode leaves endCardShown unchanged. When interaction is disabled the
     * count stays 0 and the timer is set up with 0.
     */
    private void updateOverlayVisibility() {
        if (overlayLayout == null) return;
        AppSettings s = AppSettings.getInstance();
        boolean enabled = s.isInteractionEnabled();
        int mode = s.getInteractionMode();
        int seconds = 0;
        if (enabled) {
            seconds = s.getInteractionCount();
        }
        boolean show = enabled && seconds > 0;
        overlayLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            AdEventBus.getInstance().reportCardShow(adRequest, item);
        }
        if (mode == 0) {
            endCardShown = true;
        } else if (mode == 1) {
            endCardShown = false;
            interactionManager.setup(skipCallback, mode, seconds);
        } else if (mode == 2) {
            endCardShown = true;
            interactionManager.setup(skipCallback, mode, seconds);
        }
    }

    /**
     * Event handlers for the ad-view path, where the ad plays inside its own view. targetPosition
     * is captured so start, continue and complete are notified only while that position is still
     * current.
     */
    private void bindAdCallbacks(DrawItemHost ad, int targetPosition) {
        if (ad == null) {
            return;
        }

        ad.setPlayListener(new DrawItemHost.PlayListener() {
            @Override
            public void onPrepared(DrawItemHost host) {
            }

            @Override
            public void onStart(DrawItemHost host) {
                adStarted = true;
                // With a total of 0, this returns before any reveal for non-pro ads.
                updateProgressUi(0, 0);
                resetLayout();
                if (drawCallback != null && drawCallback.getCurrentPosition() == targetPosition) {
                    notifyPlayStart(host.getVideoDuration());
                }
                if (drawCallback != null) {
                    drawCallback.onItemPlay(item);
                }

                if (drawCallback != null && drawCallback.getPlayListener() != null) {
                    drawCallback.getPlayListener().onPlayStart();
                }
                IDPAdListener listener;
                if (scene == 1 || scene == 11) {
                    listener = LuckInfo.sGridAdListener;
                } else {
                    listener = LuckInfo.sDrawAdListener;
                }
                if (listener != null) {
                    listener.onDPAdPlayStart(null);
                }
            }

            @Override
            public void onPause(DrawItemHost host, long position, long duration) {
                // A pause at the end card is not notified and leaves paused false, so a later
                // resume is notified as a start rather than a continue.
                paused = true;
                if (commLayout != null) {
                    commLayout.stopAnim();
                    loadMusicAvatar(host);
                }
                if (!endCardShown) {
                    notifyPlayPause(position, duration);
                } else {
                    paused = false;
                }

                if (drawCallback != null && drawCallback.getPlayListener() != null) {
                    drawCallback.getPlayListener().onPlayPause();
                }
                IDPAdListener listener;
                if (scene == 1 || scene == 11) {
                    listener = LuckInfo.sGridAdListener;
                } else {
                    listener = LuckInfo.sDrawAdListener;
                }
                if (listener != null) {
                    listener.onDPAdPlayPause(null);
                }
            }

            @Override
            public void onResume(DrawItemHost host) {
                resetLayout();
                if (adData != null) {
                    showCommLayout(adData);
                }
                // Only when this item is current: after a notified pause this reports a continue,
                // otherwise a fresh start.
                if (drawCallback != null && drawCallback.getCurrentPosition() == targetPosition) {
                    if (paused) {
                        notifyPlayContinue();
                        paused = false;
                    } else {
                        notifyPlayStart(host.getVideoDuration());
                    }
                }

                if (drawCallback != null && drawCallback.getPlayListener() != null) {
                    drawCallback.getPlayListener().onPlayContinue();
                }
                IDPAdListener listener;
                if (scene == 1 || scene == 11) {
                    listener = LuckInfo.sGridAdListener;
                } else {
                    listener = LuckInfo.sDrawAdListener;
                }
                if (listener != null) {
                    listener.onDPAdPlayContinue(null);
                }
            }

            @Override
            public void onComplete(DrawItemHost host, long duration) {
                // Each completion marks the end card, and the second one clears the count and
                // hides the cards and comm layout. Example: the first completion leaves playCount
                // at 1 with the cards shown; the second reaches 2 and hides them. onFallback also
                // counts, so a fallback followed by one completion hides them too.
                endCardShown = true;
                if (++playCount >= 2) {
                    playCount = 0;
                    hideCards();
                    commLayout.setVisibility(View.GONE);
                }
                if (drawCallback != null && drawCallback.getCurrentPosition() == targetPosition) {
                    notifyPlayComplete(duration);
                }
                if (drawCallback != null && drawCallback.getPlayListener() != null) {
                    drawCallback.getPlayListener().onPlayComplete();
                }
                IDPAdListener listener;
                if (scene == 1 || scene == 11) {
                    listener = LuckInfo.sGridAdListener;
                } else {
                    listener = LuckInfo.sDrawAdListener;
                }
                if (listener != null) {
                    listener.onDPAdPlayComplete(null);
                }
            }

            @Override
            public void onProgress(long progress, long duration) {
                updateProgressUi(progress, duration);
            }

            // Forwarded as a play error to the feed's play listener and as a pause to the scene
            // listener.
            @Override
            public void onPauseSimple(int code, int percent) {
                if (drawCallback != null && drawCallback.getPlayListener() != null) {
                    drawCallback.getPlayListener().onPlayError();
                }
                IDPAdListener listener;
                if (scene == 1 || scene == 11) {
                    listener = LuckInfo.sGridAdListener;
                } else {
                    listener = LuckInfo.sDrawAdListener;
                }
                if (listener != null) {
                    listener.onDPAdPlayPause(null);
                }
            }
        });

        // Counts toward the two plays that hide the cards and restores the card state and comm
        // layout. When the ad is not on the player path, it also clears the pause and end-card
        // state and notifies a new start.
        ad.setFallbackListener(new DrawItemHost.FallbackListener() {
            @Override
            public void onFallback() {
                playCount++;
                hideCards();
                resetFlags();
                if (adData != null) {
                    showCommLayout(adData);
                }
                if (!supportsTtPlayer(adData)) {
                    paused = false;
                    endCardShown = false;
                    notifyPlayStart(ad.getVideoDuration());
                }
            }

            @Override
            public void onFallbackDone() {
            }
        });
    }

    /**
     * Looks up the per-slot listener by slot key; returns null when there is no map or no request.
     */
    private IDPAdListener getAdListener() {
        if (AdManager.getInstance().listenerMap != null && adRequest != null) {
            return AdManager.getInstance().listenerMap.get(adRequest.getSlotKey());
        }
        return null;
    }

    /**
     * Returns an empty map when there is no request or no ad. Media-extra entries are added last,
     * so they replace any parameter with the same key filled in by AdParamsHelper.
     */
    private Map<String, Object> buildAdParams() {
        Map<String, Object> map = new HashMap<>();
        if (adRequest == null || adData == null) {
            return map;
        }
        AdParamsHelper.fillParams(map, adRequest, adData, item);
        Map<String, Object> adParams = adData.getMediaExtra();
        if (adParams != null) {
            map.putAll(adParams);
        }
        return map;
    }

    /**
     * Each notify method reports to AdEventBus first, then builds parameters only when a per-slot
     * listener exists. Start and complete add the duration; pause adds the duration and the given
     * position.
     */
    private void notifyPlayStart(long duration) {
        AdEventBus.getInstance().reportStart(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = buildAdParams();
            AdParamsHelper.putDuration(duration, map);
            listener.onDPAdPlayStart(map);
        }
    }

    private void notifyPlayPause(long progress, long duration) {
        AdEventBus.getInstance().reportPause(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = buildAdParams();
            AdParamsHelper.putDuration(duration, map);
            AdParamsHelper.putPlayPosition(progress, map);
            listener.onDPAdPlayPause(map);
        }
    }

    private void notifyPlayContinue() {
        AdEventBus.getInstance().reportContinue(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            listener.onDPAdPlayContinue(buildAdParams());
        }
    }

    private void notifyPlayComplete(long duration) {
        AdEventBus.getInstance().reportComplete(adRequest);
        IDPAdListener listener = getAdListener();
        if (listener != null) {
            Map<String, Object> map = buildAdParams();
            AdParamsHelper.putDuration(duration, map);
            listener.onDPAdPlayComplete(map);
        }
    }

    /**
     * Depth-first search in child order that returns the first descendant whose simple class name
     * is EmptyView, checking each child before its subtree. A root that is not a ViewGroup, or no
     * match, gives null.
     */
    private View findEmptyView(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if ("EmptyView".equals(child.getClass().getSimpleName())) {
                    return child;
                }
                View found = findEmptyView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reports overlay visibility once, until visibilityReported is reset by bind, onSelected or
     * onResume. When the overlay is not shown the call returns without marking, so a later call
     * with the overlay shown still reports. The end report carries clickPending, which is then
     * cleared.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!visibilityReported) {
            if (overlayLayout == null || !overlayLayout.isShown()) {
                return;
            }
            if (visible) {
                AdEventBus.getInstance().reportVisible(adRequest, item);
            } else {
                AdEventBus.getInstance().reportVisibilityEnd(adRequest, item, clickPending);
                clickPending = false;
            }
            visibilityReported = true;
        }
    }

}
