package com.bytedance.sdk.dp;

/** A widget backed by a fragment, in the support flavour or the framework one. */
public interface IDPWidget {

    android.support.v4.app.Fragment getFragment();

    android.app.Fragment getFragment2();

    void destroy();
}
