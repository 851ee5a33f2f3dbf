// Stand-in for the crash monitor SDK's native part (its presence probe).
package com.apm.insight.nativecrash;

public class NativeImpl {
    public static int d = 1;
}
