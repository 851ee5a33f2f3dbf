/*
 * Stand-in for the live SDK's live-card service, which the live plug-in registers with the content
 * module's ServiceManager: the members the live cards call. No live plug-in is in this app.
 */
package live;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.dp.ILiveListener;

public interface LiveService {
    View createView(Context context, int scene, int background);

    void attach(View view);

    void render(View view, String title, String desc, String coverUrl, String url, boolean playing,
                boolean isReporting, boolean bizReport);

    void setVisible(View view, boolean visible);

    void initLive(ILiveListener listener);
}
