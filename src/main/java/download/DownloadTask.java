/*
 * Keeps one task per download name, each backed by a preferences file of that name, and exposes
 * the installed package described by that file's in-use record. update copies a pending record
 * into the in-use keys and then clears the pending keys. getInstalled reads the in-use record
 * under the same lock and caches the first valid result.
 */
package download;

import java.util.HashMap;

import sdk.webview.RuntimeCore;

import log.Log2;

public class DownloadTask {

    /**
     * Created lazily inside the synchronized getInstance, which is the only code that reads or
     * writes it.
     */
    private static HashMap<String, DownloadTask> instances;

    private final String name;
    private final DownloadPrefs store;
    /**
     * Serialises writes to the in-use record with getInstalled's reads, so a reader never sees a
     * half-written record.
     */
    private final Object lock = new Object();
    private volatile InstalledInfo installed;

    private DownloadTask(String name) {
        this.name = name;
        store = new DownloadPrefs(name);
    }

    /**
     * The same name always returns the same task; the first call for a name opens its preferences
     * file using the context from RuntimeCore.
     */
    public static synchronized DownloadTask getInstance(String name) {
        if (null == instances) {
            instances = new HashMap<>();
        }
        DownloadTask task = instances.get(name);
        if (null == task) {
            task = new DownloadTask(name);
            instances.put(name, task);
        }
        return task;
    }

    private void saveDownloadInfo( String url, String md5, String path, String decompress, String version, String abi, long size) {
        synchronized (lock) {
            store.saveUseInfo(url, md5, path, decompress, version, abi, size);
        }
    }

    private boolean update() {
        String url = store.getUrl();
        String md5 = store.getMd5();
        String path = store.getPath();
        String version = store.getVersion();
        String abi = store.getAbi();
        String decompress = store.getDecompressPath();
        long size = store.getSize();
        // Without a decompress path nothing is copied and the pending record stays as it is; other
        // empty fields are copied unchanged.
        if (decompress.isEmpty()) {
            Log2.e("DownloadManager", "update fail. Reason: decompress. DownloadName: " + name +
                    " url: " + url);
            return false;
        }
        saveDownloadInfo(url, md5, path, decompress, version, abi, size);
        // clear removes only the pending keys, so the "use_" values written just above remain.
        store.clear();
        Log2.e("DownloadManager", "update success. DownloadName: " + name + " url: " + url);
        return true;
    }

    public  InstalledInfo getInstalled() {
        // Fast path without locking; because installed is volatile, a value set under the lock is
        // visible to other threads.
        if (installed != null) {
            return installed;
        }

        synchronized (lock) {
            String useDecompressPath = store.getUseDecompressPath();
            String useMd5 = store.getUseMd5();
            String useVersion = store.getUseVersion();
            String useAbi = store.getUseAbi();

            // A record counts as installed only if it has a decompress path and an md5 and its abi
            // equals the current runtime abi; the version may be empty.
            if (!useDecompressPath.isEmpty() && !useMd5.isEmpty() && useAbi.equals(RuntimeCore.getAbi())) {
                installed = new InstalledInfo(useDecompressPath, useMd5, useVersion, useAbi);
                return installed;
            }
        }

        // A failed lookup is not cached: each call returns a new empty info and reads the
        // preferences again, so a later update is picked up.
        return new InstalledInfo("", "", "", "");
    }

    public static class InstalledInfo {
        private final String decompressPath;
        private final String version;

        public InstalledInfo(String decompressPath, String md5, String version, String abi) {
            this.decompressPath = decompressPath;
            this.version = version;
        }

        public String getDecompressPath() {
            return decompressPath;
        }

        public String getVersion() {
            return version;
        }
    }
}
