/*
 * Holds a banner list together with a current index starting at 0 and a map from integer keys to
 * boolean flags.
 */
package app.news;

import com.bytedance.sdk.dp.host.core.view.DPBanner;

import java.util.HashMap;
import java.util.List;

public class BannerState {

    public List<DPBanner.ItemEntry> banners;
    public int index = 0;

    public HashMap<Integer, Boolean> showMap = new HashMap<>();

    public BannerState(List<DPBanner.ItemEntry> banners) {
        this.banners = banners;
    }
}
