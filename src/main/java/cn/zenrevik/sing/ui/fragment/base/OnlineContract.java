package cn.zenrevik.sing.ui.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** An online page: besides its content, empty, loading and failure views, the views it shows on errors. */
public interface OnlineContract {

    interface OnlineView<T> extends KSingViewProvider<T> {
        /** The page asked for is not there. */
        View onCreateErrorView(LayoutInflater inflater, ViewGroup container);

        /** No network. */
        View onCreateNetUnavailableView(LayoutInflater inflater, ViewGroup container);

        /** Only Wi-Fi may be used and there is none. */
        View onCreateOnlyWifiViewView(LayoutInflater inflater, ViewGroup container);
    }
}
