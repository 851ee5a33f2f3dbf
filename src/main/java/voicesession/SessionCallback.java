package voicesession;

/** What a voice session tells its page: verifying, failed (with the code), or in error. */
public interface SessionCallback {
    void onVerifying();

    void onFailed(int code);

    void onError(int code);
}
