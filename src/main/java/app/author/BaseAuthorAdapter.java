/*
 * Author screen adapter that passes its HolderFactory to ItemHolderAdapter and adds no behaviour
 * of its own.
 */
package app.author;

import android.support.annotation.NonNull;

import recycler.HolderFactory;

class BaseAuthorAdapter extends com.bytedance.sdk.dp.proguard.au.ItemHolderAdapter {
    public BaseAuthorAdapter(@NonNull HolderFactory delegate) {
        super(delegate);
    }
}
