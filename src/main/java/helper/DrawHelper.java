package helper;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.service.ServiceManager;

import app.live.model.DrawItem;
import app.live.model.UserInfo;
import events.FollowEvent;
import floatview.FloatViewService;

/** Rules of the draw page that depend on its source (from) and on its items. */
public final class DrawHelper {

    private DrawHelper() {
    }

    /** An author that advertises (user type 2) is never offered to follow. */
    public static boolean isAdvertiser(UserInfo user) {
        return user != null && "2".equals(user.getSource());
    }

    /** Sources that open on given videos load their ads once the page shows, not at once. */
    public static boolean isDelayLoad(int from) {
        return from == 2 || from == 16 || from == 19 || from == 20;
    }

    /** Native draw ads are used when only the native code id is set. */
    public static boolean isNativeAd(String drawCodeId, String nativeCodeId) {
        return TextUtils.isEmpty(drawCodeId) && !TextUtils.isEmpty(nativeCodeId);
    }

    /** The plain feed carries the floating reward view, when the host registered its plug-in. */
    public static boolean needFloatView(int from) {
        return from == 0 && ServiceManager.getInstance().getService(FloatViewService.class) != null;
    }

    public static void syncFollowState(DrawItem item, FollowEvent event) {
        if (item != null && item.getUser() != null) {
            item.getUser().setFollowed(event.isFollowed());
        }
    }
}
