package cn.zenrevik.core.observers;

import modules.app.mod.pay.manager.PayManager;

/** Told of a pay result on the {@code OBSERVER_KWPAY} channel. */
public interface IPayObserver {

    void onPaySucceeded(String callBack);

    void onPayFailed(PayManager.PayType payType);

    void onPayCancelled(PayManager.PayType payType);
}
