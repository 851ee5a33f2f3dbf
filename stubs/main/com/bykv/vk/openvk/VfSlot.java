/* Stand-in for Pangle's "vf" (obfuscated-name) ad request VfSlot, as the content and reward loaders build it. */
package com.bykv.vk.openvk;

import adstub.AdRequestSlot;

public class VfSlot extends AdRequestSlot {
    private String bid;

    public String getUserData() {
        return userData;
    }

    public String getBid() {
        return bid;
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder extends AdRequestSlot.Builder<VfSlot, Builder> {
        public Builder() {
            super(new VfSlot());
        }

        @Override
        protected Builder self() {
            return this;
        }

        public Builder setUserData(String userData) {
            slot.userData = userData;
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
    }
}
