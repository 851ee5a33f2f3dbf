/*
 * Handles WebView download requests in the web location activity by mapping each URL to an APK
 * path in the app's external downloads directory. If that file exists and is still downloading, a
 * toast says so; if it is complete, installation starts. In every other case a new download is
 * queued using the activity's ad details, and a toast announces it.
 */
package app.listener;

import android.os.Environment;
import android.webkit.DownloadListener;

import app.speech.util.Md5Utils;
import app.speech.util.PackageInstallUtils;
import app.speech.util.ToastUtils;
import com.meltara.speech.download.AppDownloader;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import java.io.File;

// CHECKSTYLE:OFF
public class DownloadStartListener implements DownloadListener {

    public final SpeechWebLocationActivity activity;
    public final AppDownloader downloadHelper;

    public DownloadStartListener(SpeechWebLocationActivity activity, AppDownloader downloadHelper) {
        this.activity = activity;
        this.downloadHelper = downloadHelper;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        File defaultDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file name is the MD5 of the URL, so repeated requests for the same link always
        // resolve to the same path.
        String savePath = defaultDir.getAbsolutePath() + File.separator + Md5Utils.md5OfString(url) + ".apk";

        File apkFile = new File(savePath);
        // An existing file that is neither downloading nor complete falls through to a fresh
        // download at the same path.
        if (apkFile.exists()) {
            if (downloadHelper.isDownloading(savePath)) {
                ToastUtils.showToast("正在下载中...");
                return;
            }
            if (downloadHelper.isDownloadComplete(savePath)) {
                PackageInstallUtils.installApk(activity, savePath);
                return;
            }
        }

        // The activity is marked as having started a download before the request is queued.
        SpeechWebLocationActivity.setDownloadStarted(activity, true);
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setSavePath(savePath);
        info.setTitle(activity.adDetail.adName);
        info.setDescription(activity.adDetail.adContent);
        info.setLogId(activity.adDetail.logId);
        info.setTagId(activity.adDetail.tagId);

        activity.downloader.startDownload(info);
        ToastUtils.showToastFlagged("开始下载...", false);
    }
}
