package com.meltara.speech.voicereadsdk.bean;

public class AppInfoBean {
    public String packageName;

    public String getPackageName() {
        return packageName;
    }

    public AppInfoBean(String packageName) {
        this.packageName = packageName;
    }
}
