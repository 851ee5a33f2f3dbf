/*
 * Callback pair that carries a property map and an exception; both methods are annotated to run on
 * a worker thread.
 */
package callback;

import androidx.annotation.WorkerThread;

import java.util.Map;

public interface ReportCallback {

    @WorkerThread
    void onComplete(Map<String, String> properties, Exception exception);

    @WorkerThread
    void onError(Map<String, String> properties, Exception exception);

}
