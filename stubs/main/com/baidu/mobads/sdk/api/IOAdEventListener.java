/* Stand-in for Baidu mobads IOAdEventListener. */
package com.baidu.mobads.sdk.api;

public interface IOAdEventListener {
    void run(IOAdEvent event);
}
