/*
 * Feeds WXPayEntryActivity a PayResp directly, standing in for the pay SDK's callback. A recording
 * observer is attached to the pay-observer key, and an order callback is set on PayManager. All
 * events go into one ordered list, so both which events fire and their order are checked. A
 * success (errCode 0) notifies the order and passes its WeChat callback name to the observers. A
 * cancel (errCode -2) reports failed and then cancelled. Both paths clear the PayManager callback,
 * show a toast and finish the page.
 */
package cn.zenrevik.tingshu.lite.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.core.observers.IPayObserver;
import modules.app.mod.pay.manager.PayCallback;
import modules.app.mod.pay.manager.PayManager;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and keeps
     * arrival order.
     */
    private final List<String> heard = new ArrayList<>();
    private final IPayObserver observer = new IPayObserver() {
        @Override
        public void onPaySucceeded(String callBack) {
            heard.add("paid " + callBack);
        }

        @Override
        public void onPayFailed(PayManager.PayType payType) {
            heard.add("failed " + payType);
        }

        @Override
        public void onPayCancelled(PayManager.PayType payType) {
            heard.add("cancelled " + payType);
        }
    };
    /**
     * The callback name returned here is what onPaySucceeded receives, which is why "paid vipPaid"
     * is expected.
     */
    private final PayCallback order = new PayCallback() {
        @Override
        public void onNotifySuccess() {
            heard.add("order notified");
        }

        @Override
        public String getWXCallBack() {
            return "vipPaid";
        }
    };

    /** WeChat hands the page the result of the order that the app started (the order's callback set). */
    private WXPayEntryActivity payResult(int errCode) {
        // ObserverManager and PayManager are singletons, so this registration outlives the
        // activity.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_KWPAY, observer);
        PayManager.getInstance().setCallback(order);
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // Calls onResp directly; the errCode alone picks the success or cancel path.
        page.onResp(resp);
        return page;
    }

    /**
     * Undoes the singleton registrations so the next test's observer and callback are the only
     * ones heard.
     */
    @After
    public void detach() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_KWPAY, observer);
        PayManager.getInstance().setCallback(null);
    }

    @Test
    public void aPaidOrderIsNotifiedAndItsCallbackHandedToThePayObservers() {
        WXPayEntryActivity page = payResult(0);
        assertEquals(Arrays.asList("order notified", "paid vipPaid"), heard);
        // The order callback is dropped once a result is handled, so a later result cannot notify
        // it again.
        assertNull(PayManager.getInstance().getPayCallback());
        assertEquals("订单支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCancelledOrderIsReportedAsFailedThenCancelled() {
        WXPayEntryActivity page = payResult(-2);
        // A cancel reaches the observers twice, failed first and then cancelled, both with the
        // WEXINPAY pay type.
        assertEquals(Arrays.asList("failed WEXINPAY", "cancelled WEXINPAY"), heard);
        assertNull(PayManager.getInstance().getPayCallback());
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
