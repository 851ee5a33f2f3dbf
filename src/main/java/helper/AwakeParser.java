package helper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.live.model.DrawItem;
import app.social.ItemParser;

/** Reads the videos a host hands to the draw page to open on: {"data": [item, ...]}. */
public final class AwakeParser {

    private static final AwakeParser INSTANCE = new AwakeParser();

    public static AwakeParser getInstance() {
        return INSTANCE;
    }

    /** The videos of the data, marked as coming from outside; null when it is not such data. */
    public List<DrawItem> parse(String data) {
        try {
            JSONArray array = new JSONObject(data).getJSONArray("data");
            List<DrawItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                DrawItem item = ItemParser.parseItem(array.optJSONObject(i));
                if (item != null) {
                    item.setOutside(true);
                    list.add(item);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
