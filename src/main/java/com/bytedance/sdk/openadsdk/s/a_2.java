/*
 * Returns the Bridge for an integer scene; the singleton qp queries it.
 */
package com.bytedance.sdk.openadsdk.s;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * Bridge链接提供
 */
public interface a_2 {
    Bridge s(int scene);
}
