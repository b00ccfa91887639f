package lib.app.tingshu.mvp.contract;

import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;

/** A page showing one list: its presenter loads the list, its view shows rows or a state. */
public interface ListContract {

    interface Model extends BaseModel {
    }

    interface Presenter extends BasePresenter {
        /** Loads the list and hands it to the view. */
        void loadData();
    }

    interface ListView extends MvpView {
        void showEmpty();

        void showError();

        void showLoading();

        void refresh();

        void refresh(int position);

        void remove(int position);
    }
}
