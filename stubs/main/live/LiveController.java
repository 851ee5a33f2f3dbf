/*
 * Stand-in for the live SDK's room controller (not served by any registry): the live plug-in makes
 * one per live room of the draw feed once it is registered (PlainLivePlugin, at DPSdk.init). Its
 * entry view shows the room's title; it plays no stream.
 */
package live;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.utils.service.ServiceManager;

import app.live.model.DrawItem;
import liveview.LiveEntryView;
import liveview.LiveViewListener;

public abstract class LiveController {

    /** The room's controller, or null while no live plug-in is registered. */
    public static LiveController create(Context context, DrawItem item) {
        if (ServiceManager.getInstance().getService(LiveService.class) == null) {
            return null;
        }
        return new PlainRoom(context, item);
    }

    public abstract LiveEntryView createEntryView(String enterFromMerge, String enterMethod);

    public abstract void prepare();

    public abstract void play();

    public abstract void pause();

    public abstract void release();

    private static final class PlainRoom extends LiveController {
        private final Context context;
        private final DrawItem item;

        PlainRoom(Context context, DrawItem item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public LiveEntryView createEntryView(String enterFromMerge, String enterMethod) {
            final TextView view = new TextView(context);
            view.setText(item.getTitle());
            return new LiveEntryView() {
                @Override
                public View getView() {
                    return view;
                }

                @Override
                public void setListener(LiveViewListener<?> listener) {
                }
            };
        }

        @Override
        public void prepare() {
        }

        @Override
        public void play() {
        }

        @Override
        public void pause() {
        }

        @Override
        public void release() {
        }
    }
}
