package mvp;

import android.content.Context;

/**
 * The view side of the module's presenters: a page that a presenter is attached to.
 */
public interface BaseView {
    Context getContext();
}
