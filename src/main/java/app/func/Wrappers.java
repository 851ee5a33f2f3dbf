/*
 * Static helpers that delegate to CallbackWrapping and WrappersBase, narrowing a Callback<? super
 * T> to Callback<T>.
 */
package app.func;

import app.callback.Callback;

public final class Wrappers extends WrappersBase {
    public static <T> Callback<T> wrap(Callback<? super T> callback) {
        return CallbackWrapping.wrapCallback(callback);
    }

    public static Object create() {
        return WrappersBase.sentinel();
    }
}
