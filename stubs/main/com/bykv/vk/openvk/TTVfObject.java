/* Stand-in for a loaded Pangle "vf" feed/express/draw ad: one plain ad view. */
package com.bykv.vk.openvk;

import android.view.View;

public class TTVfObject {
    private final View view;

    TTVfObject(View view) {
        this.view = view;
    }

    public View getAdView() {
        return view;
    }
}
