package com.bytedance.sdk.dp.proguard.draw;

import android.view.View;

import ad.DrawItemHost;

/** The overlay of a native draw ad: whatever its cover style, the card with the enter-live button. */
class ProAdHolder {

    private final View itemView;
    private final DrawItemHost ad;

    ProAdHolder(int coverStyle, View itemView, DrawItemHost ad) {
        this.itemView = itemView;
        this.ad = ad;
    }

    BaseAdHolder init() {
        return new DrawAdHolder(itemView, ad);
    }
}
