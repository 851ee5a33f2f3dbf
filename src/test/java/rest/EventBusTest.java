package rest;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import queue.Event;
import queue.EventBus;
import queue.EventListener2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feed module's event bus: queue.Event.enqueue / EventBus.post reach each listener once. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    private final List<EventListener2> registered = new ArrayList<>();

    @After
    public void tearDown() {
        for (EventListener2 l : registered) EventBus.getInstance().unregister(l);
    }

    private EventListener2 register(EventListener2 l) {
        registered.add(l);
        EventBus.getInstance().register(l);
        return l;
    }

    @Test
    public void eventReachesEachListenerOnceAndStopsAfterUnregister() {
        List<Event> got = new ArrayList<>();
        EventListener2 listener = register(got::add);
        // GridFragment registers again on every item click: still one delivery.
        EventBus.getDefault().register(listener);
        Event event = new Event();
        event.enqueue();
        assertEquals(1, got.size());
        assertSame(event, got.get(0));

        EventBus.getInstance().unregister(listener);
        EventBus.getInstance().post(new Event());
        assertEquals(1, got.size());
    }

    @Test
    public void listenerMayUnregisterItselfWhileEventIsDelivered() {
        List<String> calls = new ArrayList<>();
        // As LiveCardPresenter's ad listener does.
        register(new EventListener2() {
            @Override
            public void onTaskDispatched(Event event) {
                calls.add("first");
                EventBus.getInstance().unregister(this);
            }
        });
        register(event -> calls.add("second"));
        EventBus.getInstance().post(new Event());
        EventBus.getInstance().post(new Event());
        assertEquals(List.of("first", "second", "second"), calls);
    }

    @Test
    public void eventPostedOffTheMainThreadIsDeliveredOnIt() throws Exception {
        List<Thread> threads = new ArrayList<>();
        register(event -> threads.add(Thread.currentThread()));
        Thread worker = new Thread(() -> EventBus.getInstance().post(new Event()));
        worker.start();
        worker.join();
        assertTrue(threads.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, threads.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
