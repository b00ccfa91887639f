/*
 * Shows the downloaded albums, a storage-size label, a shortcut into active downloads and a
 * recommendation footer, either as a standalone page or inside a ViewPager. onViewCreated builds
 * the views first, then creates the presenter once and asks it to load. The presenter pushes
 * results back through setNewData, refreshItem, setAvailableSize and setDownloadingContainer, and
 * row, delete, clear, back and downloading clicks are forwarded to it. An empty result becomes a
 * single placeholder row, and the footer may swap the whole list for the empty layout when it has
 * no recommendations either. onDestroy cancels the rotating icon and releases the presenter.
 */
package cn.zenrevik.tingshu.ui.local.down.downalbum;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.DirBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendView;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.callback.MyListenRecommendCallback;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAlbumListFrg extends BaseFragment implements DownloadedAlbumContract.DownloadedAlbumView, View.OnClickListener {
    private DownloadedAlbumContract.DownloadedAlbumPresenter presenter;
    public static final String TAG = DownloadedAlbumListFrg.class.getSimpleName();

    private DownloadedAlbumListAdapter adapter;

    private TextView clearView;
    private TextView sizeTv;
    private View gonnaDownloadingContainer;
    private TextView downloadingDesc;

    private View downloadingAnimView;
    //下载中列表动画
    private ObjectAnimator downloadingAnim;
    //下载记录空布局
    private View emptyView;

    /**
     * Set only by getInstanceInVp. It chooses the in-pager layout, hides the size label and turns
     * off swipe-back.
     */
    private boolean isInViewPager;
    /**
     * Set by the factories, then replaced in onCreate by the PsrcUtils.append result. The
     * presenter and the recommendation view both receive that replaced value.
     */
    public PsrcInfo psrcInfo;
    private MyListenRecommendView myListenRecommendView;
    private RecyclerView recyclerView;

    /**
     * Standalone variant: isInViewPager stays false, so the full layout with the size label and
     * swipe-back is used.
     */
    public static DownloadedAlbumListFrg getInstance(PsrcInfo psrcInfo) {
        DownloadedAlbumListFrg downloadedAlbumListFrg = new DownloadedAlbumListFrg();
        downloadedAlbumListFrg.psrcInfo = psrcInfo;
        return downloadedAlbumListFrg;
    }

    public static DownloadedAlbumListFrg getInstanceInVp(PsrcInfo psrcInfo) {
        DownloadedAlbumListFrg downloadedAlbumListFrg = new DownloadedAlbumListFrg();
        downloadedAlbumListFrg.psrcInfo = psrcInfo;
        downloadedAlbumListFrg.isInViewPager = true;
        return downloadedAlbumListFrg;
    }

    private void initEmpty(View rootView) {
        emptyView = rootView.findViewById(R.id.empty_view);
        TextView emptyTv = rootView.findViewById(R.id.empty_tv);
        emptyTv.setText(App.getInstance().getResources().getString(R.string.download_no_record));
    }


    private void initUI(View rootView) {
        rootView.findViewById(R.id.back).setOnClickListener(this);
        clearView = rootView.findViewById(R.id.clear);
        clearView.setOnClickListener(this);
        sizeTv = rootView.findViewById(R.id.size);

        gonnaDownloadingContainer = rootView.findViewById(R.id.go_to_downloading_container);
        gonnaDownloadingContainer.setOnClickListener(this);
        downloadingDesc = rootView.findViewById(R.id.downloading_desc);
        downloadingAnimView = rootView.findViewById(R.id.downloading_anim_icon);

        initEmpty(rootView);

        // Created without data; rows arrive later through setNewData once the presenter has
        // loaded.
        adapter = new DownloadedAlbumListAdapter(null);
        recyclerView = rootView.findViewById(R.id.downloaded_rv);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Built from psrcInfo, which by now holds the value set in onCreate. It sits as the
        // adapter footer below all rows, including the placeholder row.
        myListenRecommendView = new MyListenRecommendView(getActivity(), psrcInfo);
        recyclerView.setAdapter(adapter);
        adapter.setFooterView(myListenRecommendView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DownloadedAlbumListFrg.this.adapter == null) {
                    return;
                }
                DirBean dirBean = DownloadedAlbumListFrg.this.adapter.getItem(position);
                // Placeholder rows carry a negative chapter count, so clicks on the empty row
                // never reach the presenter.
                if (dirBean != null && dirBean.mChapterCount >= 0) {
                    presenter.onItemClick(DownloadedAlbumListFrg.this.adapter, view, position);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.delete_icon) {
                    // Passes the adapter handed to the listener, which is the same adapter this
                    // fragment registered it on.
                    presenter.onDeleteClick(adapter, position);
                }
            }
        });

        // Inside a ViewPager the size label is hidden, but setAvailableSize still writes its text.
        sizeTv.setVisibility(isInViewPager ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the footer when there are more than five albums and otherwise asks it for "liteDown"
     * recommendations. With 3 albums, recommendations load and the list stays visible. With no
     * albums and no recommendations, onEmpty hides the list and shows the empty layout instead.
     */
    private void setRecommendView(List<DirBean> dirs) {
        if (myListenRecommendView != null) {
            if (dirs != null && dirs.size() > 5) {
                myListenRecommendView.setVisibility(View.GONE);
            } else {
                myListenRecommendView.getDataDefaultByType("liteDown", new MyListenRecommendCallback() {
                    @Override
                    public void onEmpty() {
                        if (dirs == null || dirs.size() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    @Override
    public void Resume() {
        super.Resume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public List<DirBean> getAdapterList() {
        if (adapter != null) {
            return adapter.getData();
        }
        return new ArrayList<>();
    }

    @Override
    public boolean isNeedSwipeBack() {
        return !isInViewPager;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear) {
            presenter.clear();
        } else if (id == R.id.back) {
            presenter.close();
        } else if (id == R.id.go_to_downloading_container) {
            presenter.onGoToDownloading();
        }

        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the psrcInfo set by the factory before any view or presenter reads it.
        psrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // Picks the layout by host: the in-pager layout when built through getInstanceInVp, the
        // full page otherwise. Either layout is inflated without a parent.
        if (isInViewPager) {
            rootView = View.inflate(getContext(), R.layout.downloaded_album_list_layout_in_vp, null);
        } else {
            rootView = View.inflate(getContext(), R.layout.downloaded_album_list_layout, null);
        }
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the infinitely repeating rotation so it does not keep running after the fragment
        // is destroyed.
        if (downloadingAnim != null) {
            downloadingAnim.cancel();
        }
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initUI(rootView);
        // The presenter outlives the view. When the view is recreated the existing presenter is
        // kept, but load runs again to fill the new adapter.
        if (presenter == null) {
            presenter = new DownloadedAlbumPresenterImpl(psrcInfo);
            presenter.attach(new DownloadedAlbumModel(), this);
        }
        presenter.load();
    }

    @Override
    public void refreshItem(int position) {
        // Ignores positions outside the current list, for example position 4 when the list holds 4
        // items.
        if (adapter == null || adapter.getData().size() <= position) {
            return;
        }
        // The "count_len" payload takes the adapter's partial bind path, which refreshes only the
        // two tab texts instead of the whole row.
        adapter.notifyItemChanged(position, "count_len");
    }

    @Override
    public void setAvailableSize(String sizeStr) {
        if (sizeTv != null) {
            sizeTv.setText(sizeStr);
        }
    }

    @Override
    public void setDownloadingContainer(boolean show, String desc, boolean isPlaying) {
        // The description text is set even when the container is hidden.
        gonnaDownloadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        downloadingDesc.setText(desc);
        if (isPlaying) {
            downloadingAnimView.setBackgroundResource(R.drawable.downloading_load_icon);
            // The animator is built once and reused: a linear 0 to 360 degree turn every 1000 ms,
            // repeated forever. Start is skipped while it is already running, so repeated calls do
            // not restart the spin.
            if (downloadingAnim == null) {
                downloadingAnim = ObjectAnimator.ofFloat(downloadingAnimView, View.ROTATION, 0, 360);
                downloadingAnim.setRepeatCount(ObjectAnimator.INFINITE);
                downloadingAnim.setInterpolator(new LinearInterpolator());
                downloadingAnim.setDuration(1000);
            }
            if (!downloadingAnim.isRunning()) {
                downloadingAnim.start();
            }
        } else {
            if (downloadingAnim != null) {
                // Rotation is reset to 0 so the pause icon is drawn upright rather than at
                // whatever angle the cancel left it.
                downloadingAnimView.setRotation(0);
                downloadingAnim.cancel();
            }
            downloadingAnimView.setBackgroundResource(R.drawable.downloading_pause_icon);
        }
    }

    @Override
    public void setEmptyViewVisibleIfNeed() {
        // Dims the clear label to black40 when the adapter list is empty and uses black80
        // otherwise.
        boolean show = adapter.getData().size() == 0;
        if (show) {
            clearView.setTextColor(App.getInstance().getResources().getColor(R.color.black40));
        } else {
            clearView.setTextColor(App.getInstance().getResources().getColor(R.color.black80));
        }
    }

    @Override
    public void setNewData(List<DirBean> dirList) {
        // Makes the list visible and hides the empty layout, undoing an earlier onEmpty switch.
        // setRecommendView at the end may hide the list again.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (adapter != null) {
            if (dirList != null && dirList.size() > 0) {
                adapter.setNewData(dirList);
            } else {
                // a single placeholder item with a negative count is shown as the empty type
                List<DirBean> list = new ArrayList<>();
                DirBean emptyDirBean = new DirBean();
                emptyDirBean.mChapterCount = -1;
                list.add(emptyDirBean);
                adapter.setNewData(list);
            }
            setEmptyViewVisibleIfNeed();
        }
        // Receives the list as passed in, not the placeholder list, so a null or empty dirList
        // still reaches the footer's empty check.
        setRecommendView(dirList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs recommendation exposure each time the page becomes visible to the user.
        if (isVisibleToUser) {
            if (myListenRecommendView != null) {
                myListenRecommendView.sendEXPLog();
            }
        }
    }
}
