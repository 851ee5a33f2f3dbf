/*
 * Adapts a native banner data object to a banner item entry by reading its mFeed field through
 * reflection as a DrawItem.
 */
package app.news;

import com.bytedance.sdk.dp.host.core.bunative.BaseNativeData;
import com.bytedance.sdk.dp.host.core.view.DPBanner;
import com.bytedance.sdk.dp.utils.Reflector;

import app.live.model.DrawItem;

public class BannerFeedGetter implements DPBanner.ItemEntry<DrawItem> {

    public BaseNativeData feed;

    public BannerFeedGetter(BaseNativeData feed) {
        this.feed = feed;
    }

    public DrawItem getItem() {
        // On reflection failure it prints the stack trace and returns null, so callers must handle
        // a missing item.
        try {
            return (DrawItem) Reflector.on("com.bytedance.sdk.dp.host.core.bunative.BaseNativeData",
                true, BannerFeedGetter.class.getClassLoader()).field("mFeed").get(feed);
        } catch (Reflector.DPReflectedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
