/*
 * Forwards adblock queries and settings to the glue object returned by the runtime's library
 * loader, which is looked up again on every call. Each method returns false when no glue is
 * available, so callers cannot tell an absent glue from a refused or negative answer. A single
 * shared instance is reached through getInstance.
 */
package sdk.webview;

import com.bytedance.lynx.webview.glue.ISdkToGlue;

class AdblockController {
    /**
     * The JVM initializes this holder only on the first getInstance call, so the controller is
     * built lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final AdblockController instance = new AdblockController();
    }

    public static AdblockController getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The glue may be null, and each caller below checks for that before calling through it.
     */
    private ISdkToGlue getGlue() {
        return RuntimeCore.getInstance().getLibraryLoader().getGlue();
    }

    public boolean isAdblockEnabled() {
        ISdkToGlue glue = getGlue();
        return glue != null && glue.isAdblockEnable();
    }

    public boolean isTtWebviewAdblockAvailable() {
        ISdkToGlue glue = getGlue();
        return glue != null && glue.isTTwebviewAdblockAvailable();
    }

    public boolean setAdblockDeserializeFile(String binPath, String elementPath) {
        ISdkToGlue glue = getGlue();
        return glue != null && glue.setAdblockDeserializeFile(binPath, elementPath);
    }

    public boolean setAdblockEnabled(boolean enabled) {
        ISdkToGlue glue = getGlue();
        return glue != null && glue.setAdblockEnable(enabled);
    }

    public boolean setAdblockRulesPath(String[] paths, String[] options) {
        ISdkToGlue glue = getGlue();
        return glue != null && glue.setAdblockRulesPath(paths, options);
    }

    public boolean setRustRulesPath(String[] paths, String[] options) {
        ISdkToGlue glue = getGlue();
        return glue != null && glue.setRustRulesPath(paths, options);
    }
}
