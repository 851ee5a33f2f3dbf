package mvp;

/**
 * A presenter that a view is attached to and detached from.
 */
public interface IPresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
