/*
 * Checks the about page's two rows: "about" loads text from the protocol server, and the user
 * service agreement opens a web page. A JDK HttpServer on a free local port answers /protocol with
 * JSON whose data field holds HTML bold tags and a trailing newline. ImageUrlBuilder's server key
 * is pointed at it in setUp, before the activity starts. The shown text must equal 新版说明, so the
 * tags and the newline do not appear in it. The server's thread records each raw query, which the
 * test reads after polling the content.
 */
package cn.zenrevik.tingshuweb.ui.fragment.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.web.KwSimpleWebFragment;

import com.sun.net.httpserver.HttpServer;

import lib.app.tingshu.protocol.ImageUrlBuilder;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TsAboutTest {
    /**
     * Started fresh in setUp and stopped in tearDown for each test.
     */
    private HttpServer server;
    /**
     * Raw query strings in the order requests arrive; the first one is checked.
     */
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/protocol", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            // The JSON carries an escaped newline, so the data string ends in a real newline
            // character.
            byte[] body = "{\"data\":\"<b>新版</b>说明\\n\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConfigStore.setString(ImageUrlBuilder.SECTION, ImageUrlBuilder.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/protocol", true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The last fragment in MainActivity's manager is taken as the page on top; an empty list would
     * throw.
     */
    private static Fragment top() {
        List<Fragment> pages = MainActivity.getInstance().getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    @Test
    public void theAboutRowOpensTheTextFromTheServerAndTheAgreementRowItsWebPage() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        TsAbout about = new TsAbout();
        FragmentNavigator.getInstance().showFragment(about);
        ShadowLooper.idleMainLooper();

        about.getView().findViewById(R.id.menu_about).performClick();
        ShadowLooper.idleMainLooper();
        Protocol protocol = (Protocol) top();
        TextView content = protocol.getView().findViewById(R.id.content);
        // Polls up to 600 rounds of 50 ms, about 30 s, for the server's answer to reach the view;
        // a timeout does not fail here but in the assertion below.
        for (int i = 0; i < 600 && !"新版说明".equals(content.getText().toString()); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The about row's request has the query f=about.
        assertEquals("f=about", queries.get(0));
        assertEquals("新版说明", content.getText().toString());

        // Going back pops the Protocol page, so the about page is on top again before its second
        // row is clicked.
        FragmentNavigator.getInstance().back();
        ShadowLooper.idleMainLooper();
        about.getView().findViewById(R.id.menu_user_service_agreement).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof KwSimpleWebFragment);
        // The web page gets its title through the fragment arguments under ARGUMENT_TITLE.
        assertEquals("用户服务协议", top().getArguments().getString(KwSimpleWebFragment.ARGUMENT_TITLE));
    }
}
