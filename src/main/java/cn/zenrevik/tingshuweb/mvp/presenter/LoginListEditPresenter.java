/*
 * Runs the login list's edit mode and acts as its own model. loadData builds rows from the
 * accounts LoginHelper keeps, through LoginListPresenter.loadItems. Ticks live in each row's
 * checked flag, and every tick change recounts the ticked and unticked rows for the header.
 * Deleting forgets each ticked account and then reloads, so a view must be attached before any of
 * these calls.
 */
package cn.zenrevik.tingshuweb.mvp.presenter;

import app.base.ui.login.LoginHelper;
import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;

import cn.zenrevik.tingshu.bean.BaseBean;
import cn.zenrevik.tingshuweb.bean.LoginUserItem;
import cn.zenrevik.tingshuweb.mvp.contract.LoginListContract;

import lib.app.tingshu.mvp.contract.EditListContract;

import java.util.List;

/** The login list in edit mode: the kept accounts to tick and forget. */
public final class LoginListEditPresenter implements LoginListContract.EditPresenter, LoginListContract.Model {
    private EditListContract.EditView<LoginUserItem> view;

    private LoginListEditPresenter() {
    }

    public static LoginListEditPresenter create() {
        return new LoginListEditPresenter();
    }

    @Override
    public BaseModel createModel() {
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(BaseModel model, MvpView view) {
        this.view = (EditListContract.EditView<LoginUserItem>) view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void loadData() {
        List<LoginUserItem> items = LoginListPresenter.loadItems();
        // With no kept accounts the empty state shows, but the empty list still reaches the
        // adapter, so rows just deleted disappear.
        if (items.isEmpty()) {
            view.showEmpty();
        }
        view.updateContentList(items);
    }

    @Override
    public void updateSelection() {
        int checked = view.getSelectBean().size();
        // The second count is the unticked rows: 5 rows with 2 ticked gives (2, 3).
        view.updateHeaderCheck(checked, view.getAdapterList().size() - checked);
    }

    @Override
    public void onItemSelected(int position, BaseBean bean) {
        bean.checked = !bean.checked;
        view.refresh(position);
        updateSelection();
    }

    @Override
    public void toggleSelectAll() {
        // Ticks every row when any is unticked, else unticks every row: 3 of 5 ticked ticks all
        // five, and 5 of 5 clears them.
        boolean all = view.getSelectBean().size() < view.getAdapterList().size();
        for (LoginUserItem item : view.getAdapterList()) {
            item.checked = all;
        }
        view.refresh();
        updateSelection();
    }

    @Override
    public void deleteSelected() {
        for (LoginUserItem item : view.getSelectBean()) {
            LoginHelper.getInstance().removeRecentLogin(item.login.uid);
        }
        // The rows are built anew from what LoginHelper still keeps.
        loadData();
    }
}
