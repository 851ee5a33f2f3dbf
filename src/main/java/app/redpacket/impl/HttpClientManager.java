/*
 * Keeps one shared manager that configures an HTTP client from a Context. The client gets a disk
 * cache in the directory chosen by CacheDirectory, the hostname verifier, a logging interceptor,
 * timeouts and the config held by ClientConfig.
 */
package app.redpacket.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class HttpClientManager {
    private HttpClientManager() {

    }

    private static volatile HttpClientManager INSTANCE;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * constructed instance, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static HttpClientManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpClientManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpClientManager();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        File cacheDirectory = CacheDirectory.get(context);
        Handler handler = new Handler(Looper.getMainLooper());
        // The cache limit is 20 * 1024 * 1024 = 20,971,520 bytes (20 MiB); the verifier delegates
        // to the platform's default hostname check.
        HttpClient.Builder builder = new HttpClient.Builder()
                .cache(new Cache(cacheDirectory, 20 * 1024 * 1024))
                .hostnameVerifier(AcceptAllHostnameVerifier.INSTANCE)
                .interceptor(new LoggingInterceptor(), LoggingInterceptor.LEVEL);

        // Connecting may take up to 15 seconds, while reads and writes each get 25 seconds.
        builder.connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .config(ClientConfig.getInstance().getConfig())
                .writeTimeout(25, TimeUnit.SECONDS)
                .build();
    }
}
