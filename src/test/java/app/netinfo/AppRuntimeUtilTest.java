/*
 * Drives AppRuntimeUtil through Robolectric's connectivity shadow: the test swaps the active
 * NetworkInfo, sends CONNECTIVITY_ACTION, and checks that the util's state and its listeners
 * follow. The util keeps its receiver in a static field, so the test clears it by reflection
 * before the app is set up. A second test covers NetworkState2 alone: how it maps telephony
 * subtypes to NetworkType, and its equality, under which a 4G and a 5G state with the same other
 * fields are equal.
 */
package app.netinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.core.AppContextHolder2;

@RunWith(RobolectricTestRunner.class)
public class AppRuntimeUtilTest {

    @Test
    public void connectivityBroadcastUpdatesStateAndTellsListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is registered once per JVM: an earlier test's application may hold it.
        Field receiver = AppRuntimeUtil.class.getDeclaredField("receiver");
        receiver.setAccessible(true);
        // The field is static, so null is passed as the target object.
        receiver.set(null, null);
        Global.q(app);
        AppContextHolder2.init(app);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A disconnected LTE network is active first, so the util starts out with no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true,
                NetworkInfo.State.DISCONNECTED));
        List<NetworkState2> seen = new ArrayList<>();
        AppRuntimeUtil.addListener((oldState, newState) -> seen.add(newState));
        assertFalse(AppRuntimeUtil.isNetworkAvailable());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is delivered on the main looper, so the receiver runs only once idle()
        // drains that looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppRuntimeUtil.isNetworkAvailable());
        assertTrue(AppRuntimeUtil.isWifi());
        // The one change, from the disconnected mobile state to Wi-Fi, gives exactly one listener
        // call.
        assertEquals(1, seen.size());
        assertEquals(NetworkType.WIFI, seen.get(0).getType());
    }

    @Test
    public void mobileSubtypesMapToGenerationsAndFiveGEqualsFourG() {
        assertEquals(NetworkType.MOBILE_2G, NetworkState2.mapMobileSubtype(TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(NetworkType.MOBILE_3G, NetworkState2.mapMobileSubtype(TelephonyManager.NETWORK_TYPE_UMTS));
        assertEquals(NetworkType.MOBILE_4G, NetworkState2.mapMobileSubtype(TelephonyManager.NETWORK_TYPE_LTE));
        assertEquals(NetworkType.MOBILE_5G, NetworkState2.mapMobileSubtype(TelephonyManager.NETWORK_TYPE_NR));
        // A subtype the mapping does not know falls back to OTHERS.
        assertEquals(NetworkType.OTHERS, NetworkState2.mapMobileSubtype(999));

        NetworkState2 fourG = new NetworkState2(true, "cmnet", null, NetworkType.MOBILE_4G);
        NetworkState2 fiveG = new NetworkState2(true, "cmnet", null, NetworkType.MOBILE_5G);
        assertEquals(fourG, fiveG);
    }
}
