/*
 * Shows a short recommendation list for one listening category and lets the user page through it,
 * open an album, or follow an item's scheme. The host calls getDataDefaultByType. The first call
 * with no data inflates the layout once, keeps the view hidden and asks the presenter to load the
 * current page. The contract callbacks onData and onLoadFail then show the list or hide it.
 * pageNum is shared by the change-list button, those callbacks and onSetPageNumInit. isFirst makes
 * the first exposure report wait for sendEXPLog. Every later data set is reported from onData
 * itself.
 */
package cn.zenrevik.tingshu.ui.local.mylistenrecommend;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.tingshu.fastjsonbean.MyListenRecommendBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendContract.AdItem;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendContract.MyListenRecommendCallback;
import cn.zenrevik.tingshu.ui.local.recent.MyListenRecommendAdapter;
import cn.zenrevik.tingshu.ui.widget.BaseFrameLayout;
import cn.zenrevik.tingshu.utils.router.AdJumper;
import cn.zenrevik.ui.common.SimpleOnClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

public class MyListenRecommendView extends BaseFrameLayout implements AdItem {



    public final static String DOWNLOAD_TYPE = "liteDown";
    public final static String SUB_TYPE = "liteSub";
    public final static String HISTORY_TYPE = "liteHistory";

    public final static int DEFAULT_PAGE = 1;

    public final static int THRESHOLD = 5;

    private String mCurrentType;
    private RecyclerView rvRecommedView;

    private MyListenRecommendPresenter mPresenter;

    /**
     * Starts at DEFAULT_PAGE (1). Each change-list click adds one before requesting, so the first
     * click asks for page 2. After onSetPageNumInit sets it to 0, the next click asks for page 1
     * again.
     */
    private int pageNum = 1;

    private List<MyListenRecommendBean.DataBean.ListBean> mListData;

    private View rootView;
    private MyListenRecommendAdapter mRecommendAdapter;
    private Context mContext;

    /**
     * True until sendEXPLog has reported once. While it is true, onData does not report, so the
     * first page is reported only once, from sendEXPLog.
     */
    private boolean isFirst = true;

    private MyListenRecommendCallback mListener;

    private final PsrcInfo mPsrcInfo;

    public MyListenRecommendView(@NonNull Context context, PsrcInfo psrcInfo) {
        super(context);
        mContext = context;
        // The appended info, not the one passed in, is the base for every exposure, click and jump
        // path built from this view.
        mPsrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    private void init() {
        // rootView guards against inflating twice. getDataDefaultByType calls init again each time
        // the list is still empty.
        if (rootView == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.include_mylisten_recommed_view, this);
            rvRecommedView = rootView.findViewById(R.id.rv_recommend);
            rootView.findViewById(R.id.tv_change_list).setOnClickListener(new SimpleOnClickListener(500L){
                @Override
                protected void onSimpleClick(View v) {
                    // The page number is raised before loading, so the request and the later
                    // onData and onLoadFail checks all see the new page.
                    pageNum++;
                    getListData(pageNum);
                    getPresenter().changeList(mPsrcInfo);
                }
            });
            rvRecommedView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecommendAdapter = new MyListenRecommendAdapter();
            rvRecommedView.setAdapter(mRecommendAdapter);
            ItemEventListener itemEventListener = new ItemEventListener();
            mRecommendAdapter.setOnItemClickListener(itemEventListener);
            mRecommendAdapter.setOnItemChildClickListener(itemEventListener);
            getPresenter();
            // The view stays hidden until onData shows it, so a failed or pending first load never
            // shows an empty block.
            setVisibility(GONE);
        }
    }


    public void sendEXPLog() {
        if (isFirst) {
            // If no data has arrived yet, isFirst stays true, so a later call, such as the host's
            // next Resume, can still send the first report.
            if (mListData != null && mPsrcInfo != null) {
                getPresenter().reportExposure(mListData, mPsrcInfo);
                isFirst = false;
            }
        }
    }

    private void getListData(int pageNum) {
        getPresenter().loadData(mCurrentType, pageNum);
    }

    @Override
    public void setData(Object data) {

    }

    private MyListenRecommendPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new MyListenRecommendPresenter(this);
        }
        return mPresenter;
    }

    @Override
    public void getDataDefaultByType(String type, MyListenRecommendCallback listener) {
        // The callback is replaced on every call. Only the latest host is told about success or
        // failure of the default page.
        mListener = listener;
        mCurrentType = type;
        // A request goes out only while nothing is loaded. Once data exists, a later call just
        // reveals the view.
        if (mListData == null || mListData.size() == 0) {
            init();
            getListData(pageNum);
        } else {
            if (getVisibility() == View.GONE) {
                setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void onData(List<MyListenRecommendBean.DataBean.ListBean> data) {
        mListData = data;
        // A null adapter means init has not run. The data is kept in mListData but nothing is
        // shown.
        if (mRecommendAdapter != null) {
            setVisibility(VISIBLE);
            mRecommendAdapter.setNewData(data);
            // The host is told of success only for page 1. A change-list page 2 stays silent, but
            // page 1 reached again after onSetPageNumInit fires onSuccess once more.
            if(pageNum == DEFAULT_PAGE){
                if (mListener != null)
                    mListener.onSuccess();
            }
        }
        // Once sendEXPLog has done the first report, each new data set, such as a change-list
        // page, is reported here.
        if (!isFirst) getPresenter().reportExposure(data, mPsrcInfo);
    }

    private class ItemEventListener implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // The click position is checked against mListData before any lookup. A missing or null
            // entry falls to the toast below.
            if (mListData != null && mListData.size() > position && mListData.get(position) != null) {
                MyListenRecommendBean.DataBean.ListBean data = mListData.get(position);
                // Only an item with a non-empty scheme jumps. The click info gets the item title
                // and position appended.
                if (!TextUtils.isEmpty(data.getScheme())) {
                    PsrcInfo psrcInfo = PsrcUtils.append(mPsrcInfo, data.getTitle(), position);
                    AdJumper.jump(data.getScheme(), psrcInfo);
                } else {
                    ToastUtils.show("");
                }

            } else {
                ToastUtils.show("");
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (mListData != null && mListData.size() > position && mListData.get(position) != null) {
                MyListenRecommendBean.DataBean.ListBean data = mListData.get(position);
                AlbumInfo2 albumInfo2 = new AlbumInfo2();
                albumInfo2.setUrl(data.getUrl());
                albumInfo2.setName(data.getTitle());
                albumInfo2.setCoverUrl(data.getImgUrl());
                PsrcInfo psrcInfo = PsrcUtils.append(mPsrcInfo, data.getTitle(), position);
                // The click is reported before the album opens, using the same psrc info that the
                // album receives.
                getPresenter().reportClick(psrcInfo, position, data);
                AccountLoginLauncher.openAlbum(albumInfo2, psrcInfo);
            }
        }
    }

    @Override
    public void onLoadFail() {
        // Failing on page 1 tells the host and hides the view. Failing on a later page only shows
        // a toast and leaves the current list on screen.
        if (pageNum == DEFAULT_PAGE) {
            if (mListener != null)
                mListener.onFail();
            setVisibility(GONE);
        } else {
            ToastUtils.show("");
        }
    }

    @Override
    public void onSetPageNumInit() {
        // Set to 0, not DEFAULT_PAGE, because the change-list click adds one before loading. The
        // next click then requests page 1.
        pageNum = 0;
    }
}
