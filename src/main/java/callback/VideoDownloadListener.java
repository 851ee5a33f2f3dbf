package callback;

import com.meltara.speech.activity.BaseVideoActivity;
import com.meltara.speech.download.AdLandingHelper;

/** Shows the download of the ad's app on a video page's button. */
public class VideoDownloadListener implements AdLandingHelper.LiveTaskListener {
    private final BaseVideoActivity activity;

    public VideoDownloadListener(BaseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int count) {
        activity.showDownloadText(count + "%");
    }

    @Override
    public void onFinish() {
        activity.showDownloadText("立即安装");
    }

    @Override
    public void onPaused() {
        activity.showDownloadText("继续下载");
    }

    @Override
    public void onError() {
        activity.showDownloadText("重新下载");
    }

    @Override
    public void onInstalled(String packageName) {
        activity.showDownloadText("立即打开");
    }
}
