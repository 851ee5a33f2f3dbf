package ad;

import android.text.TextUtils;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.utils.LG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import event.AdLoadEvent;
import queue.EventBus;

/**
 * Holds the loaded ads of every slot (keyed by slot key) and loads more through the registered
 * {@link AdLoaderFactory}. A slot without a code id, or with no factory registered, loads nothing.
 */
public final class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public final Map<String, IDPAdListener> listenerMap = new ConcurrentHashMap<>();
    private final Map<String, LinkedList<DrawItemHost>> cache = new ConcurrentHashMap<>();
    private final Map<String, AdSlot> slots = new ConcurrentHashMap<>();
    private final Map<String, Integer> types = new ConcurrentHashMap<>();
    private volatile AdLoaderFactory factory;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setLoaderFactory(AdLoaderFactory factory) {
        this.factory = factory;
    }

    public String getSlotKey(AdSlot slot) {
        return slot == null ? null : slot.getSlotKey();
    }

    public void registerListener(int type, AdSlot slot, IDPAdListener listener) {
        if (slot == null) {
            return;
        }
        slots.put(slot.getSlotKey(), slot);
        types.put(slot.getSlotKey(), type);
        listener = listener == null ? slot.getListener() : listener;
        if (listener != null) {
            listenerMap.put(slot.getSlotKey(), listener);
        }
    }

    public void register(int type, AdSlot slot, IDPAdListener listener) {
        registerListener(type, slot, listener);
    }

    public void registerInner(int type, AdSlot slot, IDPAdListener listener) {
        registerListener(type, slot, listener);
    }

    public void load(AdSlot slot, int count) {
        preload(slot, count);
    }

    /** Loads for a slot registered before; the count is the offset already in use. */
    public void preload(AdSlot slot, int count) {
        Integer type = slot == null ? null : types.get(slot.getSlotKey());
        load(type == null ? (slot == null ? 0 : slot.getAdType()) : type, slot, slot == null ? null : listenerMap.get(slot.getSlotKey()));
    }

    public void preload(int type, AdSlot slot, IDPAdListener listener) {
        registerListener(type, slot, listener);
        load(type, slot, listener);
    }

    public void loadAd(AdSlot slot, int count) {
        preload(slot, count);
    }

    public void load(int type, final AdSlot slot, final IDPAdListener listener) {
        if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            return;
        }
        registerListener(type, slot, listener);
        AdLoaderFactory f = factory;
        AdLoader loader = f == null ? null : f.createLoader(false, type, slot, listener);
        if (loader == null) {
            LG.d("AdManager", "no loader for type " + type + ", code id " + slot.getCodeId());
            fail(slot, listener, -1, "no ad loader");
            return;
        }
        loader.setCallback(new AdLoader.AdLoadCallback() {
            @Override
            public void onLoaded(List<DrawItemHost> ads) {
                if (ads == null || ads.isEmpty()) {
                    fail(slot, listener, -3, "no ad");
                    return;
                }
                queue(slot).addAll(ads);
                EventBus.getInstance().post(new AdLoadEvent(slot.getAdId()));
            }

            @Override
            public void onFail(int code, String msg) {
                fail(slot, listener, code, msg);
            }
        });
        loader.load();
    }

    /** Loads for a mix row and hands the ads straight to the callback, not to the cache. */
    public void loadAd(AdSlot parent, AdSlot request, final AdLoader.Callback callback) {
        AdLoaderFactory f = factory;
        AdLoader loader = f == null || request == null || TextUtils.isEmpty(request.getCodeId())
                ? null : f.createLoader(false, 3, request, null);
        if (loader == null) {
            if (callback != null) {
                callback.onError(-1, "no ad loader");
            }
            return;
        }
        loader.setCallback(new AdLoader.AdLoadCallback() {
            @Override
            public void onLoaded(List<DrawItemHost> ads) {
                if (callback != null) {
                    callback.onLoaded(ads);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
        loader.load();
    }

    private void fail(AdSlot slot, IDPAdListener listener, int code, String msg) {
        AdEventBus.getInstance().onAdLoadFail(slot, code, msg);
        if (listener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("ad_id", slot.getAdId());
            listener.onDPAdRequestFail(code, msg, map);
        }
    }

    private LinkedList<DrawItemHost> queue(AdSlot slot) {
        LinkedList<DrawItemHost> q = cache.get(slot.getSlotKey());
        if (q == null) {
            q = new LinkedList<>();
            cache.put(slot.getSlotKey(), q);
        }
        return q;
    }

    /** Whether an ad beyond the first offset ones is loaded for the slot. */
    public boolean hasAd(AdSlot slot, int offset) {
        if (slot == null) {
            return false;
        }
        LinkedList<DrawItemHost> q = cache.get(slot.getSlotKey());
        return q != null && q.size() > offset;
    }

    /** Takes the next loaded ad of the slot, or null. */
    public DrawItemHost getAd(AdSlot slot) {
        if (slot == null) {
            return null;
        }
        LinkedList<DrawItemHost> q = cache.get(slot.getSlotKey());
        return q == null ? null : q.poll();
    }

    /** The next loaded ad of the slot, left in place; or null. */
    public DrawItemHost getHost(AdSlot slot) {
        if (slot == null) {
            return null;
        }
        LinkedList<DrawItemHost> q = cache.get(slot.getSlotKey());
        return q == null ? null : q.peek();
    }

    /** The ad id the feed request passes on for server-side ad mixing. */
    public String getAdParams(AdSlot slot) {
        return slot == null ? null : slot.getAdId();
    }

    /** Drops every slot, listener and cached ad of a widget. */
    public void release(int widgetHash) {
        for (Iterator<Map.Entry<String, AdSlot>> it = slots.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, AdSlot> e = it.next();
            if (e.getValue().getWidgetHash() == widgetHash) {
                List<DrawItemHost> ads = cache.remove(e.getKey());
                for (DrawItemHost ad : ads == null ? new ArrayList<DrawItemHost>() : ads) {
                    ad.destroy();
                }
                listenerMap.remove(e.getKey());
                types.remove(e.getKey());
                it.remove();
            }
        }
    }

    public void clear(int widgetHash) {
        release(widgetHash);
    }

    public void remove(int widgetHash) {
        release(widgetHash);
    }
}
