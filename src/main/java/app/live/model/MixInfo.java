package app.live.model;

import org.json.JSONObject;

/** A mix (compilation) a video belongs to: its id, title, size, and the video's episode in it. */
public class MixInfo {

    private final JSONObject json;

    public MixInfo(JSONObject json) {
        this.json = json;
    }

    public long getId() {
        return json.optLong("mix_id", -1);
    }

    public long getGroupId() {
        return json.optLong("group_id", -1);
    }

    public String getTitle() {
        return json.optString("title");
    }

    public int getEpisode() {
        return json.optInt("episode", 1);
    }

    public int getTotal() {
        return json.optInt("total", 0);
    }

    public int getRank() {
        return getEpisode();
    }
}
