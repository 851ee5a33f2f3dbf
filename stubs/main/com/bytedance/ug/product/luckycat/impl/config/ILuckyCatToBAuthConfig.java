// Stand-in for the red-packet (LuckyCat) reward SDK's config hook type ILuckyCatToBAuthConfig.
package com.bytedance.ug.product.luckycat.impl.config;

public interface ILuckyCatToBAuthConfig {
}
