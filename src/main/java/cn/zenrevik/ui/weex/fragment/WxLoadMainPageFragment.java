/*
 * Main-tab variant of the Weex fragment: it hides the native title bar, shows a header back view
 * once rendering succeeds, turns swipe-back off when the Weex view is created, and adds a second
 * presenter through WxMainPagerHelper.
 */
package cn.zenrevik.ui.weex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.weex.mvp.WxMainContract;

import com.taobao.weex.WXSDKInstance;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import common.app.weex.mvp.presenter.WxMainPagerHelper;

public class WxLoadMainPageFragment extends WxLoadFragment implements WxMainContract.WxMainPagerFragmentView {

    private FrameLayout headerBack;

    private WxMainContract.WxMainPagePresent mMainPresent;
    private int itemId;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    protected void loadPageRightNow() {
        pageInit(mInitBean);
    }


    /**
     * Main-page presenter, kept apart from the base presenter and started as soon as it is set.
     */
    @Override
    public void setSonPresenter(WxMainContract.WxMainPagePresent presenter) {
        mMainPresent = presenter;
        mMainPresent.onCreate();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new WxMainPagerHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Rendering has already started in the base onCreateView when the title bar is hidden
        // here.
        mTitleBar.setVisibility(View.GONE);
        headerBack = view.findViewById(R.id.fl_back);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void lazyLoadData() {
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        super.onRenderSuccess(instance, width, height);
        // headerBack stays hidden until the page renders successfully.
        headerBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        super.onViewCreated(instance, view);
        // Main pages cannot be swiped away, whatever the bean's gesture flag says.
        setSwipeBackEnable(false);
    }

}
