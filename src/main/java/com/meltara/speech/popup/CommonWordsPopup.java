/*
 * Full-width popup listing fixed quick phrases; tapping a phrase's send view dismisses the popup
 * and passes the phrase text to onWordSelectedListener. The constructor builds everything: it logs
 * a page view, wires the close button, and fills CommonWordsAdapter with four phrases. A
 * PopupItemClickListener holding this popup is set on the adapter so PhraseClickListener can reach
 * the popup and its word listener.
 */
package com.meltara.speech.popup;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.speech.util.ThrottleClickListener;
import com.meltara.speech.common.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;
import tracking.EventTracker;

import java.util.Arrays;

public class CommonWordsPopup extends PopupWindow {

    public CommonWordsAdapter adapter;

    /**
     * May be null, in which case a tap only dismisses the popup without reporting the phrase.
     */
    public OnWordSelectedListener onWordSelectedListener;

    public CommonWordsPopup(Activity context) {
        View root = LayoutInflater.from(context).inflate(R.layout.xlx_voice_popup_live_video_common_words, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);

        EventTracker.trackEvent("phrases_page_view");

        RecyclerView rvCommonWords = root.findViewById(R.id.xlx_voice_rv_common_words);
        root.findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottledClick(View v) {
                EventTracker.trackEvent("phrases_quit_click");
                dismiss();
            }
        });

        rvCommonWords.setAdapter(adapter = new CommonWordsAdapter());
        adapter.setItems(Arrays.asList(
                "主播你敢说，中国人不骗中国人吗？",
                "有没有用过的老铁说下情况？",
                "主播真棒！",
                "主播能演示下吗？"
        ));
        // Set after setAdapter but before the list's next layout pass creates holders, which is
        // when the click handlers are attached.
        adapter.setItemClickListener(new PopupItemClickListener(this));
    }

    public interface OnWordSelectedListener {
        void onWordSelected(String word);
    }

    public class CommonWordsAdapter extends BaseListAdapter<String> {

        public CommonWordsAdapter() {
            super(R.layout.xlx_voice_layout_live_video_common_words);
            // Only the send view in each row gets a PhraseClickListener.
            addClickViewIds(R.id.xlx_voice_tv_send);
        }

        @Override
        public void bind(ItemHolder holder, String phrase) {
            holder.setText2(R.id.xlx_voice_tv_word, phrase);
        }
    }

    public static class PopupItemClickListener implements BaseListAdapter.ItemClickListener {

        public final CommonWordsPopup popup;

        /**
         * Private, so only the popup itself constructs it.
         */
        private PopupItemClickListener(CommonWordsPopup popup) {
            this.popup = popup;
        }
    }
}
