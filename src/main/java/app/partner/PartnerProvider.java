package app.partner;

import android.text.TextUtils;

import com.bytedance.sdk.dp.core.DevInfo;

/** The partner name sent with requests: the host's, whatever the category. */
public final class PartnerProvider {

    private PartnerProvider() {
    }

    public static String getPartner(String category) {
        return TextUtils.isEmpty(DevInfo.sPartner) ? "" : DevInfo.sPartner;
    }
}
