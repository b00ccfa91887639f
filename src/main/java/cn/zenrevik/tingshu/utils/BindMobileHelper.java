package cn.zenrevik.tingshu.utils;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.base.bean.UserBindInfoBean;
import cn.zenrevik.core.observers.BindPhoneObserver;

/**
 * A phone was bound to the account: the bind record shows it (with the number when known), and
 * with notify the phone-bind observers hear it; a page that tells them itself passes false.
 */
public final class BindMobileHelper {

    private BindMobileHelper() {
    }

    public static void onMobileBound(boolean notify, final String phone) {
        UserBindInfoBean bean = UserBindInfoBean.getInstance();
        bean.setHasBind(1);
        if (phone != null) {
            bean.setMobile(phone);
        }
        if (notify) {
            ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_BAND_PHONE,
                    new ObserverManager.ObserverCallback<BindPhoneObserver>() {
                        @Override
                        public void call() {
                            ob.onBindPhoneResult(0, "", phone);
                        }
                    });
        }
    }
}
