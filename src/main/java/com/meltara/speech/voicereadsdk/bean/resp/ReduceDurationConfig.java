package com.meltara.speech.voicereadsdk.bean.resp;

public class ReduceDurationConfig {
    public int reduceDurationStatus;
    public int reduceDuration;
    public float remindDialogShowDuration;
    public String remindDialogTitle;
    public String remindDialogTip1;
    public String remindDialogTip2;

    public int getReduceDurationStatus() {
        return reduceDurationStatus;
    }

    public int getReduceDuration() {
        return reduceDuration;
    }

    public float getRemindDialogShowDuration() {
        return remindDialogShowDuration;
    }

    public String getRemindDialogTitle() {
        return remindDialogTitle;
    }

    public String getRemindDialogTip1() {
        return remindDialogTip1;
    }

    public String getRemindDialogTip2() {
        return remindDialogTip2;
    }

}
