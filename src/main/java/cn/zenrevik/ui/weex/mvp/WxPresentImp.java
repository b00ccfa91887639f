/*
 * Forwards app-wide events into a Weex page. Three observers are registered in onCreate and
 * removed in onDestroy. They pass network changes, login, open-id results and player state to page
 * modules through WxMethodUtils, and pass a package-update event to the attached view. Every call
 * into the page is skipped until setWxInstance has supplied a WXSDKInstance. onDestroy must pair
 * with onCreate so that the observers do not outlive the page.
 */
package cn.zenrevik.ui.weex.mvp;

import cn.zenrevik.base.bean.ShareMsgInfo;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.core.observers.adapter.AppObserver;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.core.observers.adapter.UserInfoObserver;
import cn.zenrevik.mod.startheme.base.MvpPresenter;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.mod.weex.utils.WxMethodUtils;
import cn.zenrevik.service.PlayDelegate;

import com.taobao.weex.WXSDKInstance;

import com.alibaba.fastjson.JSONArray;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

public class WxPresentImp extends MvpPresenter<WxContract.WxFragmentView> implements WxContract.WxPresent {
    /**
     * Target of every module call below; while it is null, events are dropped rather than queued.
     */
    protected WXSDKInstance mInstance;
    protected ShareMsgInfo mShareInfo;
    /**
     * Network changes go to the page's kwTool module; the package-update event goes to the view
     * instead of the page.
     */
    private AppObserver appObserver = new AppObserver() {
        @Override
        public void IAppObserver_NetworkStateChanged(boolean isWifi, boolean isAvailable) {
            super.IAppObserver_NetworkStateChanged(isWifi, isAvailable);
            if (mInstance != null) {
                WxMethodUtils.callModuleMethod(mInstance, "kwTool", "fireNetWorkChange", null, null);
            }
        }

        @Override
        public void IAppObserver_WxUpdate() {
            super.IAppObserver_WxUpdate();
            // The view may already be detached, for example after onDestroy, so it is checked
            // before use.
            if (isViewAttached()) {
                getView().packUpdate();
            }
        }
    };

    /**
     * Login and open-id events are pushed to the page; logout is received but forwards nothing.
     */
    private IUserInfoMgrObserver userInfoMgrObserver = new UserInfoObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean succ, String msg, String from) {
            if (mInstance != null) {
                WxMethodUtils.callModuleMethodNoArgs(mInstance, "kwAuth", "onLogin");
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean succ, String msg, int type) {

        }

        @Override
        public void I_wxOpenId_get(String openId) {
            if (mInstance != null) {
                // The open id is sent as the only element of the argument array.
                JSONArray callback = new JSONArray();
                callback.add(openId);
                WxMethodUtils.callModuleMethod(mInstance, "kwTool", "fireOpenId", callback, null);
            }
        }
    };

    /**
     * Maps each player callback to a numeric state and a pause flag: Play gives 1, Continue and
     * RealPlay give 2, Pause gives 3, PlayStop gives 4 and PlayFailed gives 5. The flag is true
     * only for Pause, PlayStop and PlayFailed.
     */
    protected PlayControlObserver playControlObserver = new PlayControlObserver() {

        @Override
        public void IPlayControlObserver_Continue() {
            buildPlayStateChange(2, false);
        }

        @Override
        public void IPlayControlObserver_Pause() {
            buildPlayStateChange(3, true);
        }

        @Override
        public void IPlayControlObserver_Play() {
            buildPlayStateChange(1, false);
        }

        @Override
        public void IPlayControlObserver_PlayFailed(PlayDelegate.ErrorCode error) {
            buildPlayStateChange(5, true);
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean isException) {
            buildPlayStateChange(4, true);
        }


        @Override
        public void IPlayControlObserver_RealPlay() {
            buildPlayStateChange(2, false);
        }
    };

    /**
     * Attaches no view and sets no presenter on one.
     */
    public WxPresentImp() {
    }

    /**
     * Builds the argument array with the result of WxDataUtil.playStateChange first and the
     * numeric state second. For example, Pause sends [playStateChange(true), 3] to
     * kwMusic.firePlayerStatusChange.
     */
    private void buildPlayStateChange(int state, boolean isPause) {
        if (mInstance != null) {
            JSONArray callback = new JSONArray();
            callback.add(WxDataUtil.playStateChange(isPause));
            callback.add(state);
            WxMethodUtils.callModuleMethod(mInstance, "kwMusic", "firePlayerStatusChange", callback, null);
        }
    }

    /**
     * Must run once before events can reach the page; calling it twice would attach the same
     * observers again.
     */
    @Override
    public void onCreate() {
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_APP, appObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, userInfoMgrObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
    }

    @Override
    public void onDestroy() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_APP, appObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, userInfoMgrObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, playControlObserver);
        // The observers are removed first, so no further event is routed to a view that is being
        // released.
        detachView();
    }

    @Override
    public void setWxInstance(WXSDKInstance mInstance) {
        // May be set before or after onCreate; events that arrive before it is set are lost.
        this.mInstance = mInstance;
    }

    /**
     * Links the view and the presenter in both directions, so getView works from the first event
     * onward.
     */
    public WxPresentImp(WxContract.WxFragmentView view) {
        view.setPresenter(this);
        attachView(view);
    }

}
