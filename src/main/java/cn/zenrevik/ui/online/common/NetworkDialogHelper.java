package cn.zenrevik.ui.online.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.tingshu.lite.R;

/** The state views of the list pages' content area. */
public final class NetworkDialogHelper {

    private NetworkDialogHelper() {
    }

    /**
     * A tip view (empty list, failed load) for the container; its {@code KwTipView} is
     * {@code R.id.kw_tip_view}, which the page fills in.
     */
    public static View createTipView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.online_tip_view, container, false);
    }
}
