// Stand-in for the monitor SDK's protected string table. Its encoded data is not in this tree (the
// callers pass empty byte arrays), so no lookup can give a value: each gives an empty string.
package app.monitor;

public final class AdSettings {
    public static Object invoke(int op, int flags, long handle, String name, byte[] data) {
        return "";
    }
}
