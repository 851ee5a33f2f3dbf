/*
 * Audio listener that reveals a guide's second-step, close and next views once its audio finishes.
 */
package quarofen.ui;

import android.view.View;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;

public class PlayEndViewListener implements IAudioListener {
    public final GuideStepController page;

    @Override
    public void playEnd(int latency) {
        // The arrow hides while the second step, close and next views appear.
        page.secondStepView.setVisibility(View.VISIBLE);
        page.closeView.setVisibility(View.VISIBLE);
        page.secondStepArrow.setVisibility(View.INVISIBLE);
        page.nextView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing happens when the audio is ready, so every view change waits until playback has
     * ended.
     */
    @Override
    public void playReady() {
    }

    public PlayEndViewListener(GuideStepController page) {
        this.page = page;
    }
}
