/*
 * Mutable settings object for a player. It has a flat set of int options with fixed starting
 * values, plus an optional ConfigBundle that groups seven range objects, each holding a minimum,
 * maximum and default. Every getter returns its field as stored, and every setter stores its
 * argument with no range check, so callers must supply usable values. The nested range types are
 * separate classes of identical shape, and the bundle only holds references to them.
 */
package app.live.model;

public class PlayerConfig {
    /**
     * Fields with an initializer start from that number. timeoutMs, maxRetry, retryInterval and
     * quality have none and start at 0.
     */
    private int bitrate = 1;
    private int errorPolicy = 0;
    private int bufferLevel = 2;
    /**
     * startOffset, endOffset, minBuffer and maxBuffer start at -1, as do preloadIndex and
     * seekStep. A read of -1 cannot tell an untouched option from one set to -1.
     */
    private int startOffset = -1;
    private int endOffset = -1;
    private int minBuffer = -1;
    private int maxBuffer = -1;
    private int timeoutMs;
    private int maxRetry;
    private int retryInterval;
    private int quality;
    /**
     * Null until setSource is called.
     */
    private ConfigBundle source;
    private int loopCount = 1;
    private int skipMode = 0;
    /**
     * idleTimeout and cacheTime start at 60 and frameRate at 30. Nothing here converts units, so
     * each is returned exactly as stored.
     */
    private int idleTimeout = 60;
    private int repeatMode = 1;
    private int autoPlay = 1;
    private int prefetchCount = 2;
    private int preloadIndex = -1;
    private int seekStep = -1;
    private int cacheTime = 60;
    private int frameRate = 30;

    /**
     * Any int is accepted, including 0 and negatives.
     */
    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    /**
     * Replaces the starting value of 2 outright, not adding to it.
     */
    public void setPrefetchCount(int prefetchCount) {
        this.prefetchCount = prefetchCount;
    }

    public int getPrefetchCount() {
        return prefetchCount;
    }

    public void setSkipMode(int skipMode) {
        this.skipMode = skipMode;
    }

    public int getSkipMode() {
        return skipMode;
    }

    public void setPreloadIndex(int preloadIndex) {
        this.preloadIndex = preloadIndex;
    }

    /**
     * Returns -1 until a value is set.
     */
    public int getPreloadIndex() {
        return preloadIndex;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Stores the reference, not a copy, so later changes to the bundle are seen through getSource.
     * Passing null clears it.
     */
    public void setSource(ConfigBundle source){
        this.source = source;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getSeekStep() {
        return seekStep;
    }

    public void setSeekStep(int seekStep) {
        this.seekStep = seekStep;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getIdleTimeout() {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public int getMinBuffer() {
        return minBuffer;
    }

    public void setMinBuffer(int minBuffer){
        this.minBuffer = minBuffer;
    }

    public int getMaxBuffer() {
        return maxBuffer;
    }

    public void setMaxBuffer(int maxBuffer) {
        this.maxBuffer = maxBuffer;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getErrorPolicy() {
        return errorPolicy;
    }

    public void setErrorPolicy(int errorPolicy){
        this.errorPolicy = errorPolicy;
    }

    public int getBufferLevel() {
        return bufferLevel;
    }

    public void setBufferLevel(int bufferLevel) {
        this.bufferLevel = bufferLevel;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Null when no bundle was set.
     */
    public ConfigBundle getSource() {
        return source;
    }

    public void setMaxRetry(int maxRetry){
        this.maxRetry = maxRetry;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    // 定义内部类
    public static class CacheConfig {
        /**
         * CacheConfig holds a minimum, maximum and default, all 0 until set. Nothing keeps min ≤
         * default ≤ max, so setMinValue(10) followed by setMaxValue(5) is stored exactly as given.
         */
        private int minValue;
        private int maxValue;
        private int defaultValue;

        // Getters
        public int getMinValue() { return minValue; }
        public int getMaxValue() { return maxValue; }
        public int getDefaultValue() { return defaultValue; }

        // Setters
        public void setMinValue(int minValue) { this.minValue = minValue; }
        public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    }

    /**
     * LayoutConfig has the same three fields and the same lack of checks as CacheConfig. It is a
     * distinct type, so neither can stand in for the other.
     */
    public static class LayoutConfig {
        private int minValue;
        private int maxValue;
        private int defaultValue;

        // Getters
        public int getMinValue() { return minValue; }
        public int getMaxValue() { return maxValue; }
        public int getDefaultValue() { return defaultValue; }

        // Setters
        public void setMinValue(int minValue) { this.minValue = minValue; }
        public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    }

    /**
     * ScrollConfig repeats that shape, and each instance keeps its own three values.
     */
    public static class ScrollConfig {
        private int minValue;
        private int maxValue;
        private int defaultValue;

        // Getters
        public int getMinValue() { return minValue; }
        public int getMaxValue() { return maxValue; }
        public int getDefaultValue() { return defaultValue; }

        // Setters
        public void setMinValue(int minValue) { this.minValue = minValue; }
        public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    }

    /**
     * ThemeConfig is another min, max and default trio, 0 until set, with no ordering check.
     */
    public static class ThemeConfig {
        private int minValue;
        private int maxValue;
        private int defaultValue;

        // Getters
        public int getMinValue() { return minValue; }
        public int getMaxValue() { return maxValue; }
        public int getDefaultValue() { return defaultValue; }

        // Setters
        public void setMinValue(int minValue) { this.minValue = minValue; }
        public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    }

    /**
     * RetryConfig is the same trio. Its values are not linked to maxRetry or retryInterval on the
     * outer object.
     */
    public static class RetryConfig {
        private int minValue;
        private int maxValue;
        private int defaultValue;

        // Getters
        public int getMinValue() { return minValue; }
        public int getMaxValue() { return maxValue; }
        public int getDefaultValue() { return defaultValue; }

        // Setters
        public void setMinValue(int minValue) { this.minValue = minValue; }
        public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    }

    /**
     * TimingConfig is the same trio. Setting it does not change timeoutMs or any other outer
     * field.
     */
    public static class TimingConfig {
        private int minValue;
        private int maxValue;
        private int defaultValue;

        // Getters
        public int getMinValue() { return minValue; }
        public int getMaxValue() { return maxValue; }
        public int getDefaultValue() { return defaultValue; }

        // Setters
        public void setMinValue(int minValue) { this.minValue = minValue; }
        public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    }

    /**
     * StyleConfig is the last of the seven identical range types, again all 0 until set.
     */
    public static class StyleConfig {
        private int minValue;
        private int maxValue;
        private int defaultValue;

        // Getters
        public int getMinValue() { return minValue; }
        public int getMaxValue() { return maxValue; }
        public int getDefaultValue() { return defaultValue; }

        // Setters
        public void setMinValue(int minValue) { this.minValue = minValue; }
        public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
        public void setDefaultValue(int defaultValue) { this.defaultValue = defaultValue; }
    }

    /**
     * ConfigBundle holds one reference of each of the seven range types. Each is null until its
     * setter runs, so every getter's result needs a null check before use.
     */
    public static class ConfigBundle {
        private PlayerConfig.CacheConfig cacheConfig;
        private PlayerConfig.LayoutConfig layoutConfig;
        private PlayerConfig.ScrollConfig scrollConfig;
        private PlayerConfig.ThemeConfig themeConfig;
        private PlayerConfig.RetryConfig retryConfig;
        private PlayerConfig.TimingConfig timingConfig;
        private PlayerConfig.StyleConfig styleConfig;

        // Getters
        public CacheConfig getCacheConfig() { return cacheConfig; }
        public LayoutConfig getLayoutConfig() { return layoutConfig; }
        public ScrollConfig getScrollConfig() { return scrollConfig; }
        public ThemeConfig getThemeConfig() { return themeConfig; }
        public RetryConfig getRetryConfig() { return retryConfig; }
        public TimingConfig getTimingConfig() { return timingConfig; }
        public StyleConfig getStyleConfig() { return styleConfig; }
        // Setters
        public void setCacheConfig(CacheConfig cacheConfig) { this.cacheConfig = cacheConfig; }
        /**
         * Each setter stores the given reference, so edits made later to that object show through
         * the bundle.
         */
        public void setLayoutConfig(LayoutConfig layoutConfig) { this.layoutConfig = layoutConfig; }
        public void setScrollConfig(ScrollConfig scrollConfig) { this.scrollConfig = scrollConfig; }
        public void setThemeConfig(ThemeConfig themeConfig) { this.themeConfig = themeConfig; }
        public void setRetryConfig(RetryConfig retryConfig) { this.retryConfig = retryConfig; }
        public void setTimingConfig(TimingConfig timingConfig) { this.timingConfig = timingConfig; }
        public void setStyleConfig(StyleConfig styleConfig) { this.styleConfig = styleConfig; }
    }

}
