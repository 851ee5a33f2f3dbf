/*
 * Holds integer resource identifiers for two dimension values, and cannot be instantiated.
 */
package com.bytedance.common.utility;

public final class R$dimen {
    public static final int mohist_utility_large_pad_min_height = 2131100016;

    public static final int mohist_utility_large_pad_min_width = 2131100017;

    private R$dimen() {
    }
}
