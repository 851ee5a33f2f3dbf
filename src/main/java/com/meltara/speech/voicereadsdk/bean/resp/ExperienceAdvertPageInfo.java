package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;
import java.util.List;

public class ExperienceAdvertPageInfo extends JsonParcelable {
    public static final Creator<ExperienceAdvertPageInfo> CREATOR = new JsonParcelable.JsonCreator<>(ExperienceAdvertPageInfo.class);

    public int surplusNeedSeconds;
    public int taskNeedSeconds;
    public int beginExperienceMode;
    public int autoBeginExperienceWaitTime;
    public int canDownloadPause;
    public int checkAppDirectoryExist;
    public String adName;
    public String adIntroduce;
    public String headerGuide;
    public String sponsorLogo;
    public String guideTip;
    public String content;
    public String stepName;
    public String enterTip;
    public String voiceUrl;
    public String voiceUrlNoReadingReward;
    public String prepareExperienceTips;
    public String downloadingClickTip;
    public boolean openDownloadUserConfirm;
    public int btnTipsShow;
    public String button;
    public String experiencingQuitTitle;
    public String experiencingQuitContent;
    public String extendedRewardTitle;
    public String extendedRewardTip;
    public String uninstallTip;
    public int delaySeconds;
    public int pageMode;
    public List<String> advertTags;
    public List<GuideListDTO> guideList;
    public DownloadH5ConfigDTO downloadH5Config;
    public CompleteDialogConfigDTO completeDialogConfig;
    public ExperienceGuideDTO experienceGuide;
    public ReduceDurationConfig reduceDurationConfig;
    public int disableExperienceGuideDialog;
    public int downloadCompleteWaitSecond;
    public int quitToExperienceWaitSecond;
    public String giveUpQuitTip;
    public ScreenshotMantleGuide screenshotMantleGuide;

    public int getSurplusNeedSeconds() {
        return surplusNeedSeconds;
    }

    public int getTaskNeedSeconds() {
        return taskNeedSeconds;
    }

    public int getBeginExperienceMode() {
        return beginExperienceMode;
    }

    public int getAutoBeginExperienceWaitTime() {
        return autoBeginExperienceWaitTime;
    }

    public int getCanDownloadPause() {
        return canDownloadPause;
    }

    public int getCheckAppDirectoryExist() {
        return checkAppDirectoryExist;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdIntroduce() {
        return adIntroduce;
    }

    public String getHeaderGuide() {
        return headerGuide;
    }

    public String getSponsorLogo() {
        return sponsorLogo;
    }

    public String getGuideTip() {
        return guideTip;
    }

    public String getContent() {
        return content;
    }

    public String getStepName() {
        return stepName;
    }

    public String getEnterTip() {
        return enterTip;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceUrlNoReadingReward() {
        return voiceUrlNoReadingReward;
    }

    public String getPrepareExperienceTips() {
        return prepareExperienceTips;
    }

    public String getDownloadingClickTip() {
        return downloadingClickTip;
    }

    public boolean isOpenDownloadUserConfirm() {
        return openDownloadUserConfirm;
    }

    public int getBtnTipsShow() {
        return btnTipsShow;
    }

    public String getButton() {
        return button;
    }

    public String getExperiencingQuitTitle() {
        return experiencingQuitTitle;
    }

    public String getExperiencingQuitContent() {
        return experiencingQuitContent;
    }

    public String getExtendedRewardTitle() {
        return extendedRewardTitle;
    }

    public String getExtendedRewardTip() {
        return extendedRewardTip;
    }

    public String getUninstallTip() {
        return uninstallTip;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public int getPageMode() {
        return pageMode;
    }

    public List<String> getAdvertTags() {
        return advertTags;
    }

    public List<GuideListDTO> getGuideList() {
        return guideList;
    }

    public DownloadH5ConfigDTO getDownloadH5Config() {
        return downloadH5Config;
    }

    public CompleteDialogConfigDTO getCompleteDialogConfig() {
        return completeDialogConfig;
    }

    public ExperienceGuideDTO getExperienceGuide() {
        return experienceGuide;
    }

    public ReduceDurationConfig getReduceDurationConfig() {
        return reduceDurationConfig;
    }

    public int getDisableExperienceGuideDialog() {
        return disableExperienceGuideDialog;
    }

    public int getDownloadCompleteWaitSecond() {
        return downloadCompleteWaitSecond;
    }

    public int getQuitToExperienceWaitSecond() {
        return quitToExperienceWaitSecond;
    }

    public String getGiveUpQuitTip() {
        return giveUpQuitTip;
    }

    public ScreenshotMantleGuide getScreenshotMantleGuide() {
        return screenshotMantleGuide;
    }

    public static class GuideListDTO {
        public String title;
        public String content;
        public String guideTip;
        public String stepName;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getGuideTip() {
            return guideTip;
        }

        public String getStepName() {
            return stepName;
        }

    }

    public static class DownloadH5ConfigDTO {
        public int waitSecond;
        public String tips;
        public String btn;
        public String btnOpen;

        public int getWaitSecond() {
            return waitSecond;
        }

        public String getTips() {
            return tips;
        }

        public String getBtn() {
            return btn;
        }

        public String getBtnOpen() {
            return btnOpen;
        }

    }

    public static class CompleteDialogConfigDTO {
        public int showType;
        public String button;
        public String extendedRewardTitle;
        public String extendedRewardTip;
        public String uninstallTip;

        public int getShowType() {
            return showType;
        }

        public String getButton() {
            return button;
        }

        public String getExtendedRewardTitle() {
            return extendedRewardTitle;
        }

        public String getExtendedRewardTip() {
            return extendedRewardTip;
        }

        public String getUninstallTip() {
            return uninstallTip;
        }

    }

    public static class ExperienceGuideDTO {
        public String button;
        public String continueButton;
        public int failureAnimationModifySeconds;
        public String guideTip;
        public int showGuideDuration;
        public int showGuideType;
        public String subButton;
        public String subButtonClickTips;
        public int subButtonClickType;
        public String taskRequirement1;
        public String taskRequirement2;

        public String getButton() {
            return button;
        }

        public String getContinueButton() {
            return continueButton;
        }

        public int getFailureAnimationModifySeconds() {
            return failureAnimationModifySeconds;
        }

        public String getGuideTip() {
            return guideTip;
        }

        public int getShowGuideDuration() {
            return showGuideDuration;
        }

        public int getShowGuideType() {
            return showGuideType;
        }

        public String getSubButton() {
            return subButton;
        }

        public String getSubButtonClickTips() {
            return subButtonClickTips;
        }

        public int getSubButtonClickType() {
            return subButtonClickType;
        }

        public String getTaskRequirement1() {
            return taskRequirement1;
        }

        public String getTaskRequirement2() {
            return taskRequirement2;
        }

    }

}
