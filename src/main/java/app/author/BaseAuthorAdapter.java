package app.author;

import android.support.annotation.NonNull;

import z3.AdapterDelegate;

class BaseAuthorAdapter extends com.bytedance.sdk.dp.proguard.au.a_2 {
    public BaseAuthorAdapter(@NonNull AdapterDelegate delegate) {
        super(delegate);
    }
}
