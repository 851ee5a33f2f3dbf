package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;

public class IncreaseRewardConfig extends JsonParcelable {
    public static final Creator<IncreaseRewardConfig> CREATOR = new JsonParcelable.JsonCreator<>(IncreaseRewardConfig.class);

    public int increaseRewardStatus;
    public float increaseIcpm;
    public int expiredCountdown;
    public String reminderTip1;
    public String reminderTip1AudioUrl;
    public String reminderTip2;
    public String reminderTip2AudioUrl;
    public String expiredDialogTitle;
    public String expiredDialogContent;
    public String expiredDialogTip;
    public String expiredDialogButton;

    public int getIncreaseRewardStatus() {
        return increaseRewardStatus;
    }

    public float getIncreaseIcpm() {
        return increaseIcpm;
    }

    public int getExpiredCountdown() {
        return expiredCountdown;
    }

    public String getReminderTip1() {
        return reminderTip1;
    }

    public String getReminderTip1AudioUrl() {
        return reminderTip1AudioUrl;
    }

    public String getReminderTip2() {
        return reminderTip2;
    }

    public String getReminderTip2AudioUrl() {
        return reminderTip2AudioUrl;
    }

    public String getExpiredDialogTitle() {
        return expiredDialogTitle;
    }

    public String getExpiredDialogContent() {
        return expiredDialogContent;
    }

    public String getExpiredDialogTip() {
        return expiredDialogTip;
    }

    public String getExpiredDialogButton() {
        return expiredDialogButton;
    }

}
