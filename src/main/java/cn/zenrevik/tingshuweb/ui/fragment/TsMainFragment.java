/*
 * Hosts the home page as a Weex page. newInstance puts into the arguments a page descriptor with
 * the navigation bar hidden, the source tag "主页" and page number -3, and assigns psrcInfo directly
 * on the instance. The fragment turns off the black status bar, disables swipe-back and reapplies
 * the status bar style on each Resume.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.zenrevik.base.utils.StatusBarUtils;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;
import cn.zenrevik.ui.weex.fragment.WxLoadFragment;

import lib.app.base.stat.psrc.PsrcInfo;
import app.core.tingshu.weex.WxPageUtils;

public class TsMainFragment extends WxLoadFragment {

    private static final int WX_MAIN_PAGE_MAIN = -3;

    public static TsMainFragment newInstance(PsrcInfo psrcInfo) {
        WxPageInitParaBean para = new WxPageInitParaBean();
        para.setPage(WxPageUtils.getMainPage());
        para.setNavShow(false);
        TsMainFragment fragment = new TsMainFragment();
        fragment.psrcInfo = psrcInfo;
        Bundle bundle = new Bundle();
        bundle.putString("pSrc", "主页");
        bundle.putInt("pageNum", WX_MAIN_PAGE_MAIN);
        bundle.putSerializable("init", para);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees the value while it is being
        // created.
        needSetStatusBarBlack = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }

    @Override
    public void Resume() {
        super.Resume();
        StatusBarUtils.apply(getActivity());
    }
}
