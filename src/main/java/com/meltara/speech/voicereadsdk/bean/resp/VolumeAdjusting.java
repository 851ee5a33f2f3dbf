package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;

public class VolumeAdjusting extends JsonParcelable {
    public static final Creator<VolumeAdjusting> CREATOR = new JsonParcelable.JsonCreator<>(VolumeAdjusting.class);

    public int isShow;
    public String title;
    public String tip;
    public String btn;
    public String cancelBtn;
    public int clientVolumeRate;

    public boolean isShow() {
        return isShow == 1;
    }

    public VolumeAdjusting() {
    }

    public VolumeAdjusting(String title, String tip, String btn, String cancelBtn, int clientVolumeRate, int show) {
        this.title = title;
        this.tip = tip;
        this.btn = btn;
        this.cancelBtn = cancelBtn;
        this.clientVolumeRate = clientVolumeRate;
        this.isShow = show;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getBtn() {
        return btn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public int getClientVolumeRate() {
        return clientVolumeRate;
    }

}
