package com.bytedance.sdk.dp.proguard.draw;

/** Tells the floating reward view, when there is one, which page the draw page shows. */
class FloatViewHelper {

    private final floatview.FloatViewController controller;

    FloatViewHelper(floatview.FloatViewController controller) {
        this.controller = controller;
    }

    void onPageSelected(int position) {
        if (controller != null) {
            controller.onPageSelected(position);
        }
    }
}
