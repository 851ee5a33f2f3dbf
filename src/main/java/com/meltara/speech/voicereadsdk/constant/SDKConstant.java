package com.meltara.speech.voicereadsdk.constant;

public class SDKConstant {
    public static final int SDK_VERSION_CODE = 1;
}
