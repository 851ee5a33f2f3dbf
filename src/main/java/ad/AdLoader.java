package ad;

import java.util.List;

/**
 * Loads ads for one slot from an ad network; made by an {@link AdLoaderFactory}. A loader's
 * doLoad ends in onSuccess or onFail, which reach the callback the manager set.
 */
public abstract class AdLoader {

    protected final AdSlot adSlot;
    private AdLoadCallback callback;

    public AdLoader(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    void setCallback(AdLoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        doLoad();
    }

    protected abstract void doLoad();

    /** Loads with a bidding token; loaders that do not bid leave it empty. */
    protected void loadWithBid(AdSlot slot, AdLoadCallback callback) {
    }

    protected void onSuccess(List<DrawItemHost> ads) {
        if (callback != null) {
            callback.onLoaded(ads);
        }
    }

    public void onFail(int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    public interface AdLoadCallback {
        void onLoaded(List<DrawItemHost> ads);

        void onFail(int code, String msg);
    }

    public interface Callback {
        void onLoaded(List<DrawItemHost> list);

        void onError(int code, String message);
    }
}
