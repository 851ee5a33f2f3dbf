package app.author;

import x2.IPresenter;

public interface AuthorPresenter extends IPresenter<AuthorListView> {
    void refresh();

    void start();

    void stop();
}
