package com.meltara.speech.voicereadsdk.bean.resp;

public class AppPermission {
    public String name;
    public String desc;
}
