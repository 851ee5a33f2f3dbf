/*
 * Holds display and request options for a video list as public fields with defaults, set through
 * chained setters or by assigning a field directly. create() starts from the defaults and copy()
 * starts from another builder's values. Both go through the private constructor, which copies
 * every field when it is given a source. FavoriteApi passes a fresh default instance to
 * ItemParser.buildCommonParams. ErrorInfo is a small value holder kept in badge.
 */
package app.social;

import android.support.annotation.Nullable;

public class VideoBuilder {
    public String title;
    public String author;
    public String label;
    public String tag;
    public String subtitle;
    public int count;
    public float ratio;
    /**
     * enabled, caption and locked have no setter in this class and change only by assigning the
     * public field; copies still carry them.
     */
    public boolean enabled = false;
    public int spanCount = 1;
    public boolean visible = false;
    public String link;
    public long timestamp;
    public String summary;
    public long duration;
    public String category;
    public String coverUrl;
    public String iconUrl;
    public String caption;
    public boolean showTitle = false;
    public boolean liked = false;
    public boolean collected = false;
    public boolean hidden = false;
    public boolean locked = false;
    public boolean muted = false;
    public int rank = 0;
    public float scale;
    public int height;
    public long position;
    public int total;
    public String description;
    /**
     * The defaults that differ from Java's zero values are spanCount 1, index -1, style 1 and
     * sortOrder "0", and every instance from create() carries them.
     */
    public int index = -1;
    public int style = 1;
    public ErrorInfo badge;
    /**
     * Held as the string "0", not as a number.
     */
    public String sortOrder = "0";
    public int source = 0;

    public static VideoBuilder create() {
        return new VideoBuilder(null);
    }

    /**
     * Passing null gives the same result as create(). Otherwise each field is taken from the given
     * builder.
     */
    public static VideoBuilder copy(@Nullable VideoBuilder builder) {
        return new VideoBuilder(builder);
    }

    /**
     * With a null source every field keeps its declared default. Otherwise each field of the class
     * is assigned from the source in turn, so a new field must be added here as well or copies
     * will lose it.
     */
    private VideoBuilder(@Nullable VideoBuilder builder) {
        if (builder != null) {
            title = builder.title;
            author = builder.author;
            category = builder.category;
            enabled = builder.enabled;
            label = builder.label;
            tag = builder.tag;
            link = builder.link;
            subtitle = builder.subtitle;
            summary = builder.summary;
            coverUrl = builder.coverUrl;
            iconUrl = builder.iconUrl;
            caption = builder.caption;
            liked = builder.liked;
            collected = builder.collected;
            hidden = builder.hidden;
            muted = builder.muted;
            rank = builder.rank;
            description = builder.description;
            timestamp = builder.timestamp;
            duration = builder.duration;
            count = builder.count;
            height = builder.height;
            visible = builder.visible;
            // The ErrorInfo reference is shared, not cloned, so changing its public fields through
            // one builder shows through the other.
            badge = builder.badge;
            sortOrder = builder.sortOrder;
            ratio = builder.ratio;
            scale = builder.scale;
            spanCount = builder.spanCount;
            style = builder.style;
            position = builder.position;
            total = builder.total;
            index = builder.index;
            source = builder.source;
            locked = builder.locked;
            showTitle = builder.showTitle;
        }
    }

    /**
     * Every setter assigns its field and returns this so calls chain, e.g.
     * create().setTitle(t).setIndex(2).
     */
    public VideoBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public VideoBuilder setSource(int source) {
        this.source = source;
        return this;
    }

    public VideoBuilder setLink(String link) {
        this.link = link;
        return this;
    }

    public VideoBuilder setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public VideoBuilder setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public VideoBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public VideoBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public VideoBuilder setCollected(boolean collected) {
        this.collected = collected;
        return this;
    }

    public VideoBuilder setLiked(boolean isLiked) {
        this.liked = isLiked;
        return this;
    }

    public VideoBuilder setIndex(int index) {
        this.index = index;
        return this;
    }

    public VideoBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public VideoBuilder setCategory(String category) {
        this.category = category;
        return this;
    }

    public VideoBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public VideoBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public VideoBuilder setBadge(ErrorInfo badge) {
        this.badge = badge;
        return this;
    }

    public VideoBuilder setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public VideoBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public VideoBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public VideoBuilder setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public VideoBuilder setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public VideoBuilder setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public VideoBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public VideoBuilder setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public VideoBuilder setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public VideoBuilder setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    /**
     * Sets both fields in one call, e.g. setPosition(3L, 10) stores position 3 and total 10.
     */
    public VideoBuilder setPosition(long position, int total) {
        this.position = position;
        this.total = total;
        return this;
    }

    public VideoBuilder setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public VideoBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    public VideoBuilder setScale(float s) {
        this.scale = s;
        return this;
    }

    /**
     * Writes showTitle only; the visible field is left unchanged even though the parameter is
     * named visible.
     */
    public VideoBuilder setShowTitle(boolean visible) {
        this.showTitle = visible;
        return this;
    }

    public VideoBuilder setAuthor(String author) {
        this.author = author;
        return this;
    }

    /**
     * Plain holder with public mutable fields. The constructor stores all four values without
     * checking them.
     */
    public static class ErrorInfo {
        public int code;
        public String message;
        public int level;
        public String detail;

        public ErrorInfo(int code, String message, int level, String detail) {
            this.code = code;
            this.message = message;
            this.level = level;
            this.detail = detail;
        }
    }
}
