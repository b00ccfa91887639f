package cn.zenrevik.tingshu.ui.local.mylistenrecommend;

import android.net.Uri;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshu.fastjsonbean.MyListenRecommendBean;

import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.report.StatReporter;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;
import lib.json.parser.JsonUtils;

import java.util.List;

/**
 * Loads the recommendations shown under a local list from the recommendation server, which no
 * file of the tree names: the setting mylisten/server. A page is a GET with f=recommend, the
 * list's type (liteDown, liteSub, liteHistory) and the page number pn, answered by the JSON of
 * {@link MyListenRecommendBean}. An empty page after the first sends the pages round.
 */
public class MyListenRecommendPresenter {
    public static final String SECTION = "mylisten";
    public static final String KEY_SERVER = "server";

    private final MyListenRecommendContract.AdItem view;

    public MyListenRecommendPresenter(MyListenRecommendContract.AdItem view) {
        this.view = view;
    }

    public void loadData(String type, final int pageNum) {
        String url = Uri.parse(ConfigStore.getString(SECTION, KEY_SERVER, "")).buildUpon()
                .appendQueryParameter("f", "recommend").appendQueryParameter("type", type)
                .appendQueryParameter("pn", String.valueOf(pageNum)).build().toString();
        HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                List<MyListenRecommendBean.DataBean.ListBean> list = null;
                try {
                    MyListenRecommendBean bean = JsonUtils.parseBean(response, MyListenRecommendBean.class);
                    list = bean == null || bean.getData() == null ? null : bean.getData().getList();
                } catch (RuntimeException e) {
                    // not the recommendations' JSON: none to show
                }
                if (list == null || list.isEmpty()) {
                    if (pageNum > MyListenRecommendView.DEFAULT_PAGE) {
                        view.onSetPageNumInit();
                    }
                    view.onLoadFail();
                } else {
                    view.onData(list);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                view.onLoadFail();
            }
        });
    }

    public void changeList(PsrcInfo psrcInfo) {
        StatReporter.reportClick("换一换", -1L, -1, psrcInfo);
    }

    public void reportClick(PsrcInfo psrcInfo, int position, MyListenRecommendBean.DataBean.ListBean data) {
        StatReporter.reportClick(data.getTitle(), -1L, position, psrcInfo);
    }

    public void reportExposure(List<MyListenRecommendBean.DataBean.ListBean> list, PsrcInfo psrcInfo) {
        for (MyListenRecommendBean.DataBean.ListBean data : list) {
            StatReporter.report("SHOW", 0, psrcInfo == null ? "" : psrcInfo.getPsrc(), -1L, data.getTitle(), "");
        }
    }
}
