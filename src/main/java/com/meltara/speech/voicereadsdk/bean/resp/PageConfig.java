package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;

/** The page flow's settings from the server (requestAd). */
public class PageConfig extends JsonParcelable {
    public static final Creator<PageConfig> CREATOR = new JsonParcelable.JsonCreator<>(PageConfig.class);

    public MicPermission micPermission;
    public int noviceGuidance;
    public SpotVoice spotVoice;
    public boolean useServiceGuideFirstStepAudio;
    public boolean useServiceGuideSecondStepAudio;
    public boolean useServiceGuideStartAudio;
    public boolean useServiceReadSuccessAudio;
    public VolumeAdjusting volumeAdjusting;
    public int useWebLanding;
}
