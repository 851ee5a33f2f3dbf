package com.meltara.speech.voicereadsdk.constant;

/** Error codes the module hands to VoiceAdListener.onAdError. */
public class VoiceConstant {
    /** The request could not reach the server or had no usable reply. */
    public static final int NET_ERROR_CODE = 9002;
    /** A page was left without the ad it is about. */
    public static final int NO_AD_DETAIL = 9003;
    /** The microphone could not record. */
    public static final int RECORD_ERROR = 9004;
    /** The server has no ad for this request. */
    public static final int NO_AD = 8001;
}
