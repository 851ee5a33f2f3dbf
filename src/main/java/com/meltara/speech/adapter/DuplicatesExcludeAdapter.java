/*
 * Lists answer options for a question, each a tappable text with a guide icon. Binding row 0
 * stores its icon and plays a shrink-and-return pulse followed by a fade-out. Other rows store
 * their icon in secondItemView, so that field holds the last non-zero row bound. Taps go through a
 * throttled listener to the public callback, and darkStyle recolors the text button. The context
 * used for colors is captured when a holder is created, so binding depends on onCreateViewHolder
 * having run.
 */
package com.meltara.speech.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.DuplicatesExcludeQuestionAnswers;

import java.util.List;

import listener.FadeOutListener;

public class DuplicatesExcludeAdapter extends RecyclerView.Adapter {

    public boolean darkStyle = false;

    public Context context;

    public List<DuplicatesExcludeQuestionAnswers> answers;

    /**
     * Set when row 0 binds; animateFirstItem does nothing while it is null.
     */
    public ImageView firstItemView;

    public ImageView secondItemView;

    public boolean animateEnabled;


    public DuplicatesExcludeAdapter(List<DuplicatesExcludeQuestionAnswers> answers, boolean darkStyle,
                                    boolean animateEnabled) {
        this.answers = answers;
        this.darkStyle = darkStyle;
        this.animateEnabled = animateEnabled;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        this.context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xlx_voice_layout_duplicates_exclude_question, viewGroup, false);
        DuplicatesExcludeViewHolder duplicatesExcludeViewHolder = new DuplicatesExcludeViewHolder(view);
        return duplicatesExcludeViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DuplicatesExcludeViewHolder holder = (DuplicatesExcludeViewHolder) viewHolder;
        // Any Throwable, including an out-of-range index, is caught and dropped, so a failed bind
        // leaves the holder showing what it showed before.
        try {
            DuplicatesExcludeQuestionAnswers duplicatesExcludeQuestionAnswers = this.answers.get(i);
            if (i == 0) {
                this.firstItemView = holder.guideIcon;
                // Re-binding row 0, for example after notifyDataSetChanged, restarts the
                // animation.
                animateFirstItem();
            } else {
                this.secondItemView = holder.guideIcon;
            }
            // There is no light-style branch; when darkStyle is false the layout's own colors
            // stand.
            if (darkStyle) {
                holder.questionText.setTextColor(ContextCompat.getColor(context, R.color.xlx_voice_exclude_question_drak_btn_tv));
                holder.questionText.setBackgroundResource(R.drawable.xlx_voice_exclude_question_drak_btn_bg);
            }
            holder.questionText.setText(duplicatesExcludeQuestionAnswers.getText());
            // A new listener is created on each bind and captures this row's answer object.
            holder.questionText.setOnClickListener(new DuplicatesExcludeClickListener(this, duplicatesExcludeQuestionAnswers));
        } catch (Throwable e) {
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports no items.
        return this.answers == null ? 0 : this.answers.size();
    }

    public class DuplicatesExcludeViewHolder extends RecyclerView.ViewHolder {

        public TextView questionText;

        public ImageView guideIcon;

        public DuplicatesExcludeViewHolder(@NonNull View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.xlx_voice_tv_question);
            guideIcon = (ImageView) itemView.findViewById(R.id.xlx_voice_iv_guid);
        }


    }

    /**
     * If left null, taps are ignored; DuplicatesExcludeClickListener reads it at click time.
     */
    public OnAnswerClickListener callback;

    public interface OnAnswerClickListener {
        void onAnswerClick(DuplicatesExcludeQuestionAnswers answers);
    }

    /**
     * 第一个答案执行缩放动画
     */
    public final void animateFirstItem() {
        if (this.firstItemView == null) {
            return;
        }

        if (!animateEnabled) {
            return;
        }

        // Scales from 1 to 0.8, pivoting on the view's top-left corner. With REVERSE and one
        // repeat it shrinks for 500 ms and then grows back for 500 ms, so the pulse lasts 1000 ms.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.8f, 1, 0.8f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(1);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                firstItemView.setVisibility(View.VISIBLE);
                firstItemView.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The field may have been replaced or cleared since the pulse began, so it is
                // checked again before fading.
                if (DuplicatesExcludeAdapter.this.firstItemView != null) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                    alphaAnimation.setDuration(500);
                    // The fade starts 300 ms after the pulse ends and runs for 500 ms, so the icon
                    // reaches zero alpha about 800 ms later; what follows is left to
                    // FadeOutListener.
                    alphaAnimation.setStartOffset(300);
                    alphaAnimation.setAnimationListener(new FadeOutListener(DuplicatesExcludeAdapter.this));
                    DuplicatesExcludeAdapter.this.firstItemView.startAnimation(alphaAnimation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.firstItemView.startAnimation(scaleAnimation);
    }
}
