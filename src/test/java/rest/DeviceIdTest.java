package rest;

import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.monitor.ServiceIdFetcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vendor OAID service: the fetcher binds it and reads the id through deviceid.OaidService. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    /** A vendor id service answering transaction 1 the way OaidService's proxy reads it. */
    private static Binder service(final String oaid, final boolean fail) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 1) return false;
                if (fail) {
                    reply.writeException(new SecurityException("denied"));
                } else {
                    reply.writeNoException();
                    reply.writeString(oaid);
                }
                return true;
            }
        };
    }

    private static List<String> fetch(Binder binder) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("vendor.id", "vendor.id.Service"), binder);
        List<String> got = new ArrayList<>();
        // The fetcher waits for the connection, so it runs off the main thread (as VendorDetector does).
        Thread worker = new Thread(() -> new ServiceIdFetcher(context).bindAndFetch(got::add));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(20);
        }
        return got;
    }

    @Test
    public void idComesFromTheBoundService() throws Exception {
        assertEquals(List.of("oaid-7f3a"), fetch(service("oaid-7f3a", false)));
    }

    @Test
    public void serviceErrorGivesNoId() throws Exception {
        assertTrue(fetch(service(null, true)).isEmpty());
    }
}
