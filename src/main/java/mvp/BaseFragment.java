package mvp;

import com.bytedance.sdk.dp.host.core.base.NewsPageFragment;

/**
 * A page with a presenter: the presenter is made once the page is created, attached to the page,
 * and detached when the page is destroyed.
 */
public abstract class BaseFragment extends NewsPageFragment implements BaseView {
    protected BasePresenter presenter;

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPageCreated() {
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onPageDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
