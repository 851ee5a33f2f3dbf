package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

public class AdvertGoodsInfo {
    public String subtitle;
    public String goodsName;
    public String goodsIntroduction;
    public String goodPic;
    public String buyButton;
    public String pageButton;
    public int videoJumpShowTime;
    public String buyUrl;
    public int buyUrlType;
    public List<String> packageNames;
    public String unInstallTips;
    public int playType;
    public int pageType;
    public int pageCloseShowTime;
    public int landingPlayVideo;
    public int buyBtnAnimatorType;

    public String getSubtitle() {
        return subtitle;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIntroduction() {
        return goodsIntroduction;
    }

    public String getGoodPic() {
        return goodPic;
    }

    public String getBuyButton() {
        return buyButton;
    }

    public String getPageButton() {
        return pageButton;
    }

    public int getVideoJumpShowTime() {
        return videoJumpShowTime;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public int getBuyUrlType() {
        return buyUrlType;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }

    public String getUnInstallTips() {
        return unInstallTips;
    }

    public int getPlayType() {
        return playType;
    }

    public int getPageType() {
        return pageType;
    }

    public int getPageCloseShowTime() {
        return pageCloseShowTime;
    }

    public int getLandingPlayVideo() {
        return landingPlayVideo;
    }

    public int getBuyBtnAnimatorType() {
        return buyBtnAnimatorType;
    }

}
