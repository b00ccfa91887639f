/*
 * Pairs a main-pager fragment view with its presenter; neither adds members beyond its base
 * interface.
 */
package cn.zenrevik.ui.weex.mvp;

import framework.base.mvp.MvpFragmentView;

public class WxMainContract {
    public interface WxMainPagerFragmentView extends MvpFragmentView<WxMainPagePresent> {

    }

    public interface WxMainPagePresent extends IPresenter {

    }
}
