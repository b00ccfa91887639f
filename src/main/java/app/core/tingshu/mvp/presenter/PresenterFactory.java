/*
 * Each call returns a fresh UserInfoPresenter, typed as BasePresenter since that class is
 * package-private.
 */
package app.core.tingshu.mvp.presenter;

import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;

/** Makes the user page's presenter. */
public final class PresenterFactory {
    private PresenterFactory() {
    }

    public static BasePresenter createPresenter() {
        return new UserInfoPresenter();
    }
}
