/*
 * Creates a Weex-loaded VIP page fragment. newInstance fills the init bean with the page from
 * WxPageUtils and a hidden nav bar. It then passes that bean, together with the pSrc and pageNum
 * values, in the arguments Bundle. Swipe-back is turned off.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Bundle;

import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import lib.app.base.stat.psrc.PsrcInfo;
import app.core.tingshu.weex.WxPageUtils;

public class TsVipWeexFragment extends WxLoadFragment {

    /**
     * Sent as the pageNum argument in newInstance.
     */
    private static final int WX_MAIN_PAGE_VIP = -2;

    public static TsVipWeexFragment newInstance(PsrcInfo psrcInfo) {
        WxPageInitParaBean initParaBean = new WxPageInitParaBean();
        initParaBean.setPage(WxPageUtils.getVipPage());
        initParaBean.setNavShow(false);

        TsVipWeexFragment fragment = new TsVipWeexFragment();
        fragment.psrcInfo = psrcInfo;
        Bundle bundle = new Bundle();
        bundle.putString("pSrc", "");
        bundle.putInt("pageNum", WX_MAIN_PAGE_VIP);
        bundle.putSerializable("init", initParaBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returning false opts this page out of swipe-back.
     */
    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }
}
