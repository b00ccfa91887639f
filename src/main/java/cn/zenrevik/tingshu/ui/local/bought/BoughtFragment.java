/*
 * Shows purchased albums as a paged list, with a tip view when the list cannot be shown. The base
 * list fragment drives loading: getPagingRequest supplies URLs, and parserData turns each response
 * into a result holding BookBean items and a total. onLoadListDataSuccess also hands the loaded
 * list to the user manager when user info exists. createEmptyView picks a wifi-only, empty or
 * error tip from the error code, and onItemClick opens the tapped album as paid, with a click
 * report built on psrcInfo.
 */
package cn.zenrevik.tingshu.ui.local.bought;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.program.ProgramListResult;
import cn.zenrevik.tingshu.ui.fragment.BaseSimpleListFragment;
import cn.zenrevik.ui.common.KwTipView;
import cn.zenrevik.ui.common.KwTitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.stat.report.StatReporter;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.mod.manager.UserManager;
import tingshu.core.data.parser.JsonItemParser;
import tingshu.core.data.parser.JsonListParser;
import lib.app.data.net.api.bean.AlbumInfo2;
import common.app.tingshu.content.detail.request.PagingRequest;
import common.base.ui.module.RecommendAdModule;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoughtFragment extends BaseSimpleListFragment<ProgramListResult<List<BookBean>>> implements
        BaseQuickAdapter.OnItemClickListener {
    private BoughtAdapter mAdapter;
    private KwTipView mKwTipView;
    private FrameLayout mRecommendContainer;
    /**
     * Source-path info from newInstance, extended once in onCreate; each click report appends the
     * item's title and position to it.
     */
    private PsrcInfo psrcInfo;

    public static BoughtFragment newInstance(PsrcInfo psrcInfo) {
        BoughtFragment fragment = new BoughtFragment();
        fragment.psrcInfo = psrcInfo;
        return fragment;
    }

    /**
     * Empty list: shows the empty tip, whose button opens the login page, and adds a
     * recommendation ad module below it.
     */
    private void showEmptyView() {
        mKwTipView.showListTip(R.drawable.list_empty, R.string.bought_list_empty,
                R.string.search_list_empty_go_home);
        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountLoginLauncher.openLogin(0);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mKwTipView.setTopTextTipColor(R.color.black40);
        // The ad module gets this page's source info at position -1 and starts loading once its
        // view is placed in the container.
        RecommendAdModule cmp =
                new RecommendAdModule(getContext(), "down",
                        R.layout.tingshuweb_ad_view_recent, PsrcUtils.withPosition(psrcInfo, -1));
        mRecommendContainer.addView(cmp.view);
        cmp.load();
    }

    /**
     * Error tip: its button calls requestData again to retry the load.
     */
    private void showErrorView() {
        mKwTipView.showListTip(R.drawable.list_error, R.string.album_net_error,
                R.string.redo);
        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mKwTipView.setTopTextTipColor(R.color.black40);
    }

    /**
     * Wifi-only tip: its button also retries through requestData.
     */
    private void showOnlyWifiView() {
        mKwTipView.showListTip(R.drawable.list_error, R.string.list_onlywifi, R.string.redo);
        mKwTipView.setJumpButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        mKwTipView.setTopTextTipColor(R.color.black40);
    }

    @Override
    protected BaseQuickAdapter createAdapter(List list) {
        mAdapter = new BoughtAdapter(list);
        mAdapter.setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    protected View createEmptyView(ViewGroup parent, int errorCode) {
        // The layout is inflated straight into parent, so inflate returns parent itself and the
        // lookups below search the whole parent.
        View contentView =
                getLayoutInflater().inflate(R.layout.fragment_empty_with_recommend, parent, true);
        mKwTipView = (KwTipView) contentView.findViewById(R.id.tip_view);
        // Enlarges the tip image to a 160dp square.
        ViewGroup.LayoutParams params = mKwTipView.getImageTip().getLayoutParams();
        params.width = DensityUtil.dp(160.0f);
        params.height = DensityUtil.dp(160.0f);
        mRecommendContainer = (FrameLayout) contentView.findViewById(R.id.bottom_recommend_container);
        // 1 shows the wifi-only tip, 4 and 6 the empty list, anything else the error tip
        switch (errorCode) {
            case 1:
                showOnlyWifiView();
                break;
            case 4:
            case 6:
                showEmptyView();
                break;
            default:
                showErrorView();
        }
        return contentView;
    }

    @Override
    protected PagingRequest getPagingRequest() {
        // Paging starts at 0 with pages of 30.
        return new PagingRequest(0, 30) {
            @Override
            public String buildUrl(int start, int offset) {
                // The start argument is ignored; the URL's start is the number of rows already in
                // the adapter, or 0 before the adapter exists. Example: after one page of 30 rows,
                // the next request starts at 30.
                int size = 0;
                if (mAdapter != null) {
                    size = mAdapter.getData().size();
                }
                return UrlUtils.getBoughtListUrl(size, offset);
            }
        };
    }

    @Override
    protected void initView() {
        // The title is left blank, and back pops the fragment navigator.
        mTitleBar.setMainTitle("");
        mTitleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extends the source path once per creation, before any click report is built from it.
        psrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items that are not BookBean, including a missing item, are ignored.
        Object obj = adapter.getItem(position);
        if (obj instanceof BookBean) {
            final BookBean bookBean = (BookBean) obj;
            PsrcInfo psrcInfo1 = PsrcUtils.append(psrcInfo, bookBean.mTitle, position);
            StatReporter.reportClick(bookBean.mTitle, bookBean
                    .mBookId, -1, psrcInfo1);
            AlbumInfo2 albumInfo2 = new AlbumInfo2();
            // The album is opened as paid, with only its id and name filled in from the row.
            albumInfo2.setPaid(true);
            albumInfo2.setId(bookBean.mBookId);
            albumInfo2.setName(bookBean.mTitle);
            AccountLoginLauncher.openAlbum(albumInfo2, psrcInfo1);
        }

    }

    @Override
    protected void onLoadListDataSuccess(ProgramListResult<List<BookBean>> data) {
        super.onLoadListDataSuccess(data);
        // The loaded list is handed to the user manager only when user info is present.
        if (UserManager.getUserInfoMgr().getUserInfo() != null) {
            UserManager.getInstance().setBoughtList(data.getList());
        }
    }

    @Override
    protected ProgramListResult<List<BookBean>> parserData(String data) throws Exception {
        // A malformed body makes the JSONObject constructor throw, and the exception propagates
        // out of parserData.
        JSONObject json = new JSONObject(data);
        ProgramListResult<List<BookBean>> cloudResult =
                new ProgramListResult<>();
        // A missing total becomes 0 through optInt.
        cloudResult.setTotalCount(json.optInt("total"));
        cloudResult.setList(
                JsonListParser.parseList(json, "buyData",
                        new JsonItemParser<BookBean>() {
                            @Override
                            public BookBean parse(JSONObject jsonObject) throws JSONException {
                                BookBean item = new BookBean();
                                // Missing fields become empty text or 0 instead of throwing: name
                                // goes to the title, albumid to the book id and songNum to the
                                // update text.
                                item.mTitle = jsonObject.optString("name");
                                item.mBookId = jsonObject.optInt("albumid");
                                item.mUpdate = jsonObject.optString("songNum");
                                item.mImgUrl = jsonObject.optString("");
                                return item;
                            }

                            @Override
                            public JSONObject serialize(BookBean bookBean) {
                                return null;
                            }
                        }));
        return cloudResult;
    }
}
