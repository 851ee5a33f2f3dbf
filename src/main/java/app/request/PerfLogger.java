package app.request;

import com.bytedance.sdk.dp.utils.LG;

/** Logs how long a step of a request took. */
public final class PerfLogger {

    private PerfLogger() {
    }

    public static void record(String name, long costMs) {
        LG.d("Perf", name + " " + costMs + "ms");
    }

    /** The same record under the name that the signed list calls use. */
    public static void log(String name, long costMs) {
        record(name, costMs);
    }
}
