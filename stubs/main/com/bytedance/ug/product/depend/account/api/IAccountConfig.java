// Stand-in for the red-packet (LuckyCat) reward SDK's account config type.
package com.bytedance.ug.product.depend.account.api;

public interface IAccountConfig {
}
