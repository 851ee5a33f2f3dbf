/* Stand-in for Baidu mobads IOAdEvent: an SDK-internal event (type and data). */
package com.baidu.mobads.sdk.api;

import java.util.Map;

public interface IOAdEvent {
    String getType();

    Map<String, Object> getData();
}
