/*
 * Builds a page with a collapsible header above a tab strip and a ViewPager, whose child fragments
 * come from the subclass. onCreateContentView inflates the layout and registers this fragment as
 * the drag layout's listener. It then lets the subclass fill in the title bar and head, and builds
 * the pager adapter from the ordered map that giveMePagerFragments returns. The drag layout's
 * callbacks then dim the header's foreground, switch the title bar background and ask which page
 * fragment should take the drag. setIndicatorVisibility takes effect only if called before the
 * view is created, while setTabName, getCurPager and setOnPageChangeListener need the view to
 * exist.
 */
package cn.zenrevik.sing.ui.fragment.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.player.App;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.IDragCallBack;
import cn.zenrevik.ui.common.KwDragLayout;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.utils.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class KSingParallaxTabFragment extends KSingLocalFragment<Object> implements
		KwDragLayout.IHeaderHiddenListener, KwDragLayout.IControlWhenFirstListener {

	/**
	 * Splits the ordered map into two parallel lists, so position i gives both title i and
	 * fragment i; titles can change later through setTabName, but the fragment list does not.
	 */
	private static class ParallaxTabPagerAdapter extends FragmentPagerAdapter {

		private List<CharSequence> titles;
		private List<Fragment> fragments;

		public ParallaxTabPagerAdapter(FragmentManager fm, LinkedHashMap<CharSequence, Fragment> fragments) {
			super(fm);
			this.titles = new ArrayList<CharSequence>(fragments.size());
			this.fragments = new ArrayList<Fragment>(fragments.size());
			for (Map.Entry<CharSequence, Fragment> en : fragments.entrySet()) {
				this.titles.add(en.getKey());
				this.fragments.add(en.getValue());
			}
		}

		@Override
		public int getCount() {
			return fragments.size();
		};

		/**
		 * Unlike getItem this checks for a null list, though the constructor always sets it; an
		 * index out of range still throws.
		 */
		public Fragment getCurrentFragment(int current) {
			if (fragments != null) {
				return fragments.get(current);
			}
			return null;
		}

		@Override
		public Fragment getItem(int positon) {
			return fragments.get(positon);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		/**
		 * Only changes the stored title; the outer setTabName also tells the indicator to redraw.
		 */
		public void setTabName(int index, CharSequence name) {
			titles.set(index, name);
		}

	}

	private ViewPager mViewPager;
	private TabPageIndicator indicator;

	protected KwTipView errTop;
	protected KwDragLayout dragLayout;
	protected View headerContainer;

	private ViewGroup headView;

	private ParallaxTabPagerAdapter mAdapter;

	private boolean isNoHead;

	protected RelativeLayout mUploadLayout;



	protected KwTitleBar mTitleBar;



	protected View divider;

	/**
	 * Appends the count to the name and shrinks that tail to 12dp (the true flag makes the size
	 * density-independent). For ("Songs", 3) the text is "Songs 3" and the span covers indices 5
	 * to 7; a count of zero or less returns the plain name.
	 */
	protected static CharSequence getTabText(String tabName, int count) {
		if (count > 0) {
			String tabText = tabName + " " + count;
			SpannableString span = new SpannableString(tabText);
			AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(12, true);
			// The start is the end of the name, so the separating space is
			// shrunk too.
			span.setSpan(span2, tabName.length(), tabText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return span;
		}
		return tabName;
	}

	public int getCurPager(){
		return mViewPager.getCurrentItem();
	}

	/**
	 * Lets the drag layout hand scroll decisions to the visible page; a page whose fragment does
	 * not implement IDragCallBack yields null.
	 */
	@Override
	public IDragCallBack getCurrentTargetView() {
		Fragment fragment = mAdapter.getCurrentFragment(mViewPager.getCurrentItem());
		if (fragment != null && fragment instanceof IDragCallBack) {
			return (IDragCallBack) fragment;
		}
		return null;
	}

	@Override
	public int getTitleBarHeight() {
		return mTitleBar.getHeight();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object savedInstanceState) {
		View contentView = inflater.inflate(R.layout.ksing_parallax_tab_fragment, container, false);
		errTop =contentView.findViewById(R.id.kw_tip_view);
		errTop.setTipImage(R.drawable.list_empty);
		errTop.setTopTextTip("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");

		dragLayout = contentView.findViewById(R.id.kw_drag_layout);
		dragLayout.setHeaderHiddenListener(this);
		dragLayout.setControlWhenFirstListener(this);

		mTitleBar = contentView.findViewById(com.kwad.sdk.R.id.title);
		mTitleBar.setStyleByThemeType(getIsSetByTheme());
		divider=contentView.findViewById(R.id.v_divider);
		initKwTitleBar(mTitleBar);

		mViewPager = contentView.findViewById(R.id.pager);
		indicator = contentView.findViewById(R.id.indicator);

		headView = contentView.findViewById(R.id.online_artist_head);
		// The cast requires the head view to be a FrameLayout; its foreground, if any, starts
		// fully transparent and onHeaderScroll raises it.
		Drawable foreground = ((FrameLayout)headView).getForeground();
		if (foreground != null) foreground.setAlpha(0);

		mUploadLayout=contentView.findViewById(R.id.user_upload_rl);

		headerContainer = headView;
		// An exception from onCreateHeadView is printed and swallowed, and setup goes on with
		// isNoHead still false and an empty head area at its layout height.
		try {
			View header = onCreateHeadView(inflater) ;
			if(header!=null){
				headView.addView(header);
			}else{
				// without a header the head area only covers the title bar (plus the status bar where it is translucent)
				ViewGroup.LayoutParams params=headView.getLayoutParams();
				if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
					params.height = DensityUtil.getDimensionPixelSize(R.dimen.title_height) + DensityUtil.getStatusBarHeight(App.getInstance());
				else
					params.height = DensityUtil.getDimensionPixelSize(R.dimen.title_height);
				headView.setLayoutParams(params);
				// Header-less mode makes onIsHidden leave the title bar background untouched.
				isNoHead=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initOtherContentView(contentView);
		mAdapter = new ParallaxTabPagerAdapter(getChildFragmentManager(), giveMePagerFragments());
		mViewPager.setAdapter(mAdapter);
		// Keeps up to four pages on each side of the current one alive, so with five tabs or fewer
		// no page is torn down when switching.
		mViewPager.setOffscreenPageLimit(4);
		indicator.setViewPager(mViewPager);
		// Applies the value stored by setIndicatorVisibility; later calls to that setter do not
		// reach these views.
		indicator.setVisibility(mIndicatorVisibility);
		divider.setVisibility(mIndicatorVisibility);

		return contentView;
	}

	@Override
	public void onHeaderScroll(float percent) {
		if (headView != null) {
			Drawable foreground = ((FrameLayout)headView).getForeground();
			if (foreground != null) foreground.setAlpha((int) (255 * (percent > 0.6 ? 0.6F : percent)));
		}
	}

	@Override
	public void onIsHidden(boolean isHidden) {
		if (isNoHead) return;
		if (isHidden) {
			mTitleBar.setBackgroundColor(getResources().getColor(R.color.kw_title_bar_bg));
		} else {
			mTitleBar.setBackgroundColor(getResources().getColor(R.color.kw_common_cl_transparent));
		}
	}

	protected void setCurrentItem(int position, boolean smoothScroll) {
		mViewPager.setCurrentItem(position, smoothScroll);
	}

	/**
	 * Read only in onCreateContentView.
	 */
	private int mIndicatorVisibility = View.VISIBLE;

	/**
	 * The map's iteration order fixes the tab order, and its keys become the tab titles.
	 */
	protected abstract LinkedHashMap<CharSequence, Fragment> giveMePagerFragments();

	protected abstract void initKwTitleBar(KwTitleBar titleBar);

	protected void initOtherContentView(View contentView) {

	}

	/**
	 * Returning null switches to the header-less layout, sized to the title bar.
	 */
	protected View onCreateHeadView(LayoutInflater inflater) throws Exception {
		return null;
	}

	protected final void setIndicatorVisibility(int visibility) {
		// Any other value is ignored and the previous one is kept.
		if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
			mIndicatorVisibility = visibility;
		}
	}

	protected void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		indicator.setOnPageChangeListener(listener);
	}

	/**
	 * Indices out of range are ignored silently.
	 */
	protected void setTabName(int index, CharSequence name) {
		if (index < 0 || index >= mAdapter.getCount()) return;
		mAdapter.setTabName(index, name);
		indicator.notifyDataSetChanged();
	}


	/**
	 * Passed to the title bar's setStyleByThemeType during view creation; the default is false.
	 */
	protected boolean getIsSetByTheme() {

		return false;
	}
}
