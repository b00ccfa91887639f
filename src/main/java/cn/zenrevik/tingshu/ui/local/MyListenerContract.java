package cn.zenrevik.tingshu.ui.local;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import lib.app.base.stat.psrc.PsrcInfo;

import java.util.List;

/** The "my listening" page: its tabs, each a title and its page. */
public interface MyListenerContract {

    interface MyListenerView {
        void updateAdapterData(List<Pair<String, Fragment>> data);
    }

    interface AdItem {
        /** Makes the page's tabs for the page opened from psrc. */
        void loadTabs(PsrcInfo psrc);
    }
}
