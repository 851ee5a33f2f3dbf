package page;

/** A step that does one thing at once (hide views, open the next page) in {@link #onAction}. */
public abstract class VoicePageAction implements VoicePage {
    @Override
    public abstract void onAction(VoicePageCallback callback);
}
