/*
 * Hosts the album's download screen as two tabs, batch download and choose, in a ViewPager with an
 * indicator strip above it. newInstance stores the album and source-tracking info directly on the
 * fields. onCreate extends that tracking info, and onCreateView inflates the layout and wires the
 * title bar back and right actions. onViewCreated then builds the pager: each child fragment gets
 * the album and the tracking info tagged with its tab index, and the indicator takes its titles
 * from the pager adapter.
 */
package cn.zenrevik.tingshu.ui.album.download;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.download.batch.DownloadBatchFragment;
import cn.zenrevik.tingshu.ui.album.download.choose.DownloadChooseFragment;
import cn.zenrevik.tingshu.ui.album.tab.DetailPagerAdapter;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.widget.indicator.base.IndicatorParameter;
import cn.zenrevik.ui.widget.indicator.base.IndicatorTab;
import cn.zenrevik.ui.widget.indicator.base.IndicatorView;
import cn.zenrevik.ui.widget.indicator.base.KwIndicator;
import cn.zenrevik.ui.widget.indicator.ui.home.HomeLinearIndicatorView;
import cn.zenrevik.ui.widget.indicator.ui.simple.SimpleContainer;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.LinkedHashMap;

/**
 * desc : 点击专辑-批量管理下载
 */
public class AlbumDownloadTabFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only through newInstance and passed unchanged to both child fragments.
     */
    private AlbumInfo2 mInfo;

    /**
     * Extended in onCreate; the child pages and the download-list shortcut read it after that.
     */
    private PsrcInfo mPsrcInfo;

    private KwIndicator mIndicator;
    private ViewPager mViewPager;

    private LinkedHashMap<CharSequence, Fragment> buildChildFragment(){
        // LinkedHashMap keeps insertion order, so page 0 is batch and page 1 is choose. Titles are
        // the keys, so two equal titles would leave a single page.
        LinkedHashMap<CharSequence, Fragment> map = new LinkedHashMap<>();
        // Each child's tracking info is tagged with the same index its page has in the pager.
        PsrcInfo PsrcInfo_0 = PsrcUtils.withPosition(mPsrcInfo, 0);
        map.put(getString(R.string.album_download_tab_batch), DownloadBatchFragment.newInstance(mInfo, PsrcInfo_0));
        PsrcInfo PsrcInfo_1 = PsrcUtils.withPosition(mPsrcInfo, 1);
        map.put(getString(R.string.album_download_tab_choose), DownloadChooseFragment.newInstance(mInfo, PsrcInfo_1));
        return map;
    }

    private void initViewPager() {
        // The child fragment manager ties the pages to this fragment's lifecycle, not to the
        // activity's.
        DetailPagerAdapter adapter = new DetailPagerAdapter(getChildFragmentManager(), buildChildFragment());
        mViewPager.setAdapter(adapter);
        SimpleContainer container = new SimpleContainer(getContext()) {
            @Override
            public IndicatorView createIndicatorView(Context context) {
                // createParameters builds a fresh builder here just to read the orientation for
                // the indicator view.
                return new HomeLinearIndicatorView(context, createParameters().getOrientation());
            }

            @Override
            public IndicatorTab createIndicatorTab(Context context, int position) {
                IndicatorTab indicatorTab = super.createIndicatorTab(context, position);
                indicatorTab.setNormalColorRid(R.color.kw_common_cl_black_alpha_80);
                indicatorTab.setSelectedColorRid(R.color.album_detail_theme);
                return indicatorTab;
            }

            @Override
            protected IndicatorParameter.Builder createParameters() {
                IndicatorParameter.Builder parameters = super.createParameters();
                // No outer padding, 3dp between tabs, and the tabs centred.
                parameters.setPadding(DensityUtil.dp(0.0F));
                parameters.setItemSpacing(DensityUtil.dp(3.0F));
                parameters.setGravity(Gravity.CENTER);
                return parameters;
            }

            @Override
            protected CharSequence getTitle(int position) {
                // Tab titles come from the adapter, so they are the map keys in order.
                return adapter.getPageTitle(position);
            }
        };
        // The container is set before bind, so binding to the pager uses these custom tabs.
        mIndicator.setContainer(container);
        mIndicator.bind(mViewPager);
    }

    public static AlbumDownloadTabFragment newInstance(AlbumInfo2 albumInfo, PsrcInfo PsrcInfo) {
        AlbumDownloadTabFragment fragment = new AlbumDownloadTabFragment();
        // The values go on fields rather than in an arguments Bundle, so they hold only for this
        // instance.
        fragment.mInfo = albumInfo;
        fragment.mPsrcInfo = PsrcInfo;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any view or child fragment is made, so every later user of mPsrcInfo
        // sees the extended value.
        mPsrcInfo = PsrcUtils.append(mPsrcInfo, "");
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_download_tab, container, false);
        // These lookups happen before onViewCreated calls initViewPager, which needs both views.
        mIndicator = view.findViewById(R.id.indicator);
        mViewPager = view.findViewById(R.id.viewpager);
        KwTitleBar titleBar = (KwTitleBar) view.findViewById(R.id.title_bar);
        titleBar.setMainTitle("");
        titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                // The back arrow pops through the app's FragmentNavigator, not the fragment
                // manager.
                FragmentNavigator.getInstance().back();
            }
        });
        titleBar.setRightIcon(R.drawable.icon_program_list_batch_big);
        titleBar.setRightListener(new KwTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The right icon opens the download list with this page's tracking info.
                AccountLoginLauncher.openDownloadList(mPsrcInfo);
            }
        });
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pager is built only after the view and both fields are in place.
        initViewPager();
    }

}
