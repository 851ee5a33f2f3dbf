package adshow;

import ad.DrawItemHost;
import event.AdEvent;
import queue.EventBus;

/**
 * Shows a loaded interstitial: posts it to the bus for the page of its slot, which shows it over
 * its activity or skips it; either way the finish callback runs after a skip.
 */
public class AdShower {

    private int slotId;
    private String codeId;
    private DrawItemHost ad;
    private Runnable onFinish;

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setAd(DrawItemHost ad) {
        this.ad = ad;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public void show() {
        if (ad == null) {
            if (onFinish != null) {
                onFinish.run();
            }
            return;
        }
        EventBus.getInstance().post(new AdEvent(slotId, ad, onFinish));
    }
}
