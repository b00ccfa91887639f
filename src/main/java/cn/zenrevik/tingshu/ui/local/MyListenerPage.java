/*
 * Hosts a tabbed pager of listening-related child fragments whose tabs come from a presenter.
 * onViewCreated creates the presenter before initView, which sets up the pager and its adapter and
 * asks the presenter to load tabs. The presenter answers through updateAdapterData, which swaps
 * the adapter's list and binds a freshly built indicator to the pager. A tab index requested
 * through setCurrentItem before the pager can show it is parked in defaultItemId and applied once
 * in initView. Page selections are reported as clicks, and Resume forwards to each child
 * BaseFragment before restoring the main activity's floating view, status bar and main layer.
 */
package cn.zenrevik.tingshu.ui.local;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.control.cloud.TsCloudRecentManager;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.ui.widget.indicator.base.IndicatorParameter;
import cn.zenrevik.ui.widget.indicator.base.IndicatorTab;
import cn.zenrevik.ui.widget.indicator.base.KwIndicator;
import cn.zenrevik.ui.widget.indicator.ui.simple.SimpleContainer;
import cn.zenrevik.ui.widget.indicator.ui.simple.SimplePagerTitleView;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;

import java.util.ArrayList;
import java.util.List;

public class MyListenerPage extends BaseFragment implements MyListenerContract.MyListenerView {

    private ViewPager viewPager;
    private KwIndicator indicator;
    private HistoryPagerAdapter historyVpAdapter;
    /**
     * -1 means no pending tab. setCurrentItem sets it when the pager cannot yet show the requested
     * index, and only initView reads it.
     */
    private int defaultItemId = -1;
    private MyListenerContract.AdItem presenter;
    /**
     * Source-path info passed in through newInstance; it is the argument to loadTabs and the base
     * for the click reports in onPageSelected.
     */
    private PsrcInfo mPsrcInfo;

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }

    private void initView(View view) {
        indicator = (KwIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager_history_root);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the page fragments belong to this fragment,
        // not to the activity.
        historyVpAdapter = new HistoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(historyVpAdapter);
        // Tabs arrive through updateAdapterData; the pending-index check below succeeds only if
        // the adapter has been filled by the time this call returns.
        presenter.loadTabs(mPsrcInfo);
        // Example: setCurrentItem(1) called before the view existed stores 1; if two tabs are
        // loaded by now, 1 < 2 and page 1 is selected, otherwise the stored index is not applied
        // here.
        if (defaultItemId >= 0 && defaultItemId < historyVpAdapter.getCount()) {
            viewPager.setCurrentItem(defaultItemId);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                try {
                    // The selected tab's title is both the click name and the path segment
                    // appended with the position. Any failure, such as an index outside the list,
                    // is caught and only printed, so paging keeps working.
                    final Pair<String, Fragment> item = historyVpAdapter.getPairs().get(i);
                    StatReporter.reportClick(item.first, -1L, -1, PsrcUtils.append(mPsrcInfo, item.first, i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    @Override
    public void Resume() {
        // Forward the resume to each child page first; pages that are not BaseFragment are
        // skipped.
        if (historyVpAdapter != null && historyVpAdapter.getPairs() != null) {
            for (Pair<String, Fragment> p : historyVpAdapter.getPairs()) {
                if (p.second instanceof BaseFragment) {
                    ((BaseFragment) p.second).Resume();
                }
            }
        }
        // Without a live main activity there is nothing to restore, so only the children are
        // resumed.
        if (MainActivity.getInstance() == null) {
            return;
        }
        MainActivity.getInstance().getFloatManager().showFlow();
        StatusBarUtils.apply(MainActivity.getInstance());
        MainActivity.getInstance().onShowMainLayer();
    }

    /**
     * The source info is set on the field rather than in arguments, so it is present only on
     * instances created through this method.
     */
    public static MyListenerPage newInstance(PsrcInfo 我的听单) {
        MyListenerPage page = new MyListenerPage();
        page.mPsrcInfo = 我的听单;
        return page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.history_fragment_layout, null);
        // Tells the reporting collector that this fragment's view now exists, so its views can be
        // tracked.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, which calls presenter.loadTabs.
        presenter = new MyListenerPresenter(this);
        initView(view);
    }

    public void refresh4Cloud() {
        TsCloudRecentManager.getInstance().refresh(null);
    }

    /**
     * Selects page i at once when the pager has an adapter with more than i pages; otherwise
     * remembers i for initView. Example: with 3 pages, i = 3 is stored because 3 <= 3, while i = 2
     * switches immediately.
     */
    public void setCurrentItem(int i) {
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= i) {
            defaultItemId = i;
        } else {
            viewPager.setCurrentItem(i);
        }
    }

    @Override
    public void updateAdapterData(final List<Pair<String, Fragment>> data) {
        // The adapter keeps the given list itself, so later getPairs calls return this same list.
        historyVpAdapter.update(data);
        SimpleContainer simpleContainer = new SimpleContainer(getContext()) {
            @Override
            public IndicatorTab createIndicatorTab(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColorRid(R.color.black60);
                simplePagerTitleView.setSelectedColorRid(R.color.black80);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                // Titles set on the container take priority; otherwise the tab falls back to
                // getTitle below, which reads the pair's string.
                if (titles != null && titles.size() > index) {
                    simplePagerTitleView.setText(titles.get(index));
                } else {
                    simplePagerTitleView.setText(getTitle(index));
                }
                simplePagerTitleView.setPadding(DensityUtil.dp(16.0F), 0, DensityUtil.dp(16.0F), 0);
                return simplePagerTitleView;
            }

            @Override
            protected IndicatorParameter.Builder createParameters() {
                return new IndicatorParameter.Builder()
                        .height(DensityUtil.dp(4.0F))
                        .followTextWidth(false)
                        .width(DensityUtil.dp(12.0F)).yOffset(DensityUtil.dp(0.0F))
                        .mode(2)
                        .radius(DensityUtil.dp(2.0F))
                        .startInterpolator(new AccelerateDecelerateInterpolator())
                        .endInterpolator(new DecelerateInterpolator());
            }

            @Override
            protected CharSequence getTitle(int index) {
                // Reads the data list captured from this call, so titles match the pages just
                // given to the adapter; indexes past its end defer to the container's default.
                if (data != null && data.size() > index) {
                    return data.get(index).first;
                }
                return super.getTitle(index);
            }
        };
        simpleContainer.setTextSize(20.0F);

        simpleContainer.setTabMode(2);

        // A new container is built on every update, so the indicator is rebuilt and rebound to the
        // pager each time the tab data changes.
        indicator.setContainer(simpleContainer);
        indicator.setVisibility(View.VISIBLE);
        indicator.bind(viewPager);
    }


    /**
     * Pager adapter backed by a list of title and fragment pairs: the title feeds getPageTitle and
     * the fragment feeds getItem.
     */
    static class HistoryPagerAdapter extends FragmentPagerAdapter {


        private List<Pair<String, Fragment>> items = new ArrayList<>();


        public HistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public List<Pair<String, Fragment>> getPairs() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).second;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).first;
        }


        /**
         * Replaces the list reference rather than copying its entries, then tells the pager to
         * refresh its page count.
         */
        public void update(List<Pair<String, Fragment>> list) {
            this.items = list;
            notifyDataSetChanged();
        }
    }
}
