/* Stand-in for a loaded Pangle "vf" reward / full-screen video: shown as a plain full-screen ad. */
package com.bykv.vk.openvk;

import android.app.Activity;

import adstub.PlainAd;

public class TTRdVideoObject {
    private final String codeId;

    TTRdVideoObject(String codeId) {
        this.codeId = codeId;
    }

    public void showRdVideoVr(Activity activity) {
        PlainAd.show(activity, "视频 " + codeId, null, null);
    }
}
