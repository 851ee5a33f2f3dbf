package com.meltara.speech.voicereadsdk.bean.req;

public class BaseAppInfo {
    public String adId;
    public String logId;
    public String tagId;
    public String titleId;
    public String sloganId;
    public String pageId;
    public String fromPage;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getSloganId() {
        return sloganId;
    }

    public void setSloganId(String sloganId) {
        this.sloganId = sloganId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

}
