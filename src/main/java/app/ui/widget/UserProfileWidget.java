/*
 * Fetches the user profile on each loadUserProfile call and exposes it through getUserProfile.
 * Until a fetch succeeds, the profile returns null for avatar, name and cover. A successful
 * response replaces it with one that reads from that response, and the factory callback's
 * onSuccess then receives this widget. All other outcomes go to onError.
 */
package app.ui.widget;

import android.support.annotation.Nullable;
import android.view.View;

import app.core.ResultListener;
import app.net.model.UserProfileResponse;
import app.social.UserProfileApi;
import app.widget.BaseWidget;
import com.bytedance.sdk.dp.IDPUserProfile;
import com.bytedance.sdk.dp.IDPWidgetFactory;

public class UserProfileWidget extends BaseWidget {

    /**
     * May be null; every use checks it first, so results are then not delivered anywhere.
     */
    private final IDPWidgetFactory.Callback callback;

    private IDPUserProfile userProfile = new IDPUserProfile() {

        @Override
        public String getAvatar() {
            return null;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String getCover() {
            return null;
        }
    };

    public UserProfileWidget(IDPWidgetFactory.Callback callback) {
        this.callback = callback;
    }

    public void loadUserProfile() {
        UserProfileApi.fetchUserProfile(new ResultListener<UserProfileResponse>() {

            @Override
            public void onSuccess(final UserProfileResponse response) {
                // A null or unsuccessful response is reported as error -1 with the message "parse
                // error", even though onSuccess was called.
                if (response != null && response.isSuccess()) {
                    // success
                    userProfile = new IDPUserProfile() {
                        @Override
                        public String getAvatar() {
                            return response.getAvatar();
                        }

                        @Override
                        public String getName() {
                            return response.getNickname();
                        }

                        @Override
                        public String getCover() {
                            return response.getCover();
                        }
                    };

                    if (callback != null) {
                        callback.onSuccess(UserProfileWidget.this);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(-1, "parse error");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg, @Nullable UserProfileResponse response) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

        });
    }

    @Override
    public IDPUserProfile getUserProfile() {
        return userProfile;
    }

    @Override
    public View getView() {
        // Returns null because this widget supplies profile data only and builds no view.
        return null;
    }
}
