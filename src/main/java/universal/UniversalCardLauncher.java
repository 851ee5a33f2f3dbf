/*
 * Entry point that builds a UniversalFeed under the fixed scene open_sv_daoliu_card and starts its
 * load. Results reach the caller only through the supplied callback.
 */
package universal;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class UniversalCardLauncher {

    private UniversalCardLauncher() {
    }

    public static UniversalCardLauncher create() {
        return new UniversalCardLauncher();
    }

    public void openCard(DPWidgetUniversalParams p, IDPWidgetFactory.Callback callback) {
        UniversalFeed univ = new UniversalFeed("open_sv_daoliu_card", p, callback);
        univ.start();
    }

}
