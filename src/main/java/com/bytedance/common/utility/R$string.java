/*
 * Holds integer resource identifiers for three string resources, and cannot be instantiated.
 */
package com.bytedance.common.utility;

public final class R$string {
    public static final int hours_ago = 2131624092;

    public static final int just_now = 2131624098;

    public static final int minutes_ago = 2131624141;

    private R$string() {
    }
}
