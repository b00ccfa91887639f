package cn.zenrevik.ui.online.support;

import android.view.LayoutInflater;
import android.view.View;

/** The views an online list page shows for each state of its load besides its content. */
public interface OnlineView {
    View onCreateLoadingView(LayoutInflater inflater);

    View onCreateErrorView(LayoutInflater inflater);

    View onCreateFailureView(LayoutInflater inflater);

    View onCreateOnlyWifiView(LayoutInflater inflater);

    View onCreateNetUnavailableView(LayoutInflater inflater);

    View onCreateEmptyView(LayoutInflater inflater);

    View onCreateBillBoardEmptyView(LayoutInflater inflater);
}
