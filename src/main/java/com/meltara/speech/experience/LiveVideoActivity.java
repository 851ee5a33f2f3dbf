/*
 * Hosts a live-stream ad page: it plays a stream into a TextureView, shows the ad's details and
 * tags, feeds chat comments into a list a few at a time, counts down to a reward and shows
 * download progress on a button. onCreate either uses an OverPageResult passed in the intent or
 * fetches one through loadOverPage, and applyOverPageResult then starts playback, binds the ad
 * views and sends the first live-data request. Fetched comments enter pendingMessages through
 * onLiveInfoLoaded and leave one at a time through tickMessages, which also drives updateCountDown
 * from the player position. The main-thread handler runs the poll, replay, close-button and
 * tip-hiding runnables, and onDestroy removes the pending poll, replay and hide tasks and cancels
 * the in-flight request. Subclasses supply the layout id and may override onLoveChanged.
 */
package com.meltara.speech.experience;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.popup.CommonWordsPopup;
import com.meltara.speech.common.BaseVoiceActivity;
import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoveLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import app.listener.RetryClickListener;
import app.listener.LiveCheckCallback;
import app.listener.DialogCloseListener;
import app.listener.ActionRunnable;
import app.listener.VideoStateListener;
import app.listener.DialogDismissListener;
import app.listener.LiveQuitDialogListener;
import app.listener.FadeEndListener;

import app.speech.util.ActivityStyleHelper;
import app.speech.util.ToggleInputReceiver;
import app.speech.util.KeyboardHeightHelper;
import app.speech.util.ToastUtils;
import app.speech.util.DebounceHandler;
import app.speech.util.AdShowTracker;
import app.speech.util.ImageLoader;
import app.speech.util.ThrottleClickListener;
import app.speech.util.SoftKeyboardListener;
import app.speech.util.AdActivityStack;

import http.RequestBodyHelper;
import http.ApiCallback;
import http.ApiError;
import http.EmptyCallback;

import app.dialog.AlbumPermissionDialog;
import app.dialog.LoadingDialog;

import animation.RemoveViewOnEnd;

import http.RetrofitCall;

import tracking.EventTracker;
import api.ApiManager;

import app.voice.ButtonProgressHelper;

import request.LiveRequest;

/**
 * @description 直播页面
 */
public abstract class LiveVideoActivity extends BaseVoiceActivity implements AdLandingHelper.LiveTaskListener {

    public CommentAdapter adapter;

    public SingleAdDetailResult adDetail;

    public AdLandingHelper taskController;

    public TextureView textureView;
    public AspectRatioFrameLayout ratioLayout;
    public RecyclerView commentList;
    public ImageView adIconView;
    public TextView adDescView;
    public TextView adNameView, liveNameView;
    public ImageView liveIconView;
    public TextView watchCountView;
    public View rootLayout, commentLayout;
    public TextView commonWordsView, downloadButton;
    public View sendMsgLayout;
    public EditText msgInput;
    public TextView sendButton;
    public ViewGroup adInfoLayout;
    public TextView sendMsgHint;
    public XlxVoiceLoveLayout loveLayout;
    public TextView loveNumberView;
    public TextView countDownView;
    public View dividerLine;
    public View closeView;
    public ViewGroup tagLayout;
    public View bufferingLayout;

    public IVideoPlayer videoPlayer;

    /** 直播间所有的数据 */
    public OverPageResult overPageResult;

    /**
     * Number of seconds of playback needed for the reward, copied from the over-page result and
     * compared against the player position in updateCountDown.
     */
    public long requestTime;

    /**
     * Debouncer with a 200 ms window, used in applyOverPageResult to post an ActionRunnable;
     * onDestroy cancels anything it still holds.
     */
    public DebounceHandler overTimer;
    /**
     * Latest live-data request, from either applyOverPageResult or pollMessages, kept so onDestroy
     * can cancel it.
     */
    public RetrofitCall<HttpResponse<LiveVideoDataInfo>> liveCall;

    /**
     * Number of hearts spawned by taps on the root layout, passed to onLoveChanged after each tap.
     */
    public int loveCount = 0;

    /**
     * Comments that have been fetched but not yet shown, held oldest first; tickMessages moves
     * them into the adapter one per tick.
     */
    public Queue<LiveVideoDataInfo.ImListDTO> pendingMessages = new LinkedList<>();

    /**
     * True while the soft keyboard reports a positive height; a tap on the root layout then closes
     * the keyboard instead of spawning a heart.
     */
    public boolean inputVisible = false;

    /**
     * Set once the playback position passes requestTime, and restored from saved state so that a
     * recreated page neither counts down again nor reports the reward again.
     */
    public boolean rewardReached = false;

    /**
     * Id of the newest comment received so far, sent as maxMsgId with every live-data request; it
     * starts at "0" before any comments arrive.
     */
    public String maxMsgId = "0";

    /**
     * Main-looper handler shared by every delayed task in this class, so all of them run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pollTask;

    /** 是否自动滚动列表 */
    public boolean autoScroll = true;

    /**
     * Counts calls to scheduleVideoPlay; each call makes the replay delay 100 ms longer.
     */
    public int retryCount;

    /**
     * Delay between live-data polls in milliseconds, replaced by the server value in
     * loadOverPage's success path.
     */
    public int pollInterval = 1000;

    /**
     * Time (elapsedRealtime) at which tickMessages last passed its release check; despite the name
     * it paces comment release, not hearts.
     */
    public long lastLoveTime;
    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The style helper and keep-screen-on flag are applied before super.onCreate, and the
        // content view is set afterwards.
        ActivityStyleHelper.applyStyle(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // adDetail is read first because the task controller, the reward report and every request
        // below use its ids.
        adDetail = getIntent().getParcelableExtra("data");

        setContentView(getLayoutId());

        findViews();

        // The player needs textureView and ratioLayout, so it can only be built after findViews
        // has run.
        videoPlayer = VideoPlayerFactory.newVideoPlayer(this);
        videoPlayer.setVideoTextureView(textureView);
        videoPlayer.attachRatioFrameLayout(ratioLayout);
        videoPlayer.setAudioListener(new VideoStateListener(this));

        taskController = AdLandingHelper.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        taskController.addListener(this);
        overTimer = new DebounceHandler(200L);

        bindListeners();

        adapter = new CommentAdapter();
        commentList.setAdapter(adapter);

        overPageResult = getIntent().getParcelableExtra("EXTRA_OVER_PAGE");

        // After recreation, a reward already earned brings back the close button and the earned
        // text right away, and no countdown runs for it.
        if (savedInstanceState != null) {
            rewardReached = savedInstanceState.getBoolean("STATE_SUFFICE", false);
            if (rewardReached) {
                showRewardButtons();
                countDownView.setText("已获得奖励");
            }
        }

        // The ad-show report is sent only on first creation, not when the activity is rebuilt from
        // saved state.
        if (adDetail != null && savedInstanceState == null) {
            AdShowTracker.reportAdShowSuccess("" + adDetail.advertType, "" + adDetail.taskType, "ad_page");
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "11");
        params.put("landing_type", 0);
        EventTracker.trackWithParams("landing_page_view", params);

        // A result passed in the intent skips the network fetch; without one, loadOverPage shows a
        // loading dialog and applies the result when it arrives.
        if (overPageResult != null) {
            applyOverPageResult(overPageResult);
        } else {
            loadOverPage();
        }
    }

    public void findViews() {
        textureView = findViewById(R.id.xlx_voice_player_view);
        ratioLayout = findViewById(R.id.xlx_voice_ratio_frame);
        commentList = findViewById(R.id.xlx_voice_rv_comment);
        adIconView = findViewById(R.id.xlx_voice_iv_ad_icon);
        adDescView = findViewById(R.id.xlx_voice_tv_ad_desc);
        adNameView = findViewById(R.id.xlx_voice_tv_ad_name);
        liveIconView = findViewById(R.id.xlx_voice_iv_live_icon);
        liveNameView = findViewById(R.id.xlx_voice_tv_live_name);
        watchCountView = findViewById(R.id.xlx_voice_tv_watch_count);
        rootLayout = findViewById(R.id.root_layout);
        commentLayout = findViewById(R.id.xlx_voice_layout_comment);
        commonWordsView = findViewById(R.id.xlx_voice_tv_common_words);
        sendMsgLayout = findViewById(R.id.xlx_voice_layout_send_msg);
        msgInput = findViewById(R.id.xlx_voice_edt_send_msg);
        sendButton = findViewById(R.id.xlx_voice_tv_send);
        downloadButton = findViewById(R.id.xlx_voice_tv_download);
        adInfoLayout = findViewById(R.id.xlx_voice_layout_ad_info);
        sendMsgHint = findViewById(R.id.xlx_voice_tv_send_msg_hint);
        loveLayout = findViewById(R.id.xlx_voice_love_view);
        loveNumberView = findViewById(R.id.xlx_voice_tv_love_number);
        countDownView = findViewById(R.id.xlx_voice_tv_count_down);
        dividerLine = findViewById(R.id.xlx_voice_divider_line);
        closeView = findViewById(R.id.xlx_voice_iv_close);
        tagLayout = findViewById(R.id.xlx_voice_layout_tag);
        bufferingLayout = findViewById(R.id.xlx_voice_layout_buffing);

        // Endless linear spin for the buffering icon, one full turn every 600 ms around its
        // centre.
        RotateAnimation animation = new RotateAnimation(0.f, 359.f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.xlx_voice_iv_buffering).startAnimation(animation);
    }

    /**
     * 绑定相关监听
     */
    public void bindListeners() {

        downloadButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onDownloadClick();
            }
        });

        sendMsgHint.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 显示软件盘
                EditText editText = msgInput;
                // The input is made focusable and focused before the keyboard is asked to show;
                // toggleSoftInput with SHOW_FORCED is called as well as showSoftInput.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    imm.showSoftInput(editText, 0, new ToggleInputReceiver(new Handler(), LiveVideoActivity.this));
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }

                EventTracker.track("live_comment_click");
            }
        });

        rootLayout.setOnClickListener(this::onBottomBarClick);

        msgInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 发送按钮样式的调整
                if (TextUtils.isEmpty(s)) {
                    sendButton.setBackgroundResource(R.drawable.xlx_voice_live_video_send_normal_bg);
                } else {
                    sendButton.setBackgroundResource(R.drawable.xlx_voice_live_video_send_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                sendComment();
            }
        });

        commonWordsView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 预设语句参数，数据从接口获取传递
                EventTracker.track("live_phrases_click");
                // Common words come from the over-page result, so a tap before that result exists
                // starts a reload instead of opening the popup.
                if (overPageResult != null) {
                    CommonWordsPopup popup = new CommonWordsPopup(LiveVideoActivity.this);
                    // Choosing a phrase sends it straight away through sendMessage, without going
                    // through the input box.
                    popup.onWordSelectedListener = text -> sendMessage(text);
                    List<String> commonWords = overPageResult.getCommonWords();
                    CommonWordsPopup.CommonWordsAdapter wordsAdapter = popup.adapter;
                    if (commonWords == null) {
                        wordsAdapter.items.clear();
                    } else {
                        wordsAdapter.items = commonWords;
                    }
                    wordsAdapter.notifyDataSetChanged();
                    popup.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
                } else {
                    loadOverPage();
                }
            }
        });

        KeyboardHeightHelper.HeightListener callback = height -> updateInputVisibility(height);
        Window w = getWindow();
        // The no-limits flag is cleared before the starting usable height is measured, so the
        // keyboard listener compares later heights against a baseline taken without it.
        if ((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        final FrameLayout mChildOfContent = (FrameLayout) w.findViewById(android.R.id.content);
        final int[] usableHeightPrevious = {KeyboardHeightHelper.getUsableHeight(LiveVideoActivity.this, w)};
        SoftKeyboardListener listener = new SoftKeyboardListener(this, w, usableHeightPrevious, callback);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // The listener is also stored as a tag on the content view, so the view holds a reference
        // to it.
        mChildOfContent.setTag(-8, listener);

        closeView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 退出
                EventTracker.track("live_quit_click");
                // This close button is the only exit the page offers, since onBackPressed does
                // nothing; it closes every activity in the ad stack, not just this one.
                AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
            }
        });

        // The keyboard's Send action goes through the same path as the send button, so the empty
        // check and the clearing of the input apply to it too.
        msgInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
                return true;
            }
            return false;
        });
    }

    /**
     * A tap on the root layout either closes an open keyboard or, when no keyboard is shown,
     * spawns a floating heart; it never does both.
     */
    private void onBottomBarClick(View v) {
        if (inputVisible) {
            // 收起软键盘
            EditText editText = msgInput;
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        } else {
            XlxVoiceLoveLayout layout = loveLayout;
            if (layout != null) {
                // 添加一个飘动的点赞图标
                ImageView loveView = new ImageView(layout.getContext());
                // A random image is picked from the layout's heart images, and any failure during
                // the pick falls back to the first image.
                try {
                    int[] images = layout.loveImages;
                    loveView.setImageResource(images[layout.random.nextInt(images.length)]);
                } catch (Throwable e) {
                    loveView.setImageResource(layout.loveImages[0]);
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                loveView.setLayoutParams(params);
                layout.addView(loveView);
                // The heart first grows and fades in from 30% to full size and opacity over 350
                // ms, then runs the layout's float animation; RemoveViewOnEnd removes it from the
                // layout once both are done.
                AnimatorSet animSet = new AnimatorSet();
                AnimatorSet enterSet = new AnimatorSet();
                enterSet.playTogether(ObjectAnimator.ofFloat(loveView, "alpha", 0.3f, 1.0f),
                        ObjectAnimator.ofFloat(loveView, "scaleX", 0.3f, 1.0f),
                        ObjectAnimator.ofFloat(loveView, "scaleY", 0.3f, 1.0f));
                enterSet.setDuration(350L);
                animSet.playSequentially(enterSet, layout.createFloatAnimator(loveView));
                animSet.addListener(new RemoveViewOnEnd(layout, loveView));
                animSet.start();
                loveCount++;

                // The count goes up on every heart, but the hook is called only when the layout
                // has a number view.
                if (loveNumberView != null) {
                    onLoveChanged(loveCount);
                }
            }
        }
    }

    /**
     * Empty hook called with the new heart count after each tap; subclasses that show a number
     * override it.
     */
    public void onLoveChanged(int loveCount) {

    }

    public final void loadOverPage() {
        // One loading dialog is created and then reused for every reload.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.show();

        new LiveRequest().requestOverPage(adDetail.logId, new ApiCallback<OverPageResult>() {
            @Override
            public void onError(ApiError error) {
                dismissDialog();
                ToastUtils.showToastFlagged(error.message, false);
                // On failure a dialog offers exit or retry; its callbacks get both the activity
                // and the dialog.
                AlbumPermissionDialog failDialog = new AlbumPermissionDialog(LiveVideoActivity.this);
                if (failDialog.titleView != null) {
                    failDialog.titleView.setText("加载失败");
                }
                if (failDialog.tipView != null) {
                    failDialog.tipView.setText("直播间数据加载失败，请检查网络连接状态");
                }
                if (failDialog.cancelView != null) {
                    failDialog.cancelView.setText("退出");
                }
                failDialog.cancelCallback = new DialogDismissListener(LiveVideoActivity.this, failDialog);
                if (failDialog.confirmView != null) {
                    failDialog.confirmView.setText("重新加载");
                }
                failDialog.confirmCallback = new RetryClickListener(LiveVideoActivity.this, failDialog);
                failDialog.show();
            }

            @Override
            public void onSuccess(OverPageResult data) {
                dismissDialog();
                // The result and its poll interval are stored even when the page is already
                // finishing, but the views are only bound when it is still alive.
                overPageResult = data;
                pollInterval = data.getImPollMilliseconds();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                applyOverPageResult(data);
            }
        });
    }

    /**
     * Reuses a single error dialog per activity and sets its texts and callbacks again on every
     * call, so repeated playback failures never stack dialogs.
     */
    public static void showErrorDialog(LiveVideoActivity ctx) {
        if (ctx.errorDialog == null) {
            ctx.errorDialog = new AlbumPermissionDialog(ctx);
        }
        if (ctx.errorDialog.titleView != null) {
            ctx.errorDialog.titleView.setText("播放失败");
        }
        if (ctx.errorDialog.tipView != null) {
            ctx.errorDialog.tipView.setText("直播加载失败，请检查网络连接状态");
        }
        if (ctx.errorDialog.cancelView != null) {
            ctx.errorDialog.cancelView.setText("退出");
        }
        if (ctx.errorDialog.confirmView != null) {
            ctx.errorDialog.confirmView.setText("重试");
        }
        ctx.errorDialog.cancelCallback = new LiveQuitDialogListener(ctx);
        ctx.errorDialog.confirmCallback = new DialogCloseListener(ctx);
        ctx.errorDialog.show();
    }

    public AlbumPermissionDialog errorDialog;

    /**
     * Starts the stream, binds the ad views, posts the debounced ActionRunnable and sends the
     * first live-data request, in that order.
     */
    public void applyOverPageResult(OverPageResult result) {
        requestTime = result.getRequestTime();
        videoPlayer.setMediaUrl(result.getLiveStream());
        videoPlayer.play();
        bindAdInfo(result);
        overTimer.postDebounced(new ActionRunnable(this));

        Map<String, Object> params = new HashMap<>();
        params.put("adId", adDetail.adId);
        params.put("maxMsgId", maxMsgId);
        liveCall = ApiManager.ApiSingleton.INSTANCE.service.getLiveData(RequestBodyHelper.create(params));
        liveCall.enqueue(new LiveVideoCallback(this));

        // Unless showClose is 1, the close button and divider appear after closeShowTime seconds,
        // e.g. 5 becomes a 5000 ms delay; otherwise only showRewardButtons, called when the reward
        // is reached, shows them.
        if (result.getShowClose() != 1) {
            // 根据配置，延迟显示关闭按钮和分割线
            handler.postDelayed(this::showRewardButtons, 1000L * result.getCloseShowTime());
        }
    }

    /**
     * Does nothing when the input is empty; otherwise it reports the text, sends it and clears the
     * box.
     */
    public final void sendComment() {
        String content = msgInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EventTracker.trackWithParams("live_published_click", Collections.singletonMap("content", content));
        sendMessage(msgInput.getText().toString());
        msgInput.setText("");
    }

    /**
     * 发送弹幕
     */
    public final void sendMessage(String msg) {
        // The nickname is empty when the voice manager has no ad slot.
        AdSlot adSlot = SpeechVoiceManager.getVoiceManager().getAdSlot();
        String nickname = adSlot != null ? adSlot.getNickname() : "";
        Map<String, Object> params = new HashMap<>();
        params.put("adId", adDetail.adId);
        params.put("msg", msg);
        params.put("nickname", nickname);
        // The request ignores its outcome, and nothing is added to the comment list here.
        ApiManager.ApiSingleton.INSTANCE.service.sendLiveMessage(RequestBodyHelper.create(params)).enqueue(new EmptyCallback<>());
        EditText editText = msgInput;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is paused when the page leaves the foreground and restarted when it returns.
        videoPlayer.restart();
    }

    /**
     * Back presses are swallowed, so the page can only be left through the close button or the
     * dialogs' exit actions.
     */
    @Override
    public void onBackPressed() {
        // 拦截返回按钮，不关闭当前页面
    }

    public void bindAdInfo(OverPageResult response) {

        String sponsorLogo = response.getSponsorLogo();
        ImageLoader.getInstance().loadImage(this, sponsorLogo, liveIconView);
        liveNameView.setText(response.getAdName());

        String appIcon = response.getAppIcon();
        ImageLoader.getInstance().loadImage(this, appIcon, adIconView);
        adNameView.setText(response.getAppName());
        adDescView.setText(response.getAdIntroduce());

        downloadButton.setText(response.getAppButton());
        sendMsgHint.setText(response.getChetTip());

        // 标签
        List<OverPageResult.AdTagDTO> tags = response.getAdTags();

        // Each tag inflates its own view and is appended to tagLayout; existing children are not
        // cleared first.
        for (OverPageResult.AdTagDTO tag : tags) {
            View view = getLayoutInflater().inflate(R.layout.xlx_voice_layout_live_video_tag, tagLayout, false);

            String icon = tag.getIcon();
            ImageView iconView = view.findViewById(R.id.xlx_voice_iv_tag_icon);
            ImageLoader.getInstance().loadImage(this, icon, iconView);

            ((TextView) view.findViewById(R.id.xlx_voice_tv_tag)).setText(tag.getText());

            tagLayout.addView(view);
        }
    }

    @Override
    public void onDownloadFail(String msg) {

    }

    /**
     * Removes the progress background and puts back the button label, taken from the over-page
     * result when loaded and otherwise from the ad detail's download tips text.
     */
    @Override
    public void onDownloadReset() {
        ButtonProgressHelper.removeRoundBackground(downloadButton);
        downloadButton.setText(overPageResult != null ? overPageResult.getAppButton() : adDetail.downloadTipsText);
    }

    /**
     * Shows progress as a rounded progress background plus a percent label, e.g. 42 becomes "42%".
     */
    @Override
    public void onDownloadProgress(int progress) {
        ButtonProgressHelper.applyDefaultRoundBackground(downloadButton, progress);
        downloadButton.setText(progress + "%");
    }

    @Override
    public void onDownloadStart() {

    }

    /**
     * The download click is reported only while the APK is not yet downloaded; the ad click is
     * passed to the task controller in every case.
     */
    public void onDownloadClick() {
        if (!taskController.isApkDownloaded()) {
            AdSlot adSlot = SpeechVoiceManager.getVoiceManager().getAdSlot();
            String nickname = adSlot != null ? adSlot.getNickname() : "";
            Map<String, Object> params = new HashMap<>();
            params.put("logId", adDetail.logId);
            params.put("nickname", nickname);
            ApiManager.ApiSingleton.INSTANCE.service.reportDownloadClick(RequestBodyHelper.create(params)).enqueue(new EmptyCallback<>());
        }

        taskController.onAdClick(adDetail, true);
    }

    /**
     * Builds each comment row as one styled string: a coloured nickname for regular messages, a
     * gradient badge for others, then the message text.
     */
    public class CommentAdapter extends BaseListAdapter<LiveVideoDataInfo.ImListDTO> {
        public final LiveVideoActivity activity = LiveVideoActivity.this;

        public CommentAdapter() {
            super(R.layout.xlx_voice_layout_live_video_comment);
        }

        @Override
        public void bind(ItemHolder holder, LiveVideoDataInfo.ImListDTO info) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            // Type 1 shows the nickname in the fixed colour followed by a full-width colon, so
            // "Ann" becomes "Ann：".
            if (info.getMsgType() == 1) {
                String name = info.getNickname() + "：";
                SpannableString spannable = new SpannableString(name);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#74CDCF")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spannable);
            } else {
                // Other types pad the nickname with spaces; the gradient and 10dp size spans cover
                // every character except the trailing space, so " Ann " (length 5) is styled over
                // indexes 0 to 4.
                String name = String.format(" %s ", info.getNickname());
                GradientTextSpan colorSpan = new GradientTextSpan(this, name);
                SpannableString spannable = new SpannableString(name);
                spannable.setSpan(colorSpan, 0, name.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(LiveVideoActivity.this.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_10));
                spannable.setSpan(sizeSpan, 0, name.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ssb.append(spannable);
                ssb.append("  ");
            }

            ssb.append(info.getMsg());

            holder.setText2(R.id.xlx_voice_tv_comment, ssb);
        }
    }

    /**
     * 定时取出待显示的消息，并更新领奖倒计时
     */
    public void tickMessages() {
        // Releases one comment when more than three are waiting or when more than 700 ms have
        // passed since the last release check; for example, two waiting comments 300 ms after the
        // last check stay queued, while five waiting comments release one at once.
        if (pendingMessages.size() > 3 || SystemClock.elapsedRealtime() - lastLoveTime > 700L) {
            LiveVideoDataInfo.ImListDTO message = pendingMessages.poll();
            if (message != null) {
                // An insert notification is sent for every message added, so the adapter count
                // always matches the list.
                adapter.items.add(message);
                adapter.notifyItemInserted(adapter.items.size() - 1);
                // The list jumps to the newest comment only while the autoScroll flag is set.
                if (autoScroll) {
                    commentList.scrollToPosition(adapter.items.size() - 1);
                }
            }
            // The release time is reset even when the queue was empty, so a comment arriving just
            // after an empty check waits for the next 700 ms window unless the backlog exceeds
            // three.
            lastLoveTime = SystemClock.elapsedRealtime();
        }
        if (!rewardReached) {
            // The player position is in milliseconds and is cut down to whole seconds, e.g. 12,400
            // ms becomes 12.
            updateCountDown(videoPlayer.getCurrentPosition() / 1000L);
        }
    }

    /**
     * Once the played seconds pass requestTime, it reports the reward, sets rewardReached so
     * tickMessages stops calling it, and shows the close button; before that it shows the seconds
     * left.
     */
    public void updateCountDown(long seconds) {
        long requestTime = this.requestTime;
        if (seconds > requestTime) {
            ApiManager.ApiSingleton.INSTANCE.service
                    .reportLiveReward(RequestBodyHelper.create(Collections.singletonMap("logId", adDetail.logId)))
                    .enqueue(new LiveCheckCallback(this));
            rewardReached = true;
            showRewardButtons();
            countDownView.setText("已获得奖励");
        } else {
            // With requestTime 30 and 12 seconds played this shows "18s后领奖"; at exactly 30 seconds
            // it shows "0s后领奖", and the reward comes at 31.
            countDownView.setText(String.format("%ss后领奖", Long.valueOf(requestTime - seconds)));
        }
    }

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean setAutoScroll(LiveVideoActivity activity, boolean autoScroll) {
        activity.autoScroll = autoScroll;
        return autoScroll;
    }

    /**
     * Shows the viewer count and queues the fetched comments for tickMessages.
     */
    public void onLiveInfoLoaded(LiveVideoDataInfo data) {
        int userCount = data.getNumMap().getUserNum();

        watchCountView.setText(String.format("%d人观看", userCount));

        List<LiveVideoDataInfo.ImListDTO> comments = data.getImList();

        if (comments != null && !comments.isEmpty()) {
            // The first comment in the response is taken as the newest and its id becomes the next
            // maxMsgId; the list is then reversed so it is queued oldest first, e.g. ids [105,
            // 104, 103] set maxMsgId to "105" and queue 103, 104, 105.
            maxMsgId = String.valueOf(comments.get(0).getMsgId());
            Collections.reverse(comments);
            pendingMessages.addAll(comments);
        }
    }

    /**
     * 根据软键盘高度显示或隐藏输入栏
     * @param height 键盘高度
     */
    private void updateInputVisibility(int height) {
        // INVISIBLE, not GONE, keeps the input bar's space in the layout while the keyboard is
        // closed.
        inputVisible = height > 0;
        sendMsgLayout.setVisibility(inputVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public Runnable seekTask;
    /** 延时重新播放，重试次数越多延时越长 */
    public void scheduleVideoPlay() {
        retryCount++;

        if (seekTask != null) {
            handler.removeCallbacks(seekTask);
        }

        seekTask = new Runnable() {
            @Override
            public void run() {
                // The stream URL is set again each time; the started flag decides between play and
                // prepare.
                videoPlayer.setMediaUrl(overPageResult.getLiveStream());
                if (started) {
                    videoPlayer.play();
                } else {
                    videoPlayer.prepare();
                }
            }
        };
        handler.postDelayed(seekTask,  100L * retryCount);
    }

    public final void showRewardButtons() {
        dividerLine.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the reward flag under the same key that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("STATE_SUFFICE", rewardReached);
    }

    @Override
    public void onDestroy() {
        // Removes pending runnables and cancels the live request before releasing the player, so
        // none of them act on a released player or a destroyed page.
        super.onDestroy();
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
            pollTask = null;
        }
        if (liveCall != null) {
            liveCall.cancel();
            liveCall = null;
        }
        if (seekTask != null) {
            handler.removeCallbacks(seekTask);
        }
        videoPlayer.release();
        overTimer.cancelPending();
        taskController.removeListener(this);

        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    public AnimatorSet tipAnimator;
    public Runnable hideTask;
    public Runnable unusedTask;

    /**
     * 从左侧滑入，停留后淡出
     */
    public AnimatorSet playSlideOutAnimation(View view) {
        AnimatorSet animSet = new AnimatorSet();
        view.setAlpha(1);
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, -1 * view.getWidth(), 0f);
        moveAnim.setDuration(800);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1,0f);
        alphaAnim.setDuration(200);
        alphaAnim.setStartDelay(3000);
        animSet.playSequentially(moveAnim, alphaAnim);
        animSet.start();
        return animSet;
    }

    /**
     * isStarted also covers an animator still in its start delay, when isRunning is false.
     */
    public boolean isAnimatorActive(Animator animator) {
        return animator != null && (animator.isRunning() || animator.isStarted());
    }

    /**
     * When no tip animation is active and the view is not fully opaque, it slides in from the left
     * if ignoreAnimation is true and from the right if false; otherwise it only re-arms the
     * delayed hide.
     */
    public void animateViewIn(View view, boolean ignoreAnimation) {
        if (!isAnimatorActive(tipAnimator) && view.getAlpha() != 1) {
            view.setAlpha(1);
            tipAnimator = new AnimatorSet();
            ObjectAnimator moveAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, view.getWidth() * (ignoreAnimation ? - 1 : 1), 0f);
            moveAnim.setDuration(800);
            tipAnimator.playSequentially(moveAnim);
            tipAnimator.addListener(new FadeEndListener(this, view, ignoreAnimation));
            tipAnimator.start();
        } else {
            hideViewLater(view, ignoreAnimation);
        }
    }

    /**
     * Replaces any pending hide with a new one 3000 ms away, so repeated calls keep the view up
     * until 3 seconds after the last call.
     */
    public void hideViewLater(View view, boolean ignoreAnimation) {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }

        hideTask = new Runnable() {
            @Override
            public void run() {
                // The field is cleared when the task runs, so onDestroy only removes a hide that
                // is still pending.
                hideTask = null;
                // The quick path only fades over 200 ms; the other path fades and slides the view
                // one width to the right over 400 ms.
                if (ignoreAnimation) {
                    view.animate().alpha(0).setDuration(200).start();
                } else {
                    AnimatorSet animSet = new AnimatorSet();
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0f);
                    ObjectAnimator moveAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, view.getWidth());
                    animSet.setDuration(400);
                    animSet.playTogether(alphaAnim, moveAnim);
                    animSet.start();
                }
            }
        };

        handler.postDelayed(hideTask, 3000);
    }

    /**
     * Posts the next poll after pollInterval milliseconds unless the page is finishing or
     * destroyed; pollTask is kept so onDestroy can remove it.
     */
    public final void schedulePoll() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        pollTask = this::pollMessages;
        handler.postDelayed(pollTask, pollInterval);
    }

    /**
     * Sends the same request as the first load, with the current maxMsgId, and stores the call in
     * liveCall so onDestroy can cancel it.
     */
    public final void pollMessages() {
        Map<String, Object> params = new HashMap<>();
        params.put("adId", adDetail.adId);
        params.put("maxMsgId", maxMsgId);
        liveCall = ApiManager.ApiSingleton.INSTANCE.service.getLiveData(RequestBodyHelper.create(params));
        liveCall.enqueue(new LiveVideoCallback(this));
    }

}
