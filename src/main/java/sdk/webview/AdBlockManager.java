/*
 * Decides once per process whether ad blocking runs through the TTWebView controller
 * (AdblockController) or the SDK engine (AdblockEngine), then sends state queries, toggles and
 * rule loading to that backend. The decision combines a stored mode setting, a host-app whitelist
 * pattern and TTWebView readiness, and is cached in static flags shared by every instance. Most
 * public methods first ensure the web provider's factory exists.
 */
package sdk.webview;

import android.webkit.ValueCallback;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.adblock.AdblockEngine;
import com.bytedance.lynx.webview.glue.TTWebProviderWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdBlockManager {
    /**
     * Static, so the first instance that asks decides the routing for all instances.
     */
    private final static AtomicBoolean initialized = new AtomicBoolean(false);
    private static final AtomicBoolean adBlockEnabled = new AtomicBoolean(false);
    private volatile TTWebSdk.InterceptListener interceptListener = null;

    private enum AdBlockMode {
        SMART_MODE(0),
        SDK_ADBLOCK_MODE(1),
        TTWEBVIEW_ADBLOCK_MODE(2);

        private final int value;

        AdBlockMode(int value) {
            this.value = value;
        }

        /**
         * Any value other than 0, 1 or 2 falls back to SMART_MODE, so a stored 5 behaves like 0.
         */
        public static AdBlockMode fromValue(int value) {
            if (value == SMART_MODE.getValue()) {
                return SMART_MODE;
            }

            if (value == SDK_ADBLOCK_MODE.getValue()) {
                return SDK_ADBLOCK_MODE;
            }

            if (value == TTWEBVIEW_ADBLOCK_MODE.getValue()) {
                return TTWEBVIEW_ADBLOCK_MODE;
            }

            return SMART_MODE;
        }

        public int getValue() {
            return this.value;
        }
    }

    public int getPriority() {
        return 7;
    }

    private boolean resolveAdBlockEnabled() {
        ensureFactoryProvider();
        SdkSettings settings = SdkSettings.getInstance();
        // A missing setting means SMART_MODE. Mode 1 yields false (SDK engine) and mode 2 yields
        // true (controller).
        int modeValue = settings.getInt("sdk_adblock_mode", AdBlockMode.SMART_MODE.getValue());
        AdBlockMode mode = AdBlockMode.fromValue(modeValue);
        boolean enabled = true;
        switch (mode) {
            case SMART_MODE:
                String hostAppName = RuntimeCore.getInstance().getHostAppName();
                String whitelist = settings.getString("sdk_adblock_whitelist");
                // An exception from the match, such as an invalid whitelist pattern, is swallowed
                // and the readiness check below decides instead.
                try {
                    // whitelisted hosts never use the TTWebView adblock
                    if (hostAppName.matches(whitelist)) {
                        enabled = false;
                        break;
                    }
                } catch (Exception ignored) {
                }
                // Outside the whitelist, the controller is used only when TTWebView is ready and
                // its adblock is available.
                enabled = RuntimeCore.isTTWebViewReady() && AdblockController.getInstance().isTtWebviewAdblockAvailable();
                break;
            case SDK_ADBLOCK_MODE:
                enabled = false;
                break;
            case TTWEBVIEW_ADBLOCK_MODE:
                break;
            default:
                enabled = true;
                break;
        }
        return enabled;
    }

    private static void ensureFactoryProvider() {
        TTWebProviderWrapper factoryProvider = RuntimeCore.getInstance().getLoader().getProviderWrapper();
        if (factoryProvider != null) {
            factoryProvider.ensureFactoryProviderCreated();
        }
    }

    /**
     * The first call resolves and stores the result; later calls return it, so setting changes
     * after that call have no effect. Holding the lock makes concurrent first callers wait instead
     * of resolving twice.
     */
    public boolean isEnabled() {
        synchronized (initialized) {
            if (initialized.compareAndSet(false, true)) {
                boolean enabled = resolveAdBlockEnabled();
                adBlockEnabled.set(enabled);
                return enabled;
            }
            return adBlockEnabled.get();
        }
    }

    public boolean isAdBlockActive() {
        ensureFactoryProvider();
        if (isEnabled()) {
            return AdblockController.getInstance().isAdblockEnabled();
        } else {
            return AdblockEngine.getInstance().isAdblockEnabled();
        }
    }

    /**
     * Both rule loaders go straight to AdblockController, whatever isEnabled reports.
     */
    public boolean addRule(String ruleName, String rulesPath) {
        ensureFactoryProvider();
        return AdblockController.getInstance().setAdblockDeserializeFile(ruleName, rulesPath);
    }

    public void onAdBlockModeChanged(final String modeValue) {
        RuntimeCore.postTask(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the task runs, not when it is posted; only "intercept"
                // triggers it, with a null argument.
                if (interceptListener != null && modeValue != null) {
                    if (modeValue.equals("intercept")) {
                        interceptListener.onIntercept(null);
                    }
                }
            }
        });
    }

    public boolean addRules(String[] rulesName, String[] rulesPathArr) {
        ensureFactoryProvider();
        return AdblockController.getInstance().setAdblockRulesPath(rulesName, rulesPathArr);
    }

    public boolean addRulesWithCallback(String[] rulesName, String[] rulesPathArr, ValueCallback<Boolean> cb) {
        ensureFactoryProvider();
        // On the controller path the callback runs synchronously on this thread; otherwise the
        // engine receives it.
        if (isEnabled()) {
            boolean ret = AdblockController.getInstance().setRustRulesPath(rulesName, rulesPathArr);
            if (cb != null) {
                cb.onReceiveValue(ret);
            }
            return ret;
        } else {
            return AdblockEngine.getInstance().setRulesPath(rulesName, rulesPathArr, cb);
        }
    }

    public boolean setAdBlockEnabled(boolean enable, ValueCallback<Boolean> callback) {
        ensureFactoryProvider();
        if (isEnabled()) {
            boolean ret = AdblockController.getInstance().setAdblockEnabled(enable);
            // 调用已完成, 回调用户
            if (callback != null) {
                callback.onReceiveValue(ret);
            }
        } else {
            AdblockEngine.getInstance().setAdblockEnabled(enable, callback);
        }
        // Returns true on both paths; the real outcome arrives only through the callback.
        return true;
    }

    /**
     * @param listener 拦截回调,拦截到广告时回调.
     */
    public void setInterceptListener(TTWebSdk.InterceptListener listener) {
        interceptListener = listener;
    }
}
