/*
 * Home-screen header with fixed load-more labels. It passes mode 1, so the base shows the down
 * arrow, and isWhite picks a white or plain layout. Its state overrides change only the label and
 * the visibility of the arrow and spinner, so neither flip animation ever runs.
 */
package cn.zenrevik.base.uilib.pulltorefresh.internal;

import android.content.Context;
import android.view.View;

import cn.zenrevik.tingshu.lite.R;

public class MainHomeLoadingLayout extends LoadingLayout{

	private static final String PULL_LABEL = "下拉加载更多";
	private static final String LOADING_LABEL = "加载中...";
	private static final String RELEASE_LABEL = "松开立即加载";

	public MainHomeLoadingLayout(Context context, boolean isWhite) {
		super(context, 1, RELEASE_LABEL, PULL_LABEL, LOADING_LABEL, isWhite);
	}

	@Override
	protected int getLayoutResource(boolean isWhite) {
		if (isWhite) {
			return R.layout.pull_main_home_refresh_loading_white;
		} else {
			return R.layout.pull_main_home_refresh_loading;
		}
	}

	/**
	 * Changes only the text and leaves the arrow where it is, with no flip.
	 */
	@Override
	public void pullToRefresh() {
		labelView.setText(PULL_LABEL);
	}

	@Override
	public void refreshing() {
		labelView.setText(LOADING_LABEL);
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void releaseToRefresh() {
		labelView.setText(RELEASE_LABEL);
	}

	/**
	 * No clearAnimation is needed, since this class never starts an animation.
	 */
	@Override
	public void reset() {
		labelView.setText(PULL_LABEL);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}
	
}
