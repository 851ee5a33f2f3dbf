package converter;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/** Turns a parsed reply map into a bean with the same field names (through Gson). */
public class MapBeanConverter extends LinkedHashMap<String, Object> {
    private static final Gson GSON = new Gson();

    public <T> T toBean(Class<T> type) {
        return GSON.fromJson(GSON.toJsonTree(this), type);
    }
}
