/*
 * Runs a page's data load through TaskExecutor and turns the outcome into a success, empty or
 * failure view. executeInOnCreateView first posts a loading view, then calls executeInBackground
 * and classifies the result. It then posts the matching view to showContentView. Because
 * isPreloadInViewPager returns true, the load starts whenever the view is built, visible or not.
 * The class also keeps one progress dialog per fragment, created on first show and reused.
 */
package cn.zenrevik.sing.ui.fragment.base;

import android.app.ProgressDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.online.common.FragmentState;
import cn.zenrevik.ui.online.common.NetworkDialogHelper;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;

public abstract class KSingLocalFragment<T> extends KSingBaseFragment<T> {

	@Override
	protected boolean isPreloadInViewPager() {
		// Always preload, so handlePreloadInViewPager starts the load in onCreateView even for
		// offscreen pages.
		return true;
	}

	@Override
	protected final void executeInOnCreateView() {
		Logger.verbose(TAG, mSimpleName + " [executeInOnCreateView]");
		TaskExecutor.execute(TaskExecutor.ThreadMode.IMMEDIATELY, new ObserverManager.Task() {

			@Override
			public void call() {
				ObserverManager.getInstance().post(
						new ObserverManager.Task() {

							@Override
							public void call() {
								// Both posted steps recheck isFragmentAlive, since the fragment
								// may be gone by the time they run.
								if (!isFragmentAlive()) {
									return;
								}
								View loadingView = onCreateLoadingView(
										getInflater(), getContentContainer());
								showContentView(loadingView,
										FragmentState.LOADING);
							}
						});

				T data = null;
				FragmentState fragmentState = null;
				try {
					// SUCCESS is set before the call, so a normal return counts as success. This
					// includes null from the default executeInBackground, in which case
					// onCreateContentView receives null.
					fragmentState = FragmentState.SUCCESS;
					data = executeInBackground();
				} catch (EmptyDataException e) {
					fragmentState = FragmentState.EMPTY;
				} catch (Exception e) {
					e.printStackTrace();
					fragmentState = FragmentState.FAILURE;
				}
				final T finalData = data;
				final FragmentState finalState = fragmentState;
				ObserverManager.getInstance().post(
						new ObserverManager.Task() {

							@Override
							public void call() {
								if (!isFragmentAlive()) {
									return;
								}
								View contentView = null;
								if (finalState == FragmentState.SUCCESS) {
									contentView = onCreateContentView(
											getInflater(),
											getContentContainer(),
											finalData);
									// A null content view fails the assertion, and showContentView
									// then ignores the null view.
									if (contentView == null) {
										Assertions
												.check(false,
														mSimpleName
																+ " [onCreateContentView] return null");
									}
								} else if (finalState == FragmentState.EMPTY) {
									contentView = onCreateEmptyView(
											getInflater(), getContentContainer());
								} else {
									contentView = onCreateFailureView(
											getInflater(), getContentContainer());
								}
								showContentView(contentView, finalState);
								// Only on success, for KSingParallaxTabFragment subclasses on
								// KitKat or later, the view tagged "titleBar" grows by 25dp and
								// gets the same top padding. Example: a 48dp title bar becomes
								// 73dp with its contents pushed down 25dp.
								if (finalState == FragmentState.SUCCESS && isTabFragment()
								        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								    if (getView() != null) {
								        View titleBar;
								        int statusHeight;
								        titleBar = getView().findViewWithTag("titleBar");
								        if (titleBar != null) {
								            // 获取toolbar当前和layoutParams并设置高度
								            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
								            statusHeight = DensityUtil.dp(25.0F);
								            layoutParams.height += statusHeight;
								            titleBar.setPadding(0, statusHeight, 0, 0);
								            titleBar.setLayoutParams(layoutParams);
								        }
								    }
								}
							}
						});
			}

		});
	}
	
	 private boolean isTabFragment() {
        if (this instanceof KSingParallaxTabFragment) {
              return true;
        }
        
        return false;
    }

	/**
	 * Returns null by default. Subclasses override it with their load and throw EmptyDataException
	 * when there is nothing to show.
	 */
	protected T executeInBackground() throws Exception {
		return null;
	}

	@Override
	public View onCreateFailureView(LayoutInflater inflater,
			ViewGroup container) {
		// The failure and empty views use the same tip layout and differ only in icon and text.
		View failureView = NetworkDialogHelper.createTipView(inflater, container);
		KwTipView kwTipView = (KwTipView) failureView
				.findViewById(R.id.kw_tip_view);
		kwTipView.showTip(R.drawable.net_unavailable, R.string.ksing_local_fail, -1, -1, -1);
		return failureView;
	}

	@Override
	public View onCreateEmptyView(LayoutInflater inflater, ViewGroup container) {
		View emptyView = NetworkDialogHelper.createTipView(inflater, container);
		KwTipView kwTipView = (KwTipView) emptyView
				.findViewById(R.id.kw_tip_view);
		kwTipView.showTip(R.drawable.list_empty, R.string.list_empty, -1, -1, -1);
		return emptyView;
	}

	/**
	 * Created lazily by showProcess and reused afterward. If creation throws it stays null, and
	 * showing, hiding and setting cancelable then do nothing.
	 */
	private ProgressDialog ProgressDialog;

	protected final void showProcess(String message) {
		if (ProgressDialog == null) {
			try {
				FragmentActivity context = getActivity();
				ProgressDialog = new ReportProgressDialog(context);
			} catch (Exception e) {
				ProgressDialog = null;
				e.printStackTrace();
			}
		}
		if (ProgressDialog != null) {
			ProgressDialog.setMessage(message);
			// Touches outside the dialog do not dismiss it; whether the dialog can be cancelled is
			// left to setProgressDialogCancelable.
			ProgressDialog.setCanceledOnTouchOutside(false);
			ProgressDialog.show();
		}
	}

	protected final void hideProcess() {
		if (ProgressDialog != null) {
			// Cancels but keeps the instance, so the next showProcess reuses it.
			ProgressDialog.cancel();
		}
	}

	protected final void setProgressDialogCancelable(boolean flag) {
		// Takes effect only while the dialog is showing, so it must be called after showProcess.
		if (ProgressDialog != null && ProgressDialog.isShowing()) {
			ProgressDialog.setCancelable(flag);
		}
	}
}
