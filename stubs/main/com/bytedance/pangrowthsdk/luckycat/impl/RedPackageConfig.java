// Stand-in for the red-packet (LuckyCat) SDK's start settings and builder.
package com.bytedance.pangrowthsdk.luckycat.impl;

import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsRedPackageCustomFunc;
import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;

public class RedPackageConfig {
    boolean debug;
    Object debugSettings;
    AbsRedPackageCustomFunc function;
    String appId;
    boolean innerInitDp;
    boolean innerInitMicroApp;
    IAccountService accountService;
    ILogService logService;
    Object webviewConfig;

    public static class Builder {
        private final RedPackageConfig config = new RedPackageConfig();

        public Builder isDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder debugSettings(Object settings) {
            config.debugSettings = settings;
            return this;
        }

        public Builder redPackageFunction(AbsRedPackageCustomFunc function) {
            config.function = function;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder isPangrowthInnerInitDp(boolean init) {
            config.innerInitDp = init;
            return this;
        }

        public Builder isPangrowthInnerInitMicroApp(boolean init) {
            config.innerInitMicroApp = init;
            return this;
        }

        public Builder accountService(IAccountService service) {
            config.accountService = service;
            return this;
        }

        public Builder logService(ILogService service) {
            config.logService = service;
            return this;
        }

        public Builder setWebviewConfig(Object webviewConfig) {
            config.webviewConfig = webviewConfig;
            return this;
        }

        public RedPackageConfig build() {
            return config;
        }
    }
}
