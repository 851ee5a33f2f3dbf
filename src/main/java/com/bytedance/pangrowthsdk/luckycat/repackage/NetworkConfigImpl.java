/*
 * Declares no members, so the interface's default methods supply all behaviour.
 */
package com.bytedance.pangrowthsdk.luckycat.repackage;

import com.bytedance.ug.product.luckycat.impl.config.ILuckyCatToBNetworkConfig;

public class NetworkConfigImpl implements ILuckyCatToBNetworkConfig {
}
