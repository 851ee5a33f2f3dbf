package http;

/** A failed call of the voice module's server: the server's error code, or a network failure. */
public class ApiError extends Exception {
    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Throwable cause) {
        super(code + ": " + message, cause);
        this.code = code;
        this.message = message;
    }
}
