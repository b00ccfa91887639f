/*
 * Searching header with its own layout. The pull and release labels are one search prompt, the
 * refreshing label is empty, and mode 1 selects the down arrow.
 */
package cn.zenrevik.base.uilib.pulltorefresh.internal;

import android.content.Context;

import cn.zenrevik.tingshu.lite.R;

public class TSSearchingLayout extends LoadingLayout{
	public TSSearchingLayout(Context context) {
		super(context, 1, "下拉搜索听书节目", "下拉搜索听书节目", "");
	}

	@Override
	protected int getLayoutResource(boolean isWhite) {
		 return R.layout.tingshu_pull_search;
	}

}
