package com.meltara.speech.voicereadsdk.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltara.speech.experience.LiveVideoActivity;
import com.meltara.speech.voicereadsdk.R;

/**
 * Live-stream ad page whose ad card grows from a small bar into a full card.
 */
public class SpeechVoiceLiveVideoStyle1Activity extends LiveVideoActivity {

    public View introContainer;
    public View iconView;
    public TextView titleView;
    public TextView descView;
    public View actionButton;
    public View collapsedTextView;
    public View liveButton;
    public View liveTagView;

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_live_video_style1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        introContainer = findViewById(R.id.xlx_voice_layout_intro);
        iconView = findViewById(R.id.xlx_voice_iv_ad_icon);
        titleView = findViewById(R.id.xlx_voice_tv_ad_name);
        descView = findViewById(R.id.xlx_voice_tv_ad_desc);
        actionButton = findViewById(R.id.xlx_voice_tv_download);
        collapsedTextView = findViewById(R.id.xlx_voice_tv_collapsed);
        liveButton = findViewById(R.id.xlx_voice_tv_live);
        liveTagView = findViewById(R.id.xlx_voice_layout_tag);
    }

    private static float between(Context context, int fromDimen, int toDimen, float fraction) {
        float from = context.getResources().getDimension(fromDimen);
        float to = context.getResources().getDimension(toDimen);
        return from + (to - from) * fraction;
    }

    /** Sets the view's width and height between two dimens. */
    public static void animateSize(Context context, View view, int fromDimen, int toDimen, float fraction) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int size = (int) between(context, fromDimen, toDimen, fraction);
        if (view == ((SpeechVoiceLiveVideoStyle1Activity) context).introContainer) {
            params.width = size;
        } else {
            params.width = size;
            params.height = size;
        }
        view.setLayoutParams(params);
    }

    /** Sets the view's start margin between two dimens. */
    public static void animateMargin(Context context, View view, int fromDimen, int toDimen, float fraction) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = (int) between(context, fromDimen, toDimen, fraction);
            view.setLayoutParams(params);
        }
    }

    /** Sets the text size between two dimens. */
    public static void animateTextSize(Context context, TextView view, int fromDimen, int toDimen, float fraction) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, between(context, fromDimen, toDimen, fraction));
    }
}
