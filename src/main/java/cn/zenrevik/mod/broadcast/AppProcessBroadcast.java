/*
 * Turns a foreground or background broadcast into app observer notifications. An intent with the
 * matching action and a type extra of 1 or 2 sets the shared AppInfo.isForeground flag and calls
 * the matching AppObserver method.
 */
package cn.zenrevik.mod.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.core.observers.adapter.AppObserver;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

/**
 * Description:判断app前后台状态广播接收器
 */
public class AppProcessBroadcast extends BroadcastReceiver {

    public static String FORE_RECEIVED_ACTION = "ts.cn.kuwo.mod.broadcast.forereceived";
    public static int FOREGROUND_TYPE = 1;//前台
    public static int BACKGROUND_TYPE = 2;//后台

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which matches neither type, so such intents are ignored, as
        // are intents with any other action.
        int type = intent.getIntExtra("type", 0);
        String action = intent.getAction();
        if (FORE_RECEIVED_ACTION.equals(action)) {
            if (type == FOREGROUND_TYPE) {
                ObserverManager.getInstance().notifyObservers(
                        ObserverKeys.OBSERVER_APP,
                        new ObserverManager.ObserverCallback<AppObserver>() {
                            @Override
                            public void call() {
                                // The flag is set inside the callback, so it changes only when the
                                // observer manager runs this callback.
                                AppInfo.isForeground = true;
                                ob.IAppObserver_OnForground();
                            }
                        });
            } else if (type == BACKGROUND_TYPE) {
                ObserverManager.getInstance().notifyObservers(
                        ObserverKeys.OBSERVER_APP,
                        new ObserverManager.ObserverCallback<AppObserver>() {
                            @Override
                            public void call() {
                                AppInfo.isForeground = false;
                                ob.IAppObserver_OnBackground();
                            }
                        });
            }
        }
    }

}
