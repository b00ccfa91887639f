package cn.zenrevik.tingshu.ui.local.subscribe;

import cn.zenrevik.tingshuweb.bean.FavEntity;

/** The subscription list and what its presenter tells it. */
public interface SubscribeListContract {

    interface View {
        /** An album was subscribed: its row goes in at position. */
        void notifyItemAdd(int position, FavEntity bean);

        /** The album is no longer subscribed: its row goes. */
        void notifyItemRemoved(long bookId);

        /** The user changed: the list loads again. */
        void refreshData();
    }
}
