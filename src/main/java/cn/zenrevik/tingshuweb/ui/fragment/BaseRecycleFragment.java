/*
 * Shows a list in which the adapter's empty view doubles as a status page. Loading, error and
 * empty layouts are inflated before the main layout and swapped into the adapter by showLoading,
 * showError and showEmpty. A tap on the error retry button or on the empty page switches back to
 * loading and calls onErrorViewClick. The first load through executeInOnCreateView is gated by
 * ViewPager visibility. setUserVisibleHint records paging and visibility, and either initData or a
 * later visible hint runs that load once. After that, visibility changes go to
 * onVisibleInViewPager and onInVisibleInViewPager.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;
import lib.app.tingshu.mvp.contract.ListContract;

/**
 * 公共RecyclerView Fragment
 */
public abstract class BaseRecycleFragment<P extends ListContract.Presenter, M extends ListContract.Model>
        extends BaseMVPFragment<P, M> implements ListContract.ListView {
    protected ViewGroup errorView;
    protected ViewGroup emptyView;
    protected View loadingView;
    /**
     * Set once executeInOnCreateView has run; from then on, becoming visible calls
     * onVisibleInViewPager instead of loading again.
     */
    private boolean mHasExecuteInOnCreateView;//预加载后是否走过执行
    /**
     * Set in initData; until then visibility hints are only recorded, because the views and
     * presenter are not ready.
     */
    private boolean mExecuteOnCreateView;//是否执行过onCreateView
    /**
     * Becomes true on the first setUserVisibleHint call and is never cleared; a fragment that
     * never receives a hint loads immediately.
     */
    private boolean mInViewPager;
    private boolean mVisibleToUser;

    protected abstract BaseQuickAdapter getAdapter();

    /**
     * 是否支持预加载onCreateView中的初始化方法
     */
    protected boolean isPreloadInViewPager() {
        return false;
    }

    /**
     * Fragment 在 ViewPager 中变为不可见时调用
     */
    protected void onInVisibleInViewPager() {
        Logger.debug(TAG, mSimpleName + " [onInVisibleInViewPager]");
    }

    /**
     * 已执行过初始化后，切换到此Fragment时调用
     */
    protected void onVisibleInViewPager() {
        Logger.debug(TAG, mSimpleName + " [onVisibleInViewPager]");
    }

    /**
     * Decides whether to run the first load now. Example: a paged fragment with
     * isPreloadInViewPager false that is created offscreen (mVisibleToUser false) only shows the
     * loading view; when the user swipes to it, setUserVisibleHint(true) calls this again and the
     * load runs.
     */
    private void handlePreloadInViewPager() {
        if (!mInViewPager) {
            executeInOnCreateView();
            mHasExecuteInOnCreateView = true;
            return;
        }
        if (isPreloadInViewPager()) {
            executeInOnCreateView();
            mHasExecuteInOnCreateView = true;
        } else if (mVisibleToUser) {
            executeInOnCreateView();
            mHasExecuteInOnCreateView = true;
        } else if (isFragmentAlive()) {
            // 当前Fragment不是预加载的，也不是手动切换过来
            showLoading();
        }
    }

    @Override
    public void initData() {
        super.initData();
        // 是否执行过onCreateView
        mExecuteOnCreateView = true;
        // The flag is set before the check so that a later visible hint can run a deferred load.
        handlePreloadInViewPager();
    }

    /**
     * 界面初始化时调用
     */
    protected abstract void executeInOnCreateView();

    /**
     * 初始化异常布局
     */
    protected void initDefaultPage(LayoutInflater inflater, @Nullable ViewGroup container) {
        errorView = (ViewGroup) inflater.inflate(R.layout.tingshuweb_status_view_error, container, false);
        loadingView = inflater.inflate(R.layout.tingshuweb_status_view_loading, container, false);
        emptyView = (ViewGroup) inflater.inflate(R.layout.tingshuweb_status_view_empty, container, false);
        // The empty page and the error button share one retry path: they switch to the loading
        // view first, then let the subclass reload.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                onErrorViewClick(v);
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        $(errorView, R.id.error_refresh_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                onErrorViewClick(v);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    /**
     * 异常布局重试按钮或空布局被点击时
     */
    protected abstract void onErrorViewClick(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initDefaultPage(inflater, container);
        // The status views are inflated first, so they exist by the time initData can call
        // showLoading during onViewCreated.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mInViewPager) {
            mInViewPager = true;
        }
        mVisibleToUser = isVisibleToUser;
        // Hints can arrive before the view exists; only the state is kept here, and initData acts
        // on it later.
        if (!mExecuteOnCreateView) {
            return;
        }
        Logger.info(TAG, mSimpleName + " [setUserVisibleHint] isVisibleToUser " + isVisibleToUser);
        if (isVisibleToUser && !mHasExecuteInOnCreateView) {
            handlePreloadInViewPager();
        } else if (isVisibleToUser) {
            onVisibleInViewPager();
        } else if (!isVisibleToUser) {
            onInVisibleInViewPager();
        }
    }

    @Override
    public void showEmpty() {
        if (getAdapter() != null) {
            // Clearing the data leaves the list with no items, so the adapter displays the given
            // empty view; showError does the same with the error page.
            getAdapter().setNewData(null);
            getAdapter().setEmptyView(emptyView);
        }
    }

    @Override
    public void showError() {
        if (getAdapter() != null) {
            getAdapter().setNewData(null);
            getAdapter().setEmptyView(errorView);
        }
    }

    @Override
    public void showLoading() {
        // Unlike showEmpty and showError, the existing data is kept, so the loading view appears
        // only while the list has no items.
        if (getAdapter() != null) {
            getAdapter().setEmptyView(loadingView);
        }
    }

    @Override
    public void refresh() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void refresh(int position) {
        if (getAdapter() != null) {
            getAdapter().refreshNotifyItemChanged(position);
        }
    }

    /**
     * Like the other list calls, this does nothing when getAdapter returns null, for example
     * before the subclass has created its adapter.
     */
    @Override
    public void remove(int position) {
        if (getAdapter() != null) {
            getAdapter().remove(position);
        }
    }
}
