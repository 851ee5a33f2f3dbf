package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.InstallTips;
import com.meltara.speech.voicereadsdk.bean.JsonParcelable;
import java.util.HashMap;
import java.util.List;

/** One ad as the server gives it (the ad request's reply), handed from page to page as the "data" extra. */
public class SingleAdDetailResult extends JsonParcelable {
    public static final Creator<SingleAdDetailResult> CREATOR = new JsonParcelable.JsonCreator<>(SingleAdDetailResult.class);

    public String adId;
    public String logId;
    public String tagId;
    public String openLogId;
    public String titleId;
    public String sloganId;
    public String pageId;
    public String adName;
    public String adContent;
    public String iconUrl;
    public String adUrl;
    public String packageName;
    public String downloadUrl;
    public String downloadMethod;
    public String downloadTipsText;
    public String downloadTipsTextKeyWords;
    public String advertType;
    public int taskType;
    public int mode;
    public int showType;
    public int sloganType;
    public int readFirst;
    public boolean readFirstSloganForce;
    public int readingNoReward;
    public int readingNoRewardShowModel;
    public int livePageShowModel;
    public boolean introduceFullScreen;
    public int hasLinkTask;
    public int hasAutomaticOpen;
    public int hasCloseGetReward;
    public boolean isNeedDownloadPause;
    public boolean isUrlScheme;
    public boolean multipleReward;
    public boolean screenshotTask;
    public boolean h5Download;
    public boolean experience;
    public boolean expand;
    /** How the ad was bought and the seat it fills, told to the host when it loads. */
    public int deliveryType;
    public int seatId;
    public float icpmOne;
    public float icpmTwo;
    public int playFirstShowClose;
    public int playFirstShowCloseTime;
    public String startGuideAudio;
    public String sloganAudio;
    public AdvertOpen advertOpen;
    public AdvertLive advertLive;
    public String firstStepGuideAudio;
    public String secondStepGuideAudio;
    public List<String> packetImgList;
    public HashMap<Float,AdReward> rewardMap;
    public IncreaseRewardConfig increaseRewardConfig;
    public InstallTips installTips;
    public GuideTip guideTip;
    public ReadingTips readingTips;
    public ReadingText text;
    public VoicePlayTips voicePlayTips;
    public AdvertAppInfo advertAppInfo;
    public AdvertVoiceIntroduce advertVoiceIntroduce;
    public AdvertVideoIntroduce advertVideoIntroduce;
    public AdvertGoodsInfo advertGoods;
    public DuplicatesExcludeQuestion duplicatesExcludeQuestion;
    public LandingBackShow landingBackShow;
    /** The browse task's settings (browse-web ads). */
    public com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceBrowseWebViewActivity.BrowseConfig browseConfig;

    public boolean isMultipleReward() {
        return multipleReward;
    }

    public static class AdvertAppInfo {
        public boolean hasAdvertAppInfo;
        public String adAppInfoShowType;
        public String downloadButtonText;
    }

    public static class AdvertVoiceIntroduce {
        public String audio;
        public int duration;
        public List<AdAppIntroduceInfoList> infoList;
    }

    public static class AdvertVideoIntroduce {
        public int showType;
        public String videoUrl;

        public int getShowType() {
            return showType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

    }

    public static class VoicePlayTips {
        public String tips;
        public String tipsBold;

        public String getTips() {
            return tips;
        }

        public String getTipsBold() {
            return tipsBold;
        }

    }

    public static class ReadingTips {
        public int closeWaitSecond;
        public String closeTipsOne;
        public String closeTipsTwo;

        public int getCloseWaitSecond() {
            return closeWaitSecond;
        }

        public String getCloseTipsOne() {
            return closeTipsOne;
        }

        public String getCloseTipsTwo() {
            return closeTipsTwo;
        }

    }

    public static class ReadingText {
        public String reading;
        public String waiting;
        public String verify;
        public String success;
        public String failed;
        public String noVoice;
        public String noShortVoice;
        public String voiceRepeat;
    }

    public static class LandingBackShow {
        public boolean isShow;
        public String downloadText;
        public String exitText;
    }

    public static class AdvertOpen {
        public String voiceUrl;

        public String getVoiceUrl() {
            return voiceUrl;
        }
    }

    public static class AdvertLive {
        public String liveLink;
        public String unInstallTips;
        public List<String> packageNames;

        public String getLiveLink() {
            return liveLink;
        }

        public String getUnInstallTips() {
            return unInstallTips;
        }

        public List<String> getPackageNames() {
            return packageNames;
        }
    }

    public static class GuideTip {
        public int autoEjectLayerType;
        public String guideH5Url;
        public String guideShowModel;
        public String mainEntrance;
        public String sideEntrance;

        public int getAutoEjectLayerType() {
            return autoEjectLayerType;
        }

        public String getGuideH5Url() {
            return guideH5Url;
        }

        public String getGuideShowModel() {
            return guideShowModel;
        }

        public String getMainEntrance() {
            return mainEntrance;
        }

        public String getSideEntrance() {
            return sideEntrance;
        }

    }

}
