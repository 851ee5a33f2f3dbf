/* Stand-in for Pangle's internal bridge protocol (com.bykv...proto.ValueSet): values by index. */
package com.bykv.vk.openvk.api.proto;

public interface ValueSet {
    int intValue(int key);

    boolean booleanValue(int key);

    <T> T objectValue(int key, Class<T> type);

    boolean containsKey(int key);
}
