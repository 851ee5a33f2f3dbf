/*
 * Posted by the presenter's startPlayback and onDialogDismiss through a DebounceHandler; each run
 * passes the player's current position to updateProgress.
 */
package quarofen.ui;

// 读取当前播放位置并刷新播放进度
public class PlayProgressTask implements Runnable {

    public final VoicePlayPresenter presenter;

    public PlayProgressTask(VoicePlayPresenter controller) {
        this.presenter = controller;
    }

    @Override
    public void run() {
        presenter.updateProgress(presenter.audioStrategy.getCurrentPosition());
    }
}
