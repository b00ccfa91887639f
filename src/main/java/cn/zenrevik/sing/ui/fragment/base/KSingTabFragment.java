/*
 * Shows an optional fixed head view above a tab indicator and a ViewPager, whose pages come from
 * the subclass. onCreateContentView builds the adapter from giveMePagerFragments and makes this
 * fragment the pager's page-change listener. It then passes the "parasString" argument to
 * onViewPagerSetAdapterFinish, so a subclass can act once the pages exist, for example by
 * selecting a tab. The page-change callbacks are empty hooks for subclasses to override.
 */
package cn.zenrevik.sing.ui.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.utils.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class KSingTabFragment extends KSingLocalFragment<Object> implements ViewPager.OnPageChangeListener {

	/**
	 * Position i maps to the i-th map entry for both title and fragment; both lists are fixed once
	 * built.
	 */
	private static class TabPagerAdapter extends FragmentPagerAdapter {

		private List<String> titles;
		private List<Fragment> fragments;

		public TabPagerAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> fragments) {
			super(fm);
			this.titles = new ArrayList<String>(fragments.size());
			this.fragments = new ArrayList<Fragment>(fragments.size());
			for (Map.Entry<String, Fragment> en : fragments.entrySet()) {
				this.titles.add(en.getKey());
				this.fragments.add(en.getValue());
			}
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int positon) {
			return fragments.get(positon);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}

	private ViewPager mViewPager;

	private TabPageIndicator mIndicator;

	/**
	 * Returns -1 before the view has been created.
	 */
	public final int getCurrentItem() {
		return mViewPager != null ? mViewPager.getCurrentItem() : -1;
	}

	public TabPageIndicator getIndicator(){
		return mIndicator;
	}

	@Override
	public final View onCreateContentView(LayoutInflater inflater, ViewGroup container, Object savedInstanceState) {
		View contentView = inflater.inflate(R.layout.ksing_base_tab_fragment, container, false);

		mViewPager = contentView.findViewById(R.id.pager);
		ViewGroup headContainer = contentView.findViewById(R.id.ksing_base_tab_head_container);
		View head = onCreateHeadView(inflater);
		if (head != null) {
			headContainer.addView(head);
		}
		mIndicator =  contentView.findViewById(R.id.indicator);

		TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), giveMePagerFragments());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOffscreenPageLimit(4);
		// Clearing first leaves this fragment as the pager's only listener, dropping any listener
		// added earlier.
		mViewPager.clearOnPageChangeListeners();
		mViewPager.addOnPageChangeListener(this);
		mIndicator.setViewPager(mViewPager);

		Bundle args = getArguments();
		// Receives null when there are no arguments or no such key.
		onViewPagerSetAdapterFinish(args != null ? args.getString("parasString") : null);
		return contentView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * Does nothing before the view exists or for positions outside 0 to count - 1.
	 */
	public final void setCurrentItem(int position) {
		ViewPager pager = mViewPager;
		if (pager != null) {
			if (position >= 0 && position < pager.getAdapter().getCount()) {
				pager.setCurrentItem(position);
			}
		}
	}

	/**
	 * The map's order fixes the tab order, and its keys are the tab titles.
	 */
	protected abstract LinkedHashMap<String, Fragment> giveMePagerFragments();

	protected View onCreateHeadView(LayoutInflater inflater) {
		return null;
	}

	protected void onViewPagerSetAdapterFinish(String parasString) {

	}
}
