package app.speech.util;

/**
 * Holds a lazily created singleton: the nested class is loaded, and INSTANCE built, only on first
 * access.
 */
public class SdkHolder {
    public static class Holder {
        public static final SdkHolder INSTANCE = new SdkHolder();
    }
}
