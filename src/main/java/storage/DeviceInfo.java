/*
 * Supplies two storage keys, the first from the logged-in account number and the second from the
 * network environment. Each key first passes a SwordProxy check on a switch bit, which can return
 * a result in its place.
 */
package storage;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.storage2.StorageInfoProvider;
import login.ServiceFactories;
import wns.client.WnsNetwork;

public final class DeviceInfo implements StorageInfoProvider {

    @Override
    public String getFirstKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[24] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 193);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        long uin = ServiceFactories.getLoginManager().getAccountUin();
        // A zero or negative account number gives null, so no first key is reported.
        if (uin > 0) {
            return String.valueOf(uin);
        }
        return null;
    }

    @Override
    public String getSecondKey() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[25] >> 2 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 203);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }

        // A release environment gives null, and any other environment gives "dev".
        if (WnsNetwork.INSTANCE.getEnvironmentAgent().isRelease()) {
            return null;
        } else {
            return "dev";
        }
    }
}
