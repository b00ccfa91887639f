/*
 * Lifecycle contract for presenters: onCreate starts a presenter's work, onDestroy ends it.
 */
package cn.zenrevik.ui.weex.mvp;

public interface IPresenter {

    void onCreate();

    void onDestroy();
}
