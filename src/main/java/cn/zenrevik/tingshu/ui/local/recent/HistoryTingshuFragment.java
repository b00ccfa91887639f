/*
 * Shows the listening history with a recommendation footer. onViewCreated first builds the list,
 * then creates HistoryPresenter, attaches a HistoryModel, subscribes and loads history and header.
 * The presenter pushes rows through updateAdapterNewData. Taps, child buttons and long presses are
 * passed back to the presenter with psrc info built from the item title and its position among
 * real entries. The footer asks for recommendations only while history has six or fewer entries.
 * The empty view appears only when history is empty and that request fails.
 */
package cn.zenrevik.tingshu.ui.local.recent;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.data.LocalListItem;
import cn.zenrevik.tingshu.ui.local.data.LocalListManager;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendContract.MyListenRecommendCallback;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendView;
import cn.zenrevik.tingshu.utils.router.AdJumper;
import cn.zenrevik.tingshuweb.bean.LiveFocusBean;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import app.core.base.log.Logger;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

public class HistoryTingshuFragment extends BaseFragment implements HistoryContract.HistoryView, View.OnClickListener {

    private static final String TAG = HistoryTingshuFragment.class.getSimpleName();
    private HistoryTingshuAdapter adapter;
    private HistoryContract.Presenter<HistoryContract.Model, HistoryContract.HistoryView> presenter;
    private RecyclerView historyRv;
    private View emptyView;
    private MyListenRecommendView myListenRecommendView;
    private PsrcInfo mPsrcInfo;


    public static HistoryTingshuFragment getInstance(PsrcInfo psrcInfo) {
        HistoryTingshuFragment fragment = new HistoryTingshuFragment();
        // The psrc info is set on the instance here. It becomes the base for every click path and
        // for the recommendation footer.
        fragment.mPsrcInfo = psrcInfo;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.history_tingshu_fragment_layout, null);
        // Reports the new view to the view-report collector before returning it.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    private void initUI(View view) {
        emptyView = view.findViewById(R.id.empty_view);
        historyRv = (RecyclerView) view.findViewById(R.id.tingshu_history_rv);
        historyRv.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Starts with no data. updateAdapterNewData fills the list once the presenter delivers
        // history.
        adapter = new HistoryTingshuAdapter(null);
        historyRv.setAdapter(adapter);
        historyRv.addItemDecoration(new TitlePaddingDecoration(15));
        // Keeps the footer shown together with the empty state.
        adapter.setHeaderAndEmpty(true);
        myListenRecommendView = new MyListenRecommendView(getActivity(), mPsrcInfo);
        adapter.setFooterView(myListenRecommendView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Exceptions in this handler are caught and only logged, so a bad item never
                    // breaks the list.
                    HistoryItem currentItem = (HistoryItem) adapter.getItem(position);
                    if (currentItem == null || currentItem.info == null) {
                        return;
                    }
                    // The position given to stats skips date headers, so it counts only real
                    // history entries.
                    PsrcInfo psrcInfo = PsrcUtils.append(mPsrcInfo, currentItem.info.title, realDataPosition(currentItem, position));
                    presenter.openItem(position, currentItem.info, psrcInfo);
                } catch (Exception e) {
                    Logger.debug(TAG, "" + e.toString());
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryItem currentItem = (HistoryItem) adapter.getItem(position);
                if (currentItem == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.delete_fl:
                        presenter.deleteItem(currentItem);
                        break;
                    case R.id.rankView:
                        if (currentItem.info == null) {
                            return;
                        }
                        LocalListItem item = LocalListManager.getInstance().findItem(currentItem.info.id);
                        // The rank link jumps only when the stored item's URL is non-empty. Its
                        // navTitle query value is appended to the psrc info first.
                        if (!TextUtils.isEmpty(item.info.getUrl())) {
                            PsrcInfo psrcInfo = PsrcUtils.append(mPsrcInfo, currentItem.info.title, realDataPosition(currentItem, position));
                            Uri myUri = Uri.parse(item.info.getUrl());
                            String navTitle = "";
                            try {
                                // A parse failure is only printed, and navTitle then keeps its
                                // empty default.
                                navTitle = myUri.getQueryParameter("navTitle");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            psrcInfo = PsrcUtils.append(psrcInfo, navTitle);
                            AdJumper.jump(item.info.getUrl(), psrcInfo);
                        }
                        break;
                    case R.id.clear:
                        presenter.clearItem(currentItem, position);
                        break;
                    case R.id.similar:
                        PsrcInfo psrcInfo = PsrcUtils.append(mPsrcInfo, currentItem.info.title, realDataPosition(currentItem, position));
                        presenter.showSimilar(currentItem, psrcInfo);
                        break;
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    HistoryItem currentItem = (HistoryItem) adapter.getItem(position);
                    presenter.deleteItem(currentItem);
                } catch (Exception e) {
                    Logger.debug(TAG, e.toString());
                }
                // Returns false, so the long press is left unconsumed after the delete request.
                return false;
            }
        });


        // Passes true when the login status equals UserInfo.MODE_ZERO.
        notifyHeaderLoginViewTip(UserInfo.MODE_ZERO == UserManager.getUserInfoMgr().getLoginStatus());
    }

    // Adapter position minus the date rows counted before the target item
    private int realDataPosition(HistoryItem target, int currentAdapterPos) {
        try {
            // Example: for the data [date, item, item, date, item] with the target at adapter
            // position 4, the loop counts two date rows before reaching the target and returns 4 -
            // 2 = 2. A target not in the list makes it subtract every date row.
            int headCount = 0;
            for (HistoryItem item : adapter.getData()) {
                if (item.getType() == 1) {
                    headCount++;
                    continue;
                }
                if (target == item) {
                    break;
                }
            }
            return currentAdapterPos - headCount;
        } catch (Exception e) {
            // Any failure falls back to the raw adapter position.
            return currentAdapterPos;
        }
    }

    private void setRecommendView(List<HistoryItem> items) {
        if (myListenRecommendView != null) {
            // More than six history rows hide the footer. Six or fewer, including null, ask for
            // history recommendations instead.
            if (items != null && items.size() > 6) {
                myListenRecommendView.setVisibility(View.GONE);
            } else {
                myListenRecommendView.getDataDefaultByType(MyListenRecommendView.HISTORY_TYPE, new MyListenRecommendCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        // The empty view replaces the list only when history was empty and the
                        // recommendations also failed.
                        if (items == null || items.size() == 0) {
                            historyRv.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }



    @Override
    public void Resume() {
        // Resumes the presenter, then gives the footer a chance to send its first exposure report.
        super.Resume();
        if (presenter != null) {
            presenter.resume();
        }
        if (myListenRecommendView != null) {
            myListenRecommendView.sendEXPLog();
        }

    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void refresh(int index) {
        // Refreshes one row through the adapter's refreshNotifyItemChanged.
        adapter.refreshNotifyItemChanged(index);
    }

    @Override
    public void notifyRecentListAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateAdapterNewData(List<HistoryItem> cards) {
        // The list is always shown again here. Only the footer's onFail can switch back to the
        // empty view.
        historyRv.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        if (adapter != null) {
            if (cards != null && cards.size() > 0) {
                adapter.setNewData(cards);
            } else {
                // Empty or null history becomes one placeholder of type -1, which the adapter
                // draws as the empty-state row.
                List<HistoryItem> emptyCard = new ArrayList<>();
                HistoryItem item = new HistoryItem(null, null, -1);
                emptyCard.add(item);
                adapter.setNewData(emptyCard);
            }
        }

        // Passes the original cards, not the placeholder, so an empty history is seen as size 0
        // when deciding on recommendations.
        setRecommendView(cards);

    }

    @Override
    public void updateHeaderSubscribeCount(int count) {
    }

    @Override
    public void updateHeaderBuyCount(int count) {
    }

    @Override
    public void updateHeaderDownCount(int count) {

    }

    @Override
    public void updateFocusAdapterNewData(List<LiveFocusBean> cards) {

    }

    @Override
    public void updateAdView(@Nullable String imgUrl) {

    }

    @Override
    public void updateRecentAdPoint(boolean visible) {

    }

    @Override
    public void updateRecentActivePoint(boolean visible) {

    }

    @Override
    public void updateDownLoadRedPoint(boolean visible) {

    }

    @Override
    public void notifyHeaderLoginViewTip(boolean isLogin) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PsrcUtils.append(mPsrcInfo, "");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is released when the view goes away, because it was created for this
            // view in onViewCreated.
            presenter.release();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The UI must exist before the presenter loads, because its callbacks write into adapter,
        // historyRv and emptyView.
        initUI(view);
        presenter = new HistoryPresenter(mPsrcInfo);
        presenter.attach(new HistoryModel(), this);
        presenter.subscribe();
        presenter.loadHistory();
        presenter.loadHeader();
    }
}
