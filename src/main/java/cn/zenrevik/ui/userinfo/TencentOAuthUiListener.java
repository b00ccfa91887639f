/*
 * Stores a QQ sign-in's JSON result as the QQ Zone share authorization and tells the OAuth
 * observers ("qzone"). Unlike the Weibo listener, it keeps expires_in as the string of seconds it
 * got rather than an absolute time. ShareUtils.getQzoneOAuth reads these same keys back, and
 * isAccessTokenValid only checks that this string is a positive number. Errors and cancels show a
 * toast and store nothing.
 */
package cn.zenrevik.ui.userinfo;

import android.content.Context;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.core.observers.AuthObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.ui.share.ShareUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

import org.json.JSONObject;

/**
 * Keeps a QQ sign-in's answer (openid, access_token, expires_in in seconds) as the QQ Zone share
 * authorization and tells the {@code OBSERVER_OAUTH} observers ("qzone").
 */
public class TencentOAuthUiListener implements IUiListener {
    private static final String TAG = "TencentOAuthUiListener";

    /**
     * The from argument is ignored.
     */
    public TencentOAuthUiListener(int from) {
    }

    @Override
    public void onComplete(Object response) {
        // The cast assumes a JSONObject; any other response type throws ClassCastException.
        JSONObject answer = (JSONObject) response;
        // A missing value becomes "0", which isAccessTokenValid counts as invalid.
        String expiresIn = answer.optString("expires_in", "0");
        Context context = App.getInstance();
        // Key names match what ShareUtils.getQzoneOAuth reads.
        context.getSharedPreferences(ShareUtils.QZONE_AUTH, Context.MODE_PRIVATE).edit()
                .putString("openid", answer.optString("openid"))
                .putString("access_token", answer.optString("access_token"))
                .putString("expires_in", expiresIn).commit();
        context.getSharedPreferences(ShareUtils.STATUS_MARK, Context.MODE_PRIVATE).edit()
                .putBoolean("tencent_qzone", true).putString("tencent_qzone_expires", expiresIn).commit();
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_OAUTH, new ObserverManager.ObserverCallback<AuthObserver>() {
            @Override
            public void call() {
                ob.IOAuthObserver_OnSuccess("qzone");
            }
        });
    }

    @Override
    public void onError(UiError error) {
        // Logs the error and shows a toast; the stored authorization is left unchanged.
        Logger.error(TAG, error.toString());
        ToastUtils.show("授权失败");
    }

    @Override
    public void onCancel() {
        ToastUtils.show("授权已取消");
    }
}
