/*
 * Builds the four tabs of the "my listening" page and hands them to its view in one call. Each
 * tab's page is made with the same psrc, so every page records the page it was opened from.
 */
package cn.zenrevik.tingshu.ui.local;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.local.bought.BoughtFragment;
import cn.zenrevik.tingshu.ui.local.down.downalbum.DownloadedAlbumListFrg;
import cn.zenrevik.tingshu.ui.local.recent.HistoryTingshuFragment;
import cn.zenrevik.tingshu.ui.local.subscribe.SubscribeListFragment;
import cn.zenrevik.player.App;

import lib.app.base.stat.psrc.PsrcInfo;

import java.util.ArrayList;
import java.util.List;

/** The "my listening" page's tabs: the history, the downloads, the subscriptions, the bought albums. */
public class MyListenerPresenter implements MyListenerContract.AdItem {
    private final MyListenerContract.MyListenerView mView;

    public MyListenerPresenter(MyListenerContract.MyListenerView view) {
        mView = view;
    }

    @Override
    public void loadTabs(PsrcInfo psrc) {
        // The order of the list is the tab order. Each call makes new fragment instances and never
        // reuses earlier ones.
        List<Pair<String, Fragment>> tabs = new ArrayList<>();
        tabs.add(new Pair<String, Fragment>(title(R.string.mylisten_tab_history), HistoryTingshuFragment.getInstance(psrc)));
        tabs.add(new Pair<String, Fragment>(title(R.string.mylisten_tab_download), DownloadedAlbumListFrg.getInstanceInVp(psrc)));
        tabs.add(new Pair<String, Fragment>(title(R.string.mylisten_tab_subscribe), SubscribeListFragment.newInstanceInVp(psrc)));
        tabs.add(new Pair<String, Fragment>(title(R.string.mylisten_tab_bought), BoughtFragment.newInstance(psrc)));
        mView.updateAdapterData(tabs);
    }

    /**
     * Resolves the string through the application object, so no fragment or activity needs to be
     * attached.
     */
    private static String title(int resId) {
        return App.getInstance().getString(resId);
    }
}
