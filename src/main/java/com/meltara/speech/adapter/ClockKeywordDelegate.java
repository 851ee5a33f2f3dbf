/*
 * Binds one keyword string per row, writing it into two text views, with row 0 getting one
 * background and every later row another. When animateEnabled is set, each later row starts a
 * 90-degree 3D flip on its first child and hands both children to a flip listener. The flag is
 * read at bind time, so set it before rows are bound or rebound.
 */
package com.meltara.speech.adapter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

import animation.Flip3DAnimation;
import animation.FlipListener;

public class ClockKeywordDelegate extends BaseListAdapter {

    public boolean animateEnabled = false;

    public ClockKeywordDelegate() {
        super(R.layout.xlx_voice_clock_landing_keyword_item);
    }

    @Override
    public void bind(ItemHolder holder, Object data) {
        String text = (String) data;

        holder.setText2(R.id.xlx_voice_tv_keyword, text)
                .setText2(R.id.xlx_voice_tv_keyword2, text)
                .getView(R.id.xlx_voice_root_layout).setBackgroundResource(
                holder.getAdapterPosition() == 0? R.drawable.xlx_voice_landing_clock_keyword_normal
                        :R.drawable.xlx_voice_landing_clock_keyword_select);

        // Row 0 never flips, even with animation enabled.
        if(holder.getAdapterPosition() > 0) {
            if(animateEnabled) {
                // The cast requires the item layout's root to be a Rotate3DView; any other root
                // makes binding throw ClassCastException.
                Rotate3DView view = (Rotate3DView) holder.itemView;
                //获取正在显示的view
                final View frontView = view.getChildAt(0);
                //获取正在隐藏的view
                final View backView = view.getChildAt(1);

                //获取中心点坐标
                final float centerX = frontView.getMeasuredWidth() / 2.0f;
                // Measured sizes are 0 before the first layout pass, which puts the pivot at the
                // top-left corner; a 200-pixel-wide front view gives centerX 100.
                final float centerY = frontView.getMeasuredHeight() / 2.0f;
                //声明3D动画对象，参数分别表示起始角度，结束角度，中心点坐标，深度，是否扭曲
                final Flip3DAnimation rotation = new Flip3DAnimation(view.getContext(), 0,90,centerX,
                        centerY, 1.0f, true);
                //设置动画时间
                rotation.setDuration(600);
                //设置不回到原点的状态
                rotation.setFillAfter(true);
                //设置动画速度
                rotation.setInterpolator(new AccelerateInterpolator());
                //设置监听事件
                rotation.setAnimationListener(new FlipListener(view, frontView, backView));
                //开始动画
                frontView.startAnimation(rotation);

            }
        }
    }

    /**
     * Static helper that sets the delegate's flag and returns the same value it was given.
     */
    public static boolean setAnimateEnabled(ClockKeywordDelegate delegate, boolean animateEnabled) {
        delegate.animateEnabled = animateEnabled;
        return animateEnabled;
    }

}
