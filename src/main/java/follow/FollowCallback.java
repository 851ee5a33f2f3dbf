package follow;

/** The result of a follow request: 0 when it went through, else the failure code. */
public interface FollowCallback {
    void onResult(int code);
}
