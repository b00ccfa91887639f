/*
 * Reads DNS server addresses and keeps the latest result in a static cache guarded by the DnsInfo
 * class lock. On Wi-Fi the addresses come from the DHCP info and fill slots dns3 and dns4;
 * otherwise two getprop shell calls fill dns1 and dns2, so the unused pair stays "none".
 */
package app.netinfo;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.Global;

import ip.IpAddressUtil;
import shell.ShellCommand;

public class DnsFetcher {

    public static DnsInfo mDnsInfo;

    public static DnsInfo getCachedDns() {
        synchronized (DnsInfo.class) {
            return mDnsInfo;
        }
    }

    public static void setCachedDns(DnsInfo info) {
        synchronized (DnsInfo.class) {
            mDnsInfo = info;
        }
    }

    public static DnsInfo fetchDns() {
        boolean iswifi = AppRuntimeUtil.isWifi();
        DnsInfo info = new DnsInfo();
        if (iswifi) {
            WifiManager wm = (WifiManager) Global.p(
                    Context.WIFI_SERVICE);
            if (wm != null) {
                try {
                    DhcpInfo di = wm.getDhcpInfo();
                    if (di != null) {
                        info.setDns3(IpAddressUtil.toIpString(di.dns1));
                        info.setDns4(IpAddressUtil.toIpString(di.dns2));
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        } else {
            // Each call waits up to 1500 ms, and its result is stored as returned;
            // DnsInfo.toString prints a null as "none".
            String dns1 = ShellCommand.execute("getprop net.dns1", 1500L);
            String dns2 = ShellCommand.execute("getprop net.dns2", 1500L);
            info.setDns1(dns1);
            info.setDns2(dns2);

        }
        // The result is cached even when every lookup failed, so later getCachedDns calls skip
        // fetching.
        setCachedDns(info);
        return getCachedDns();
    }
}
