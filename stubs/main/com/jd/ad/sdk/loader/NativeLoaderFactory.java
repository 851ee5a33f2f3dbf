/* Stand-in for the JD ad SDK's loader.NativeLoaderFactory (the SDK's internals are not here; the entry classes in src call these). */
package com.jd.ad.sdk.loader;

public class NativeLoaderFactory {
    public NativeAdLoader createLoader() {
        return new NativeBannerLoader();
    }

    public static class InstanceHolder {
        public static NativeLoaderFactory instance = new NativeLoaderFactory();
    }
}
