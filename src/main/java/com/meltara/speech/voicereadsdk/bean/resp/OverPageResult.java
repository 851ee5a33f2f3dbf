package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;
import java.util.List;

public class OverPageResult extends JsonParcelable {
    public static final Creator<OverPageResult> CREATOR = new JsonParcelable.JsonCreator<>(OverPageResult.class);

    public String liveStream;
    public int requestTime;
    public int imPollMilliseconds;
    public List<LiveVideoDataInfo.ImListDTO> imList;
    public List<String> commonWords;
    public int showClose;
    public int closeShowTime;
    public int pageShowModel;
    public String downloadUrl;
    public int downloadMethod;
    public String adName;
    public String adIntroduce;
    public List<AdTagDTO> adTags;
    public String appIcon;
    public String appName;
    public String appButton;
    public String icon;
    public String sponsorLogo;
    public String buttonMsg;
    public String chetTip;
    public NumMapDTO numMap;
    public String text;
    public SingleAdDetailResult.AdvertAppInfo advertAppInfo;
    public List<OverPageRewardList> rewardList;

    public String getLiveStream() {
        return liveStream;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public List<LiveVideoDataInfo.ImListDTO> getImList() {
        return imList;
    }

    public List<String> getCommonWords() {
        return commonWords;
    }

    public int getShowClose() {
        return showClose;
    }

    public int getCloseShowTime() {
        return closeShowTime;
    }

    public int getPageShowModel() {
        return pageShowModel;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDownloadMethod() {
        return downloadMethod;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdIntroduce() {
        return adIntroduce;
    }

    public List<AdTagDTO> getAdTags() {
        return adTags;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppButton() {
        return appButton;
    }

    public String getIcon() {
        return icon;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getButtonMsg() {
        return buttonMsg;
    }

    public String getChetTip() {
        return chetTip;
    }

    public NumMapDTO getNumMap() {
        return numMap;
    }

    public String getText() {
        return text;
    }

    public SingleAdDetailResult.AdvertAppInfo getAdvertAppInfo() {
        return advertAppInfo;
    }

    public List<OverPageRewardList> getRewardList() {
        return rewardList;
    }

    /** The over page as the server sent it (JSON), handed on to web landing pages. */
    public String getRawData() {
        return com.meltara.speech.voicereadsdk.bean.JsonParcelable.GSON.toJson(this);
    }

    public static class AdTagDTO {
        public String text;
        public String icon;
        public int left;
        public int right;
        public int width;

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getWidth() {
            return width;
        }

    }

    public static class NumMapDTO {
        public int userNum;

        public int getUserNum() {
            return userNum;
        }

    }

}
