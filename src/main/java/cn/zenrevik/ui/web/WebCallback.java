package cn.zenrevik.ui.web;

/** A web page's loading view, that the page's script shows and hides. */
public interface WebCallback {
    void showLoad();

    void cancelLoad();
}
