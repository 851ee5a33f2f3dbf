/*
 * Callbacks that the author presenter uses to pass feed pages, totals and comment pages to the
 * screen. Code 0 marks success.
 */
package app.author;

import android.content.Context;

import java.util.List;

import mvp.BaseView;

public interface AuthorListView extends BaseView {
    void setLoading(boolean loading);

    void onFeedLoaded(int code, List<?> list);

    void onTotalChanged(int total);

    void onCommentsLoaded(int code, List list);

    @Override
    Context getContext();
}
