package cn.zenrevik.ui.userinfo.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lordaren.modular.component.socialsdkcore.manager.LoginManager;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import kotlin.Unit;
import social.LoginResult;

/**
 * The WeChat authorization that a weex page asks for, through the social SDK's login (target 201,
 * WeChat): the code that WeChat grants goes to the user observers as the page's WeChat id
 * ({@code I_wxOpenId_get}); a refused or failed authorization tells nobody.
 */
public final class LoginNavigator {
    private static final int TARGET_WX = 201;

    private LoginNavigator() {
    }

    public static void startWxAuthorization(Context context) {
        LoginManager.login(TARGET_WX, (Activity activity, LoginResult result) -> {
            final String code = result.wxAuthCode;
            if (result.state == 2 && !TextUtils.isEmpty(code)) {
                ObserverManager.getInstance().asyncNotify(ObserverKeys.OBSERVER_USERINFO,
                        new ObserverManager.ObserverCallback<IUserInfoMgrObserver>() {
                            @Override
                            public void call() {
                                ob.I_wxOpenId_get(code);
                            }
                        });
            }
            return Unit.INSTANCE;
        });
    }
}
