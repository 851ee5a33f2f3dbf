package quarofen.ui;

import com.meltara.speech.voicereadsdk.media.audio.IAudioListener;

public class PlayEndViewListener implements IAudioListener {
    public final GuideStepController page;

    @Override
    public void playEnd(int latency) {
        // Visibility 0 is VISIBLE and 4 is INVISIBLE; the arrow hides while the second step, close
        // and next views appear.
        page.secondStepView.setVisibility(0);
        page.closeView.setVisibility(0);
        page.secondStepArrow.setVisibility(4);
        page.nextView.setVisibility(0);
    }

    @Override
    public void playReady() {
    }

    public PlayEndViewListener(GuideStepController page) {
        this.page = page;
    }
}
