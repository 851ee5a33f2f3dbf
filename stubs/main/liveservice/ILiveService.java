/*
 * Stand-in for the live SDK's view service (live channel views), which the live plug-in registers
 * with the content module's ServiceManager: the members the live cards call.
 */
package liveservice;

import android.view.View;

import liveview.LiveViewListener;

public interface ILiveService {
    View getLiveView(String docking);

    void release();

    void addListener(LiveViewListener<Boolean> listener);

    void removeListener(LiveViewListener<Boolean> listener);
}
