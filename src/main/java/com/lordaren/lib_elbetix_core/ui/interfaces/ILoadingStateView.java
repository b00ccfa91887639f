package com.lordaren.lib_elbetix_core.ui.interfaces;

/**
 * The page's loading state: shown while the page loads, with its progress.
 */
public interface ILoadingStateView {

    void startLoading();

    void stopLoading();

    void updateProgress(int progress);

    boolean isLoading();
}
