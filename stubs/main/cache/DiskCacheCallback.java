// Stand-in for the web view kernel's (TTWebView) disk-cache callback type, named by ISdkToGlue.
package cache;

public interface DiskCacheCallback {
}
