/*
 * Holds one process-wide fromLuckycat flag in a lazily created singleton that callers set and read
 * through getInstance().
 */
package dp.helper;

import com.bytedance.sdk.dp.utils.LG;

public class DpHelper {
    private static volatile DpHelper instance;
    private boolean fromLuckycat = false;

    /**
     * Double-checked locking; the volatile field makes the finished instance visible to other
     * threads.
     */
    public static DpHelper getInstance() {
        if (instance == null) {
            synchronized (DpHelper.class) {
                if (instance == null) {
                    instance = new DpHelper();
                }
            }
        }
        return instance;
    }

    public void setFromLuckycat(boolean isFromLuckycat) {
        LG.d("DpHelper", "setIsFromLuckycat" + isFromLuckycat);
        fromLuckycat = isFromLuckycat;
    }

    public boolean isFromLuckycat() {
        return fromLuckycat;
    }
}
