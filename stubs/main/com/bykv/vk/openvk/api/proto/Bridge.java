/* Stand-in for Pangle's internal bridge protocol (com.bykv...proto.Bridge): a Caller with its own values. */
package com.bykv.vk.openvk.api.proto;

public interface Bridge extends Caller {
    ValueSet values();
}
