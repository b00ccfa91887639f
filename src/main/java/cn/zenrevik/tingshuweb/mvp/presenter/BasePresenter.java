package cn.zenrevik.tingshuweb.mvp.presenter;

import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;

/**
 * The presenter of a list page: it makes its model, is attached to the model and the page's view
 * while the page lives, follows the page being seen and not seen, and is detached when the page
 * is destroyed.
 */
public interface BasePresenter {
    BaseModel createModel();

    void attach(BaseModel model, MvpView view);

    void detach();

    void onResume();

    void onPause();
}
