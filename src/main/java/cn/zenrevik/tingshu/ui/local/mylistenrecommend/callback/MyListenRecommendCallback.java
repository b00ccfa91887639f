package cn.zenrevik.tingshu.ui.local.mylistenrecommend.callback;

import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendContract;

/** The lists' form of the recommendations' callback: no recommendation to show is "empty". */
public interface MyListenRecommendCallback extends MyListenRecommendContract.MyListenRecommendCallback {
    void onEmpty();

    default void onError() {
    }

    @Override
    default void onSuccess() {
    }

    @Override
    default void onFail() {
        onEmpty();
    }
}
