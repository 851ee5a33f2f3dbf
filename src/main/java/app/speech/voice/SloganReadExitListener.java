package app.speech.voice;

import app.dialog.NoviceExitDialog;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

/**
 * Exit listener that the slogan-reading page hands to its exit dialog, leading back to the page.
 */
public class SloganReadExitListener implements NoviceExitDialog.NoviceExitListener {

    public final SpeechVoiceSloganReadActivity activity;

    public SloganReadExitListener(SpeechVoiceSloganReadActivity activity) {
        this.activity = activity;
    }
}
