/*
 * Async callback pair. A failure passes a code, a message and possibly a payload.
 */
package app.core;

import android.support.annotation.Nullable;

public interface ResultListener<T> {
    void onSuccess(T t);
    void onFailure(int code, String msg, @Nullable T data);
}
