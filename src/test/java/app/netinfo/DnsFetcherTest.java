/*
 * Puts the app on Wi-Fi through the connectivity shadow and a CONNECTIVITY_ACTION broadcast, and
 * gives the Wi-Fi shadow a DhcpInfo with two DNS servers. It then checks that DnsFetcher.fetchDns
 * turns them into dotted strings in dns3 and dns4 and keeps the result for getCachedDns.
 */
package app.netinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.tencent.base.Global;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.core.AppContextHolder2;

@RunWith(RobolectricTestRunner.class)
public class DnsFetcherTest {

    @Test
    public void onWifiTheDhcpServersFillDns3AndDns4AndAreCached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field receiver = AppRuntimeUtil.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        receiver.set(null, null);
        Global.q(app);
        AppContextHolder2.init(app);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0101A8C0;
        dhcp.dns2 = 0x08080808;
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setDhcpInfo(dhcp);

        DnsInfo info = DnsFetcher.fetchDns();

        assertEquals("192.168.1.1", info.dns3);
        assertEquals("8.8.8.8", info.dns4);
        // dns1 is not filled from DHCP and holds the string none.
        assertEquals("none", info.dns1);
        // getCachedDns gives back the very object that fetchDns returned.
        assertSame(info, DnsFetcher.getCachedDns());
    }
}
