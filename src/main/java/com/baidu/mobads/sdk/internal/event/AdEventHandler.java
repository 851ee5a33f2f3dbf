/*
 * Contract for objects that answer forwarded ad events by type and slot id, and that expose a
 * non-null listener delegate.
 */
package com.baidu.mobads.sdk.internal.event;

import android.support.annotation.NonNull;

import com.baidu.mobads.sdk.api.IAdInterListener;
import com.baidu.mobads.sdk.api.IOAdEvent;

public interface AdEventHandler extends IOAdEvent {
    Object handleEvent(String type, String slotId, Object[] args);

    @NonNull
    IAdInterListener getDelegator();
}
