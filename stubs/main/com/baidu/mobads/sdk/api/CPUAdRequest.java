/* Stand-in for the Baidu content (CPU) SDK: the native feed's request settings. */
package com.baidu.mobads.sdk.api;

public class CPUAdRequest {
    final String customUserId;

    private CPUAdRequest(Builder b) {
        customUserId = b.customUserId;
    }

    public static class Builder {
        private String customUserId;

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String id) {
            customUserId = id;
            return this;
        }

        public Builder setSubChannelId(String id) {
            return this;
        }

        public Builder setLpDarkMode(boolean dark) {
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
