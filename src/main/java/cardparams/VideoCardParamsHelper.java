package cardparams;

import com.bytedance.sdk.dp.DPComponentPosition;
import com.bytedance.sdk.dp.DPWidgetVideoCardParams;

/** Fills the video card options a feed row leaves unset. */
public final class VideoCardParamsHelper {

    private VideoCardParamsHelper() {
    }

    public static void applyDefaults(DPWidgetVideoCardParams params) {
        if (params == null) {
            return;
        }
        if (params.mScene == null) {
            params.mScene = "";
        }
        if (params.mComponentPosition == null) {
            params.mComponentPosition = DPComponentPosition.OTHER;
        }
    }
}
