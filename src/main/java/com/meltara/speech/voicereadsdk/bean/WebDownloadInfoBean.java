package com.meltara.speech.voicereadsdk.bean;

public class WebDownloadInfoBean {
    public String adName;
    public String packageName;
    public String progress;
    public boolean complete;

    public String getAdName() {
        return adName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProgress() {
        return progress;
    }

    public boolean isComplete() {
        return complete;
    }

    public WebDownloadInfoBean(String adName, String packageName, String progress, boolean complete) {
        this.adName = adName;
        this.packageName = packageName;
        this.progress = progress;
        this.complete = complete;
    }
}
