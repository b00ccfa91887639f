package cn.zenrevik.tingshu.ui.local.mylistenrecommend;

import cn.zenrevik.tingshu.fastjsonbean.MyListenRecommendBean;

import java.util.List;

/** The recommendations under the local lists: the view that shows them and what it tells its page. */
public interface MyListenRecommendContract {

    /** Told once the first page of recommendations came (success) or did not (fail). */
    interface MyListenRecommendCallback {
        void onSuccess();

        void onFail();
    }

    /** The recommendation view, as its presenter sees it. */
    interface AdItem {
        void setData(Object data);

        void getDataDefaultByType(String type, MyListenRecommendCallback listener);

        void onData(List<MyListenRecommendBean.DataBean.ListBean> data);

        void onLoadFail();

        /** The pages went round: the next change of list shows the first again. */
        void onSetPageNumInit();
    }
}
