/*
 * Shows search suggestions for the keyword being typed, plus a top row that opens the full result
 * page for that keyword. A callback is added to the search manager in onCreate and removed in
 * onDestroy. It ignores results that arrive without a view, outside the view's life, or for any
 * word other than mKeyWord, so a stale request never overwrites a newer one. updateTip stores the
 * keyword and requests tips only while the view is alive. Otherwise the request waits for
 * executeFollowOnCreateView, which builds the view and requests tips for the stored keyword.
 */
package cn.zenrevik.tingshu.ui.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.tingshu.bean.SearchTipBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.fragment.search.viewadapter.SearchTipAdapter;
import cn.zenrevik.ui.fragment.BaseFragmentV3;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.app.base.stat.report.StatReporter;
import app.core.mod.manager.UserManager;

import java.util.List;

/**
 * @ClassName TsSearchTipFragment
 */
public class TsSearchTipFragment extends BaseFragmentV3 {
    private String mKeyWord;
    public PsrcInfo psrcInfo;
    private View mTopKeyWordV;
    private TextView mTopKeywordTV;
    private View mTopLineV;
    private RecyclerView mRecyclerView;

    private SearchCallback mSearchCallback;
    /**
     * True from executeFollowOnCreateView until onDestroyView; suggestion results and requests are
     * only acted on while it is true.
     */
    private boolean isInViewLife;

    /**
     * Result type passed to the result page when the top row is tapped; it defaults to 1.
     */
    private int mWordResultType = 1;

    public static TsSearchTipFragment getInstance(PsrcInfo psrcInfo) {
        TsSearchTipFragment fragment = new TsSearchTipFragment();
        fragment.psrcInfo = psrcInfo;
        return fragment;
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    @Override
    protected boolean isPreloadInViewPager() {
        return false;
    }

    public TsSearchTipFragment() {
        // Created once in the constructor, so the same instance is added in onCreate and removed
        // in onDestroy.
        mSearchCallback = new SearchCallback() {
            @Override
            public void onSearchTipResult(String word, List<SearchTipBean> list) {
                if (mRecyclerView == null) {
                    return;
                }
                if (!isInViewLife) {
                    return;
                }
                // Drops stale results. For example, tips for "ab" that arrive after the user has
                // typed "abc" are ignored.
                if (word == null || !word.equals(mKeyWord)) {
                    return;
                }
                // A null or empty list hides the list and the top row.
                if (list != null && list.size() > 0) {
                    showContent();
                    setAdapter(list);
                } else {
                    showEmpty();
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        psrcInfo = PsrcUtils.append(psrcInfo, "");

        UserManager.getSearchMgr().addSearchCallback(mSearchCallback);
        getArguments();
        // Stays false until the content view is built, so results that arrive earlier are ignored.
        isInViewLife = false;
    }

    @Override
    protected void executeFollowOnCreateView() {
        // Builds the content directly with an empty place id, then marks the view alive before
        // requesting, so the reply passes the isInViewLife check.
        View contentView = onCreateContentView(LayoutInflater.from(getContext()), "");
        showContentView(contentView);
        isInViewLife = true;
        showLoading();
        UserManager.getSearchMgr().requestSearchTip(mKeyWord);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, String placeId) {
        final View view = inflater.inflate(R.layout.fragment_ts_search_tip, getContentContainer(), false);
        mTopKeyWordV = view.findViewById(R.id.ll_top_keyword);
        mTopKeywordTV = view.findViewById(R.id.tv_key_word);
        mTopLineV = view.findViewById(R.id.v_top_line);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mTopKeyWordV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same appended source info is used for the search log and for the navigation
                // to the result page with the stored result type.
                PsrcInfo redSearchWordPsrcInfo = PsrcUtils.append(psrcInfo, "");
                StatReporter.sendSearchLog(mKeyWord, -1L, -1, redSearchWordPsrcInfo);
                TsSearchHomeFragment.goResultPage(mKeyWord, mWordResultType, redSearchWordPsrcInfo);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        showLoading();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so results that arrive late are ignored while the view is torn
        // down.
        isInViewLife = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        UserManager.getSearchMgr().removeSearchCallback(mSearchCallback);
        super.onDestroy();
    }

    private void showContent() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mTopKeyWordV.setVisibility(View.VISIBLE);
        mTopLineV.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(View.INVISIBLE);
        mTopKeyWordV.setVisibility(View.INVISIBLE);
        mTopLineV.setVisibility(View.INVISIBLE);
    }

    /**
     * Has no null check, because its only caller, the callback, has already checked mRecyclerView.
     */
    private void showEmpty() {
        mRecyclerView.setVisibility(View.INVISIBLE);
        mTopKeyWordV.setVisibility(View.INVISIBLE);
        mTopLineV.setVisibility(View.INVISIBLE);
    }

    private void setAdapter(@NonNull List<SearchTipBean> list) {
        // Each result installs a new layout manager and adapter, and the top row shows the keyword
        // the tips belong to.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new SearchTipAdapter(list, psrcInfo));
        mTopKeywordTV.setText(mKeyWord);

    }

    public void updateTip(String keyword, int wordType) {
        // A null keyword becomes empty. A repeated keyword returns early without updating the
        // type, so updateTip("abc", 2) after updateTip("abc", 1) keeps type 1.
        if (keyword == null) {
            keyword = "";
        }
        if (keyword.equals(mKeyWord)) {
            return;
        }
        mKeyWord = keyword;
        mWordResultType = wordType;
        // When the view is not alive, the keyword is only stored; executeFollowOnCreateView
        // requests it later.
        if (isInViewLife) {
            showLoading();
            UserManager.getSearchMgr().requestSearchTip(mKeyWord);
        }
    }
}
