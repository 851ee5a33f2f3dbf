/* Stand-in for Pangle's internal bridge protocol (com.bykv...proto.EventListener). */
package com.bykv.vk.openvk.api.proto;

public interface EventListener {
    ValueSet onEvent(int event, ValueSet values);
}
