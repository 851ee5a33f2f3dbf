/*
 * Presenter contract for the author screen. start, refresh and stop drive loading for an
 * AuthorListView.
 */
package app.author;

import mvp.IPresenter;

public interface AuthorPresenter extends IPresenter<AuthorListView> {
    void refresh();

    void start();

    void stop();
}
