/*
 * Binds one reward step per row of a progress strip: side lines, a 1-based index, a selected icon
 * and a title. Row 0 is highlighted in #FF295B and the other rows are grey. With animateEnabled
 * set, each row after the first swaps its title to the button text and plays a one-second reveal
 * of the icon and a grey-to-red title fade. The last-row check reads the base adapter's items
 * list.
 */
package com.meltara.speech.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageRewardList;

public class ClockProgressDelegate extends BaseListAdapter {

    public boolean animateEnabled = false;

    public ClockProgressDelegate() {
        super(R.layout.xlx_voice_clock_landing_progress_item);
    }

    @Override
    public void bind(ItemHolder holder, Object data) {
        OverPageRewardList page = (OverPageRewardList) data;
        boolean isFirst = holder.getAdapterPosition() == 0;
        // With a single item, row 0 is both first and last, so both of its side lines are hidden.
        boolean isLast = holder.getAdapterPosition() == items.size() - 1;

        // 第一个不展示箭头，最后一个不展示右侧竖线
        holder.setGone(R.id.xlx_voice_vv_left_line, isFirst)
                .setGone(R.id.xlx_voice_tv_index, isFirst || animateEnabled)
                .setGone(R.id.xlx_voice_iv_select, !isFirst)
                .setGone(R.id.xlx_voice_vv_right_line, isLast)
                .setText2(R.id.xlx_voice_tv_index, String.valueOf(holder.getAdapterPosition() + 1))
                .setText2(R.id.xlx_voice_tv_progress_title, page.getMessage());

        // Rows after the first start grey; on API 21 and up the animated branch then fades them to
        // the same red as row 0.
        int color = Color.parseColor(isFirst ? "#FF295B" : "#999999");
        TextView titleText = holder.getView(R.id.xlx_voice_tv_progress_title);
        titleText.setTextColor(color);

        if(animateEnabled && holder.getAdapterPosition() > 0) {
            holder.setText2(R.id.xlx_voice_tv_progress_title, page.getButton());
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            View imageView = holder.getView(R.id.xlx_voice_iv_select);
            // The setGone call above hid the icon for rows after the first, so it is made visible
            // before scaling in from half size and zero alpha.
            imageView.setVisibility(View.VISIBLE);
            PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
            PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
            PropertyValuesHolder pvha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhx, pvhy, pvha);
            scaleAnim.setInterpolator(interpolator);
            scaleAnim.setDuration(1000);

            scaleAnim.start();

            // ObjectAnimator.ofArgb exists only from API 21, so older devices keep the grey color
            // set above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ObjectAnimator colorAnim = ObjectAnimator.ofArgb(
                        holder.getView(R.id.xlx_voice_tv_progress_title),
                        "textColor",
                        Color.parseColor("#999999"),
                        Color.parseColor("#FF295B"));
                colorAnim.setDuration(1000);
                colorAnim.setInterpolator(interpolator);
                colorAnim.start();
            }

        }
    }

    /**
     * Static helper that sets the delegate's flag and returns the same value it was given.
     */
    public static boolean setAnimateEnabled(ClockProgressDelegate delegate, boolean animateEnabled) {
        delegate.animateEnabled = animateEnabled;
        return animateEnabled;
    }

}
