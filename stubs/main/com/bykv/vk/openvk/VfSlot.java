/* Stand-in for Pangle's "vf" (obfuscated-name) ad request VfSlot, as the content and reward loaders build it. */
package com.bykv.vk.openvk;

public class VfSlot {
    private String codeId;
    private String userData;
    private String bid;
    private int adCount = 1;
    private int orientation;
    private float expressWidth;
    private float expressHeight;
    private int imageWidth;
    private int imageHeight;

    public String getCodeId() {
        return codeId;
    }

    public String getUserData() {
        return userData;
    }

    public String getBid() {
        return bid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final VfSlot slot = new VfSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setUserData(String userData) {
            slot.userData = userData;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder withBid(String bid) {
            slot.bid = bid;
            return this;
        }

        public VfSlot build() {
            return slot;
        }
    }
}
