package ads.bridge;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Collections;
import java.util.Map;

/** What a Pangle express ad tells about itself: the network that served it, and its extra info. */
final class ExpressAdInfo {
    private ExpressAdInfo() {
    }

    static String getSourceInfo(TTNativeExpressAd ad) {
        if (ad == null || ad.getMediationManager() == null || ad.getMediationManager().getShowEcpm() == null) {
            return "";
        }
        return ad.getMediationManager().getShowEcpm().getSdkName();
    }

    static Map<String, Object> getMediaExtraInfo(TTNativeExpressAd ad) {
        Map<String, Object> info = ad == null ? null : ad.getMediaExtraInfo();
        return info == null ? Collections.emptyMap() : info;
    }
}
