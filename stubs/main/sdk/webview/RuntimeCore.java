// Stand-in for the web view kernel's (TTWebView) runtime: no kernel is loaded, so there is no glue,
// no provider and the kernel is never ready; tasks run on the main thread.
package sdk.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.lynx.webview.glue.ISdkToGlue;
import com.bytedance.lynx.webview.glue.TTWebProviderWrapper;

public class RuntimeCore {

    private static final RuntimeCore INSTANCE = new RuntimeCore();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Context context;
    private final Loader loader = new Loader();
    private final LibraryLoader libraryLoader = new LibraryLoader();
    private final Settings settings = new Settings();

    public static RuntimeCore getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public static String getAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public String getHostAppName() {
        return context == null ? "" : context.getPackageName();
    }

    public static boolean isTTWebViewReady() {
        return false;
    }

    public static void postTask(Runnable task) {
        HANDLER.post(task);
    }

    public Loader getLoader() {
        return loader;
    }

    public LibraryLoader getLibraryLoader() {
        return libraryLoader;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Loader {
        public TTWebProviderWrapper getProviderWrapper() {
            return null;
        }
    }

    public static class LibraryLoader {
        public ISdkToGlue getGlue() {
            return null;
        }
    }

    public static class Settings {
        public boolean isAdblockInterceptDisabled() {
            return true;
        }
    }
}
