package ad;

import com.bytedance.sdk.dp.IDPAdListener;

/** Makes the loader for an ad type (1 express feed, 2 native express, 3 feed, 5 reward video). */
public interface AdLoaderFactory {
    AdLoader createLoader(boolean isPreload, int type, AdSlot adSlot, IDPAdListener listener);
}
