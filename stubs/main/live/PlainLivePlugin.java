/*
 * Stand-in for the live plug-in (the live SDK, not served by any registry): a plain one that lets
 * the live cards run. DPSdk.init registers it with the content module's ServiceManager, as the
 * plug-in registers itself. Its card view shows the room's title; it plays no stream, lists no
 * followed anchors and keeps no listeners.
 */
package live;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.ILiveListener;

import org.json.JSONException;
import org.json.JSONObject;

import liveservice.ILiveService;
import liveview.LiveViewListener;

public class PlainLivePlugin implements LiveService, ILiveService {

    @Override
    public View createView(Context context, int scene, int background) {
        return new TextView(context);
    }

    @Override
    public void attach(View view) {
    }

    /** The first argument is the room as the feed gave it (JSON); the card shows its title. */
    @Override
    public void render(View view, String title, String desc, String coverUrl, String url, boolean playing,
                       boolean isReporting, boolean bizReport) {
        try {
            ((TextView) view).setText(new JSONObject(title).optString("title"));
        } catch (JSONException e) {
            ((TextView) view).setText("");
        }
    }

    @Override
    public void setVisible(View view, boolean visible) {
    }

    @Override
    public void initLive(ILiveListener listener) {
        listener.onLiveInitResult(true);
    }

    @Override
    public View getLiveView(String docking) {
        return null;
    }

    @Override
    public void release() {
    }

    @Override
    public void addListener(LiveViewListener<Boolean> listener) {
    }

    @Override
    public void removeListener(LiveViewListener<Boolean> listener) {
    }
}
