/*
 * A base fragment that forwards its lifecycle steps to a shared dispatcher and screen tracker, and
 * registers with the hosting NavigateHost for key, touch, window and menu callbacks only while its
 * content is visible. Navigation adds router-built fragments to the activity's content container
 * on the back stack. Results skip the framework's target mechanism. A child started for result
 * holds a reference to its caller and writes the code and data into the caller's fields. On finish
 * it flags the caller, which delivers the result through a posted main-thread task or in its next
 * onActivityCreated.
 */
package com.lordaren.modular.component.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.component.utils.LogUtil;
import com.tencent.threadpool.ThreadPoolHelper;
import com.lordaren.modular.common.base.util.DebugInfoUtils;
import com.lordaren.modular.common.base.util.KeyboardUtils;
import com.lordaren.modular.common.base.util.LoadingAnimationUtils;

import router.Router;
import app.res3.ColorRes2;
import app.res3.DrawableRes2;
import app.upload.ViewResIds;
import app.runtime.LifecycleDispatcher;
import app.core.AppContextHolder2;
import view.exposure.ScreenUtil;

import java.util.Objects;

/**
 * Implements KeyEvent.Callback and the host's callback interfaces so that a NavigateHost can route
 * events to the fragment; subclasses must supply getPageName.
 */
public abstract class BaseFragment extends Fragment
        implements KeyEvent.Callback, NavigateHost.TouchCallback, NavigateHost.WindowCallback, NavigateHost.MenuCallback {

    private static final String TAG = "BaseFragment";
    /**
     * Keys shared by performSaveInstanceState and restoreFragmentState; each write and read must
     * use the same key for state to survive recreation.
     */
    private static final String BUNDLE_PRIMARY_KEY = "BaseFragment:primary";
    private static final String BUNDLE_PENDING_RESULT_KEY = "BaseFragment:result_pending";
    private static final String BUNDLE_REQUEST_CODE_KEY = "BaseFragment:request_code";
    private static final String BUNDLE_VIEW_STATE_KEY = "BaseFragment:view_state";
    private static final String BUNDLE_TARGET_KEY = "BaseFragment:target";

    /**
     * Filled in onCreate when empty with the simple class name plus elapsed realtime, e.g.
     * "HomeFragment" and 83512 give "HomeFragment83512".
     */
    public String uniqueKey;
    public View view;
    /**
     * Holds view state from onDestroyView until the next onActivityCreated restores it, and
     * travels in the saved instance state between those points.
     */
    public Bundle viewState;
    public CharSequence title;
    /**
     * Written by a child fragment through setResultInternal and passed to onFragmentResult by
     * deliverPendingResult.
     */
    public Intent resultData;
    public boolean homeAsUpEnabled;
    public boolean navigateBarVisible = true;
    /**
     * Only a primary fragment pushes title, visibility and up-button state to the navigate bar; a
     * fresh instance is primary when its container is android.R.id.content.
     */
    public boolean primary;
    public NavigateHost navigateHost;
    public boolean resumed;
    public boolean contextMenuRegistered;
    /**
     * Guards registerCallbacks and unregisterCallbacks so each runs its four host calls once per
     * transition.
     */
    public boolean callbacksRegistered;
    /**
     * Set when this fragment starts another for result; a result is delivered only once
     * finishRequested is also true.
     */
    public boolean resultPending;
    public int requestCode;
    /**
     * 0 until a theme is applied, then 1 for dark and -1 for light; setTitle reapplies dark only
     * when this is positive, so 0 and -1 both give the light theme.
     */
    public int themeState = 0;
    public int resultCode = 0;
    public boolean finishRequested;
    /**
     * Set by showLoadingState and cleared by hideLoadingState, which run on the main thread
     * through the async wrappers.
     */
    public volatile boolean stateViewShown = false;

    /**
     * The caller that receives this fragment's result; setResultInternal and performFinish cast it
     * to BaseFragment, so it must be one.
     */
    public Fragment targetFragment;

    /**
     * When true, starting another fragment hides this one instead of removing it, so its view is
     * kept while it sits on the back stack.
     */
    public boolean hideInsteadOfRemove;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the hosting context implements NavigateHost.
        navigateHost = (NavigateHost) context;
        LifecycleDispatcher.getInstance().dispatchFragmentAttached(this, getActivity());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A restored instance reads primary from the bundle; a new one derives it from its
        // container id.
        if (null != bundle) {
            restoreFragmentState(bundle);
        } else {
            primary = isRootContentFragment();
        }
        LifecycleDispatcher.getInstance().dispatchFragmentActivityCreated(this, bundle);

        if (TextUtils.isEmpty(this.uniqueKey)) {
            this.uniqueKey = this.getClass().getSimpleName() + SystemClock.elapsedRealtime();
        }
        ScreenUtil.getInstance().onFragmentCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleDispatcher.getInstance().dispatchFragmentStarted(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the host cleared, registerCallbacks, unregisterCallbacks and the apply methods do
        // nothing until the next attach.
        this.navigateHost = null;
        LifecycleDispatcher.getInstance().dispatchFragmentStopped(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        LifecycleDispatcher.getInstance().dispatchFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bundle is created once and reused, so each view teardown overwrites the previous
        // view state before the view reference is dropped.
        if (viewState == null) {
            viewState = new Bundle();
        }
        onSaveViewState(viewState);
        this.view = null;
        ScreenUtil.getInstance().onFragmentDestroyView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View state is applied only if a view exists, then discarded either way so it is not
        // applied a second time.
        if (viewState != null) {
            if (view != null) {
                onRestoreViewState(viewState);
            }
            this.viewState = null;
        }
        // Delivers a result that a child set while this fragment was off screen, provided the
        // child has finished.
        deliverPendingResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult -> requestCode:" + requestCode + ", resultCode:" + resultCode);
        // request codes carrying the 0x8000 flag are delivered as fragment results
        if ((requestCode & 0x8000) != 0) {
            // The XOR clears the flag, so requestCode 0x8005 reaches onFragmentResult as 5; codes
            // without the flag go to the superclass.
            onFragmentResult(requestCode ^ 0x8000, resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Visibility is sampled before and after resumed is set, and callbacks are refreshed only
        // when that changes it.
        boolean wasContentVisible = isContentVisible();
        super.onResume();
        this.resumed = true;
        if (wasContentVisible != isContentVisible()) {
            refreshCallbacks();
        }
        LifecycleDispatcher.getInstance().dispatchFragmentDestroy(this);
        ScreenUtil.getInstance().onFragmentResume(this);
    }

    @Override
    public void onPause() {
        boolean wasContentVisible = isContentVisible();
        super.onPause();
        this.resumed = false;
        // A fragment being removed always refreshes; with resumed now false it fails
        // isContentVisible and drops its callbacks.
        if (wasContentVisible != isContentVisible() || isRemoving()) {
            refreshCallbacks();
        }
        LifecycleDispatcher.getInstance().dispatchFragmentViewDestroyed(this);
        ScreenUtil.getInstance().onFragmentPause(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        performSaveInstanceState(outState);
        LifecycleDispatcher.getInstance().dispatchFragmentCreated(this, outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isContentVisible fails while hidden, so hiding unregisters the callbacks and showing
        // registers them again.
        refreshCallbacks();
        if (!hidden)
            LogUtil.i(TAG, "fragment change to show, fragment: " + getClass().getSimpleName() + DebugInfoUtils.getDebugInfo());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasContentVisible = isContentVisible();
        super.setUserVisibleHint(isVisibleToUser);
        if (wasContentVisible != isContentVisible()) {
            refreshCallbacks();
        }
    }

    @Override
    public void registerForContextMenu(View view) {
        super.registerForContextMenu(view);
        // A single flag is kept, so unregistering any one view clears it even if other views
        // remain registered.
        contextMenuRegistered = true;
    }

    @Override
    public void unregisterForContextMenu(View view) {
        super.unregisterForContextMenu(view);
        contextMenuRegistered = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecycleDispatcher.getInstance().dispatchFragmentPaused(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LifecycleDispatcher.getInstance().dispatchFragmentResumed(this);
    }

    public void onRestoreViewState(Bundle savedInstanceState) {
    }

    public void onSaveViewState(Bundle outState) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public final void deliverPendingResult() {
        if (!finishRequested) {
            return;
        }
        if (!resultPending) {
            return;
        }
        finishRequested = false;
        resultPending = false;
        onFragmentResult(requestCode, resultCode, resultData);
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the back key on its down event makes the matching up event report isTracking,
        // which onKeyUp requires; returning false lets other callbacks see the down event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only when tracked, not canceled and onBackPressed returns true;
        // otherwise the host passes the key to the next callback.
        return keyCode == KeyEvent.KEYCODE_BACK
                && event.isTracking()
                && !event.isCanceled()
                && onBackPressed();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //获取到拦截的事件，处理完后就不再往下分发事件
        boolean isDone = LifecycleDispatcher.getInstance().dispatchFragmentOptionsItemSelected(this, item);
        if (isDone) {
            LogUtil.d(TAG, "isDone: " + isDone);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract String getPageName();

    public boolean isPrimary() {
        return primary;
    }

    public final boolean isRootContentFragment() {
        // Fragments added with add(android.R.id.content, ...), as the start methods do, report
        // that container as their id.
        return getId() == android.R.id.content;
    }

    private void performSaveInstanceState(Bundle outState) {
        if (null != targetFragment) {
            // putFragment requires the target to be active in this fragment manager when state is
            // saved.
            getFragmentManager().putFragment(outState, BUNDLE_TARGET_KEY, targetFragment);
        }
        outState.putBoolean(BUNDLE_PRIMARY_KEY, primary);
        outState.putBoolean(BUNDLE_PENDING_RESULT_KEY, resultPending);
        outState.putInt(BUNDLE_REQUEST_CODE_KEY, requestCode);
        outState.putBundle(BUNDLE_VIEW_STATE_KEY, viewState);
    }

    public final void restoreFragmentState(Bundle savedInstanceState) {
        // Each absent key falls back to the field's current value; a missing view-state key leaves
        // viewState null.
        targetFragment = getFragmentManager().getFragment(savedInstanceState, BUNDLE_TARGET_KEY);
        primary = savedInstanceState.getBoolean(BUNDLE_PRIMARY_KEY, primary);
        resultPending = savedInstanceState.getBoolean(BUNDLE_PENDING_RESULT_KEY, resultPending);
        requestCode = savedInstanceState.getInt(BUNDLE_REQUEST_CODE_KEY, requestCode);
        viewState = savedInstanceState.getBundle(BUNDLE_VIEW_STATE_KEY);
    }

    public final void setTargetFragmentRef(Fragment target) {
        targetFragment = target;
    }


    public final Fragment getTargetFragmentRef() {
        return targetFragment;
    }

    public final void setResultCode(int resultCode) {
        setResultInternal(resultCode, null);
    }

    public final void setResultInternal(int resultCode, Intent resultData) {
        // With a target, the code and data go into its fields for a later deliverPendingResult;
        // without one they become the activity's result, and nothing happens when detached.
        Fragment targetRef = getTargetFragmentRef();
        if (targetRef != null) {
            final BaseFragment target = (BaseFragment) targetRef;
            target.resultCode = resultCode;
            target.resultData = resultData;
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setResult(resultCode, resultData);
            }
        }
    }


    public void setHideInsteadOfRemove(boolean hide) {
        this.hideInsteadOfRemove = hide;
    }

    public final boolean isContentVisible() {
        // All six conditions must hold; refreshCallbacks uses this to decide whether the fragment
        // should receive host events.
        return resumed && isAdded() && !isHidden() && view != null
                && view.getVisibility() == View.VISIBLE && getUserVisibleHint();
    }

    public FragmentTransaction createTransaction() {
        return FragmentTransactionWrapper.beginTransaction(getFragmentManager());
    }

    public final void registerCallbacks() {
        // The flag is set before the host calls; the host also ignores duplicates.
        if (navigateHost != null && !callbacksRegistered) {
            callbacksRegistered = true;
            navigateHost.registerForTouchCallback(this);
            navigateHost.registerForWindowCallback(this);
            navigateHost.registerForKeyEvent(this);
            navigateHost.registerForMenuCallback(this);
        }
    }

    public final void unregisterCallbacks() {
        if (navigateHost != null && callbacksRegistered) {
            callbacksRegistered = false;
            navigateHost.unregisterForTouchCallback(this);
            navigateHost.unregisterForWindowCallback(this);
            navigateHost.unregisterForKeyEvent(this);
            navigateHost.unregisterForMenuCallback(this);
        }
    }

    public final void refreshCallbacks() {
        if (isContentVisible()) {
            registerCallbacks();
        } else {
            unregisterCallbacks();
        }
    }

    public final boolean isAlive() {
        FragmentActivity activity = getActivity();
        return activity != null && !activity.isFinishing()
                && !isRemoving() && !isDetached() && isAdded();
    }

    public void setTitle(CharSequence title) {
        // The equality check only skips the assignment; the title and theme are reapplied even
        // when the title is unchanged.
        if (!Objects.equals(this.title, title)) {
            this.title = title;
        }
        applyNavigateBarTitle();
        applyActionBarTheme(themeState > 0);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (homeAsUpEnabled != enabled) {
            homeAsUpEnabled = enabled;
            applyHomeAsUpEnabled();
        }
    }

    public void setNavigateBarVisible(boolean visible) {
        if (navigateBarVisible != visible) {
            navigateBarVisible = visible;
            applyNavigateBarVisible();
        }
    }

    public final void applyNavigateBarVisible() {
        // A non-primary fragment keeps the value in its field but does not touch the shared bar.
        if (!isPrimary()) return;
        if (navigateHost != null) {
            navigateHost.getNavigateBar().setVisible(navigateBarVisible);
        }
    }

    public final void applyNavigateBarTitle() {
        if (!isPrimary()) return;
        if (navigateHost != null) {
            navigateHost.getNavigateBar().setTitle(title);
        }
    }

    public final void applyHomeAsUpEnabled() {
        if (!isPrimary()) return;
        if (navigateHost != null) {
            navigateHost.getNavigateBar().setHomeAsUpEnabled(homeAsUpEnabled);
        }
    }

    public final void applyActionBarTheme(boolean dark) {
        FragmentActivity activity = getActivity();
        // Returning here leaves themeState unchanged, so a fragment outside a BaseActivity or
        // without an action bar keeps state 0.
        if (activity == null || !(activity instanceof BaseActivity)) return;
        BaseActivity baseActivity = (BaseActivity) activity;
        ActionBar actionBar = baseActivity.getSupportActionBar();
        if (actionBar == null) return;
        themeState = dark ? 1 : -1;
        if (dark) {
            actionBar.setBackgroundDrawable(new ColorDrawable(AppContextHolder2.getResources().getColor(ColorRes2.action_bar_bg_dark)));
        } else {
            actionBar.setBackgroundDrawable(AppContextHolder2.getResources().getDrawable(DrawableRes2.action_bar_bg));
        }
        actionBar.setHomeAsUpIndicator(dark ? DrawableRes2.back_white_normal : DrawableRes2.back_normal);
        CharSequence sequence = actionBar.getTitle();
        // Recolours the current action bar title by wrapping its whole length in a white or black
        // span; an empty title is left alone.
        if (!TextUtils.isEmpty(sequence)) {
            SpannableString spannableString = new SpannableString(sequence);
            spannableString.setSpan(new ForegroundColorSpan(dark ? Color.WHITE : Color.BLACK), 0, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBar.setTitle(spannableString);
        }
    }

    public void pushFragment(final String routerPath, Bundle arguments) {
        startFragment(routerPath, arguments, false);
    }

    public void startFragmentWithFlag(final String routerPath, final boolean replace) {
        startFragment(routerPath, null, replace);
    }

    public void startFragment(final String routerPath, final Bundle args, boolean replace) {
        Activity activity = getActivity();
        // Fails fast when detached so navigation never runs without an activity.
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity in the startFragment");
        }
        performStartFragment(routerPath, args, replace);
    }

    public void performStartFragment(final String routerPath, final Bundle args, boolean replace) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to FragmentManager in the performStartFragment");
        }
        // The router result is cast to Fragment, so the route must build one; arguments are set
        // only when given.
        Fragment startFragment = (Fragment) Router.getInstance().build(routerPath).navigation();
        if (args != null) {
            startFragment.setArguments(args);
        }
        LogUtil.i(TAG, "beginTransaction add:" + startFragment.getClass().getName());
        if (replace) {
            // Replacing from the root removes this fragment and adds the new one without a
            // back-stack entry, so back cannot return here.
            if (fm.getBackStackEntryCount() == 0) {
                FragmentTransaction transaction = createTransaction();
                transaction.remove(this);
                transaction.add(android.R.id.content, startFragment);
                transaction.disallowAddToBackStack();
                transaction.commitAllowingStateLoss();
            } else {
                // Replacing inside the stack pops the top entry and adds the new fragment with a
                // single entry of its own.
                fm.popBackStack();
                FragmentTransaction transaction = createTransaction();
                transaction.add(android.R.id.content, startFragment);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        } else {
            // A plain start commits two transactions, each adding a back-stack entry: one hides or
            // removes this fragment, one adds the new fragment; performFinish pops both.
            FragmentTransaction transactionHiding = createTransaction();
            if (hideInsteadOfRemove && !replace) {
                transactionHiding.hide(this);
            } else {
                transactionHiding.remove(this);
            }
            transactionHiding.addToBackStack(null);
            transactionHiding.commitAllowingStateLoss();

            FragmentTransaction transactionAdding = createTransaction();
            transactionAdding.add(android.R.id.content, startFragment);
            transactionAdding.addToBackStack(null);
            transactionAdding.commitAllowingStateLoss();
        }
    }


    public void startFragmentForResult(final String routerPath, Bundle args, final int requestCode) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity in the startFragmentForResult");
        }
        performStartFragmentForResult(routerPath, args, requestCode);
    }

    public void performStartFragmentForResult(final String routerPath, Bundle args, final int requestCode) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to FragmentManager in the performStartFragmentForResult");
        }
        // The request code and pending flag are recorded before navigating so deliverPendingResult
        // can match the result later.
        this.resultPending = true;
        this.requestCode = requestCode;
        BaseFragment startFragment = (BaseFragment) Router.getInstance().build(routerPath).navigation();
        if (args != null) {
            startFragment.setArguments(args);
        }
        startFragment.setTargetFragmentRef(this);

        // One transaction, so one back-stack entry, which is why performFinish pops once when a
        // target is set; commit() here throws if the activity has already saved its state.
        FragmentTransaction transaction = createTransaction();
        if (hideInsteadOfRemove) {
            transaction.hide(this);
        } else {
            transaction.remove(this);
        }
        transaction.add(android.R.id.content, startFragment)
                .addToBackStack(null)
                .commit();
    }

    public void finish() {
        performFinish();
    }

    public final boolean performFinish() {
        // A fragment that is not alive is left alone and reports false.
        if (!isAlive()) {
            return false;
        }
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to FragmentManager");
        }
        KeyboardUtils.hideSoftInputForActivity(getActivity());
        final BaseFragment target = (BaseFragment) getTargetFragmentRef();
        if (target != null) {
            // The flag is set even when the target is not alive, so its next onActivityCreated can
            // deliver the result instead.
            target.finishRequested = true;
            if (target.isAlive()) {
                // Posting runs delivery after the current work; the static helper checks liveness
                // again when it runs.
                ThreadPoolHelper.mainThread.post(() -> BaseFragment.this.deliverResultIfAlive(target));
            }
        }
        LogUtil.i(TAG, "performFinish:1" + '\t' + "fm.getBackStackEntryCount():" + fm.getBackStackEntryCount());
        // Two pops match the two entries a plain start adds; a start for result adds one. With an
        // empty back stack, the activity itself finishes.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            if (target == null) {
                fm.popBackStack();
            }
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        return true;
    }

    public static void deliverResultIfAlive(BaseFragment target) {
        // Skips delivery if the target died between posting and running.
        if (target.isAlive()) {
            target.deliverPendingResult();
        }
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    private void showLoadingState(ViewGroup viewRoot) {
        // The flag makes repeated calls no-ops until hideLoadingState clears it.
        if (stateViewShown) {
            return;
        }
        //关闭文本loading有关信息
        viewRoot.findViewById(ViewResIds.state_view_text_really).setVisibility(View.INVISIBLE);
        ((ImageView) viewRoot.findViewById(ViewResIds.state_view_img)).setImageDrawable(null);
        viewRoot.setVisibility(View.VISIBLE);

        AnimationDrawable progressDrawable = LoadingAnimationUtils.createLoadingDrawable();

        viewRoot.findViewById(ViewResIds.state_view_text).setVisibility(View.VISIBLE);
        LoadingAnimationUtils.setAnimationBackground(viewRoot.findViewById(ViewResIds.state_view_text), progressDrawable);
        LoadingAnimationUtils.setBackgroundResource(viewRoot.findViewById(ViewResIds.state_view_img), DrawableRes2.bg_loading);
        stateViewShown = true;
    }

    private void hideLoadingState(ViewGroup viewRoot) {
        // Returns early only when not shown and already gone; otherwise the animation backgrounds
        // are cleared and the root is hidden.
        if (!stateViewShown && View.GONE == viewRoot.getVisibility()) {
            return;
        }
        viewRoot.setVisibility(View.GONE);
        viewRoot.findViewById(ViewResIds.state_view_text).setVisibility(View.GONE);
        LoadingAnimationUtils.clearBackground(viewRoot.findViewById(ViewResIds.state_view_text));
        LoadingAnimationUtils.clearBackground(viewRoot.findViewById(ViewResIds.state_view_img));
        stateViewShown = false;
    }

    public void showLoadingStateAsync(ViewGroup viewRoot) {
        // Posting lets any thread request the change; the shown flag is checked when the task runs
        // on the main thread.
        ThreadPoolHelper.mainThread.post(() -> BaseFragment.this.showLoadingState(viewRoot));
    }

    public void hideLoadingStateAsync(ViewGroup viewRoot) {
        ThreadPoolHelper.mainThread.post(() -> BaseFragment.this.hideLoadingState(viewRoot));
    }
}
