/* Stand-in for the Moku screenshot-task SDK: its entry opens the SDK's task page for the user. */
package com.fendasz.moku.planet.helper;

import android.content.Context;
import android.content.Intent;

import com.fendasz.moku.planet.entity.MokuOptions;
import com.fendasz.moku.planet.ui.MokuTaskActivity;

public final class MokuHelper {
    private MokuHelper() {
    }

    public static void startSdk(Context context, MokuOptions options) {
        if (options.toBundle().getString("userId", "").isEmpty()) throw new IllegalArgumentException("userId is required");
        Intent intent = new Intent(context, MokuTaskActivity.class).putExtras(options.toBundle());
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
