package queue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The feed module's in-process event bus: listeners get each event on the main thread, in the
 * order they registered; registering the same listener twice keeps one entry.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final CopyOnWriteArrayList<EventListener2> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void register(EventListener2 listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregister(EventListener2 listener) {
        listeners.remove(listener);
    }

    public void post(Event event) {
        event.enqueue();
    }

    void dispatch(final Event event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
            return;
        }
        event.markStarted();
        for (EventListener2 listener : listeners) {
            listener.onTaskDispatched(event);
        }
    }
}
