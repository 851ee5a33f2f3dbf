package com.bytedance.sdk.dp.host.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.dp.proguard.draw.DrawAdapter;
import com.bytedance.sdk.dp.utils.ScreenUtils;

/**
 * The common bottom of a draw ad page: the advertiser's avatar and the turning music disc, kept
 * above the page's bottom offset (dp).
 */
public class DPDrawAdCommLayout extends FrameLayout {

    private final ImageView avatar;
    private final ImageView music;
    private DrawAdapter.Callback callback;

    public DPDrawAdCommLayout(Context context) {
        this(context, null);
    }

    public DPDrawAdCommLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ImageView(context);
        music = new ImageView(context);
        int size = ScreenUtils.dp2px(40);
        addView(avatar, new LayoutParams(size, size, Gravity.END | Gravity.TOP));
        addView(music, new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM));
    }

    /** The page the ad sits in: a tap on the layout moves on past the ad. */
    public void setClickDrawListener(DrawAdapter.Callback callback) {
        this.callback = callback;
        setOnClickListener(callback == null ? null : new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                DPDrawAdCommLayout.this.callback.scrollToNext(true);
            }
        });
    }

    public void updateOffset(int offsetDp) {
        setPadding(0, 0, 0, ScreenUtils.dp2px(offsetDp));
    }

    public void setBottomOffset(int offsetDp) {
        updateOffset(offsetDp);
    }

    public void refresh() {
        avatar.setVisibility(VISIBLE);
        music.setVisibility(VISIBLE);
    }

    public void hideDefaultViews() {
        avatar.setVisibility(GONE);
        music.setVisibility(GONE);
    }

    public ImageView getAvatarView() {
        return avatar;
    }

    public ImageView getMusicImgView() {
        return music;
    }

    /** The advertiser's line scrolls along while the ad plays. */
    public void setMarqueeVisible(boolean visible) {
        music.setVisibility(visible ? VISIBLE : GONE);
    }

    public void startAnim() {
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(4000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        music.startAnimation(turn);
    }

    public void stopAnim() {
        music.clearAnimation();
    }

    public void destroy() {
        stopAnim();
        callback = null;
        setOnClickListener(null);
    }
}
