/*
 * Base for the member pages. onCreateView inflates a shared layout with a title container and a
 * content container, adds the optional title view, and then decides when the subclass's
 * executeInOnCreateView loads content. Outside a ViewPager it runs at once. Inside one, it runs at
 * creation only when isPreloadInViewPager is true; otherwise a loading view is shown and the run
 * waits for the first visible setUserVisibleHint. showContentView swaps the content container's
 * single child and remembers the last FragmentState, so the same state is not shown twice. Resume
 * also reapplies the status bar style.
 */
package cn.zenrevik.ui.userinfo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.online.common.FragmentState;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

/**
 * 会员 登录后相关fragment
 * 都继承这个类   统一管理
 *
 */
public abstract class UserInfoBaseFragment<T> extends BaseFragment implements UserInfoViewProvider<T> {

    protected final String TAG = "UserInfoBaseFragment";

    protected String mSimpleName;
    protected long mId;
    protected String mImageUrl;
    protected String mDesc;
    protected String mTitleName;
    protected String mParentPsrc;

    private LayoutInflater mInflater;

    private FrameLayout mTitleContainer;
    private FrameLayout mContentContainer;

    /**
     * fragment是否存在于ViewPager中
     */
    private boolean mInViewPager;

    /**
     * 当前的Fragment是否是可见的
     */
    private boolean mVisibleToUser;

    /**
     * 是否已经执行了executeInOnCreateView方法
     */
    private boolean mHasExecuteInOnCreateView;

    /**
     * 上次展示的内容状态
     */
    private FragmentState mLastFragmentState;

    @Override
    public void Resume() {
        super.Resume();
        StatusBarUtils.apply(getActivity());
    }

    /**
     * Signals an empty result rather than a failure; UserInfoLocalFragment maps it to
     * FragmentState.EMPTY and shows the empty view.
     */
    public static class EmptyDataException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the runtime class, so logs name the concrete subclass.
        mSimpleName = this.getClass().getSimpleName();
    }

    /**
     * 处理如果fragment存在于ViewPager中,如何进行数据加载
     */
    private void handlePreloadInViewPager() {
        // Every branch that runs executeInOnCreateView sets the flag, which stops
        // setUserVisibleHint from running it again. The loading-only branch leaves the flag false,
        // so the first visible hint triggers the load.
        if (mInViewPager) {
            if (isPreloadInViewPager()) {
                executeInOnCreateView();
                mHasExecuteInOnCreateView = true;
            } else {
                if (mVisibleToUser) {
                    executeInOnCreateView();
                    mHasExecuteInOnCreateView = true;
                } else {
                    //Fragment位于ViewPager的后面,正在加载中
                    if (isFragmentAlive()) {
                        // A placeholder until the page becomes visible.
                        View loadingView = onCreateLoadingView(getInflater(), getContentContainer());
                        showContentView(loadingView, FragmentState.LOADING);
                    }
                }
            }
        } else {
            executeInOnCreateView();
            mHasExecuteInOnCreateView = true;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        final View rootView = inflater.inflate(R.layout.ksing_base_fragment, container, false);
        mTitleContainer = rootView.findViewById(R.id.ksing_base_title_container);
        mContentContainer = rootView.findViewById(R.id.ksing_base_content_container);

        //加载标题
        final View titleView = onCreateTitleView(inflater, mTitleContainer);
        // A subclass returning null from onCreateTitleView leaves the title container empty.
        if (titleView != null && isFragmentAlive()) {
            mTitleContainer.addView(titleView);
        }

        //如果存在于ViewPager中需要调用这个方法,ViewPager滚动到当前的Fragment的时候调用
        handlePreloadInViewPager();

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
        return rootView;
    }

    /**
     * 只有在fragment位于viewpager中时会被调用，作为viewpager显示出来时的执行方法
     */
    protected void onVisibleInViewPager() {

    }

    @Override
    public final void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Any call to this method marks the fragment as living in a ViewPager. That only changes
        // onCreateView if this call came first.
        if (!this.mInViewPager) {
            this.mInViewPager = true;
        }

        // When visible and not yet loaded, the hint goes through handlePreloadInViewPager, which
        // now loads because mVisibleToUser is true. Later visible hints only call
        // onVisibleInViewPager, and hidden hints do nothing more.
        this.mVisibleToUser = isVisible;
        //如果fragment处于ViewPager的后面，则需要在处于第一次可见时加载数据
        if (isVisible && !mHasExecuteInOnCreateView) {
            handlePreloadInViewPager();
        } else if (isVisible) {
            onVisibleInViewPager();
        }
    }

    /**
     * fragment是否预加载，如果返回true,则在加载的时候就执行executeInOnCreateView方法
     */
    protected abstract boolean isPreloadInViewPager();

    protected final LayoutInflater getInflater() {
        return mInflater;
    }

    protected final FrameLayout getContentContainer() {
        return mContentContainer;
    }


    /**
     * 加载并展示内容
     */
    protected abstract void executeInOnCreateView();

    protected final boolean isFragmentAlive() {
        // False when detached, when no activity is attached, or when the activity is finishing.
        // showContentView and the posted load tasks check it before touching views.
        return getActivity() != null && !getActivity().isFinishing() && !isDetached();
    }

    /**
     * 加载等待View
     */
    @Override
    public View onCreateLoadingView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the spinner gets the app's loading drawable and is set
        // indeterminate.
        View loadingView = inflater.inflate(R.layout.quku_loading, container, false);
        ProgressBar pb = loadingView.findViewById(R.id.player_loading);
        pb.setIndeterminateDrawable(App.getInstance().getResources().getDrawable(R.drawable.loading));
        pb.setIndeterminate(true);
        return loadingView;
    }

    /**
     * 显示当前的内容view
     */
    protected final void showContentView(View view, FragmentState state) {
        // mLastFragmentState starts null, so the first call always shows. A null view, a dead
        // fragment or a repeat of the last state leaves the container unchanged; for example, a
        // second LOADING call keeps the loading view already present.
        if (view != null && isFragmentAlive() && mLastFragmentState != state) {
            mContentContainer.removeAllViews();
            mContentContainer.addView(view);
            mLastFragmentState = state;
        }
    }

    protected String getPsrc() {
        return null;
    }

    protected String getTitleName() {
        return null;
    }

    /**
     * The default hands back the given container itself, not a new view.
     */
    protected View onCreateErrorView(LayoutInflater inflater, ViewGroup container) {
        return container;
    }

    protected View onCreateOnlyWifiViewView(LayoutInflater inflater, ViewGroup container) {
        return container;
    }

    /**
     * 加载标题,默认不加载
     */
    protected View onCreateTitleView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }
}
