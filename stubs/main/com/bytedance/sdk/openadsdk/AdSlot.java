/* Stand-in for Pangle (open ad SDK) AdSlot: an ad request's settings, only the members the app calls. */
package com.bytedance.sdk.openadsdk;

import adstub.AdRequestSlot;

public class AdSlot extends AdRequestSlot {
    private String userID;
    private String mediaExtra;

    public int getOrientation() {
        return orientation;
    }

    public String getUserID() {
        return userID;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public String getUserData() {
        return userData;
    }

    public int getImgAcceptedWidth() {
        return imageWidth;
    }

    public int getImgAcceptedHeight() {
        return imageHeight;
    }

    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder extends AdRequestSlot.Builder<AdSlot, Builder> {
        public Builder() {
            super(new AdSlot());
        }

        @Override
        protected Builder self() {
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setUserData(String userData) {
            slot.userData = userData;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }
    }
}
