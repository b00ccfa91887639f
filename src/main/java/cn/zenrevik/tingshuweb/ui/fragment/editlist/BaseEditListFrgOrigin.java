/*
 * Base for list screens whose items can be checked and deleted in bulk. initUI binds the title
 * bar, the list, the select-all control and the delete button. Each row is drawn by the subclass,
 * and a check icon from item.checked is added. Taps, select-all and delete go to the presenter.
 * The presenter answers through updateContentList with new data and through updateHeaderCheck with
 * counts, which also enables or disables delete. Data loads when the view is created and again
 * when the error view is tapped.
 */
package cn.zenrevik.tingshuweb.ui.fragment.editlist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.BaseBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.ui.fragment.BaseRecycleFragment;
import cn.zenrevik.ui.common.KwTitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.tingshu.mvp.contract.EditListContract;
import lib.app.tingshu.mvp.contract.ListContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEditListFrgOrigin<M extends ListContract.Model,
        T extends BaseBean, P extends EditListContract.EditPresenter>
        extends BaseRecycleFragment<P, M>
        implements EditListContract.EditView<T> {

    /**
     * Created in initUI; before that it is null, so getAdapterList returns null and the update
     * methods do nothing.
     */
    private BaseQuickAdapter<T, BaseViewHolder> adapter;

    private View deleteBtn;
    private TextView deleteBtnTv;
    private View topCheck;
    private TextView editCountTv;

    /**
     * The layout must contain an item_check view, because the adapter shows it and sets its
     * background on every row.
     */
    @LayoutRes
    public abstract int getItemLayoutId();

    /**
     * Fills the subclass's own row views; it runs before the check icon is applied.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * Returning false makes initUI hide the bar; returning true shows it, with a right text button
     * that closes the screen.
     */
    protected boolean onInitTitleView(KwTitleBar kwTitleBar) {
        final String title = getTitle();
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        kwTitleBar.setMainTitle(title)
                .setRightTextBtn("").setRightTextBtnSize(2, 14)
                .setRightListener(new KwTitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        close();
                    }
                });
        // The complete view can be absent, so the typeface is set only when it exists.
        if (kwTitleBar.getComplete() != null) {
            kwTitleBar.getComplete().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return true;
    }

    protected abstract String getTitle();

    @Override
    public int getLayoutId() {
        return R.layout.tingshuweb_edit_recycler;
    }

    @Override
    protected void executeInOnCreateView() {
        // Starts the first load as soon as the view is created; results arrive through
        // updateContentList.
        mPresenter.loadData();
    }

    @Override
    protected void onErrorViewClick(View v) {
        mPresenter.loadData();
    }

    @Override
    public void initUI(View rootView, @Nullable Bundle savedInstanceState) {
        KwTitleBar titleBar = (KwTitleBar) $(rootView, R.id.rv_title_container);
        if (!onInitTitleView(titleBar)) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = (RecyclerView) $(rootView, R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayoutId()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                BaseEditListFrgOrigin.this.convert(helper, item);
                // Runs after the subclass convert, so the check view is made visible even if the
                // subclass hid it.
                helper.setGone(R.id.item_check, true);
                // The check state lives on the bean itself, so redrawing the row reflects the
                // presenter's changes.
                helper.setBackgroundRes(R.id.item_check, item.checked ? R
                        .drawable
                        .tingshuweb_edit_icon_check : R.drawable.tingshuweb_edit_icon_uncheck);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception from the cast or the presenter is printed and dropped, so one bad
                // tap cannot crash the list.
                try {
                    mPresenter.onItemSelected(position, (BaseBean) adapter.getItem(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        $(rootView, R.id.item_check_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.toggleSelectAll();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        deleteBtn = $(rootView, R.id.edit_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteSelected();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        deleteBtnTv = (TextView) $(rootView, R.id.edit_delete_tv);
        topCheck = $(rootView, R.id.item_check);
        editCountTv = (TextView) $(rootView, R.id.edit_count_tv);

        // Delete starts disabled until updateHeaderCheck reports at least one checked item.
        setDeleteBtn(false);
    }

    private void setDeleteBtn(boolean enable) {
        deleteBtn.setEnabled(enable);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {

        return adapter;
    }

    @Override
    public List<T> getAdapterList() {
        // Returns the adapter's live list, not a copy.
        return adapter != null ? adapter.getData() : null;
    }

    /**
     * Builds a new list on each call, keeping adapter order; it is empty when the adapter does not
     * exist yet or nothing is checked.
     */
    @Override
    public List<T> getSelectBean() {
        List<T> checkedList = new ArrayList<>();
        List<T> list = getAdapterList();
        if (list != null) {
            for (T bean : list) {
                if (bean.checked) {
                    checkedList.add(bean);
                }
            }
        }
        return checkedList;
    }

    @Override
    public void updateContentList(List<T> beans) {
        if (adapter != null) {
            adapter.setNewData(beans);
        }
    }

    @Override
    public void updateHeaderCheck(int check, int total) {
        // Skipped until initUI has bound these views and created the adapter.
        if (topCheck == null || editCountTv == null || adapter == null) {
            return;
        }
        boolean selectAll = (check != 0);
        topCheck.setBackgroundResource((total == 0 && selectAll) ? R.drawable.tingshuweb_edit_icon_check : R.drawable.tingshuweb_edit_icon_uncheck);
        String countText = getSelectedText(check, total);
        editCountTv.setText(countText);

        // Delete is enabled exactly when some item is checked; a count of 2 enables it, and 0
        // disables it.
        setDeleteBtn(check != 0);
    }

    /**
     * The denominator adds selected to total, so 2 selected with total 5 gives "2/7". Subclasses
     * may override the wording.
     */
    protected String getSelectedText(int selected, int total) {
        int has = total + selected;
        return "" + selected + "/" + has + "";
    }
}
