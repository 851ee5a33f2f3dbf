/*
 * Declares no members, so the interface's default methods supply all behaviour.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import com.bytedance.ug.product.luckycat.impl.config.ILuckyCatToBKeyConfig;

public class KeyConfigImpl implements ILuckyCatToBKeyConfig {
}
