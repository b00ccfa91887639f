/*
 * Shows the home page as an H5 page in a web fragment. newInstance sets the home URL and the
 * source tag, and onCreate hides the title view and sets the base-class flags after
 * super.onCreate. Its JS interface is a TsWebJavaScriptInterfaceImpl bound to this fragment.
 * loadSuccess and doTop go through the inherited jsInterface field, returning false or doing
 * nothing while it is null.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.os.Bundle;

import cn.zenrevik.tingshuweb.web.TsJavaScriptInterfaceEx;
import cn.zenrevik.tingshuweb.web.TsWebJavaScriptInterfaceImpl;

import app.core.tingshu.config.TsUrls;
import lib.app.base.stat.report.StatReporter;

/**
 * 听书首页的 H5 WebView 页面
 */
public class TsMainFragmentWeb extends X5WebFragment {

    private static final String TAG = "TSMainFragmentWeb";

    public static TsMainFragmentWeb newInstance() {
        TsMainFragmentWeb mainFragment = new TsMainFragmentWeb();
        mainFragment.setArguments(new Bundle());
        mainFragment.setPagePsrc("听书首页");
        mainFragment.setUrl(TsUrls.homeUrl);
        return mainFragment;
    }

    @Override
    protected TsJavaScriptInterfaceEx getJsInterface() {
        return new TsWebJavaScriptInterfaceImpl(this, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHideTitleView(true);

        from = "has_back";
        isHasInAction = true;
        useLoading = false;
    }

    protected void onVisibleInViewPager() {
        StatReporter.report("听书首页->我的", "1");
    }


    /**
     * Reports the "我的" statistic each time the pager marks this page visible. The method is final,
     * so subclasses cannot skip the report.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisibleInViewPager();
        }
    }

    @Override
    public boolean isNeedSwipeBack() {
        return false;
    }

    @Override
    public boolean isNeedSkin() {
        return false;
    }

    public boolean loadSuccess() {
        if (jsInterface != null) {
            return jsInterface.stateFlag;
        }
        return false;
    }


    /**
     * Passes the category id as a string to the page's "feedback_tsindex_click" JS handler.
     */
    public void doTop(int categoryId) {
        if (jsInterface != null) {
            jsInterface.callJs("feedback_tsindex_click", String.valueOf(categoryId));
        }
    }
}
