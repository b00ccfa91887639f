/*
 * Stores a Weibo sign-in's result as the Weibo share authorization. It writes the token and an
 * absolute expiry time into the Weibo auth preferences, sets the status marks, and then tells the
 * OAuth observers.
 */
package cn.zenrevik.ui.userinfo;

import android.content.Context;
import android.os.Bundle;

import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.core.observers.AuthObserver;
import cn.zenrevik.player.App;
import cn.zenrevik.ui.share.ShareUtils;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

/**
 * Keeps a Weibo sign-in's answer (access_token, expires_in in seconds, uid) as the Weibo share
 * authorization and tells the {@code OBSERVER_OAUTH} observers ("sina").
 */
public class SinaAuthListener implements WeiboAuthListener {

    /**
     * The from argument is ignored.
     */
    public SinaAuthListener(int from) {
    }

    @Override
    public void onComplete(Bundle values) {
        Context context = App.getInstance();
        // Turns a lifetime in seconds into an absolute time in milliseconds, so "7200" becomes now
        // plus 7,200,000. Text that is not a number makes parseLong throw.
        long expires = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000;
        context.getSharedPreferences(ShareUtils.SINA_AUTH, Context.MODE_PRIVATE).edit()
                .putString("uid", values.getString("uid", ""))
                .putString("access_token", values.getString("access_token", ""))
                .putLong("expires_in", expires).commit();
        // Stores the same absolute expiry. ShareUtils.removeAuth clears these keys.
        context.getSharedPreferences(ShareUtils.STATUS_MARK, Context.MODE_PRIVATE).edit()
                .putBoolean("sina_weibo", true).putLong("sina_weibo_expires", expires).commit();
        // Runs only after both commits, so observers see the new authorization.
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_OAUTH, new ObserverManager.ObserverCallback<AuthObserver>() {
            @Override
            public void call() {
                ob.IOAuthObserver_OnSuccess("sina");
            }
        });
    }

    @Override
    public void onCancel() {
        ToastUtils.show("授权已取消");
    }
}
