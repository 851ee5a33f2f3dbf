/*
 * Declares the calls one layer makes into a WebView glue implementation. They cover version
 * checks, URL preloading, preconnecting and prerendering, disk cache requests, ad-block rule
 * loading, user agent and crash info queries, and feature toggles. Most members carry @Keep so
 * code shrinkers retain them under their declared names.
 */
package com.bytedance.lynx.webview.glue;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebViewFactoryProvider;

import androidx.annotation.Keep;

import java.util.Map;

import cache.DiskCacheCallback;
import glue.JsonObjectConsumer;

import org.json.JSONObject;

@Keep
public interface ISdkToGlue extends JsonObjectConsumer {

    @Keep
    boolean CheckGlueVersion(String version);

    @Keep
    boolean CheckSdkVersion(String version);

    @Keep
    void cancelAllPreload();

    @Keep
    void cancelPreload(String url);

    boolean checkSoRuntimeEnvironment(Context context);

    @Keep
    void clearAllPreloadCache();

    @Keep
    void clearPreloadCache(String url);

    @Keep
    void clearPrerenderQueue();

    @Keep
    boolean enableFeature(String feature, boolean enable);

    @Keep
    Map<String, String> getCrashInfo();

    @Keep
    String getDefaultUserAgentWithoutLoadWebview();

    @Keep
    String getLatestUrl();

    @Keep
    WebSettings getPrerenderSettings(Context context);

    @Keep
    WebViewFactoryProvider getProviderInstance(String name);

    @Keep
    int getSccSafeBrowsingStyle();

    @Keep
    String getUserAgentString();

    @Keep
    long[] getV8PipeInterfaces();

    @Keep
    int getWebViewCount();

    @Keep
    boolean isAdblockEnable();

    @Keep
    boolean isFeatureSupport(String feature, int version);

    @Keep
    boolean isPrerenderExist(String url);

    boolean isSupportAndroidX();

    @Keep
    boolean isTTwebviewAdblockAvailable();

    @Keep
    void loadLibrary(String libraryName);

    @Keep
    void notifyAppInfoGetterAvailable();

    @Keep
    void onCallMS(String value);

    @Keep
    void pausePreload();

    @Keep
    void preconnectUrl(String url, int count);

    boolean preloadClasses();

    @Keep
    void preloadUrl(String url, long size, String key, String extra, boolean enable);

    @Keep
    boolean prerenderUrl(String url, int width, int height, WebSettings settings);

    @Keep
    void preresolveHosts(String[] hosts);

    @Keep
    void removePrerender(String url);

    /**
     * Overload resolution picks between the two variants by the callback's static type. A
     * DiskCacheCallback or a bare null selects the typed overload, and any other Object selects
     * this one.
     */
    @Keep
    void requestDiskCache(String url, String key, Object callback);

    @Keep
    void requestDiskCache(String url, String key, DiskCacheCallback callback);

    @Keep
    void resumePreload();

    @Keep
    boolean setAdblockDeserializeFile(String path, String key);

    @Keep
    boolean setAdblockEnable(boolean enable);

    @Keep
    boolean setAdblockRulesPath(String[] rulePaths, String[] ruleKeys);

    @Keep
    boolean setCustomedHeaders(Map<String, String> headers);

    @Override
    @Keep
    void setJsonObject(JSONObject json);

    @Keep
    void setPreconnectUrl(String url, int count);

    @Keep
    boolean setRustRulesPath(String[] rulePaths, String[] ruleKeys);

    @Keep
    void setSccSafeBrowsingStyle(int style, boolean enable);

    @Keep
    boolean warmupRenderProcess();
}
