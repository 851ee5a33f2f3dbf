package com.bytedance.sdk.dp;

/** Settings handed to {@link DPSdk#init}. */
public final class DPSdkConfig {

    private boolean debug;
    private boolean needInitAppLog;
    private InitListener initListener;
    private ArticleDetailListTextStyle articleDetailListTextStyle = ArticleDetailListTextStyle.FONT_NORMAL;

    private DPSdkConfig(Builder b) {
        debug = b.debug;
        needInitAppLog = b.needInitAppLog;
        initListener = b.initListener;
        if (b.textStyle != null) {
            articleDetailListTextStyle = b.textStyle;
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isNeedInitAppLog() {
        return needInitAppLog;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    public ArticleDetailListTextStyle getArticleDetailListTextStyle() {
        return articleDetailListTextStyle;
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public enum ArticleDetailListTextStyle {
        FONT_NORMAL, FONT_XL
    }

    public static final class Builder {
        private boolean debug;
        private boolean needInitAppLog = true;
        private InitListener initListener;
        private ArticleDetailListTextStyle textStyle;

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            this.needInitAppLog = need;
            return this;
        }

        public Builder initListener(InitListener listener) {
            this.initListener = listener;
            return this;
        }

        public Builder articleDetailListTextStyle(ArticleDetailListTextStyle style) {
            this.textStyle = style;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
