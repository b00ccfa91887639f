/*
 * Loads a screen's data from one URL, or two URLs in sequence, as KSingTask jobs on a
 * single-thread executor, and swaps the content container between loading, content, empty, error,
 * failure, no-network and Wi-Fi-only views. Subclasses supply the URL and the parser, and they set
 * cache, charset, decode and POST options through the protected setters before the view is built.
 * Calling a set*FragmentState method first skips the network and shows that state directly. Task
 * results come back through mStateViewListener and are posted via ObserverManager into
 * showOnlineView, or into the user listener for pull-to-refresh. The executor exists only from
 * onCreate to onDestroy, so requests must happen inside that window.
 */
package cn.zenrevik.sing.ui.fragment.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.NetworkStateUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.online.common.FragmentState;
import cn.zenrevik.ui.online.common.NetworkDialogHelper;
import cn.zenrevik.ui.quku.ConnectCallback;
import cn.zenrevik.ui.utils.KeyboardUtils;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;
import core.app.ksing.online.task.KSingTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * T is the parsed result type that onBackgroundParser returns and onCreateContentView receives.
 */
public abstract class KSingOnlineFragment<T> extends KSingBaseFragment<T> implements OnlineContract.OnlineView<T> {

    /**
     * Null means the data is loaded from the network; SUCCESS, EMPTY or ERROR makes
     * executeInOnCreateView show that state's view with no request.
     */
    private FragmentState mInitFragmentState;

    /**
     * Used only in two-URL mode, where it fetches getRequestUrl() before mEndTask runs.
     */
    private KSingTask<T> mFirstTask;

    /**
     * The only task in single-URL mode and the second task in two-URL mode; requestNetData checks
     * that it is running to drop duplicate requests.
     */
    private KSingTask<T> mEndTask;

    /**
     * A single thread, so submitted tasks run strictly in submission order.
     */
    private ExecutorService mExecutorService;

    /**
     * A non-empty value switches requestNetData into two-request mode; null or empty keeps single
     * mode.
     */
    private String mSecondRequestUrl;

    /**
     * Passed to setKSingDecode on the first or only task; disEnableKSingDecode turns it off.
     */
    private boolean mKSingDecode = true;

    /**
     * Passed to setKSingDecode on the second task in two-URL mode only.
     */
    private boolean mSecondKSingDecode = true;

    /**
     * 缓存分钟数(默认12小时)
     */
    private int mCacheMinutes = 60 * 12;

    /**
     * -1 means the second request reuses mCacheMinutes; for example, with the default 720 and no
     * override, both tasks get 720.
     */
    private int mSecondCacheMinutes = -1;

    /**
     * Makes the first or only task call useGbkCharset.
     */
    private boolean mUseGbk = false;

    private boolean mSecondUseGbk = false;

    /**
     * Handed to the task only in single-URL mode; the two-URL branch never passes it on.
     */
    private byte[] mPostBytes;

    /**
     * Set once a content view has been built; after that, pull-to-refresh results go to
     * mUserStateViewListener instead of rebuilding the view.
     */
    boolean mOnCreateContentView;

    /**
     * Created lazily by showProcess and reused for later calls.
     */
    private ProgressDialog ProgressDialog;

    @Override
    protected boolean isPreloadInViewPager() {
        return false;
    }

    /**
     * Hook that runs before every request that is not a pull-to-refresh, including retries from
     * the tip views.
     */
    protected void beforeRequestNetData() {

    }

    protected final int getCacheMinutes() {
        return mCacheMinutes;
    }

    protected final void setCacheMinutes(int minutes) {
        // Negative values are ignored, so setCacheMinutes(-5) keeps 720; zero is accepted.
        if (minutes >= 0) {
            mCacheMinutes = minutes;
        }
    }

    protected final void setSecondCacheMinutes(int minutes) {
        // Negative values are ignored, so after an override the -1 "inherit" marker cannot be
        // restored through this setter.
        if (minutes >= 0) {
            mSecondCacheMinutes = minutes;
        }
    }

    protected final void setSecondRequestUrl(String url) {
        mSecondRequestUrl = url;
    }

    protected final void useSecondGbkCharset() {
        mSecondUseGbk = true;
    }

    protected final void useGbkCharset() {
        mUseGbk = true;
    }

    protected final void disEnableKSingDecode() {
        mKSingDecode = false;
    }

    protected final void disEnableSecondKSingDecode() {
        mSecondKSingDecode = false;
    }

    /**
     * 设置后，
     * 会启用post提交的形式提交此数据
     *
     * @param postBytes
     */
    protected final void setPostBytes(byte[] postBytes) {
        // Null is ignored, so once bytes are set they stay for every later request.
        if (postBytes != null) {
            mPostBytes = postBytes;
        }
    }

    /**
     * Only takes effect if called before executeInOnCreateView runs.
     */
    protected final void setSuccessFragmentState() {
        mInitFragmentState = FragmentState.SUCCESS;
    }

    protected final void setEmptyFragmentState() {
        mInitFragmentState = FragmentState.EMPTY;
    }

    protected final void setErrorFragmentState() {
        mInitFragmentState = FragmentState.ERROR;
    }

    /**
     * Read on every request; null or empty leads to the failure view.
     */
    protected abstract String getRequestUrl();

    /**
     * Called on the executor thread through mStateViewListener.parse, so it must not touch views.
     */
    protected abstract T onBackgroundParser(final String[] hits) throws Exception;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so requestNetData needs onCreate to have run first.
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the running task and drops queued ones; any later submit is
        // rejected by the executor.
        mExecutorService.shutdownNow();
        Logger.debug("KSingBaseFragment", mSimpleName + " [onDestroy] mExecutorService isShutDown");
    }

    @Override
    protected final void executeInOnCreateView() {
        Logger.info("KSingBaseFragment", mSimpleName + " [executeInOnCreateView] ");
        // The order of the checks does not matter, since each branch handles one preset state and
        // a null state falls through to a network load.
        if (mInitFragmentState == FragmentState.EMPTY) {
            View view = onCreateEmptyView(getInflater(), getContentContainer());
            showContentView(view, mInitFragmentState);
        } else if (mInitFragmentState == FragmentState.ERROR) {
            View view = onCreateErrorView(getInflater(), getContentContainer());
            showContentView(view, mInitFragmentState);
        } else if (mInitFragmentState == FragmentState.SUCCESS) {
            // In a preset SUCCESS state the subclass builds its content view with null data and
            // must accept that.
            final T t = null;

            View view = onCreateContentView(getInflater(), getContentContainer(), t);
            if (view == null) {
                Assertions.check(false, mSimpleName + " [onCreateContentView] return null");
            }
            // Marking content as built means later pull-to-refresh results go to the user
            // listener.
            mOnCreateContentView = true;
            showContentView(view, mInitFragmentState);
        } else {
            // No preset state: load with the hook run and no forced request.
            requestNetData(false, false);
        }
    }

    @Override
    public View onCreateEmptyView(LayoutInflater inflater, ViewGroup container) {
        // Builds the shared tip layout and fills its KwTipView with the list-empty image and text.
        View view = NetworkDialogHelper.createTipView(inflater, container);
        KwTipView tipView = (KwTipView) view.findViewById(R.id.kw_tip_view);
        tipView.showTip(R.drawable.list_empty, R.string.list_empty, -1, -1, -1);
        resetChangeSkinStaff(tipView);
        return view;
    }

    @Override
    public View onCreateErrorView(LayoutInflater inflater, ViewGroup container) {
        View view = NetworkDialogHelper.createTipView(inflater, container);
        KwTipView tipView = (KwTipView) view.findViewById(R.id.kw_tip_view);
        // Same layout as the empty view, but with the song-list-not-exist text for the ERROR
        // preset.
        tipView.showTip(R.drawable.list_empty, R.string.ksing_songlist_not_exist, -1, -1, -1);
        resetChangeSkinStaff(tipView);
        return view;
    }

    @Override
    public View onCreateFailureView(LayoutInflater inflater, ViewGroup container) {
        View view = NetworkDialogHelper.createTipView(inflater, container);
        KwTipView tipView = (KwTipView) view.findViewById(R.id.kw_tip_view);
        // The top button retries; the bottom button has no handler.
        tipView.showTip(R.drawable.net_unavailable, R.string.net_error, -1, R.string.retry_text, -1);
        tipView.setOnButtonClickListener(new KwTipView.OnButtonClickListener() {

            @Override
            public void onTopButtonClick(View v) {
                // Retries only when a network is available; otherwise a toast is shown and the
                // view stays as it is.
                if (!NetworkStateUtil.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.network_no_available));
                } else {
                    requestNetData(false, false);
                }
            }

            @Override
            public void onBottomButtonClick(View v) {

            }
        });
        resetChangeSkinStaff(tipView);
        return view;
    }

    @Override
    public View onCreateNetUnavailableView(LayoutInflater inflater, ViewGroup container) {
        View view = NetworkDialogHelper.createTipView(inflater, container);
        KwTipView tipView = (KwTipView) view.findViewById(R.id.kw_tip_view);
        // Offers a top button that reloads when a network is present and a bottom button whose
        // click does nothing here.
        tipView.showTip(R.drawable.net_unavailable, R.string.net_unavailable, -1, R.string.set_net_connection, R.string.ksing_sing_order_song);
        tipView.setOnButtonClickListener(new KwTipView.OnButtonClickListener() {

            @Override
            public void onTopButtonClick(View v) {
                if (!NetworkStateUtil.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.network_no_available));
                } else {
                    requestNetData(false, false);
                }
            }

            @Override
            public void onBottomButtonClick(View v) {
            }
        });
        resetChangeSkinStaff(tipView);
        return view;
    }

    /**
     * 仅WiFi提示页是否显示点歌按钮
     */
    private boolean isOnlyWifiNeedGoSingSong = true;

    public void setOnlyWifiNeedGoSingSong(boolean isOnlyWifiNeedGoSingSong) {
        this.isOnlyWifiNeedGoSingSong = isOnlyWifiNeedGoSingSong;
    }

    @Override
    public View onCreateOnlyWifiViewView(LayoutInflater inflater, ViewGroup container) {
        View view = NetworkDialogHelper.createTipView(inflater, container);
        KwTipView tipView = (KwTipView) view.findViewById(R.id.kw_tip_view);
        // The bottom order-song button appears only when the flag is true.
        if (isOnlyWifiNeedGoSingSong) {
            tipView.showTip(R.drawable.net_unavailable, R.string.list_onlywifi, -1, R.string.set_net_connection, R.string.ksing_sing_order_song);
        } else {
            tipView.showTip(R.drawable.net_unavailable, R.string.list_onlywifi, -1, R.string.set_net_connection, -1);

        }
        tipView.setOnButtonClickListener(new KwTipView.OnButtonClickListener() {
            @Override
            public void onBottomButtonClick(View v) {

            }

            @Override
            public void onTopButtonClick(View v) {
                if (!NetworkStateUtil.isNetworkAvailable()) {
                    ToastUtils.show(getString(R.string.network_no_available));
                } else {
                    // When the Wi-Fi state is unknown, the reload waits for the user to confirm in
                    // the Wi-Fi-only dialog.
                    if (NetworkStateUtil.isWifiUnknown()) {
                        KeyboardUtils.showOnlyWifiDialog(getActivity(), new ConnectCallback() {
                            @Override
                            public void onClickConnect() {
                                requestNetData(false, false);
                            }
                        });
                    } else {
                        requestNetData(false, false);
                    }
                }
            }
        });
        resetChangeSkinStaff(tipView);
        return view;
    }

    /**
     * Both no-arg and one-arg forms mark the request as pull-to-refresh; the no-arg form also
     * forces it, so pullToRefresh() equals requestNetData(true, true).
     */
    protected final void pullToRefresh() {
        pullToRefresh(true);
    }

    protected final void pullToRefresh(boolean immediate) {
        pullToRefresh(true, immediate);
    }

    /**
     * state is the pull-to-refresh flag and immediate becomes forceRequest.
     */
    protected final void pullToRefresh(boolean state, boolean immediate) {
        requestNetData(state, immediate);
    }

    private boolean isKSingTaskAlive(KSingTask<T> task) {
        return task != null && task.isRunning();
    }

    KSingTask.UserStateViewListener<T> mUserStateViewListener;

    protected final void setUserStateViewListener(KSingTask.UserStateViewListener<T> userStateViewListener) {
        mUserStateViewListener = userStateViewListener;
    }

    /**
     * pullToRefresh skips beforeRequestNetData and is carried into each task so onResult can route
     * the result; forceRequest calls forceRequest on every task created.
     */
    private void requestNetData(boolean pullToRefresh, boolean forceRequest) {
        if (!pullToRefresh) {
            beforeRequestNetData();
        }
        final String requestUrl = getRequestUrl();
        if (TextUtils.isEmpty(requestUrl)) {
            // An empty URL fails the assertion check and shows the failure view without starting a
            // task.
            Assertions.check(false, mSimpleName + " [requestNetData] getRequestUrl is empty");
            showOnlineView(FragmentState.FAILURE);
            return;
        }
        if (TextUtils.isEmpty(mSecondRequestUrl)) {
            // A request arriving while the previous one runs is dropped, not queued.
            if (isKSingTaskAlive(mEndTask)) {
                Logger.warn("KSingBaseFragment", mSimpleName + " [requestNetData] mEndTask is running .... ");
                return;
            }
            mEndTask = new KSingTask<T>(requestUrl, mCacheMinutes, pullToRefresh, mStateViewListener);
            if (forceRequest) {
                mEndTask.forceRequest();
            }
            mEndTask.setKSingDecode(mKSingDecode);
            if (mPostBytes != null) {
                mEndTask.setPostBytes(mPostBytes);
            }
            if (mUseGbk) {
                mEndTask.useGbkCharset();
            }
            mExecutorService.submit(mEndTask);
        } else {
            // A new pair starts only when neither task of the previous pair is still running.
            if (isKSingTaskAlive(mFirstTask) || isKSingTaskAlive(mEndTask)) {
                Logger.warn("KSingBaseFragment", mSimpleName + " [requestNetData] (mFirstTask || mEndTask) is running .... ");
                return;
            }
            // Both requests run one after another on the single-thread executor; the second one is the end task
            mFirstTask = new KSingTask<T>(requestUrl, mCacheMinutes, pullToRefresh, mStateViewListener);
            mFirstTask.setEndTask(false);
            mFirstTask.setKSingDecode(mKSingDecode);
            if (mUseGbk) {
                mFirstTask.useGbkCharset();
            }
            // For example, after setSecondCacheMinutes(30) the second task caches for 30 minutes
            // while the first keeps mCacheMinutes.
            int cacheMinutes = mSecondCacheMinutes == -1 ? mCacheMinutes : mSecondCacheMinutes;
            mEndTask = new KSingTask<T>(mSecondRequestUrl, cacheMinutes, pullToRefresh, mStateViewListener);
            mEndTask.setEndTask(true);
            mEndTask.setKSingDecode(mSecondKSingDecode);
            if (mSecondUseGbk) {
                mEndTask.useGbkCharset();
            }
            if (forceRequest) {
                mFirstTask.forceRequest();
                mEndTask.forceRequest();
            }
            // Submitting in this order makes the first URL finish before the second starts,
            // because the executor has one thread.
            mExecutorService.submit(mFirstTask);
            mExecutorService.submit(mEndTask);
        }
    }

    protected final void showProcess(String msg) {
        // If creating the dialog throws, the field stays null and nothing is shown.
        if (ProgressDialog == null) {
            try {
                FragmentActivity fragmentActivity = getActivity();
                ProgressDialog = new ReportProgressDialog(fragmentActivity);
            } catch (Exception e) {
                ProgressDialog = null;
                e.printStackTrace();
            }
        }

        // Reuses the one dialog and only updates its message, so repeated calls do not stack
        // dialogs.
        if (ProgressDialog != null) {
            ProgressDialog.setMessage(msg);
            ProgressDialog.setCanceledOnTouchOutside(false);
            ProgressDialog.show();
        }
    }

    protected final void hideProcess() {
        if (null != ProgressDialog) {
            // cancel keeps the instance, so the next showProcess reuses it.
            ProgressDialog.cancel();
        }
    }

    protected final void setProgressDialogCancelable(boolean cancelable) {
        // Has no effect unless the dialog currently exists and is showing.
        if ((null != ProgressDialog) && (ProgressDialog.isShowing())) {
            ProgressDialog.setCancelable(cancelable);
        }
    }

    private void showOnlineView(FragmentState fragmentState) {
        showOnlineView(fragmentState, null);
    }

    /**
     * Bridges the tasks and the fragment: parse runs on the executor thread and onResult delivers
     * the outcome.
     */
    private KSingTask.StateListener<T> mStateViewListener = new KSingTask.StateListener<T>() {

        @Override
        public Object parse(String[] hits) throws Exception {
            return onBackgroundParser(hits);
        }

        @Override
        public void onResult(final FragmentState state, final boolean isPullToRefresh, final Object t) {
            // Posted through ObserverManager rather than handled on the calling thread.
            ObserverManager.getInstance().post(new ObserverManager.Task() {
                @Override
                public void call() {
                    // A refresh after content exists goes to the user listener; without one, the
                    // refresh result is dropped and the current view stays.
                    if (isPullToRefresh && mOnCreateContentView) {
                        if (mUserStateViewListener != null) {
                            final FrameLayout container = getContentContainer();
                            final LayoutInflater inflater = getInflater();
                            ObserverManager.getInstance().post(new ObserverManager.Task() {
                                @Override
                                public void call() {
                                    // The container and inflater are read in the first posted
                                    // task; if either is null by then, nothing is delivered.
                                    if (inflater == null || container == null) {
                                        return;
                                    }
                                    if (state != null) {
                                        if (isFragmentAlive()) {
                                            mUserStateViewListener.onStateView(state, isPullToRefresh, t);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // The unchecked cast to T relies on parse having returned
                        // onBackgroundParser's result.
                        showOnlineView(state, (T) t);
                    }
                }
            });
        }
    };

    /**
     * Reads the container and inflater at call time, then builds the view in a posted task, which
     * skips its work if either is null, the state is null or the fragment is no longer alive.
     */
    final void showOnlineView(final FragmentState state, final T data) {

        final ViewGroup container = getContentContainer();
        final LayoutInflater inflater = getInflater();
        ObserverManager.getInstance().post(new ObserverManager.Task() {
            @Override
            public void call() {
                if (inflater == null || container == null) {
                    return;
                }
                if (state != null) {
                    if (isFragmentAlive()) {
                        switch (state) {
                            case LOADING: {
                                View view = onCreateLoadingView(inflater, container);
                                showContentView(view, state);
                            }
                            break;
                            case SUCCESS: {
                                // A SUCCESS with null data logs and leaves whatever view is
                                // showing.
                                if (data == null) {
                                    Logger
                                            .info("KSingBaseFragment", mSimpleName + " [showOnlineView] OnlineFragmentState is Success, but t is null");
                                    break;
                                }
                                View view = onCreateContentView(inflater, container, data);
                                // The flag is set before the null-view check, so even a failed
                                // build routes later refreshes to the user listener.
                                mOnCreateContentView = true;
                                if (view == null) {
                                    Assertions.check(false, mSimpleName + " [onCreateContentView] return null");
                                }
                                showContentView(view, state);
                            }
                            break;
                            case EMPTY: {
                                View view = onCreateEmptyView(inflater, container);
                                showContentView(view, state);
                            }
                            break;
                            case FAILURE: {
                                View view = onCreateFailureView(inflater, container);
                                showContentView(view, state);
                            }
                            break;
                            case NET_UNAVAILABLE: {
                                View view = onCreateNetUnavailableView(inflater, container);
                                showContentView(view, state);
                            }
                            break;
                            case ONLY_WIFI: {
                                View view = onCreateOnlyWifiViewView(inflater, container);
                                showContentView(view, state);
                            }
                            break;

                            // Any state without a case here, ERROR included, leaves the current
                            // view unchanged.
                            default:
                                break;
                        }
                    }
                }
            }
        });


    }

}
