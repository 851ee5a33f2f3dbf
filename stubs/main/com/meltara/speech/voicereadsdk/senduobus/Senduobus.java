/*
 * Stand-in for the event bus the voice module ships (an EventBus under its own package): posts an
 * event to every registered subscriber on the main thread.
 */
package com.meltara.speech.voicereadsdk.senduobus;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Senduobus {
    public interface Subscriber {
        void onEvent(Object event);
    }

    private static final Senduobus DEFAULT = new Senduobus();

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Senduobus getDefault() {
        return DEFAULT;
    }

    public void register(Subscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Subscriber s : subscribers) {
                    s.onEvent(event);
                }
            }
        });
    }
}
