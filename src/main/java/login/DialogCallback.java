package login;

/** How the one-click sign-in of {@link InitTask} ended. */
public abstract class DialogCallback {
    /** The user chose (or had to use) another way to log in. */
    public void onOtherLogin() {
    }

    public void onLoginSuccess() {
    }
}
