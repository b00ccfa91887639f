package common.app.weex.mvp.presenter;

import cn.zenrevik.ui.weex.mvp.WxMainContract;

/**
 * The main weex page's own presenter: it hands itself to the page when made. The contract gives
 * it nothing to register, so its lifecycle does nothing.
 */
public class WxMainPagerHelper implements WxMainContract.WxMainPagePresent {

    public WxMainPagerHelper(WxMainContract.WxMainPagerFragmentView view) {
        view.setSonPresenter(this);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }
}
