/* Stand-in for Pangle's internal bridge protocol (com.bykv...proto.Caller): a call by method id. */
package com.bykv.vk.openvk.api.proto;

public interface Caller {
    <T> T call(int methodId, ValueSet values, Class<T> type);
}
