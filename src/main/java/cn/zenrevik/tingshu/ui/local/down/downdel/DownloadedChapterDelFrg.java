/*
 * Fragment screen for picking downloaded chapters of one book and deleting them. getInstance packs
 * the book and a sort flag into the arguments. onViewCreated first builds the list, then initMVP
 * reads those arguments into a DownloadModel and attaches a DownloadPresenter that drives the
 * screen. Row clicks, select-all, delete and back are forwarded to the presenter, which updates
 * the screen through setNewData, setSelectView, refreshItem and refreshAll. The presenter is
 * released in onDestroy.
 */
package cn.zenrevik.tingshu.ui.local.down.downdel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.widget.decoration.TopPaddingDecoration;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import java.util.ArrayList;
import java.util.List;

public class DownloadedChapterDelFrg extends BaseFragment implements DownloadedChapterDelContract.DownloadedChapterView, View.OnClickListener {

    private static String ARGS_BOOK = "book";
    private static String ARGS_IS_ASC = "";

    /**
     * Book and order go into the arguments bundle rather than fields, so they are kept when the
     * fragment is recreated from its arguments.
     */
    public static DownloadedChapterDelFrg getInstance(BookBean book, boolean isAsc) {
        DownloadedChapterDelFrg fragment = new DownloadedChapterDelFrg();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_BOOK, book);
        bundle.putBoolean(ARGS_IS_ASC, isAsc);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View selectBtn;
    private TextView countTv;
    private DownloadedChapterDelContract.DownloadedChapterPresenter presenter;
    private DownloadedChapterDelAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.downloaded_chapter_del_layout, null);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before the presenter starts, because start may push data and selection
        // counts straight back into adapter and countTv.
        initUI(view);
        initMVP();
    }

    private void initUI(View view) {
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        view.findViewById(R.id.select_all).setOnClickListener(this);
        countTv = view.findViewById(R.id.downloaded_count_tv);
        selectBtn = view.findViewById(R.id.select_btn);

        // The adapter starts with no data; rows arrive later through setNewData.
        adapter = new DownloadedChapterDelAdapter(null);
        RecyclerView recyclerView = view.findViewById(R.id.downloaded_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new TopPaddingDecoration(4.0F));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The instanceof test also rejects a null item, so the presenter only receives a
                // real chapter together with its adapter position.
                Object object = adapter.getItem(position);
                if (object instanceof ChapterBean) {
                    presenter.onItemClick((ChapterBean) object, position);
                }
            }
        });
    }

    private void initMVP() {
        // The presenter is built only once per fragment instance; when the view is recreated, the
        // same presenter is reused and only start runs again.
        if (presenter == null) {
            BookBean book = null;
            boolean isAsc = false;
            Bundle bundle = getArguments();
            if (bundle != null) {
                // If either read throws, the book becomes an empty BookBean and isAsc stays false;
                // with no bundle at all the model gets a null book.
                try {
                    book = bundle.getParcelable(ARGS_BOOK);
                    isAsc = bundle.getBoolean(ARGS_IS_ASC);
                } catch (Exception e) {
                    book = new BookBean();
                }
            }
            presenter = new DownloadPresenter();
            presenter.attach(new DownloadModel(book, isAsc), this);
        }
        presenter.start();
    }

    @Override
    public void setNewData(@Nullable List<ChapterBean> data) {
        // Calls that arrive before initUI has created the adapter are ignored.
        if (adapter == null) {
            return;
        }
        adapter.setNewData(data);
    }

    @NonNull
    @Override
    public List<ChapterBean> getAdapterList() {
        // Returns the adapter's own list so the presenter works on the rows shown; before the
        // adapter exists, a new empty list is returned instead.
        if (adapter != null) {
            return adapter.getData();
        }
        return new ArrayList<>();
    }


    @Override
    public void setSelectView(int selectSize, int totalSize, boolean isSelectAll) {
        // Fills the selected-of-total label, e.g. 3 and 10 are formatted into
        // download_selected_des in that order, and the select button's selected state follows
        // isSelectAll.
        countTv.setText(App.getInstance().getResources().getString(R.string.download_selected_des, selectSize, totalSize));
        selectBtn.setSelected(isSelectAll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                presenter.close();
                break;
            case R.id.select_all:
                presenter.selectAll();
                break;
            case R.id.delete:
                presenter.deleteSelected();
                break;
            default:
                break;
        }
        // Every click, including unmatched ids, is reported to the event collector after the
        // presenter has handled it.
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void refreshAll() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released only if initMVP created one.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void refreshItem(int position) {
        if (adapter != null) {
            // The "check" payload asks for a partial rebind of that single row instead of
            // redrawing every row as refreshAll does.
            adapter.notifyItemChanged(position, "check");
        }
    }

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }
}
