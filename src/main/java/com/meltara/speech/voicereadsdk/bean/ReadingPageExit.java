package com.meltara.speech.voicereadsdk.bean;

public class ReadingPageExit extends JsonParcelable {
    public static final Creator<ReadingPageExit> CREATOR = new JsonParcelable.JsonCreator<>(ReadingPageExit.class);

    public String title;
    public String tip;
    public String content;
    public String button;
    public String cancelButton;
    public String defaultReward;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getContent() {
        return content;
    }

    public String getButton() {
        return button;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public String getDefaultReward() {
        return defaultReward;
    }

}
