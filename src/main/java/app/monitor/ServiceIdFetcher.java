package app.monitor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Binds to a service named by strings from AdSettings.invoke, waits for its binder, reads an id
 * through BinderIdReader and hands the id to the callback. onServiceConnected and bindAndFetch
 * meet through binderQueue: the connection puts the binder, and bindAndFetch blocks on take.
 * Android delivers connection callbacks on the main thread, so bindAndFetch must run on another
 * thread.
 */
public class ServiceIdFetcher {
    /**
     * With capacity one, a second onServiceConnected before a take blocks in put until the first
     * binder is taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (Exception e) {
                ;
            }

        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private Context context;

    public ServiceIdFetcher(Context context) {
        this.context = context;
    }

    public void bindAndFetch(VendorDetector.ResultCallback callback) {
        // On API 28 nothing happens and the callback is never called.
        if (Build.VERSION.SDK_INT != 28) {
            try {
                this.context.getPackageManager().getPackageInfo((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}), 0);
            } catch (Exception ex) {
                ;
            }
            Intent intent = new Intent((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
            intent.setPackage((String) AdSettings.invoke(16777217, 0, 0L, "", new byte[]{}));
            // If binding is refused, the callback is not called and nothing needs unbinding.
            if (this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
                try {
                    // take has no timeout; it waits until the service connects.
                    IBinder binder = (IBinder) binderQueue.take();
                    String fuid = (new BinderIdReader(binder)).readId();
                    if (callback != null) {
                        callback.onResult(fuid);
                    }
                } catch (Exception ex) {
                    ;
                } finally {
                    // Unbinds whether reading the id succeeds or throws.
                    context.unbindService(connection);
                }
            }
        }
    }
}
