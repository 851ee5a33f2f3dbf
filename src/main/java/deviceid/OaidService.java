/*
 * Client side of a binder interface that reads one identifier string from another process.
 * asInterface turns an IBinder into an OaidService, preferring an in-process implementation and
 * otherwise wrapping the binder in Proxy2. Proxy2.getOaid sends transaction code 1 and reads back
 * a single string.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    public static abstract class Stub extends Binder implements OaidService {
        public static OaidService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (((iin != null) && (iin instanceof OaidService))) {
                return ((OaidService) iin);
            }
            return new Proxy2(obj);
        }
        public static class Proxy2 implements OaidService {
            public IBinder binder;
            public Proxy2(IBinder remote){
                binder =remote;
            }

            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The token is written first and matches the descriptor queried in
                    // asInterface, so the receiving side can tell which interface the call
                    // targets.
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Flag 0 makes this a blocking two-way call, so reply is filled when transact
                    // returns and the calling thread waits on the other process.
                    binder.transact(1, data, reply, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // string is read, so a failed call never returns a value.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
