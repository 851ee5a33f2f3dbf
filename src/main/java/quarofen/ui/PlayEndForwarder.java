/*
 * Audio listener that, once playback ends, asks the given GuideStepController to play its first
 * step; readiness is ignored.
 */
package quarofen.ui;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;

public class PlayEndForwarder implements IAudioListener {
    public final GuideStepController page;

    @Override
    public void playEnd(int latency) {
        page.playFirstStep();
    }

    @Override
    public void playReady() {
    }

    public PlayEndForwarder(GuideStepController page) {
        this.page = page;
    }
}
