package com.lordaren.lib_elbetix_core.ui.interfaces;

import android.view.ViewGroup;

/**
 * The app's loading view for ElbeTix pages, for each scene.
 */
public interface ILoadingView {

    void initView(ViewGroup parentView, LoadingScene sceneType);

    void startLoading(ViewGroup parentView, LoadingScene sceneType);

    void stopLoading(ViewGroup parentView, LoadingScene sceneType);
}
