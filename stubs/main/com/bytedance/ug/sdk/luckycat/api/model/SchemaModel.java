// Stand-in for the red-packet (LuckyCat) SDK's page request.
package com.bytedance.ug.sdk.luckycat.api.model;

public class SchemaModel {
    int pageType;
    boolean hideBar;
    boolean hideStatusBar;
    boolean needEncode;

    public static class Builder {
        private final SchemaModel model = new SchemaModel();

        public Builder setPageType(int pageType) {
            model.pageType = pageType;
            return this;
        }

        public Builder setHideBar(boolean hide) {
            model.hideBar = hide;
            return this;
        }

        public Builder setHideStatusBar(boolean hide) {
            model.hideStatusBar = hide;
            return this;
        }

        public Builder setNeedEncode(boolean encode) {
            model.needEncode = encode;
            return this;
        }

        public SchemaModel build() {
            return model;
        }
    }
}
