/*
 * Kept interface for any receiver that accepts a JSONObject pushed to it.
 */
package glue;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface JsonObjectConsumer {
  @Keep
  void setJsonObject(JSONObject jsonObject);
}
