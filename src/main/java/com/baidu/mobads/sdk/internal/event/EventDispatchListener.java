/*
 * Connects the SDK's listener callback to an AdEventHandler. The type string and slot id are taken
 * from the event's data map, along with an optional argument array. The handler's return value
 * goes back into that same map, so whoever sent the event reads the answer from its own data.
 */
package com.baidu.mobads.sdk.internal.event;

import com.baidu.mobads.sdk.api.IOAdEvent;
import com.baidu.mobads.sdk.api.IOAdEventListener;

import java.util.Map;

class EventDispatchListener implements IOAdEventListener {

    final BaseAdHolder holder;
    final AdEventHandler handler;

    EventDispatchListener(BaseAdHolder holder, AdEventHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    // Forwards "p_e" events to the handler and stores its result under "e_r".
    @Override
    public void run(IOAdEvent event) {
        if (event != null) {
            if ("p_e".equals(event.getType())) {
                Map<String, Object> data = event.getData();
                if (data != null && !data.isEmpty()) {
                    Object t = data.get("e_t");
                    Object slotId = data.get("e_n");
                    Object rawArgs = data.get("e_a");
                    // If either the type or the slot id is not a string, the event is silently
                    // ignored and no result entry is written.
                    if (t instanceof String && slotId instanceof String) {
                        // A missing or non-array argument entry becomes null, so handlers must
                        // accept null args.
                        Object[] args = rawArgs instanceof Object[] ? (Object[]) rawArgs : null;
                        Object result = this.handler.handleEvent((String) t, (String) slotId, args);
                        // This mutates the sender's map in place, so that map must be writable; a
                        // null result is stored as-is.
                        data.put("e_r", result);
                    }
                }
            }
        }
    }
}
