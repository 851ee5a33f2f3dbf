package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;

public class RetryInstallResult extends JsonParcelable {
    public static final Creator<RetryInstallResult> CREATOR = new JsonParcelable.JsonCreator<>(RetryInstallResult.class);

    public String adId;
    public String logId;
    public String packageName;
    public int promptTiming;
    public String sponsorLogo;
    public String sponsorName;
    public String advertDetail;

    public String getAdId() {
        return adId;
    }

    public String getLogId() {
        return logId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPromptTiming() {
        return promptTiming;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public String getAdvertDetail() {
        return advertDetail;
    }

}
