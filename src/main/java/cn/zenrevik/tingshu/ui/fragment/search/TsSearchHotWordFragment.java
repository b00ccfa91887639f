/*
 * Shows a ranked list of hot search words for one category id, two words per row, and opens an
 * album or artist page when a word is tapped. onCreate reads the id from the arguments and
 * registers a callback with the user manager's search manager, and onDestroy removes that
 * callback. When the view is created, a loading view is shown and hot words are requested for the
 * id. The callback ignores replies for other ids and shows the list, an empty tip or an error tip
 * with a retry button. Each tap is reported with a source path built from psrcInfo, the word and
 * its flat position.
 */
package cn.zenrevik.tingshu.ui.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.tingshu.bean.SearchKeyword;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.FontManager;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.fragment.BaseFragmentV3;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

public class TsSearchHotWordFragment extends BaseFragmentV3 {

    private RecyclerView mRecyclerView;
    private View mLoadingV;
    private KwTipView mTipViewKTV;
    /**
     * Category id read from the "id" argument, or 0 if there are no arguments. Replies whose
     * classic differs from it are dropped.
     */
    private int mHotWordClassicId;
    /**
     * Stored only in this field and not in the arguments bundle, so a fragment built without
     * getInstance keeps it null.
     */
    public PsrcInfo psrcInfo;

    /**
     * Puts the id into the arguments under "id", where onCreate reads it back.
     */
    public static TsSearchHotWordFragment getInstance(int classicOfHotWord, PsrcInfo psrcInfo) {
        TsSearchHotWordFragment fragment = new TsSearchHotWordFragment();
        fragment.psrcInfo=psrcInfo;
        Bundle arg = new Bundle();
        arg.putInt("id", classicOfHotWord);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, String tag) {
        View contentView = layoutInflater.inflate(R.layout.fragment_hot_word,
                getContentContainer(), false);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mLoadingV = contentView.findViewById(R.id.loading);
        mTipViewKTV = contentView.findViewById(R.id.tip_view);
        return contentView;
    }

    @Override
    protected boolean isPreloadInViewPager() {
        return true;
    }

    @Override
    protected void executeFollowOnCreateView() {
        // The content view must be installed first, because mLoadingV is assigned only inside
        // onCreateContentView.
        showContentView(onCreateContentView(LayoutInflater.from(getContext()), ""));
        mLoadingV.setVisibility(View.VISIBLE);
        // The reply is handled by mSearchCallback, which was registered in onCreate.
        UserManager.getSearchMgr().loadHotWords(mHotWordClassicId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mHotWordClassicId = arg.getInt("id");
        }
        // The callback is registered before any view exists, so its handlers check the views for
        // null before using them.
        UserManager.getSearchMgr().addSearchCallback(mSearchCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getSearchMgr().removeSearchCallback(mSearchCallback);
    }

    private SearchCallback mSearchCallback = new SearchCallback() {
        @Override
        public void onResult(int classic, List<SearchKeyword> result) {
            // The views stay null until executeFollowOnCreateView inflates them, so replies that
            // come before then are ignored.
            if (mRecyclerView == null || mLoadingV == null) {
                return;
            }
            // Replies for other hot-word categories can reach this callback, so only the matching
            // id is shown.
            if (classic != mHotWordClassicId) {
                return;
            }
            // A null or empty list shows the empty tip instead of an empty list.
            if (result == null || result.size() == 0) {
                showEmptyView();
            } else {
                showContent(result);
            }
        }

        @Override
        public void onError(int classic, int error) {
            if (mRecyclerView == null || mLoadingV == null) {
                return;
            }
            if (classic != mHotWordClassicId) {
                return;
            }
            showErrorView(error);
        }
    };

    private void showContent(List<SearchKeyword> result) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingV.setVisibility(View.GONE);
        mTipViewKTV.setVisibility(View.GONE);
        // Every result sets a new layout manager and adapter, which replaces any earlier list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new HotWordAdapter(result));
    }

    private void showEmptyView() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        mLoadingV.setVisibility(View.GONE);
        mTipViewKTV.setVisibility(View.VISIBLE);
        mTipViewKTV.showListTip(R.drawable.list_empty,
                R.string.search_list_empty,
                -1);
    }

    private void showErrorView(int error) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        mLoadingV.setVisibility(View.GONE);
        mTipViewKTV.setVisibility(View.VISIBLE);
        // Error code 2 picks the Wi-Fi failure text and passes -1 as the button text. Any other
        // code shows the generic failure text with a reload button.
        int tipRes = error == 2 ? R.string.wifi_state_load_failed : R.string.state_load_failed;
        int btnTipRes = error == 2 ? -1 : R.string.action_reload;
        mTipViewKTV.showListTip(R.drawable.list_error,
                tipRes,
                btnTipRes);
        // Retry shows the loading view and repeats the same request. The tip stays on screen until
        // the next reply changes the visibilities.
        mTipViewKTV.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingV.setVisibility(View.VISIBLE);
                UserManager.getSearchMgr().loadHotWords(mHotWordClassicId);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    /**
     * Packs the flat word list two per row, so row n shows words 2n and 2n+1.
     */
    private class HotWordAdapter extends RecyclerView.Adapter<HotWordViewHolder> {

        private List<SearchKeyword> hotWords;

        HotWordAdapter(List<SearchKeyword> words) {
            hotWords = words;
        }

        @NonNull
        @Override
        public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).
                    inflate(R.layout.item_search_hot_word, parent, false);
            return new HotWordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HotWordViewHolder holder, int position) {
            int base = position * 2;
            // For row 2 the left word is index 4 and the right word is index 5. With 5 words in
            // total, the right slot of row 2 is null, and bind hides that half.
            SearchKeyword left = hotWords.get(position * 2);
            SearchKeyword right = base + 1 >= hotWords.size() ? null : hotWords.get(base + 1);
            holder.bind(left, right, position);
            EventCollector.getInstance().onRecyclerBindViewHolder(holder, position, getItemId(position));
        }

        @Override
        public int getItemCount() {
            // The row count is half the word count, rounded up: 5 words give 2 + 1 = 3 rows. A
            // null list gives no rows.
            if (hotWords == null) {
                return 0;
            }
            int size = hotWords.size();
            return (size / 2) + (((size % 2) == 0) ? 0 : 1);
        }
    }

    /**
     * Keeps the two bound words and the row index, so onClick can tell which word was tapped and
     * find its flat position.
     */
    private class HotWordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView leftNumTV;
        TextView leftWordTV;
        TextView rightNumTV;
        TextView rightWordTV;
        SearchKeyword leftWord;
        SearchKeyword rightWord;
        View leftV;
        View rightV;
        int position;

        HotWordViewHolder(@NonNull View itemView) {
            super(itemView);
            leftNumTV = itemView.findViewById(R.id.tv_num_left);
            leftWordTV = itemView.findViewById(R.id.tv_word_left);
            rightNumTV = itemView.findViewById(R.id.tv_num_right);
            rightWordTV = itemView.findViewById(R.id.tv_word_right);
            leftV = itemView.findViewById(R.id.leftV);
            rightV = itemView.findViewById(R.id.rightV);
            leftNumTV.setTypeface(FontManager.getInstance().getTypeface());
            rightNumTV.setTypeface(FontManager.getInstance().getTypeface());
            // Both halves share this holder as their click listener, and onClick tells them apart
            // by view id.
            leftV.setOnClickListener(this);
            rightV.setOnClickListener(this);
        }

        public void bind(SearchKeyword left, SearchKeyword right, int pos) {
            leftWord = left;
            rightWord = right;
            position = pos;
            // INVISIBLE rather than GONE keeps the layout space of an empty half.
            leftV.setVisibility(left == null ? View.INVISIBLE : View.VISIBLE);
            rightV.setVisibility(right == null ? View.INVISIBLE : View.VISIBLE);
            bindWord(left, leftNumTV, leftWordTV);
            bindWord(right, rightNumTV, rightWordTV);
        }

        private void bindWord(SearchKeyword word, TextView numTV, TextView wordTV) {
            if (word == null) {
                // The text is cleared because a recycled holder may still show a word from an
                // earlier row.
                numTV.setText("");
                wordTV.setText("");
                return;
            }

            int rank = word.getRank();
            // Ranks 1, 2 and 3 each get their own colour. Any other rank keeps this default
            // colour.
            int color = getResources().getColor(R.color.kw_common_cl_black_alpha_40);
            if (1 == rank) {
                color = getResources().getColor(R.color.rgbFFF33628);
            } else if (2 == rank) {
                color = getResources().getColor(R.color.rgbFFFF6310);
            } else if (3 == rank) {
                color = getResources().getColor(R.color.rgbFFFFA139);
            }

            numTV.setTextColor(color);
            numTV.setText(String.valueOf(rank));
            wordTV.setText(word.getKeyword());
        }

        @Override
        public void onClick(View v) {
            SearchKeyword keyWord;
            String name;
            int type;
            int pos;
            if (v.getId() == R.id.leftV) {
                // The right word of row 3 has flat position 3*2+1 = 7, and that value goes into
                // the source path.
                pos = position * 2;
                keyWord = leftWord;
                name = keyWord == null ? "" : keyWord.getKeyword();
                type = leftWord == null ? 0 : leftWord.getResultType();
            } else {
                pos = position * 2 + 1;
                keyWord = rightWord;
                name = keyWord == null ? "" : keyWord.getKeyword();
                type = rightWord == null ? 0 : rightWord.getResultType();
            }
            // Tapping an empty half, or a word with empty text, only notifies the event collector.
            if (keyWord == null || TextUtils.isEmpty(name)) {
                EventCollector.getInstance().onViewClicked(v);
                return;
            }
            long id;
            try {
                // The word's id must parse as a long. If it does not, no click is reported and no
                // page opens.
                id = Long.parseLong(keyWord.getId());
            } catch (Exception e) {
                EventCollector.getInstance().onViewClicked(v);
                return;
            }

            //埋点
            PsrcInfo psrcInfo = PsrcUtils.append(TsSearchHotWordFragment.this.psrcInfo, name, pos);
            // The click is reported before any page opens, using the source path extended with the
            // word and its flat position.
            StatReporter.reportClick(name, -1L, 2, psrcInfo);
            // Type 1 opens an album page built from the id and name, and type 2 opens an artist
            // page built from the id alone. Any other type only reports the click.
            if (1 == type) {//专辑
                AlbumInfo2 albumInfo2 = new AlbumInfo2();
                albumInfo2.setId(id);
                albumInfo2.setName(name);
                AccountLoginLauncher.openAlbum(albumInfo2, psrcInfo);
            } else if (2 == type) {//主播
                ArtistInfo artistInfo = new ArtistInfo();
                artistInfo.setId(id);
                AccountLoginLauncher.launchArtist(artistInfo, psrcInfo);
            }
            // Every path through onClick ends by passing the view to the event collector,
            // including the early returns above.
            EventCollector.getInstance().onViewClicked(v);
        }
    }
}
