package cn.zenrevik.sing.ui.fragment.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views a K-song page shows in its content area, one per state of its load: loading, the
 * content built from the loaded data, an empty result and a failed load.
 */
public interface KSingViewProvider<T> {

    View onCreateLoadingView(LayoutInflater inflater, ViewGroup container);

    View onCreateContentView(LayoutInflater inflater, ViewGroup container, T data);

    View onCreateEmptyView(LayoutInflater inflater, ViewGroup container);

    View onCreateFailureView(LayoutInflater inflater, ViewGroup container);
}
