package drawdata;

import java.util.List;
import java.util.Map;

import app.live.model.DrawItem;

/**
 * How the draw player page is entered: the videos it opens with, where it was opened from
 * ({@code from}: 64 news row, ...), the scene, the ad code ids and the common log params.
 */
public class DrawEnterParams {
    public List<DrawItem> videos;
    public int from;
    public int fromType;
    public String scene = "";
    public String adCodeId = "";
    public String nativeAdCodeId = "";
    public Map<String, Object> commonParams;
    public Map<String, Object> extra;
    public int pageIndex;
    public DrawItem mixVideo;
    public int listPosition;
    public int startPosition;
    public long mixId = -1;
    public int mixCount = -1;
    public String mixTitle = "";
    public int enterMode;

    public boolean hasVideos() {
        return videos != null && !videos.isEmpty();
    }
}
