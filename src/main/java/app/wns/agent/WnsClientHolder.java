/*
 * Holds process-wide singletons: a lazily created holder instance and one shared WnsClientImpl
 * built from AppInfo. Both creation paths synchronise on the class object, so concurrent first
 * calls create a single object each.
 */
package app.wns.agent;

import com.tencent.wns.data.Client;
import com.tencent.wns.client.WnsClientImpl;
import com.tencent.wns.data.Const;

import app.transport.AppInfo;

public class WnsClientHolder {

    public volatile static WnsClientHolder instance;
    public static WnsClientImpl wnsClient;

    public static WnsClientHolder getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed holder visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (WnsClientHolder.class) {
                if (instance == null) {
                    instance = new WnsClientHolder();
                }
            }
        }
        return instance;
    }

    public static WnsClientImpl createWnsClient(AppInfo appInfo) {
        synchronized (WnsClientHolder.class) {
            if (wnsClient == null) {
                // A null appInfo fails only while no client exists; once the client is created,
                // every call returns it and ignores its argument.
                if (appInfo == null) {
                    throw new IllegalStateException("you must setWnsConfig first");
                }
                Client c = new Client();
                c.setAppId(appInfo.getAppId());
                c.setAppKey(appInfo.getAppKey());
                c.setVersion(appInfo.getVersionName());
                c.setPlatformId(appInfo.getPlatformId());
                c.setPackageName(appInfo.getPackageName());
                c.setBuild(appInfo.getBuildNumber());
                c.setChannel(appInfo.getChannel());
                c.setSdkVersion(appInfo.getSdkVersion());
                c.setBusinessType(Const.BusinessType.SIMPLE);
                wnsClient = new WnsClientImpl(c);
            }
        }
        return wnsClient;
    }

}
