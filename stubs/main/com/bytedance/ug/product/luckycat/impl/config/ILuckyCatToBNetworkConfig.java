// Stand-in for the red-packet (LuckyCat) reward SDK's config hook type ILuckyCatToBNetworkConfig.
package com.bytedance.ug.product.luckycat.impl.config;

public interface ILuckyCatToBNetworkConfig {
}
