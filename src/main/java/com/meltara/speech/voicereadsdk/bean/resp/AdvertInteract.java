package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

public class AdvertInteract {
    public int needTimes;
    public String videoUrl;
    public List<Interact> interacts;

    public int getNeedTimes() {
        return needTimes;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<Interact> getInteracts() {
        return interacts;
    }

    public static class Interact {
        public List<String> keywords;
        public String url;

        public List<String> getKeywords() {
            return keywords;
        }

        public String getUrl() {
            return url;
        }

    }

}
