/* Stand-in for Baidu mobads RequestParameters: extra request values (custom ext, express size). */
package com.baidu.mobads.sdk.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParameters {
    private final Map<String, String> custExt;
    private final int width;
    private final int height;

    private RequestParameters(Builder b) {
        custExt = new LinkedHashMap<>(b.custExt);
        width = b.width;
        height = b.height;
    }

    public Map<String, String> getExt() {
        return custExt;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final Map<String, String> custExt = new LinkedHashMap<>();
        private int width;
        private int height;

        public Builder addCustExt(String key, String value) {
            custExt.put(key, value);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
