/*
 * Data holder for one ad slot: numeric placement, timing and weighting values, a lazily created
 * list of channel entries, and an optional map of extra parameters. Apart from addItem, every
 * member only stores or returns a field, with no checks.
 */
package app.live.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import entity.ChannelResponse;

public class AdSlotInfo {
    private int position;
    private int index;
    private int duration;
    private int startTime;
    private int endTime;
    private int priority;
    private int weight;
    private int retry;
    private int flags;
    /**
     * Null until the first non-null item is added. There is no setter for it.
     */
    private List<ChannelResponse.ChannelInfo> items;
    private double ratio;
    private int count;
    private int level;
    /**
     * Set explicitly to 0, the same value every other int field starts with.
     */
    private int status = 0;
    private int sourceType;
    private ExtraParams extras; // 额外参数

    public void setCount(int count) {
        this.count = count;
    }

    public int getLevel() {
        return level;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public double getRatio() {
        return ratio;
    }

    public int getStatus() {
        return status;
    }

    public int getSourceType() {
        return sourceType;
    }

    // Getters and setters
    public void setRatio(double ratio) {
        // Any double is stored as given.
        this.ratio = ratio;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Stores the reference itself. extras stays null until this is called.
     */
    public void setExtras(ExtraParams extras) {
        this.extras = extras;
    }

    /**
     * Null items are skipped, so adding null never creates the list. For example, addItem(null)
     * then addItem(a) gives a one-element list.
     */
    public void addItem(ChannelResponse.ChannelInfo item) {
        if (item != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(item);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public ExtraParams getExtras() {
        return extras;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes affect this slot. It is null
     * until a non-null item is added.
     */
    public List<ChannelResponse.ChannelInfo> getItems() {
        return items;
    }

    public static class ExtraParams {
        /**
         * Starts as an empty HashMap, but setExtraMap stores whatever it is given, null included.
         */
        private Map<String, Object> extraMap = new HashMap<>();

        public Map<String, Object> getExtraMap() {
            return extraMap;
        }

        public void setExtraMap(Map<String, Object> extraMap) {
            this.extraMap = extraMap;
        }
    }
}
