package app.live.model;

/** The reply of a follow or unfollow: the author's id and state, with the reply's code. */
public class UserProfileData {

    private int code;
    private String userId;
    private boolean created;
    private String description;
    private UserInfo userInfo;

    public void setCode(int code) {
        this.code = code;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Whether this call made the follow (false when it was already there, or on unfollow). */
    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
