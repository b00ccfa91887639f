/*
 * Fragment listing chapters still downloading, with an empty state, free-space text and two bottom
 * controls. onViewCreated builds the views, then attaches a DownloadingPresenter to a
 * DownloadingModel and starts it. The presenter pushes rows through setNewData, partial row
 * updates through refreshItem and the all-pause or all-download look through
 * updateAllPauseOrPlayView. Row clicks, row delete icons, both controls and back go to the
 * presenter. Resume forwards to it and onDestroy releases it. The psrc info arrives through
 * getInstance.
 */
package cn.zenrevik.tingshu.ui.local.down.downloading;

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
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadingListFrg extends BaseFragment implements DownloadingListContract.DownloadingListView, View.OnClickListener {

    public static DownloadingListFrg getInstance(PsrcInfo psrcInfo) {
        DownloadingListFrg fragment = new DownloadingListFrg();
        // The psrc info is set on the public field directly rather than through the arguments,
        // before onCreate extends it.
        fragment.psrcInfo = psrcInfo;
        return fragment;
    }

    private TextView pauseAllIv, pauseAllTv;
    private TextView sizeTv;
    private View emptyView, controlViewBg, lineV, lineH;

    private DownloadingListContract.DownloadingListPresenter presenter;
    private DownloadingListAdapter adapter;
    private RecyclerView recyclerView;
    public PsrcInfo psrcInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // psrcInfo is replaced by the result of PsrcUtils.append, so it relies on getInstance
        // having set the field first.
        psrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.downloading_list_layout, null);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        // The presenter is built once per fragment instance; on view recreation it is reused and
        // only start runs again.
        if (presenter == null) {
            presenter = new DownloadingPresenter();
            presenter.attach(new DownloadingModel(), this);
        }
        presenter.start();
    }

    @Override
    public void setAvailableSize(String sizeStr) {
        if (sizeTv != null) {
            sizeTv.setText(sizeStr);
        }
    }

    private void initUI(View view) {
        view.findViewById(R.id.back).setOnClickListener(this);
        controlViewBg = view.findViewById(R.id.control_view_bg);
        lineH = view.findViewById(R.id.line_h);
        lineV = view.findViewById(R.id.line_v);
        sizeTv = view.findViewById(R.id.size);
        view.findViewById(R.id.left_control).setOnClickListener(this);
        pauseAllIv = view.findViewById(R.id.pause_all_iv);
        pauseAllTv = view.findViewById(R.id.pause_all_tv);
        view.findViewById(R.id.right_control).setOnClickListener(this);

        initEmpty(view);

        adapter = new DownloadingListAdapter(null);
        recyclerView = view.findViewById(R.id.downloaded_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the fragment's own adapter field rather than the callback
                // argument, and passes it with its position.
                presenter.onItemClick(DownloadingListFrg.this.adapter.getItem(position), position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Among child views only the delete icon is acted on; other child clicks are
                // ignored.
                if (view.getId() == R.id.delete_icon) {
                    //删除
                    presenter.onItemDeleteClick(DownloadingListFrg.this.adapter.getItem(position), position);
                }
            }
        });
    }

    private void initEmpty(@NonNull View view) {
        emptyView = view.findViewById(R.id.empty_view);
        TextView emptyTv = view.findViewById(R.id.empty_tv);
        emptyTv.setText(App.getInstance().getResources().getString(R.string.download_no_task_des));
    }

    @Override
    public boolean isFragmentActive() {
        // Reports the bActive flag kept by BaseFragment.
        return this.bActive;
    }

    @Override
    public void setNewData(@Nullable List<ChapterBean> data) {
        if (adapter != null) {
            adapter.setNewData(data);
            // The empty state is re-evaluated after every data replacement, so a null or empty
            // list shows the empty view.
            setEmptyViewVisibleIfNeed();
        }
    }

    @Override
    public List<ChapterBean> getAdapterList() {
        if (adapter != null) {
            return adapter.getData();
        }
        return new ArrayList<>();
    }

    @Override
    public void Resume() {
        super.Resume();
        // Forwards the BaseFragment Resume hook to the presenter when one exists.
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                presenter.close();
                break;
            case R.id.left_control:
                presenter.onLeftControlClick();
                break;
            case R.id.right_control:
                presenter.onRightControlClick();
                break;
            default:
                break;
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void setEmptyViewVisibleIfNeed() {
        // Zero rows shows the empty view and hides the list, the control background and both
        // divider lines; any rows reverse all five. This assumes initUI has already set the
        // adapter and these views.
        List<ChapterBean> data = adapter.getData();
        boolean isVisible = data.size() == 0;
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        controlViewBg.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        lineH.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        lineV.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshAll() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateAllPauseOrPlayView(boolean canDown) {
        // canDown true shows the download-all glyph and false the pause-all glyph; the label text
        // is cleared in both cases.
        if (canDown) {
            pauseAllIv.setText(R.string.download_down_all_icon);
            pauseAllTv.setText("");
        } else {
            pauseAllIv.setText(R.string.download_pause_all_icon);
            pauseAllTv.setText("");
        }
    }

    @Override
    public void refreshItem(int position, String payload) {
        // A payload equal to PAYLOAD_PROGRESS or PAYLOAD_STATE rebinds only that part of the row;
        // any other non-null payload leaves the row unchanged.
        adapter.notifyItemChanged(position, payload);
    }

    @Override
    public void onDestroy() {
        // The presenter is released only if onViewCreated created one.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean isNeedSwipeBack() {
        return true;
    }
}
