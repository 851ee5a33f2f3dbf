/*
 * Single callback that receives a non-null RefreshLayoutHost as its result.
 */
package listener;

import android.support.annotation.NonNull;

import ui.refresh.RefreshLayoutHost;

public interface ResultListener {
    public void onResult(@NonNull RefreshLayoutHost layout);
}
