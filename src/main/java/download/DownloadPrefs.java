/*
 * Wraps one private SharedPreferences file that holds two records: a pending download (url, md5,
 * path, decompress path, version, abi, size, a segment count and one key per segment) and an
 * in-use record under "use_" keys. Getters return "" for a missing string and -1 for a missing
 * number, and every write is applied through a single editor.
 */
package download;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.webview.RuntimeCore;

public class DownloadPrefs {

    private final SharedPreferences prefs;

    public DownloadPrefs(String name) {
        prefs = RuntimeCore.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Builds the key for one segment, e.g. seg 2 gives "segNum_2"; clear depends on this same
     * scheme to find the keys it must remove.
     */
    private String segKey(int seg) {
        return "segNum_" + seg;
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        // delete segNum
        int segNum = getSegNum();
        if (segNum > 0) {
            for (int i = 0; i < segNum; i++) {
                editor.remove(segKey(i));
            }
        }
        // delete other
        editor.remove("url");
        editor.remove("md5");
        editor.remove("path");
        editor.remove("decompress_path");
        editor.remove("version");
        editor.remove("abi");
        editor.remove("segNum");
        editor.remove("size");
        editor.remove("finish");
        editor.remove("decompress_fail_count");
        editor.remove("download_handler_type");
        // Only pending keys are removed; the "use_" record written by saveUseInfo survives a
        // clear.
        editor.apply();
    }

    public String getAbi() {
        return prefs.getString("abi", "");
    }

    public String getDecompressPath() {
        return prefs.getString("decompress_path", "");
    }

    public String getMd5() {
        return prefs.getString("md5", "");
    }

    public String getPath() {
        return prefs.getString("path", "");
    }

    /**
     * -1 means no segment count has been stored, which is distinct from a stored 0.
     */
    public int getSegNum() {
        return prefs.getInt("segNum", -1);
    }

    public long getSize() {
        return prefs.getLong("size", -1);
    }

    public String getUrl() {
        return prefs.getString("url", "");
    }

    public String getVersion() {
        return prefs.getString("version", "");
    }

    public String getUseAbi() {
        return prefs.getString("use_abi", "");
    }

    public String getUseDecompressPath() {
        return prefs.getString("use_decompress_path", "");
    }

    public String getUseMd5() {
        return prefs.getString("use_md5", "");
    }

    public String getUseVersion() {
        return prefs.getString("use_version", "");
    }

    /**
     * All seven "use_" keys go into one editor, so they are applied together; apply writes to disk
     * in the background, but later reads from this prefs object already see the new values.
     */
    public void saveUseInfo(String url, String md5, String path, String decompress, String version, String abi, long size) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("use_url", url);
        editor.putString("use_md5", md5);
        editor.putString("use_path", path);
        editor.putString("use_decompress_path", decompress);
        editor.putString("use_version", version);
        editor.putString("use_abi", abi);
        editor.putLong("use_size", size);
        editor.apply();

    }
}
