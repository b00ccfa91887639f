package cn.zenrevik.ui.userinfo.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views an account page shows in its content area for each state of its load: loading, the
 * content for the loaded data, an empty answer and a failed load.
 */
public interface UserInfoViewProvider<T> {
    View onCreateLoadingView(LayoutInflater inflater, ViewGroup container);

    View onCreateContentView(LayoutInflater inflater, ViewGroup container, T data);

    View onCreateEmptyView(LayoutInflater inflater, ViewGroup container);

    View onCreateFailureView(LayoutInflater inflater, ViewGroup container);
}
