package ad;

import event.EventBuilder;

/** Reports the ad events of the feeds. */
public final class AdEventBus {

    private static final AdEventBus INSTANCE = new AdEventBus();

    private AdEventBus() {
    }

    public static AdEventBus getInstance() {
        return INSTANCE;
    }

    /** A feed position where an ad was due but none was loaded. */
    public void reportFillFail(AdSlot slot, int firstPos, int sep, int secondPos, int position) {
        EventBuilder.create(slot == null ? null : slot.getCategory(), "ad_fill_fail", slot == null ? null : slot.getScene(), slot == null ? null : slot.getExtra())
                .putString("ad_id", slot == null ? null : slot.getAdId())
                .putInt("ad_first_pos", firstPos)
                .putInt("ad_follow_sep", sep)
                .putInt("ad_follow_pos", secondPos)
                .putInt("position", position)
                .send();
    }

    public void onAdLoadFail(AdSlot slot, int code, String msg) {
        EventBuilder.create(slot == null ? null : slot.getCategory(), "ad_load_fail", slot == null ? null : slot.getScene(), null)
                .putString("ad_id", slot == null ? null : slot.getAdId())
                .putInt("code", code)
                .putString("msg", msg)
                .send();
    }

    private void play(AdSlot slot, String event) {
        EventBuilder.create(slot == null ? null : slot.getCategory(), event, slot == null ? null : slot.getScene(), slot == null ? null : slot.getExtra())
                .putString("ad_id", slot == null ? null : slot.getAdId())
                .send();
    }

    public void reportPlayStart(AdSlot slot) {
        play(slot, "ad_play_start");
    }

    public void reportPlayPause(AdSlot slot) {
        play(slot, "ad_play_pause");
    }

    public void reportPlayContinue(AdSlot slot) {
        play(slot, "ad_play_continue");
    }

    public void reportPlayComplete(AdSlot slot) {
        play(slot, "ad_play_over");
    }
}
