/*
 * Pairs a Weex fragment view, which can refresh from page init parameters and react to a
 * background package update, with a presenter that is handed the Weex instance.
 */
package cn.zenrevik.ui.weex.mvp;

import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;

import com.taobao.weex.WXSDKInstance;

import framework.base.mvp.MvpView;

public class WxContract {
    public interface WxFragmentView extends MvpView<WxPresent> {
        /**
         * 刷新页面
         * @param bean
         */
        void refresh(WxPageInitParaBean bean);

        /**
         * 后台更新包
         */
        void packUpdate();
    }

    public interface WxPresent extends IPresenter{

        void setWxInstance(WXSDKInstance mInstance);
    }
}
