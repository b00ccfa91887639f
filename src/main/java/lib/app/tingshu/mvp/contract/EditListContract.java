package lib.app.tingshu.mvp.contract;

import cn.zenrevik.tingshu.bean.BaseBean;

import java.util.List;

/** A list page in edit mode: rows are ticked one by one or all at once, and the ticked ones deleted. */
public interface EditListContract {

    interface EditPresenter extends ListContract.Presenter {
        /** The row at position was tapped: its tick flips. */
        void onItemSelected(int position, BaseBean bean);

        /** Ticks every row, or none when all are ticked. */
        void toggleSelectAll();

        /** Deletes the ticked rows. */
        void deleteSelected();
    }

    interface EditView<T extends BaseBean> extends ListContract.ListView {
        List<T> getAdapterList();

        List<T> getSelectBean();

        void updateContentList(List<T> beans);

        /** check: how many rows are ticked; total: the rows left unticked. */
        void updateHeaderCheck(int check, int total);
    }
}
