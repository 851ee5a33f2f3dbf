package app.widget;

import android.view.View;

import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPUserProfile;

import java.util.List;

/** An {@link IDPElement} whose members default to empty; each widget overrides what it has. */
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
    public String getTitle() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public long getPublishTime() {
        return 0;
    }

    @Override
    public IDPUserProfile getUserProfile() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void reportShow() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void showInnerPush() {
    }
}
