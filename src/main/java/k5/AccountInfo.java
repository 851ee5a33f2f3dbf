package k5;

/**
 * The account a {@link app.core.ResponseModel} reply carries.
 */
public class AccountInfo {

    private final String accessToken;

    public AccountInfo(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
