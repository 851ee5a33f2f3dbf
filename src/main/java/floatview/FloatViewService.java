package floatview;

import android.content.Context;

/** The floating reward view plug-in; the host registers it with ServiceManager when present. */
public interface FloatViewService {
    FloatViewController create(Context context);
}
