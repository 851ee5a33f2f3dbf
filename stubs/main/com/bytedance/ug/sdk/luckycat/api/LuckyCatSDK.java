// Stand-in for the red-packet (LuckyCat) SDK's entry: version and page opening (no pages here).
package com.bytedance.ug.sdk.luckycat.api;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel;

public class LuckyCatSDK {
    public static final int VERSION_CODE = 0;
    public static final String VERSION_NAME = "stand-in";

    public static boolean openSchema(Context context, SchemaModel model) {
        return false;
    }
}
