/*
 * A shared Gson whose String deserializer falls back to the element's JSON text when the element
 * cannot be read as a plain string. An object arriving in a String field is therefore kept as its
 * JSON text instead of failing the whole parse.
 */
package app.speech.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * description ：String 字段无法直接取字符串时，使用该 JSON 元素的文本
 */
public class GsonUtils {
    public static Gson GSON = new GsonBuilder()
            .registerTypeAdapter(String.class, new JsonDeserializer<String>() {
                @Override
                public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        {
                    String nameJson;
                    try {
                        // Primitives convert directly, so the number 5 gives "5". A JSON object
                        // throws here, and toString then yields its text, such as {"a":1}.
                        nameJson = json.getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        nameJson = json.toString();
                    }
                    return nameJson;
                }
            })
            .create();
}
