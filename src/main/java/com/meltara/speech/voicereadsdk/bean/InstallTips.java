package com.meltara.speech.voicereadsdk.bean;

public class InstallTips {
    public String title;
    public String installTip;
    public String installTipPic;
    public String button;
    public int waitSecond;

    public String getTitle() {
        return title;
    }

    public String getInstallTip() {
        return installTip;
    }

    public String getInstallTipPic() {
        return installTipPic;
    }

    public String getButton() {
        return button;
    }

    public int getWaitSecond() {
        return waitSecond;
    }

}
