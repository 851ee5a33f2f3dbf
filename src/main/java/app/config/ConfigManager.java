/*
 * Process-wide holder for a configuration object. The first successful setConfig stores it and
 * notifies every registered listener synchronously, while the lock is still held.
 */
package app.config;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    private ConfigManager() {
    }

    public static ConfigManager get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The nested holder class creates the instance the first time get() is called.
     */
    private static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();
    }

    private JSONObject config;

    private void notifyListeners() {
        for (ConfigListener listener : listeners) {
            listener.onConfigReady(0);
        }
    }

    public synchronized boolean setConfig(JSONObject data) {
        // Only the first successful call stores a config. Later calls are ignored but still return
        // true.
        if (config == null) {
            try {
                // Copies the object by serializing and re-parsing it, so later changes to data do
                // not reach the stored config. If parsing fails, config stays null and a later
                // call can try again.
                config = new JSONObject(data.toString());
                notifyListeners();
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
