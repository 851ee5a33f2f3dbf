package widget;

import android.view.View;

import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPUserProfile;

import java.util.List;

/**
 * The base of the module's elements (video card, inner push, universal feed, user profile): each
 * gives what it has and keeps the defaults for the rest.
 */
public abstract class BaseWidget implements IDPElement {

    @Override
    public View getView() {
        return null;
    }

    @Override
    public List<IDPNativeData> getApiDatas() {
        return null;
    }

    @Override
    public void reportShow() {
    }

    @Override
    public void destroy() {
    }

    public void refresh() {
    }

    public void showInnerPush() {
    }

    public IDPUserProfile getUserProfile() {
        return null;
    }

    public int getCommentCount() {
        return 0;
    }

    public long getPublishTime() {
        return 0;
    }

    public String getTitle() {
        return "";
    }

    public String getUserName() {
        return "";
    }
}
