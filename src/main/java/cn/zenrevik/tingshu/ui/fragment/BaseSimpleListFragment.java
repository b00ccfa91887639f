package cn.zenrevik.tingshu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.program.ProgramListResult;
import cn.zenrevik.tingshu.ui.widget.KwRecyclerLinearLayoutManager;
import cn.zenrevik.tingshu.ui.widget.RoundCornerLayout;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import common.app.tingshu.content.detail.request.DataLoader;
import common.app.tingshu.content.detail.request.PagingRequest;
import common.app.tingshu.content.detail.request.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A page with a title bar over one list loaded page by page from the server: the first page when
 * the view is made, the next one when the list is scrolled to its end while the server has more.
 * The adapter is made for the first rows that come; a failed first page shows the subclass's tip
 * (2 the request failed, 3 the answer could not be read, 4 the list is empty).
 */
public abstract class BaseSimpleListFragment<T extends ProgramListResult<? extends List>> extends BaseFragment {
    protected KwTitleBar mTitleBar;
    protected RoundCornerLayout mRoundCornerLayout;
    protected RecyclerView mRecyclerView;
    private ViewGroup mTipContainer;
    private PagingRequest mPagingRequest;
    private boolean mFirstPage;

    protected abstract BaseQuickAdapter createAdapter(List list);

    /** The tip shown in parent for a first page that failed (the codes above); attached to parent or returned. */
    protected abstract View createEmptyView(ViewGroup parent, int tipType);

    protected abstract PagingRequest getPagingRequest();

    protected abstract void initView();

    protected abstract T parserData(String content) throws Exception;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_simple_list, container, false);
        mTitleBar = view.findViewById(R.id.simple_list_title_bar);
        mRoundCornerLayout = view.findViewById(R.id.simple_list_round_layout);
        mRecyclerView = view.findViewById(R.id.simple_list_recycler);
        mTipContainer = view.findViewById(R.id.simple_list_tip_container);
        mRecyclerView.setLayoutManager(new KwRecyclerLinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        requestData();
    }

    /** Loads the list again from its first page. */
    protected void requestData() {
        mPagingRequest = getPagingRequest();
        load(true);
    }

    private void load(final boolean first) {
        final PagingRequest request = mPagingRequest;
        new DataLoader<T>().load(request.getRequestUrl(), request.getRequestParams(), new ResultCallback<T>() {
            @Override
            public T parseResult(String result) throws Exception {
                return parserData(result);
            }

            @Override
            public void onSuccess(T result) {
                if (request != mPagingRequest || mRecyclerView == null) {
                    return;
                }
                List list = result.getList();
                request.setTotal(result.getTotalCount());
                request.addLoadedCount(list == null ? 0 : list.size());
                mFirstPage = first;
                onLoadListDataSuccess(result);
            }

            @Override
            public void onFailed(int errorCode) {
                if (request != mPagingRequest || mRecyclerView == null) {
                    return;
                }
                BaseQuickAdapter adapter = getAdapter();
                if (first || adapter == null) {
                    showTipsView(errorCode);
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /** Shows the rows of a page that came: the first ones make the adapter, later ones are added. */
    protected void onLoadListDataSuccess(T data) {
        List list = data.getList() == null ? new ArrayList() : new ArrayList(data.getList());
        BaseQuickAdapter adapter = getAdapter();
        if (adapter == null) {
            if (list.isEmpty()) {
                showTipsView(4);
                return;
            }
            adapter = createAdapter(list);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    load(false);
                }
            }, mRecyclerView);
        } else {
            if (mFirstPage) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            if (adapter.getData().isEmpty()) {
                showTipsView(4);
                return;
            }
        }
        showContentView();
        if (mPagingRequest.hasMore()) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    private BaseQuickAdapter getAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
        return adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null;
    }

    protected void showContentView() {
        mTipContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    protected void showTipsView(int tipType) {
        mRecyclerView.setVisibility(View.GONE);
        mTipContainer.setVisibility(View.VISIBLE);
        View tip = createEmptyView(mTipContainer, tipType);
        if (tip != null && tip != mTipContainer && tip.getParent() == null) {
            mTipContainer.addView(tip);
        }
    }
}
