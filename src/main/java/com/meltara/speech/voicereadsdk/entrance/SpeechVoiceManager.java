package com.meltara.speech.voicereadsdk.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltara.speech.experience.BaseRewardActivity;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.MultipleRewardAdResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardInflationEnterActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import animation.CrashReporter;
import api.ApiManager;
import http.ApiCallback;
import http.ApiError;
import http.RequestBodyHelper;
import quarofen.ui.AdPageRouter;
import tracking.EventTracker;

/**
 * The voice ad manager: loads an ad for the host's slot from the voice server and shows it,
 * telling the host's {@link VoiceAdListener} what happens.
 */
public class SpeechVoiceManager {
    private static final SpeechVoiceManager INSTANCE = new SpeechVoiceManager();

    private Context context;
    private VoiceConfig voiceConfig;
    private AdSlot adSlot;
    private VoiceAdListener voiceAdListener;
    /** The ad loaded last, shown by the next {@link #showVoiceAd}. */
    private SingleAdDetailResult adDetail;

    public static SpeechVoiceManager getVoiceManager() {
        return INSTANCE;
    }

    public void init(Context context, VoiceConfig config) {
        ensureContext(context);
        if (this.voiceConfig == null) {
            // the module's crashes are reported to its server, then handled as before
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }
        this.voiceConfig = config;
    }

    /** Keeps the application context (the first one given wins). */
    public void ensureContext(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }

    public VoiceConfig getVoiceConfig() {
        return voiceConfig;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public VoiceAdListener getVoiceAdListener() {
        return voiceAdListener;
    }

    public SingleAdDetailResult getAdDetail() {
        return adDetail;
    }

    /** The host asks for an ad for its slot; the listener hears of its price or of the failure. */
    public void loadVoiceAd(Activity activity, AdSlot slot, final VoiceAdLoadListener listener) {
        requestAd(activity, slot, "", new ApiCallback<SingleAdDetailResult>() {
            @Override
            public void onSuccess(SingleAdDetailResult detail) {
                listener.onAdLoadSuccess(detail.icpmOne, detail.deliveryType, detail.seatId);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                listener.onAdLoadError(error.code, error.message);
            }
        });
    }

    /** The module itself asks for an ad (e.g. for a tag id); same request as {@link #loadVoiceAd}. */
    public void getSingleAdDetail(AdSlot slot, String tagId, final VoiceAdPluginLoadListener listener) {
        requestAd(context, slot, tagId, new ApiCallback<SingleAdDetailResult>() {
            @Override
            public void onSuccess(SingleAdDetailResult detail) {
                listener.onAdLoadSuccess(detail.icpmOne, detail.icpmTwo, detail.icpmOne, detail.seatId, 1);
            }

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                listener.onAdLoadError(error.code, error.message);
            }
        });
    }

    private void requestAd(Context ctx, AdSlot slot, String tagId, final ApiCallback<SingleAdDetailResult> callback) {
        ensureContext(ctx);
        if (slot != null) {
            this.adSlot = slot;
        }
        // a new request replaces the ad loaded before
        adDetail = null;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("tagId", tagId);
        ApiManager.ApiSingleton.INSTANCE.service.requestVoiceAd(RequestBodyHelper.build(map)).enqueue(new ApiCallback<SingleAdDetailResult>() {
            @Override
            public void onSuccess(SingleAdDetailResult detail) {
                if (detail == null) {
                    onError(new ApiError(VoiceConstant.NO_AD, "暂无广告"));
                    return;
                }
                adDetail = detail;
                callback.onSuccess(detail);
            }

            @Override
            public void onError(ApiError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Shows the loaded ad: its pages start on top of {@code activity}. A null listener keeps the one
     * given before.
     */
    public void showVoiceAd(final Activity activity, VoiceAdListener listener) {
        if (listener != null) {
            this.voiceAdListener = listener;
        }
        ensureContext(activity);
        final SingleAdDetailResult detail = adDetail;
        if (detail == null) {
            if (voiceAdListener != null) {
                voiceAdListener.onAdError(VoiceConstant.NO_AD_DETAIL);
            }
            return;
        }
        adDetail = null;
        EventTracker.TrackerHolder.INSTANCE.dependData = new EventTracker.DependData(detail.adId, detail.logId, detail.tagId);
        if (!detail.isMultipleReward()) {
            openFirstPage(activity, detail);
            return;
        }
        // a multiple-reward ad: the task the server still holds a reward of is offered first (its
        // entry page leads on to the task page); with none, the ad's own pages open
        ApiManager.ApiSingleton.INSTANCE.service.requestMultipleRewardAd(RequestBodyHelper.build("tagId", detail.tagId))
                .enqueue(new ApiCallback<MultipleRewardAdResult>() {
                    @Override
                    public void onSuccess(MultipleRewardAdResult result) {
                        if (result == null) {
                            openFirstPage(activity, detail);
                            return;
                        }
                        RewardConverter.reset();
                        Intent intent = new Intent(activity, SpeechVoiceMultipleRewardInflationEnterActivity.class);
                        intent.putExtra(BaseRewardActivity.EXTRA_MULTIPLE_REWARD, result);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        openFirstPage(activity, detail);
                    }
                });
    }

    /** The ad's first page, as the page router picks it (later pages route on from there). */
    private void openFirstPage(Activity activity, SingleAdDetailResult detail) {
        RewardConverter.reset();
        AdPageRouter.startNextPage(activity, detail, null, null, null, 0);
    }
}
