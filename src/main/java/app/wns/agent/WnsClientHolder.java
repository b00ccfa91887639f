package app.wns.agent;

import com.tencent.wns.data.Client;
import com.tencent.wns.data.Const$BusinessType;

import app.transport.AppInfo;

public class WnsClientHolder {

    public volatile static WnsClientHolder instance;
    public static com.tencent.wns.client.a_2 wnsClient;

    /**
     * This uses double-checked locking; the volatile instance field keeps a half-built holder from
     * being seen.
     */
    public static WnsClientHolder getInstance() {
        if (instance == null) {
            synchronized (WnsClientHolder.class) {
                if (instance == null) {
                    instance = new WnsClientHolder();
                }
            }
        }
        return instance;
    }

    public static com.tencent.wns.client.a_2 createWnsClient(AppInfo appInfo) {
        synchronized (WnsClientHolder.class) {
            // appInfo is checked only on first creation. Later calls ignore the argument and
            // return the first client.
            if (wnsClient == null) {
                if (appInfo == null) {
                    throw new IllegalStateException("you must setWnsConfig first");
                }
                Client c = new Client();
                c.r(appInfo.getAppId());
                c.v(appInfo.getAppKey());
                c.J(appInfo.getVersionName());
                c.t(appInfo.getPlatformId());
                c.K(appInfo.getPackageName());
                c.H(appInfo.getBuildNumber());
                c.N(appInfo.getChannel());
                c.L(appInfo.getSdkVersion());
                c.w(Const$BusinessType.SIMPLE);
                wnsClient = new com.tencent.wns.client.a_2(c);
            }
        }
        return wnsClient;
    }

}
