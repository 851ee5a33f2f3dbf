package app.author;

import android.content.Context;

import java.util.List;

import x2.IView;

public interface AuthorListView extends IView {
    void setLoading(boolean loading);

    void onFeedLoaded(int code, List<?> list);

    void onTotalChanged(int total);

    void onCommentsLoaded(int code, List list);

    @Override
    Context getContext();
}
