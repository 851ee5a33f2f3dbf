/* Stand-in for the "ttshell" (obfuscated-name Pangle) ad request TTObSlot, as the content loaders build it. */
package com.ttshell.sdk.api.model;

import adstub.AdRequestSlot;

public class TTObSlot extends AdRequestSlot {

    public int getObCount() {
        return adCount;
    }

    public static class Builder extends AdRequestSlot.Builder<TTObSlot, Builder> {
        public Builder() {
            super(new TTObSlot());
        }

        @Override
        protected Builder self() {
            return this;
        }

        public Builder setObCount(int count) {
            slot.adCount = count;
            return this;
        }
    }
}
