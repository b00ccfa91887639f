/*
 * Base for fragments whose view is a fixed layout of containers: an optional title bar, a content
 * area, an overlay area above it and a state-view area. onCreateView builds that layout and pushes
 * the content below the measured title. It then decides through handlePreloadInViewPager whether
 * to run executeFollowOnCreateView now or to wait. setUserVisibleHint records paging visibility
 * and, once the view exists, runs that deferred work on first visibility or passes later changes
 * to the visibility hooks.
 */
package cn.zenrevik.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.tingshu.lite.R;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;

public abstract class BaseFragmentV3 extends BaseFragment {
    protected static final String TAG = "BaseFragmentV3";
    /**
     * Filled in onCreateView and used by the visibility log lines.
     */
    protected String mSimpleName;
    private LayoutInflater mInflater;
    private boolean mVisibleToUser;
    private FrameLayout mAboveContainer;
    private FrameLayout mContentContainer;
    private FrameLayout mStateViewContainer;
    /**
     * Set true once executeFollowOnCreateView has run; after that, visibility changes go to the
     * hooks instead of repeating the work.
     */
    private boolean mHasExecuteInOnCreateView;
    /**
     * Becomes true on the first setUserVisibleHint call, whatever its value, which is taken as the
     * sign that the fragment is paged; it is never cleared.
     */
    private boolean mInViewPager;
    /**
     * True once onCreateView has run; before that, setUserVisibleHint only records flags.
     */
    private boolean mExecuteOnCreateView;


    protected abstract boolean isPreloadInViewPager();

    protected abstract View onCreateContentView(LayoutInflater inflater, String title);

    protected abstract void executeFollowOnCreateView();

    /**
     * Runs executeFollowOnCreateView unless the fragment is paged, is not set to preload and is
     * not yet visible. For example, a paged tab whose isPreloadInViewPager is false and that got
     * hint false before its view was built skips the work here, and setUserVisibleHint(true) does
     * it later.
     */
    private void handlePreloadInViewPager() {
        if (mInViewPager) {
            if (isPreloadInViewPager()) {
                executeFollowOnCreateView();
                mHasExecuteInOnCreateView = true;
            } else {
                if (mVisibleToUser) {
                    executeFollowOnCreateView();
                    mHasExecuteInOnCreateView = true;
                }
            }
        } else {
            executeFollowOnCreateView();
            mHasExecuteInOnCreateView = true;
        }
    }

    @Override
    public void Resume() {
        StatusBarUtils.apply(getActivity());
    }

    protected boolean isUseShade() {
        return false;
    }

    protected View onCreateShadeView(LayoutInflater inflater) {
        return null;
    }

    protected boolean isUseTitleView() {
        return true;
    }

    protected View onCreateTitleView(LayoutInflater inflater, ViewGroup titleContainer) {
        return null;
    }

    protected FrameLayout getAboveContainer() {
        return mAboveContainer;
    }

    protected FrameLayout getContentContainer() {
        return mContentContainer;
    }

    protected FrameLayout getStateViewContainer() {
        return mStateViewContainer;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    /**
     * Final, so subclasses cannot replace the container layout or the deferred-work check at its
     * end.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Marks the view as created, so later setUserVisibleHint calls act instead of only storing
        // flags.
        mExecuteOnCreateView = true;
        mSimpleName = getClass().getSimpleName();

        View rootView = inflater.inflate(R.layout.online_base_fragment_v3, container, false);
        mAboveContainer = rootView.findViewById(R.id.v3_above_container);
        mContentContainer = rootView.findViewById(R.id.v3_content_container);
        mStateViewContainer = rootView.findViewById(R.id.v3_sateview_container);
        FrameLayout titleContainer = rootView.findViewById(R.id.v3_title_container);
        if (isUseTitleView()) {
            View titleView = onCreateTitleView(inflater, titleContainer);
            if (titleView == null) {
                titleContainer.setVisibility(View.GONE);
            } else {
                titleContainer.setVisibility(View.VISIBLE);
                titleContainer.addView(titleView);
                // The content container's layout params are edited in place. The title container
                // is measured by hand because layout has not run yet, and getMeasuredHeight would
                // otherwise be zero.
                FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) mContentContainer.getLayoutParams();
                titleContainer.measure(View.MeasureSpec.makeMeasureSpec(66666, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(66666, View.MeasureSpec.AT_MOST));
                // On API 19 and above, dp(25) is added to the title height. For example, a
                // measured height of 120 with dp(25.0F) returning 75 gives a topMargin of 195;
                // below API 19 it stays 120.
                if (Build.VERSION.SDK_INT >= 19) {
                    slp.topMargin = titleContainer.getMeasuredHeight() + DensityUtil.dp(25.0F);
                } else {
                    slp.topMargin = titleContainer.getMeasuredHeight();
                }
            }
        } else {
            titleContainer.setVisibility(View.GONE);
        }

        // Runs last, so the subclass work sees every container field already set.
        handlePreloadInViewPager();
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, rootView);
        return rootView;
    }


    protected void onVisibleInViewPager() {
        Logger.info(TAG, "" + mSimpleName + " [onVisibleInViewPager]");
    }

    protected void onInVisibleInViewPager() {
        Logger.info(TAG, "" + mSimpleName + " [onInVisibleInViewPager]");
    }

    /**
     * Before onCreateView, this only stores the flags. Afterwards, the first true hint with no
     * prior execution runs the deferred work without also calling onVisibleInViewPager, and later
     * hints go to the visible or invisible hook.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mInViewPager) {
            mInViewPager = true;
        }
        mVisibleToUser = isVisibleToUser;

        if (!mExecuteOnCreateView) {
            return;
        }

        Logger.debug(TAG, mSimpleName + " [setUserVisibleHint] isVisibleToUser " + isVisibleToUser);
        if (isVisibleToUser && !mHasExecuteInOnCreateView) {
            handlePreloadInViewPager();
        } else if (isVisibleToUser) {
            onVisibleInViewPager();
        } else if (!isVisibleToUser) {
            onInVisibleInViewPager();
        }
    }

    /**
     * Replaces whatever overlay is showing; a null view is ignored and leaves the overlay as it
     * was.
     */
    protected void showAboveView(View view) {
        if (view != null) {
            ViewGroup aboveContainer = getAboveContainer();
            aboveContainer.removeAllViews();
            aboveContainer.addView(view);
        }
    }

    /**
     * Adds the view only when the content container is empty, so a later call with a different
     * view just shows the first one again. It also clears the overlay and state views.
     */
    protected void showContentView(View view) {
        if (view != null) {
            ViewGroup contentContainer = getContentContainer();
            contentContainer.setVisibility(View.VISIBLE);

            if (contentContainer.getChildCount() == 0) {
                contentContainer.addView(view);
            }

            getAboveContainer().removeAllViews();
            getStateViewContainer().removeAllViews();
        }
    }

    /**
     * Hides the content container instead of removing its child, so a later showContentView brings
     * the same content back.
     */
    protected void showStateView(View view) {
        if (view != null) {
            getAboveContainer().removeAllViews();
            getContentContainer().setVisibility(View.GONE);
            ViewGroup stateViewContainer = getStateViewContainer();
            stateViewContainer.removeAllViews();
            stateViewContainer.addView(view);
        }
    }
}
