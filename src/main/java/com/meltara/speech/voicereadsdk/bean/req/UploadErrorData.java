package com.meltara.speech.voicereadsdk.bean.req;

public class UploadErrorData {
    public String adId;
    public String appId;
    public String resourceId;
    public String userId;
    public String mediaUserId;
    public String msg;
    public int type;

    public String getAdId() {
        return adId;
    }

    public String getAppId() {
        return appId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public UploadErrorData(String adId, String appId, String resourceId, String userId, String mediaUserId, String msg, int type) {
        this.adId = adId;
        this.appId = appId;
        this.resourceId = resourceId;
        this.userId = userId;
        this.mediaUserId = mediaUserId;
        this.msg = msg;
        this.type = type;
    }
}
