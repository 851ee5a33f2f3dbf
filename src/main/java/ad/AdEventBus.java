package ad;

import app.live.model.DrawItem;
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

    public void reportStart(AdSlot slot) {
        reportPlay(slot, "ad_video_play");
    }

    public void reportPause(AdSlot slot) {
        reportPlay(slot, "ad_video_pause");
    }

    public void reportContinue(AdSlot slot) {
        reportPlay(slot, "ad_video_continue");
    }

    public void reportComplete(AdSlot slot) {
        reportPlay(slot, "ad_video_over");
    }

    public void reportShow(AdSlot slot) {
        reportPlay(slot, "ad_show");
    }

    public void reportClick(AdSlot slot) {
        reportPlay(slot, "ad_click");
    }

    /** The mix page's button, end card and its visibility, for the feed item that holds the ad. */
    public void reportButtonClick(AdSlot slot, DrawItem item) {
        reportItem(slot, item, "ad_button_click").send();
    }

    public void reportCardShow(AdSlot slot, DrawItem item) {
        reportItem(slot, item, "ad_card_show").send();
    }

    public void reportCardClick(AdSlot slot, DrawItem item) {
        reportItem(slot, item, "ad_card_click").send();
    }

    public void reportVisible(AdSlot slot, DrawItem item) {
        reportItem(slot, item, "ad_card_visible").send();
    }

    public void reportVisibilityEnd(AdSlot slot, DrawItem item, boolean byClose) {
        reportItem(slot, item, "ad_card_visible_end").putInt("by_close", byClose ? 1 : 0).send();
    }

    private EventBuilder reportItem(AdSlot slot, DrawItem item, String event) {
        return builder(slot, event).putLong("group_id", item == null ? 0 : item.getGroupId());
    }

    private void reportPlay(AdSlot slot, String event) {
        builder(slot, event).send();
    }

    private EventBuilder builder(AdSlot slot, String event) {
        return EventBuilder.create(slot == null ? null : slot.getCategory(), event, slot == null ? null : slot.getScene(), slot == null ? null : slot.getExtra())
                .putString("ad_id", slot == null ? null : slot.getAdId());
    }
}
