package voice;

import page.VoicePage;

/**
 * Notified when reading begins and when it finishes, before the next page opens.
 */
public interface ReadStateListener {
    /**
     * 朗读开始
     */
    void onStart();

    /**
     * 朗读结束，跳转下一页面
     *
     * @param callback 回调
     */
    void onReadFinished(VoicePage.VoicePageCallback callback);

}
