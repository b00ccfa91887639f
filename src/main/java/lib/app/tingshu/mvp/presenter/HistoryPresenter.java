/*
 * Acts as one shared presenter for the history edit list, and also serves as its own model.
 * loadData copies each LocalListItem's RecentBean from LocalListManager into the view and then
 * updates the header counts. Selection lives in each bean's checked flag: onItemSelected flips it
 * for one row, and toggleSelectAll sets it for every row. deleteSelected removes the ticked book
 * ids from LocalListManager and reloads. Every method except attach, detach, createModel, onResume
 * and onPause dereferences view without checking, so a view must be attached first.
 */
package lib.app.tingshu.mvp.presenter;

import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;

import cn.zenrevik.tingshu.bean.BaseBean;
import cn.zenrevik.tingshu.bean.RecentBean;
import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;

import lib.app.tingshu.mvp.contract.EditListContract;
import lib.app.tingshu.mvp.contract.HistoryContract;

import java.util.ArrayList;
import java.util.List;

/** The history's edit list: the books listened (latest first) to tick and delete from the history. */
public final class HistoryPresenter implements HistoryContract.Presenter {
    /**
     * A single instance serves every page, and each attach replaces the view it drives.
     */
    private static final HistoryPresenter INSTANCE = new HistoryPresenter();

    private EditListContract.EditView<RecentBean> view;

    private HistoryPresenter() {
    }

    public static HistoryPresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public BaseModel createModel() {
        // The presenter is its own model, so no separate model object is created.
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(BaseModel model, MvpView view) {
        // The view must implement EditView; its element type is not checked here, because generics
        // are erased at runtime.
        this.view = (EditListContract.EditView<RecentBean>) view;
    }

    @Override
    public void detach() {
        // Dropping the reference releases the page. Calls made after detach and before the next
        // attach throw NullPointerException.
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
        List<RecentBean> beans = new ArrayList<>();
        for (LocalListItem item : LocalListManager.getInstance().getItems()) {
            beans.add(item.recent);
        }
        // An empty history shows the empty state but still passes the empty list on, so the view's
        // old rows are replaced.
        if (beans.isEmpty()) {
            view.showEmpty();
        }
        view.updateContentList(beans);
        updateHeader();
    }

    private void updateHeader() {
        int checked = view.getSelectBean().size();
        // The second count is the rows left unticked; for example, 5 rows with 2 ticked give
        // updateHeaderCheck(2, 3).
        view.updateHeaderCheck(checked, view.getAdapterList().size() - checked);
    }

    @Override
    public void onItemSelected(int position, BaseBean bean) {
        bean.checked = !bean.checked;
        view.refresh(position);
        updateHeader();
    }

    @Override
    public void toggleSelectAll() {
        // Ticks every row when at least one is unticked and clears them all otherwise. For
        // example, 3 of 5 ticked leads to all 5 ticked, and 5 of 5 leads to none. An empty list
        // changes nothing.
        boolean all = view.getSelectBean().size() < view.getAdapterList().size();
        for (RecentBean bean : view.getAdapterList()) {
            bean.checked = all;
        }
        view.refresh();
        updateHeader();
    }

    @Override
    public void deleteSelected() {
        List<Long> ids = new ArrayList<>();
        for (RecentBean bean : view.getSelectBean()) {
            // The book id is cast to long to match what LocalListManager.delete takes.
            ids.add((long) bean.mBookId);
        }
        LocalListManager.getInstance().delete(ids);
        // Reloading rebuilds the rows and header from LocalListManager, so the view reflects the
        // deletion.
        loadData();
    }
}
