package app.core.ui.mvp;

import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;

/**
 * The view side of the list pages' MVP: it makes its presenter ({@link #initPresenter}), which
 * drives it through the progress dialog and short messages.
 */
public interface MvpView {
    /** The page's presenter, made once when the page's view exists; null for none. */
    BasePresenter initPresenter();

    void showProgressDialog();

    void hideProgressDialog();

    void showToast(String msg);
}
