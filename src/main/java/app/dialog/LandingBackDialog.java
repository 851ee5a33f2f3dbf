/*
 * Builds a non-cancelable back-confirmation dialog for an ad landing page; the constructor
 * inflates the layout and fills the title, content, icon and both button labels from the
 * SingleAdDetailResult. Confirm forwards the click to the AdLandingHelper unless the download
 * method is "1", and dismisses in either case. Cancel logs a quit event, dismisses, and calls
 * AdActivityStack's closeAllActivities. onCreate logs a page-view event keyed by the ad id.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.download.AdLandingHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;

import tracking.EventTracker;
import app.speech.util.AdActivityStack;
import app.speech.util.ImageLoader;

/**
 * 落地页返回弹窗（二次确认）
 */
public class LandingBackDialog extends BaseVoiceDialog {

    public ViewGroup rootView;
    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;
    public ImageView iconView;

    public final SingleAdDetailResult adResult;

    public LandingBackDialog(@NonNull Context context, AdLandingHelper landingHelper, SingleAdDetailResult adResult) {
        super(context, R.style.xlx_voice_dialog);
        this.adResult = adResult;
        // With both flags off, neither the back key nor an outside tap closes the dialog, leaving
        // the two buttons as the only exits.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied.
        rootView = (ViewGroup) LayoutInflater.from (getContext()).inflate(R.layout.xlx_voice_dialog_download_hint, null);
        setContentView(rootView);

        titleView = rootView.findViewById(R.id.xlx_voice_tv_title);
        contentView = rootView.findViewById(R.id.xlx_voice_tv_content);

        confirmView = rootView.findViewById(R.id.xlx_voice_tv_confirm);
        cancelView = rootView.findViewById(R.id.xlx_voice_tv_cancel);
        iconView = rootView.findViewById(R.id.xlx_voice_detail_ad_icon);

        titleView.setText(adResult.adName);
        contentView.setText(adResult.adContent);
        confirmView.setText(adResult.landingBackShow.downloadText);
        ImageLoader.getInstance().loadImage(context,adResult.iconUrl,iconView);
        confirmView.setOnClickListener(view -> handleDownloadClick(adResult, landingHelper, view));


        cancelView.setText(adResult.landingBackShow.exitText);
        cancelView.setOnClickListener(view -> handleQuitClick(adResult, view));
    }

    private void handleDownloadClick(SingleAdDetailResult adResult, AdLandingHelper landingHelper, View view) {
        // download method "1" is not handled here
        if (!adResult.downloadMethod.equals("1")) {
            landingHelper.handleAdClick(adResult, "downloadretain_download_click");
        }
        dismiss();
    }

    private void handleQuitClick(SingleAdDetailResult adResult, View view) {
        EventTracker.onEventWithParams("downloadretain_quit_click", Collections.singletonMap("adId", adResult.adId));
        dismiss();
        // Runs after dismiss, so the dialog is already gone when closeAllActivities is called.
        AdActivityStack.InstanceHolder.INSTANCE.closeAllActivities();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.onEventWithParams("downloadretain_page_view", Collections.singletonMap("adId", adResult.adId));
    }

}
