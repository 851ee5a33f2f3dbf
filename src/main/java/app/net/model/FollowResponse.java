/*
 * ApiResult subtype with a UserProfileData payload and an extra int code.
 */
package app.net.model;

import app.core.ApiResult;
import app.live.model.UserProfileData;

public class FollowResponse extends ApiResult<UserProfileData> {

    private int code;

    @Override
    public boolean isSuccess() {
        // Both conditions must hold: a base success that arrives with code 7 reports failure. The
        // code defaults to 0.
        return super.isSuccess() && code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
