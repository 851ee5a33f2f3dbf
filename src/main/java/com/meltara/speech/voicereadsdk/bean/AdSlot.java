package com.meltara.speech.voicereadsdk.bean;

/** What the host asks an ad for: its resource (ad position) and its user. */
public class AdSlot {
    private String resourceId;
    private String userId;
    private String mediaUserId;
    private String nickname;

    public String getResourceId() {
        return resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder resourceId(String resourceId) {
            slot.resourceId = resourceId;
            return this;
        }

        /** The host's user id; it is also the user id the host's media side knows. */
        public Builder setUserId(String userId) {
            slot.userId = userId;
            slot.mediaUserId = userId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
