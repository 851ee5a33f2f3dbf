/*
 * Wraps an IBinder as an AsusDidService. Stub.asInterface returns the same-process implementation
 * when the binder holds one under the descriptor it queries. Otherwise it returns a Proxy2, which
 * only hands the binder back through asBinder and defines no remote calls.
 */
package deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AsusDidService extends IInterface {

    public static abstract class Stub extends Binder implements AsusDidService {

        public static AsusDidService asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (((iin != null) && (iin instanceof AsusDidService))) {
                return ((AsusDidService) iin);
            }
            return new Proxy2(obj);
        }
        public static class Proxy2 implements AsusDidService {
            public IBinder binder;
            public Proxy2(IBinder remote){
                binder =remote;
            }
            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
