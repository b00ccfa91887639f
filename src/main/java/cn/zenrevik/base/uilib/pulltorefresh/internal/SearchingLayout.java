/*
 * Searching header inflated from its own layout. Pulling and releasing both show one search
 * prompt, refreshing shows an empty label, and mode 1 gives the down arrow.
 */
package cn.zenrevik.base.uilib.pulltorefresh.internal;

import android.content.Context;

import cn.zenrevik.tingshu.lite.R;

public class SearchingLayout extends LoadingLayout{
	public SearchingLayout(Context context) {
		super(context, 1, "下拉在线搜歌", "下拉在线搜歌", "");
	}

	@Override
	protected int getLayoutResource(boolean isWhite) {
		 return R.layout.pull_search;
	}
	
}
