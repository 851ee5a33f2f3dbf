/*
 * Holds the app id, log switch and optional custom controller that JadYunSdk.init reads. The
 * nested Builder collects the three values and copies them into a new config.
 */
package com.jd.ad.sdk;

import com.jd.ad.sdk.widget.JadCustomController;

/**
 * 类功能描述 :SDK内部支持客户透传的参数
 */
public class JadYunSdkConfig {

    public String mAppId;
    public boolean enableLog;
    public JadCustomController customController;

    /**
     * Private, so after construction the app id changes only through a direct write to the public
     * field.
     */
    private void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    private void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public String getAppId() {
        return mAppId;
    }

    public JadCustomController getCustomController() {
        return customController;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public void setCustomController(JadCustomController customController) {
        this.customController = customController;
    }

    /**
     * Builder fields that were never set give a null app id, logging off and no controller.
     */
    private JadYunSdkConfig(Builder builder) {
        mAppId = builder.appId;
        enableLog = builder.enableLog;
        this.customController = builder.customController;
    }


    public static class Builder {
        public String appId;
        public boolean enableLog;
        public JadCustomController customController;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setCustomController(JadCustomController controller) {
            this.customController = controller;
            return this;
        }

        /**
         * Each call makes a new config, so later setter calls on the builder do not change configs
         * already built.
         */
        public JadYunSdkConfig build() {
            return new JadYunSdkConfig(this);
        }
    }
}
