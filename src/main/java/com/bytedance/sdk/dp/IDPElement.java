package com.bytedance.sdk.dp;

import android.view.View;

import java.util.List;

/** A view- or data-only widget handed to {@link IDPWidgetFactory.Callback#onSuccess}. */
public interface IDPElement {

    View getView();

    String getTitle();

    String getUserName();

    int getCommentCount();

    long getPublishTime();

    IDPUserProfile getUserProfile();

    void refresh();

    List<IDPNativeData> getApiDatas();

    void reportShow();

    void destroy();

    /** Shows an in-app push widget's card; other widgets have none. */
    void showInnerPush();
}
