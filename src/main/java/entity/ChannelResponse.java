package entity;

import java.util.List;

import app.core.ApiResult;

/** The news channels (tabs) the content server offers. */
public class ChannelResponse extends ApiResult<List<ChannelResponse.ChannelInfo>> {

    public static class ChannelInfo {
        private String name;
        private final String category;

        public ChannelInfo(String name, String category) {
            this.name = name;
            this.category = category;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }
    }
}
