/*
 * Runs a JDK HTTP server that answers /tabs with two tabs and points TabConfigLoader's server
 * setting at it. The test then opens ClassifySortFragment in MainActivity and checks that the
 * default button is hidden until the title bar's complete action is clicked. It also checks that
 * clicking the default button fetches the server's list, shows it and stores it under
 * key_is_main_tab.
 */
package cn.zenrevik.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.fastjsonbean.MainPageLocalJson;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sun.net.httpserver.HttpServer;

import app.common.config.tab.TabConfigLoader;
import lib.json.parser.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ClassifySortFragmentTest {
    /**
     * One server per test: created in setUp and stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system pick a free port, which is read back through getAddress when
        // building the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/tabs", exchange -> {
            // The body names two tabs, 推荐 with id 101 and 相声 with id 7, so the reloaded list has
            // two rows, with 相声 second.
            byte[] body = "{\"data\":{\"sortList\":[{\"id\":101,\"name\":\"推荐\"},{\"id\":7,\"name\":\"相声\"}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Stores this server's /tabs URL under TabConfigLoader's server key, which the default
        // button's fetch reads.
        ConfigStore.setString(TabConfigLoader.SECTION, TabConfigLoader.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/tabs", false);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void theSorterShowsTheSavedTabsAndItsDefaultButtonLoadsTheServersList() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresco.initialize(activity);
        ClassifySortFragment page = new ClassifySortFragment();
        FragmentNavigator.getInstance().showFragment(page);
        ShadowLooper.idleMainLooper();

        RecyclerView tabs = page.getView().findViewById(R.id.recy);
        // Before the reset, the sorter shows five rows from the stored tab config.
        assertEquals(5, tabs.getAdapter().getItemCount());
        View defaultButton = page.getView().findViewById(R.id.tv_default);
        assertEquals(View.GONE, defaultButton.getVisibility());
        ((KwTitleBar) page.getView().findViewById(R.id.rl_header)).getComplete().performClick();
        assertEquals(View.VISIBLE, defaultButton.getVisibility());

        defaultButton.performClick();
        // The fetch finishes off the main thread. Polling up to 600 times, 50 ms apart (about 30
        // s), while idling the main looper lets its result post until two rows appear.
        for (int i = 0; i < 600 && tabs.getAdapter().getItemCount() != 2; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getAdapter().getItemCount());
        // The stored config now matches the server list, so its second tab is 相声.
        MainPageLocalJson saved = JsonUtils.parseBean(ConfigStore.getString("", "key_is_main_tab", ""), MainPageLocalJson.class);
        assertEquals("相声", saved.getSortList().get(1).getName());
    }
}
