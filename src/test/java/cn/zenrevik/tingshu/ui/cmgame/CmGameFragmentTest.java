/*
 * Checks that the mini-game page counts play time while it is shown and fires one reward when a
 * landmark is reached. A local HTTP server answers the landmarks request, and an observer
 * registered on the MiniGameManager singleton counts the reward callbacks. The test idles the main
 * looper one simulated second at a time and expects the count to go from 0 to 1 between the first
 * and second steps, then stay at 1. The finally block undoes the registration, releases the
 * singleton and stops the server, because that shared state would otherwise leak into later tests.
 */
package cn.zenrevik.tingshu.ui.cmgame;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.TextView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CmGameFragmentTest {

    @Test
    public void thePlayTimeCountsWhileThePageShowsAndTakesAReachedLandmarksReward() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back below when building the host
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Single-element arrays let the handler and observer lambdas change a counter that must be
        // effectively final.
        final int[] asked = {0};
        server.createContext("/game/landmarks", exchange -> {
            asked[0]++;
            // With one landmark of 2 and one of 600, the assertions below expect exactly one
            // reward within three simulated seconds.
            byte[] body = "{\"landmarks\":[{\"time\":600},{\"time\":2}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Every request the app makes through UrlUtils now goes to this local server.
        UrlUtils.setHost("http://localhost:" + server.getAddress().getPort(), "url");
        final int[] rewards = {0};
        DownloadContract.CmGameObserver observer = new DownloadContract.CmGameObserver() {
            @Override
            public void onAdapterReady() {
                rewards[0]++;
            }

            @Override
            public void onTimeUpdate(int out) {
            }
        };
        // Registration happens before the page is shown so no callback is missed.
        MiniGameManager.getInstance().registerObserver(observer);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            CmGameFragment page = CmGameFragment.getInstance(null);
            FragmentNavigator.getInstance().showFragment(page);
            ShadowLooper.idleMainLooper();
            // the landmarks' answer reaches the page through the main looper: wait for the page to hold them
            long end = System.currentTimeMillis() + 30_000;
            while (ReflectionHelpers.getField(page, "adapter") == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }

            TextView time = page.getView().findViewById(R.id.time_des_tv);
            // Right after loading, no simulated time has passed, so the label shows zero minutes.
            assertEquals("已玩0分钟", time.getText().toString());
            // Each step moves the looper clock forward one second and runs the timers that are
            // due.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(0, rewards[0]);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(1, rewards[0]);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(1, rewards[0]);
        } finally {
            // The observer is removed and the manager released before the server stops, so no
            // timer keeps working against a dead host.
            MiniGameManager.getInstance().removeObserver(observer);
            MiniGameManager.getInstance().release();
            server.stop(0);
        }
    }
}
