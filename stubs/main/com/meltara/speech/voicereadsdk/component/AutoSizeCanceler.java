/*
 * Stand-in for the voice module's hook into the AutoSize screen-adaptation library, which this app
 * does not use: with no adaptation running there is nothing to stop or restart.
 */
package com.meltara.speech.voicereadsdk.component;

import android.app.Activity;

public class AutoSizeCanceler {
    /** Would stop AutoSize's density change for the ad's activity. */
    public static void stop(Activity activity) {
    }

    /** Would turn AutoSize's density change back on when the ad closes. */
    public static void restart() {
    }
}
