package app.bridge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordaren.lib_webbridge.api.tme.common.DefaultRequest;
import com.lordaren.lib_webbridge.api.tme.common.GetDevicePerformanceInfoRsp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContextHolder2;
import app.imagesave.BenchMarkManager;
import app.imagesave.DeviceScores;
import app.imagesave.PreferenceStoreProvider;
import app.webbridge2.BridgeRequest;
import app.webbridge2.ResultCallback;
import router.Router;

@RunWith(RobolectricTestRunner.class)
public class CommonApiProxyImplTest {

    private final List<GetDevicePerformanceInfoRsp> replies = new ArrayList<>();

    private BridgeRequest<DefaultRequest, GetDevicePerformanceInfoRsp> request() {
        return new BridgeRequest<>(null, "getDevicePerformanceInfo", new DefaultRequest(),
                new ResultCallback<GetDevicePerformanceInfoRsp>() {
                    public void callback(GetDevicePerformanceInfoRsp result) { replies.add(result); }
                    public void callbackErr(int retCode, String error) { }
                });
    }

    @Before
    public void setUp() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
        Router.init(RuntimeEnvironment.getApplication());
        BenchMarkManager.cachedScore = -1;
    }

    /** The page gets the stored composite score, else the measured CPU score, else 0. */
    @Test
    public void pageGetsStoredScoreElseMeasuredOne() {
        CommonApiProxyImpl proxy = new CommonApiProxyImpl();

        // Nothing stored or measured yet: 0, not the -1 marker.
        assertTrue(proxy.doActionGetDevicePerformanceInfo(request()));
        assertEquals(0L, (long) replies.get(0).compositeScore);

        // Once the device was measured (as the layout proxy's scores do), its CPU score.
        DeviceScores.computeScores();
        assertTrue(proxy.doActionGetDevicePerformanceInfo(request()));
        assertTrue(replies.get(1).compositeScore > 0);

        // A stored score comes first.
        PreferenceStoreProvider.getPreferenceStore().getDefaultPreferences().edit()
                .putInt("bench_mark_score", 80).commit();
        BenchMarkManager.cachedScore = -1;
        assertTrue(proxy.doActionGetDevicePerformanceInfo(request()));
        assertEquals(80L, (long) replies.get(2).compositeScore);

        // A request with no one to answer is still taken, and nothing is sent.
        assertTrue(proxy.doActionGetDevicePerformanceInfo(null));
        assertEquals(3, replies.size());
    }
}
