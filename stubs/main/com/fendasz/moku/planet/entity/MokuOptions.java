/* Stand-in for the Moku screenshot-task SDK: the options the app starts it with. */
package com.fendasz.moku.planet.entity;

import android.os.Bundle;

public class MokuOptions {
    final Bundle values = new Bundle();

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    public void putInteger(String key, int value) {
        values.putInt(key, value);
    }

    public Bundle toBundle() {
        return new Bundle(values);
    }
}
