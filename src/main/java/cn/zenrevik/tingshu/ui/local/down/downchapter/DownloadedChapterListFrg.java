/*
 * Shows the downloaded chapters of one book under a header with its cover, title, artist, total
 * count and downloaded count, plus sort and delete controls. The book travels as a Parcelable in
 * the arguments bundle. onViewCreated builds the views, then initMVP creates the presenter once
 * with a model wrapping that book and asks it to load. The presenter fills the header through
 * setBookItem and setDownloadedCount, the list through setNewData and refreshAll, and the sort
 * control through setSortView. Back, more, sort, delete and row clicks are forwarded to the
 * presenter.
 */
package cn.zenrevik.tingshu.ui.local.down.downchapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.utils.ImageUtils;
import cn.zenrevik.tingshu.ui.widget.decoration.TopPaddingDecoration;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadedChapterListFrg extends BaseFragment implements DownloadedChapterContract.DownloadedChapterView, View.OnClickListener {
    private DownloadedChapterContract.DownloadedChapterPresenter presenter;
    private DownloadedChapterListAdapter adapter;

    private SimpleDraweeView cover;
    private TextView nameView;
    private TextView artistView;
    private TextView item_tab1;
    private TextView downloadedCount;
    private ImageView sortIv;
    private TextView sortTv;
    /**
     * Key under which getInstance stores the book and initMVP reads it back.
     */
    private static String ARGS_BOOK = "book";

    /**
     * Set by getInstance, then replaced in onCreate with the PsrcUtils.append result before the
     * presenter is built from it.
     */
    public PsrcInfo psrcInfo;

    /**
     * Only the book goes into the arguments bundle; psrcInfo is set as a plain field.
     */
    public static DownloadedChapterListFrg getInstance(BookBean bookBean, PsrcInfo psrcInfo){
        DownloadedChapterListFrg downloadedChapterListFrg = new DownloadedChapterListFrg();
        downloadedChapterListFrg.psrcInfo = psrcInfo;
        Bundle bundle = new Bundle();
        bundle.putParcelable(DownloadedChapterListFrg.ARGS_BOOK, bookBean);
        downloadedChapterListFrg.setArguments(bundle);
        return downloadedChapterListFrg;
    }

    private void initMVP() {
        // The presenter is created only once, so a recreated view reuses it. load still runs every
        // time to refill the new adapter.
        if (presenter == null) {
            Bundle bundle = getArguments();
            BookBean bookBean = null;
            // Without arguments the model receives a null book. If reading the parcel throws, an
            // empty BookBean is used instead.
            if (bundle != null) {
                try {
                    bookBean = bundle.getParcelable(ARGS_BOOK);
                } catch (Exception e) {
                    bookBean = new BookBean();
                }
            }
            presenter = new DownloadedChapterPresenterImpl(psrcInfo);
            presenter.attach(new DownloadedChapterModel(bookBean), this);
        }
        presenter.load();
    }

    private void initUI(View rootView) {
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.down_more).setOnClickListener(this);
        cover = rootView.findViewById(R.id.item_cover_iv);
        nameView = rootView.findViewById(R.id.item_title_tv);
        artistView = rootView.findViewById(R.id.item_sub_title_tv);
        item_tab1 = rootView.findViewById(R.id.item_tab1);
        downloadedCount = rootView.findViewById(R.id.downloaded_count_tv);

        rootView.findViewById(R.id.ll_sort).setOnClickListener(this);
        sortTv = rootView.findViewById(R.id.tv_sort);
        sortIv = rootView.findViewById(R.id.iv_sort);
        rootView.findViewById(R.id.ll_delete).setOnClickListener(this);

        adapter = new DownloadedChapterListAdapter(null);
        RecyclerView recyclerView = rootView.findViewById(R.id.downloaded_rv);
        // No off-screen row views are cached, so a row scrolled back into view is rebound through
        // the adapter.
        recyclerView.setItemViewCacheSize(0);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TopPaddingDecoration(3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getItem(position);
                if (object instanceof ChapterBean) {
                    ChapterBean dirBean = (ChapterBean) object;
                    presenter.onItemClick(dirBean, position);
                }
            }
        });
    }

    @Override
    public List<ChapterBean> getAdapterList() {
        if (adapter != null) {
            return adapter.getData();
        }
        return new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Each control id maps to one presenter action. Any other id only has its click logged.
        switch (v.getId()) {
            case R.id.back:
                presenter.close();
                break;
            case R.id.down_more:
                presenter.onMoreClick();
                break;
            case R.id.ll_sort:
                presenter.onSortClick();
                break;
            case R.id.ll_delete:
                presenter.onDeleteClick();
                break;
        }

        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the presenter built later in initMVP receives the
        // replaced psrcInfo.
        psrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getContext(), R.layout.downloaded_chapter_list_layout, null);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // initUI must run first, because the presenter's load may call setBookItem or setNewData,
        // and those need the views and adapter.
        initUI(rootView);
        initMVP();
    }

    @Override
    public void refreshAll() {
        if (adapter != null) {
            // Rebinds every row while keeping the same list; setNewData is the call that replaces
            // the list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setBookItem(BookBean bookBean) {
        // The cover is loaded through ImageUtils with 8 as its third argument, and the total-count
        // label is formatted from mCount.
        ImageUtils.loadImage(bookBean.mImgUrl, cover, 8);
        nameView.setText(bookBean.mTitle);
        artistView.setText(bookBean.mArtist);
        item_tab1.setText(App.getInstance().getResources().getString(R.string.download_chapter_total_count_des, bookBean.mCount));
    }

    @Override
    public void setDownloadedCount(int count) {
        downloadedCount.setText(App.getInstance().getResources().getString(R.string.download_chapter_downloaded_count_des, count));
    }

    @Override
    public void setNewData(List<ChapterBean> chapterList) {
        // Data set before initUI runs is dropped, since no adapter exists yet.
        if (adapter == null) {
            return;
        }
        adapter.setNewData(chapterList);
    }

    @Override
    public void setSortView(boolean sort) {
        // true shows the ascending label and icon, false the descending ones.
        if (sort) {
            sortTv.setText(App.getInstance().getResources().getString(R.string.order_asc));
            sortIv.setImageResource(R.drawable.icon_program_list_sort_asc);
        } else {
            sortTv.setText(App.getInstance().getResources().getString(R.string.order_desc));
            sortIv.setImageResource(R.drawable.icon_program_list_sort_desc);
        }
    }

    @Override
    public boolean isNeedSwipeBack() {
        // Always allows swipe-back, unlike the album list, which turns it off inside a ViewPager.
        return true;
    }
}
