package app.func;

/**
 * Base of {@link Wrappers}: holds the one sentinel object.
 */
public class WrappersBase {

    private static final Object SENTINEL = new Object();

    public static Object sentinel() {
        return SENTINEL;
    }
}
