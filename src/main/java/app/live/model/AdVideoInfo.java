/*
 * Holds an ad video's raw JSON, a message and a duration, and reads size, width and height from
 * the JSON only when first asked. Each of those three getters parses again while its value is 0 or
 * less.
 */
package app.live.model;

import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

/**
 * 广告视频详细信息
 */
public class AdVideoInfo {
    private JSONObject json;
    private String message;
    private float videoDuration;
    private long size; // 广告视频大小
    private int width;// 视频宽度
    private int height;// 视频高度

    // 从 json 中解析视频大小和宽高
    private void parseVideoInfo() {
        // Without JSON nothing changes, and the three values keep whatever they had.
        if (json == null) {
            return;
        }
        // Reads video_list.video_1 and fills all three values in one pass, each 0 when absent. A
        // call made for the width can therefore fill size and height too. Any failure part-way
        // leaves the values already written in this call, and the rest unchanged.
        try {
            JSONObject videoList = JSON.getJsonObject(json, "video_list");
            if (videoList != null) {
                JSONObject videoObj = JSON.getJsonObject(videoList, "video_1");
                if (videoObj != null) {
                    size = JSON.getLong(videoObj, "size", 0L);
                    width = JSON.getInt(videoObj, "vwidth", 0);
                    height = JSON.getInt(videoObj, "vheight", 0);
                }
            }
        } catch (Throwable ignored) {

        }
    }

    // Getters and Setters
    public JSONObject getJson() {
        return json;
    }

    /**
     * Replacing the JSON does not clear values already parsed. Only values still 0 or less are
     * read from the new object.
     */
    public void setJson(JSONObject json) {
        this.json = json;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The duration is only set here and is never parsed from the JSON.
     */
    public void setVideoDuration(float videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoId(String videoId) {

    }

    public void setStatus(int status) {

    }

    public void setMediaType(String mediaType) {

    }

    public void setFallbackApi(String fallbackApi) {

    }

    public void setKeySeed(String keySeed) {

    }

    public void setEnableSsl(boolean enableSsl) {

    }

    public int getWidth() {
        // JSON with no positive vwidth leaves width at 0, so every call parses again.
        if (json != null && width <= 0) {
            parseVideoInfo();
        }
        return width;
    }

    public int getHeight() {
        if (json != null && height <= 0) {
            parseVideoInfo();
        }
        return height;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    public long getSize() {
        if (json != null && size <= 0) {
            parseVideoInfo();
        }
        return size;
    }

}
