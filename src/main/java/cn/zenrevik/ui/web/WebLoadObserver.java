package cn.zenrevik.ui.web;

/** A web page's host, told by the page's script to show or hide its loading view. */
public interface WebLoadObserver {
    void showLoad();

    void cancelLoad();
}
