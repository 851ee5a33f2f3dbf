// Stand-in for the red-packet SDK's repackaged I/O utilities (range check, quiet close).
package com.bytedance.pangrowthsdk.luckycat.repackage;

import java.io.Closeable;

public class e_2 {
    public static void f(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static void g(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception ignored) {
            }
        }
    }
}
