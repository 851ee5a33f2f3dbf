package app.func;

import app.callback.Callback;

/**
 * Narrows a callback of a supertype to the type a caller asks for.
 */
final class CallbackWrapping {

    private CallbackWrapping() {
    }

    @SuppressWarnings("unchecked")
    static <T> Callback<T> wrapCallback(Callback<? super T> callback) {
        return (Callback<T>) callback;
    }
}
