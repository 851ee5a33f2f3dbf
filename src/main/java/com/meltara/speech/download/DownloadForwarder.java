/*
 * Forwards AppDownloader callbacks to every live listener registered on an AdLandingHelper. On
 * completion it first reports the event and stores the file's MD5 on the host. Then it runs the
 * host's complete action, or its default handling, and only after that notifies the listeners.
 */
package com.meltara.speech.download;

import java.io.File;
import java.util.Collections;

import api.AdApi;
import tracking.EventTracker;
import app.speech.util.Md5Utils;

public class DownloadForwarder implements AppDownloader.DownloadCallback{

    public final AdLandingHelper host;

    public DownloadForwarder(AdLandingHelper host) {
        this.host = host;
    }

    @Override
    public void onProgress(int progress) {
        for (AdLandingHelper.LiveTaskListener listener : host.listeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onComplete(String savePath) {
        // The host's logId, tagId and packageName must already be set when the download completes.
        AdApi.reportDownloadComplete(host.logId, host.tagId, host.packageName);
        EventTracker.track("download_complete_monitor", Collections.singletonMap("pkage", host.packageName));
        try {
            // Hashing happens before the complete action runs, so the action can read fileMd5. If
            // hashing fails, fileMd5 is null.
            host.fileMd5 = Md5Utils.md5OfFile(new File(savePath));
        } catch (Exception  e) {
            host.fileMd5 = null;
        }
        if (host.completeAction != null) {
            host.completeAction.run();
        }else {
            host.handleDefaultComplete();
        }
        // Listeners get onFinish, not onComplete, and only after the completion handling above.
        for (AdLandingHelper.LiveTaskListener listener : host.listeners) {
            listener.onFinish();
        }
    }

    @Override
    public void onError() {
        for (AdLandingHelper.LiveTaskListener listener : host.listeners) {
            listener.onError();
        }
    }

}
