package app.util;

import android.content.Context;
import android.os.Environment;

import com.liulishuo.filedownloader.FileDownloadListener;

import java.io.File;

/** Downloads a file (e.g. an installer a web page links to) into the app's downloads folder. */
public class FileDownloader {
    public final String path;

    /** Starts the download at once; the listener, when given, gets the library's progress events. */
    public FileDownloader(Context context, String name, String url, FileDownloadListener listener, boolean wifiOnly) {
        com.liulishuo.filedownloader.FileDownloader.setup(context.getApplicationContext());
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        path = new File(dir == null ? context.getFilesDir() : dir, name).getAbsolutePath();
        AppUtils.showToast(context, "开始下载");
        com.liulishuo.filedownloader.FileDownloader.getImpl().create(url).setPath(path)
                .setWifiRequired(wifiOnly).setListener(listener).start();
    }
}
