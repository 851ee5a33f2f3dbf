/*
 * Base for audio ad pages. initData builds a VolumeController and takes the audio strategy from
 * AudioPlayManager, then initialises it with this activity. onAfterCreate has the subclass bind
 * its page content and then starts lifecycle. The strategy is released in onPause when the
 * activity is finishing, or otherwise in onDestroy.
 */
package com.meltara.speech.activity;

import com.meltara.speech.volume.VolumeController;
import com.meltara.speech.voicereadsdk.media.audio.AudioPlayManager;
import com.meltara.speech.voicereadsdk.media.audio.IAudioStrategy;

public abstract class BaseAudioPlayActivity extends BaseOverPageActivity {

    public VolumeController pageHelper;
    public IAudioStrategy audioStrategy;

    /**
     * Set after the first release so that the pause path and the destroy path never release the
     * strategy twice.
     */
    public boolean released = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!released) {
            audioStrategy.release(this);
            released = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A finishing activity releases its audio here, one step before onDestroy would.
        if (isFinishing() && !released) {
            audioStrategy.release(this);
            released = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public abstract void bindPageContent();

    @Override
    public void initData() {
        pageHelper = new VolumeController(this);

        audioStrategy = AudioPlayManager.getAudioStrategy();
        audioStrategy.init(this);
    }

    @Override
    public void onAfterCreate() {
        bindPageContent();
        lifecycle.start();
    }
}
