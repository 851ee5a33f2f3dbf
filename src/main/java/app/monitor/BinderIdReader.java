package app.monitor;

import android.os.IBinder;
import android.os.RemoteException;

import deviceid.OaidService;

/**
 * Reads the device id from a bound vendor id service through its binder.
 */
final class BinderIdReader {
    private final IBinder binder;

    BinderIdReader(IBinder binder) {
        this.binder = binder;
    }

    String readId() throws RemoteException {
        return new OaidService.Stub.Proxy2(binder).getOaid();
    }
}
