package recycler;

import android.support.annotation.Nullable;

import base.BaseItemHolder;

/** Makes the row for a data item of a live/author list. */
public interface HolderFactory {
    BaseItemHolder createHolder(@Nullable Object data);
}
