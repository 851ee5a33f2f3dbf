// Stand-in for one of the vendor device-id readers the monitor SDK uses: the vendor's id store is
// not on this device, so it reads no id.
package app.monitor;

import android.content.Context;

public final class ShellIdReader {
    public ShellIdReader(Context context) {
    }

    public String readId() {
        return null;
    }
}
