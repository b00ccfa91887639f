/*
 * Turns one config-change broadcast into observer notifications: intents with any other action are
 * dropped, and the section and key extras are read, logged, and handed to the observer manager,
 * which notifies the observers registered under the config key.
 */
package cn.zenrevik.base.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import cn.zenrevik.core.observers.ConfigObserver;

public class ConfigChangedReceiver extends BroadcastReceiver {
    // 配置修改
    private static final String ACTION = "cn.zenrevik.tingshu.lite.action.ConfigChanged";
    private static final String SECTION_EXTRA = "section";
    private static final String KEY_EXTRA = "key";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }

        String sectionExtra = intent.getStringExtra(SECTION_EXTRA);
        // A missing section becomes an empty string so observers never receive a null section,
        // while the key is passed on as read and may be null.
        final String section = sectionExtra == null ? "" : sectionExtra;
        final String key = intent.getStringExtra(KEY_EXTRA);
        Logger.debug("config-receiver", String.format("config changed: %s,%s", section, key));
        ObserverManager.getInstance().notifyObservers(ObserverKeys.OBSERVER_CONF, new ObserverManager.ObserverCallback<ConfigObserver>() {
            @Override
            public void call() {
                ob.IConfigMgrObserver_ItemChanged(section, key);
            }
        });
    }
}
