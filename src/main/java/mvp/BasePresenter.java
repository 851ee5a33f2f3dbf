package mvp;

/**
 * Holds the attached view; subclasses read it as {@code view} and check it for null, since a
 * reply may arrive after the page is gone.
 */
public class BasePresenter<V extends BaseView> implements IPresenter<V> {
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
