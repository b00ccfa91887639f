/*
 * Shows a search-history section above a sticky strip of hot-word tabs and a pager of hot-word
 * pages, all fed by the search manager reached through UserManager. When the view is created, the
 * fragment hides the hot-word strip, registers mSearchCallback and asks the manager for hot words
 * and history. The callback then either fills the history chip layout or builds one tab page per
 * hot word, hiding each section when its list is null or empty. Tapping a history chip logs the
 * search and opens the result page through TsSearchHomeFragment. When the view is destroyed, the
 * callback is removed and the opened-item count is saved or reset.
 */
package cn.zenrevik.tingshu.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.tingshu.bean.HotWord;
import cn.zenrevik.tingshu.bean.SearchHistory;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshuweb.bean.TabInfo;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.SimpleParallaxTabFragment;
import cn.zenrevik.ui.utils.KeyboardUtils;
import cn.zenrevik.ui.widget.TabLineLayout;
import cn.zenrevik.ui.widget.indicator.base.IndicatorContainer;
import cn.zenrevik.ui.widget.indicator.ui.extsimple.FreePaddingSimpleContainer;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.search.info.DtSearchInfo;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Parallax tab fragment whose header, sticky strip and content views come from the three
 * onCreate*View overrides; it is also the click listener for the header, the clear button and the
 * sticky strip.
 */
public class TsSearchHistoryFragment extends SimpleParallaxTabFragment
        implements View.OnClickListener {

    private View mHotWordV;
    private TextView mHotWordDateTV;

    private View mHistoryV;
    private TabLineLayout mHistoryTL;
    private View mClearHistoryV;
    /**
     * Set only by getInstance; it is the base of every stat source chain built for history clicks
     * and hot-word pages.
     */
    public PsrcInfo psrcInfo;

    public static TsSearchHistoryFragment getInstance(PsrcInfo psrcInfo) {
        TsSearchHistoryFragment frag = new TsSearchHistoryFragment();
        frag.psrcInfo = psrcInfo;
        return frag;
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_ts_search_history;
    }

    @Override
    protected void initKwTitleBar(KwTitleBar titleBar) {
        // The title bar is hidden, and a null bar is ignored.
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected View onCreateHeaderView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The header root itself becomes mHistoryV, so hiding it hides the whole history section,
        // and a tap anywhere on it hides the keyboard.
        View headerV = inflater.inflate(R.layout.layout_search_history, parent, attachToParent);
        {// header
            // 历史搜索
            mHistoryTL = headerV.findViewById(R.id.tab_history);
            {// 清除
                mClearHistoryV = headerV.findViewById(R.id.v_clear);
                mClearHistoryV.setOnClickListener(this);
            }
            mHistoryV = headerV;
            mHistoryV.setOnClickListener(this);
        }
        return headerV;
    }

    @Override
    protected View onCreateStickyView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        View stickyV = inflater.inflate(R.layout.layout_search_hot_word_indicator, parent, attachToParent);
        {
            // mIndicator and mViewPager are inherited fields filled here; both callbacks return
            // early while mIndicator is still null.
            mIndicator = stickyV.findViewById(R.id.indicator);
            mHotWordDateTV = stickyV.findViewById(R.id.tv_hot_date);
        }
        mHotWordV = stickyV;
        mHotWordV.setOnClickListener(this);
        return stickyV;
    }

    @Override
    protected View onCreateContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        View contentV = inflater.inflate(R.layout.layout_search_hot_word_content, parent, attachToParent);
        {
            mViewPager = contentV.findViewById(R.id.pager);
        }
        return contentV;
    }

    @Override
    protected IndicatorContainer getIndicatorContainer() {
        // Titles come from the adapter once it holds pages; before that the container's own title
        // is used.
        FreePaddingSimpleContainer container = new FreePaddingSimpleContainer(getContext()) {
            @Override
            public CharSequence getTabTitle(int index) {
                if (mTabAdapter != null && mTabAdapter.getCount() > 0) {
                    return mTabAdapter.getPageTitle(index);
                }
                return super.getTabTitle(index);
            }
        };
        container.setTabMode(0);
        // The selected and unselected sizes are both 15, so selecting a tab does not change its
        // text size.
        container.setTextSize(15);
        container.setSelectedTextSize(15);
        return container;
    }

    @Override
    protected BaseTabAdapter getPageAdapter() {
        // The adapter starts with an empty map; the hot-word pages are added later in onResult.
        return new BaseTabAdapter(getChildFragmentManager(), new LinkedHashMap<TabInfo, Fragment>());
    }

    @Override
    public void onClick(View v) {
        // Clearing only calls the manager; any refresh of the chips has to come back through
        // onHistory. Every click, whichever branch runs, is reported to EventCollector.
        if (v == mClearHistoryV) {
            UserManager.getSearchMgr().clearHistory();
        } else if (v == mHistoryV || v == mHotWordV) {
            KeyboardUtils.hideKeyboard();
        }
        EventCollector.getInstance().onViewClicked(v);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 热词
        mHotWordV.setVisibility(View.GONE);
        UserManager.getSearchMgr().addSearchCallback(mSearchCallback);
        UserManager.getSearchMgr().requestHotWords();
        // 搜索历史
        UserManager.getSearchMgr().requestHistory(); // 获得历史搜索
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The default of -1 covers the case where the header was never created. For example, a
        // count of 3 is saved, while 0 or -1 resets the stored value.
        int closeIndex = -1;
        {
            if (mHistoryTL != null) {
                closeIndex = mHistoryTL.getOpenedItems();
            }
        }
        // Removing the callback first stops the manager from delivering results to this fragment
        // after its views are gone.
        UserManager.getSearchMgr().removeSearchCallback(mSearchCallback);
        if (closeIndex > 0) {
            UserManager.getSearchMgr().saveOpenedItems(closeIndex);
        } else {
            UserManager.getSearchMgr().resetOpenedItems();
        }
        super.onDestroyView();
    }

    private final SearchCallback mSearchCallback = new SearchCallback() {

        @Override
        public void onHistory(List<cn.zenrevik.tingshu.bean.SearchHistory> lsh) {
            // Both views must exist before chips can be built.
            if (mHistoryTL == null || mIndicator == null) {
                return;
            }
            if (lsh != null && lsh.size() != 0) {
                mHistoryV.setVisibility(View.VISIBLE);

                // One listener is shared by all chips; it reads the SearchHistory from the tag
                // that each chip gets when it is built below.
                final View.OnClickListener itemUnit_histroy_click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object o = v.getTag();
                        SearchHistory h = (SearchHistory) o;

                        int type = h.getSearchType();
                        // A stored type of zero or less becomes 1; for example, an entry with type
                        // 0 searches with type 1.
                        if (type <= 0) {
                            type = 1;
                        }

                        String word = h.getKeyword();
                        // The fragment's own psrcInfo is extended twice, the second time with the
                        // keyword, and the result is used both for the search log and for the
                        // result page.
                        PsrcInfo psrcInfo = PsrcUtils.append(TsSearchHistoryFragment.this.psrcInfo, "");
                        psrcInfo = PsrcUtils.append(psrcInfo, word);
                        StatReporter.sendSearchLog(word, -1L, -1, psrcInfo);
                        DtSearchInfo dtSearchInfo = TsSearchHomeFragment.getDtSearchInfo();
                        // contentFrom is set to 2 on the shared search info, when one exists,
                        // before goResultPage is called.
                        if (dtSearchInfo != null) {
                            dtSearchInfo.contentFrom = 2;
                        }
                        TsSearchHomeFragment.goResultPage(word, type, psrcInfo);
                        EventCollector.getInstance().onViewClicked(v);
                    }
                };
                /*历史搜索*/
                int count = lsh.size();
                List<View> tabViews = new ArrayList<>();
                // One TextView is built per entry, in list order, with the entry itself as its
                // tag.
                for (int i = 0; i < count; i++) {
                    SearchHistory h = lsh.get(i);

                    final TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_search_history, mHistoryTL, false);
                    itemView.setText(h.getKeyword());
                    itemView.setOnClickListener(itemUnit_histroy_click);
                    itemView.setTag(h);

                    tabViews.add(itemView);
                }
                // The same 9dp gap is used horizontally and vertically between chips.
                final int itemSpacingHor = DensityUtil.dp(9);
                final int itemSpacingVer = itemSpacingHor;
                // The closed-flag view comes first and the opened-flag view second; this order is
                // what setTabViewsAutoLine receives along with 2 and 4.
                View[] flagViews = new View[]{
                        LayoutInflater.from(getContext()).inflate(R.layout.item_search_closed_flag_view, mHistoryTL, false),
                        LayoutInflater.from(getContext()).inflate(R.layout.item_search_opened_flag_view, mHistoryTL, false),
                };
                mHistoryTL.setTabViewsAutoLine(tabViews, false, itemSpacingHor, itemSpacingVer, 2, 4, flagViews);
            } else {
                // A null or empty history hides the whole header section.
                mHistoryV.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(List<HotWord> list) {
            // Pages are added through the indicator, so both the strip and the indicator must
            // exist.
            if (mHotWordV == null || mIndicator == null) {
                return;
            }
            if (list != null && list.size() != 0) {
                mHotWordV.setVisibility(View.VISIBLE);

                // The date comes only from the first hot word. If either search returns -1, the
                // whole text is shown; otherwise the characters from start + 1 up to, but not
                // including, end are shown.
                String date = null;
                String s = list.get(0).getDateText();
                int start = s.indexOf("");
                int end = s.lastIndexOf("");
                if (-1 == start || -1 == end) {
                    date = s;
                } else {
                    date = s.substring(start + 1, end);
                }
                mHotWordDateTV.setText(date);

                // Each page gets its own chain built from this base plus the word name and its
                // index; for example, the third word gets index 2.
                PsrcInfo psrcInfo = PsrcUtils.append(TsSearchHistoryFragment.this.psrcInfo, "");
                // A LinkedHashMap keeps the tabs in the same order as the hot-word list.
                LinkedHashMap<TabInfo, Fragment> data = new LinkedHashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    HotWord word = list.get(i);
                    TabInfo tabInfo = new TabInfo();
                    tabInfo.title = word.getName();
                    Fragment frag = TsSearchHotWordFragment.getInstance(word.getId(), PsrcUtils.append(psrcInfo, word.getName(), i));
                    data.put(tabInfo, frag);
                }
                // The finished map is handed to the inherited addMoreFragments.
                addMoreFragments(data);
            } else {
                mHotWordV.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(int errorCode) {
            // An error hides only the hot-word strip and leaves the history section as it is.
            if (mHotWordV != null) {
                mHotWordV.setVisibility(View.GONE);
            }
        }
    };
}
