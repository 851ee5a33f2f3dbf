/*
 * Callback fired when configuration becomes ready. ConfigManager passes 0 as the code.
 */
package app.config;

public interface ConfigListener {
    void onConfigReady(int code);
}
