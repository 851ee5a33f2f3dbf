/*
 * Abstract countdown dialog that adds only a public finished flag for subclasses and callers.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class BaseWindowDialog extends CountdownDialog {

    public boolean finished;

    public BaseWindowDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

}
