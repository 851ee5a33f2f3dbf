package app.request;

import com.bytedance.sdk.dp.utils.LG;

/** Logs how long a step of a request took. */
public final class PerfLogger {

    private PerfLogger() {
    }

    public static void record(String name, long costMs) {
        LG.d("Perf", name + " " + costMs + "ms");
    }
}
