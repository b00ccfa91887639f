/*
 * Checks the search home page: a saved history word shows in the history area, and typing a
 * character brings up the server's suggestion tips. A local server answers the search endpoint,
 * returning two tips for queries that start with f=tip and an empty array for all others.
 * ConfigStore points SearchMgr at that server before the activity is built. After typing, the test
 * polls the tip page, which is found as a child fragment, until its RecyclerView has an adapter,
 * and then checks both the query that was sent and the tip count.
 */
package cn.zenrevik.tingshu.ui.fragment.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;

import com.sun.net.httpserver.HttpServer;

import app.core.mod.manager.SearchMgr;
import app.core.mod.manager.UserManager;
import lib.app.base.stat.psrc.PsrcUtils;
import lib.core.ui.page.jump.AccountLoginLauncher;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsSearchHomeFragmentTest {
    private HttpServer server;
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/search", exchange -> {
            // The raw query is URL-decoded so the Chinese keyword can be matched as plain text.
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            queries.add(query);
            String answer = query.startsWith("f=tip")
                    ? "[{\"keyword\":\"三体\",\"title\":\"三体\",\"type\":1,\"resultCount\":12},"
                    + "{\"keyword\":\"三国演义\",\"title\":\"三国演义\",\"type\":1,\"resultCount\":3}]"
                    : "[]";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The last argument is passed through unchanged. The search manager reads its server
        // address from this config key.
        ConfigStore.setString(SearchMgr.SECTION, SearchMgr.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/search", true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void theSearchPageShowsTheKeptWordsAndAWordTypedShowsTheServersTips() throws Exception {
        // The history entry is added before the activity starts, so the page can read it when it
        // builds its history area.
        UserManager.getSearchMgr().addSearchHistory("盗墓笔记", 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The test expects this call to open the search home page as the top fragment.
        AccountLoginLauncher.launch(PsrcUtils.create("首页", -1), "", "", null);
        ShadowLooper.idleMainLooper();
        TsSearchHomeFragment page = (TsSearchHomeFragment) FragmentNavigator.getInstance().getTopFragment();

        ViewGroup history = page.getView().findViewById(R.id.tab_history);
        List<String> kept = new ArrayList<>();
        // Only TextView children count as words; any other views in the history group are skipped.
        for (int i = 0; i < history.getChildCount(); i++) {
            if (history.getChildAt(i) instanceof TextView) {
                kept.add(((TextView) history.getChildAt(i)).getText().toString());
            }
        }
        assertTrue(kept.toString(), kept.contains("盗墓笔记"));

        EditText input = page.getView().findViewById(R.id.search_input);
        // Focus comes first, so the text change is handled as typing in the search box.
        input.requestFocus();
        input.setText("三");
        RecyclerView tips = null;
        // Up to 600 polls of 50 ms. The tip page or its list may not exist yet, so a null view
        // just means poll again.
        for (int i = 0; i < 600 && (tips == null || tips.getAdapter() == null); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // The tip page is the child fragment added under the empty tag.
            View tipPage = page.getChildFragmentManager().findFragmentByTag("").getView();
            tips = tipPage == null ? null : tipPage.findViewById(R.id.recycler_view);
        }
        assertTrue(queries.toString(), queries.stream().anyMatch(q -> q.startsWith("f=tip") && q.contains("三")));
        // Two tips, matching the two entries the server returns for f=tip queries.
        assertEquals(2, tips.getAdapter().getItemCount());
    }
}
