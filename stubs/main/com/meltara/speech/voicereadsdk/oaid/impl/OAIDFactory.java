/*
 * Stand-in for the OAID library: the vendor OAID services it asks are not on this device, so every
 * request ends in onOAIDGetError.
 */
package com.meltara.speech.voicereadsdk.oaid.impl;

import android.content.Context;

import com.meltara.speech.voicereadsdk.oaid.IGetter;

public class OAIDFactory {
    public interface IOAID {
        void doGet(IGetter getter);
    }

    public static IOAID create(Context context) {
        return new IOAID() {
            @Override
            public void doGet(IGetter getter) {
                getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this device"));
            }
        };
    }
}
