/*
 * Receives the outcome of a WeChat Pay request and turns it into app-side pay events. onCreate
 * builds the IWXAPI client and passes it the launching intent, and prepareIntent passes later
 * intents the same way; the SDK then calls onResp with the payment's errCode. onResp maps that
 * code to the success, failure or cancel helpers. These clear or keep the pending callbacks held
 * by PayManager and PayStateManager, and notify the IPayObserver observers registered under
 * OBSERVER_KWPAY. After that, onResp may report a statistics step, then shows a toast and finishes
 * the activity.
 */
package cn.zenrevik.tingshu.lite.wxapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.uilib.kwactivity.KwActivity;
import cn.zenrevik.base.utils.ActivityTracker;
import cn.zenrevik.core.observers.IPayObserver;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import modules.app.mod.pay.PayStatistics;
import modules.app.mod.pay.state.PayStateManager;
import modules.app.mod.pay.manager.PayCallback;
import modules.app.mod.pay.manager.PayManager;

public class WXPayEntryActivity extends KwActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    /**
     * Created in onCreate and used again by prepareIntent, so prepareIntent relies on onCreate
     * having already run; handleIntent on it routes responses to onReq and onResp.
     */
    private IWXAPI wxApi;

    @Override
    protected void prepareIntent(Intent intent) {
        super.prepareIntent(intent);
        // Either way the new intent replaces the activity's intent and is handed to the SDK, which
        // dispatches any payment response it carries to onResp.
        if (PayManager.getInstance().getAppId() != null) {
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        } else {
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        }
    }

    public void refreshAfterPay() {
        // Queues the user-info refresh through ObserverManager.post, with 1000 as its first
        // argument, instead of running it inline; onResp calls this only for errCode 0, after the
        // success observers were notified.
        ObserverManager.getInstance().post(
                1000,
                new ObserverManager.Task() {
                    @Override
                    public void call() {
                        UserManager.getUserInfoMgr().refresh();
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = PayManager.getInstance().getAppId();
        // With no app id from PayManager, the client is created and registered under the fixed
        // string instead; both paths then handle the launching intent at once.
        if (appId != null) {
            wxApi = WXAPIFactory.createWXAPI(this, appId);
            wxApi.registerApp(appId);
            wxApi.handleIntent(getIntent(), this);
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            wxApi.registerApp("YOUR_WX_APP_ID");
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("xsp", "the result is:" + resp.errCode);
        // This failure text is the default; only codes 0 and -2 replace it, so every other code,
        // listed or not, shows it.
        String result = "订单支付失败";
        switch (resp.errCode) {
            case 0:
                result = "订单支付成功";
                // pvsrc is passed as null; onPaySuccess never reads it.
                onPaySuccess(PayManager.PayType.WEXINPAY, null);
                refreshAfterPay();
                break;
            case -1:
                onPayFailed(PayManager.PayType.WEXINPAY);
                break;
            // -2 is the SDK's user-cancel code; observers get onPayFailed first and then
            // onPayCancelled, so listeners of either event hear about it.
            case -2:
                result = "已取消支付";
                onPayFailed(PayManager.PayType.WEXINPAY);
                onPayCancel(PayManager.PayType.WEXINPAY);
                break;
            case -4:
                onPayFailed(PayManager.PayType.WEXINPAY);
                break;
            case -5:
                onPayFailed(PayManager.PayType.WEXINPAY);
                break;
            default:
                onPayFailed(PayManager.PayType.WEXINPAY);
                break;
        }

        // The step is reported only when both ConfigStore values are non-empty; a missing key
        // yields the empty default and skips the report. A cancel, for example, is sent as
        // "resultcode=-2".
        String action = ConfigStore.getString("", "wxpay_action", "");
        String extra = ConfigStore.getString("", "wxpay_extra", "");
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(extra)) {
            PayStatistics.report(action, extra, "payStep8", "resultcode=" + resp.errCode);
        }

        Log.e("", result);
        ToastUtils.show(result);
        // The activity closes after every response, whatever the code.
        finish();
    }

    /**
     * Clears both stored pay callbacks so a later result cannot reuse them, then tells the pay
     * observers.
     */
    private void onPayFailed(final PayManager.PayType payType) {
        PayStateManager.getInstance().setCallBack(null);
        PayManager.getInstance().setCallback(null);
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_KWPAY,
                new ObserverManager.ObserverCallback<IPayObserver>() {

                    @Override
                    public void call() {
                        ob.onPayFailed(payType);
                    }

                });
    }

    private void onPaySuccess(final PayManager.PayType payType, String pvsrc) {
        String tempCallBack = null;
        // A pending PayCallback is told of success first, and its WeChat callback string is read
        // before PayManager's slot is cleared, so the string survives into PayStateManager; with
        // no pending callback, PayStateManager's callback becomes null.
        PayCallback callback = PayManager.getInstance().getPayCallback();
        if (callback != null) {
            callback.onNotifySuccess();
            tempCallBack = callback.getWXCallBack();
            PayManager.getInstance().setCallback(null);
        }
        PayStateManager.getInstance().setCallBack(tempCallBack);
        // A final copy lets the anonymous observer callback capture the value.
        final String callBack = tempCallBack;
        ObserverManager.getInstance().notifyObservers(
                ObserverKeys.OBSERVER_KWPAY,
                new ObserverManager.ObserverCallback<IPayObserver>() {

                    @Override
                    public void call() {
                        ob.onPaySucceeded(callBack);
                    }

                });
    }

    private void onPayCancel(final PayManager.PayType payType) {
        // Only PayManager's callback is cleared here; on a cancel, onResp has already run
        // onPayFailed, which cleared PayStateManager's callback too.
        PayManager.getInstance().setCallback(null);
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_KWPAY,
                new ObserverManager.ObserverCallback<IPayObserver>() {

                    @Override
                    public void call() {
                        ob.onPayCancelled(payType);
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The collector sees each touch twice: before dispatch, and after it with the same result
        // this method returns.
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, false, true);
        boolean dispatched = super.dispatchTouchEvent(event);
        EventCollector.getInstance().onActivityDispatchTouchEvent(this, event, dispatched, false);
        return dispatched;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventCollector.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

}
