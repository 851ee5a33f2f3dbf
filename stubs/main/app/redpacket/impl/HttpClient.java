// Stand-in for the red-packet SDK's repackaged HTTP client pieces (client and its builder): keeps the settings it is built with.
package app.redpacket.impl;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

public class HttpClient {
    private final Builder builder;

    private HttpClient(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private Cache cache;
        private HostnameVerifier hostnameVerifier;
        private LoggingInterceptor interceptor;
        private int interceptorLevel;
        private long connectMillis;
        private long readMillis;
        private long writeMillis;
        private Object config;

        public Builder cache(Cache cache) {
            this.cache = cache;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        public Builder interceptor(LoggingInterceptor interceptor, int level) {
            this.interceptor = interceptor;
            this.interceptorLevel = level;
            return this;
        }

        public Builder connectTimeout(long time, TimeUnit unit) {
            this.connectMillis = unit.toMillis(time);
            return this;
        }

        public Builder readTimeout(long time, TimeUnit unit) {
            this.readMillis = unit.toMillis(time);
            return this;
        }

        public Builder writeTimeout(long time, TimeUnit unit) {
            this.writeMillis = unit.toMillis(time);
            return this;
        }

        public Builder config(Object config) {
            this.config = config;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
