package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.JsonParcelable;

public class MicPermission extends JsonParcelable {
    public static final Creator<MicPermission> CREATOR = new JsonParcelable.JsonCreator<>(MicPermission.class);

    public String title;
    public String tip;
    public String btn;
    public String cancelBtn;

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

    public MicPermission() {
    }

    public MicPermission(String title, String tip, String btn, String cancelBtn) {
        this.title = title;
        this.tip = tip;
        this.btn = btn;
        this.cancelBtn = cancelBtn;
    }
}
