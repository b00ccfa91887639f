/*
 * Runs the search manager against an in-process HTTP server whose address is written into the
 * search server setting before each test. The server records each decoded query and picks its
 * answer from the query: an empty body when the word is 无, a suggestion array for f=tip queries,
 * and a two-item result array otherwise. Each test registers a SearchCallback and makes its
 * requests. For the network requests it then calls await, which polls until heard has the expected
 * size while draining the main looper. The history test uses no server, and its callbacks arrive
 * before the next call.
 */
package app.core.mod.manager;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshu.bean.SearchHistory;
import cn.zenrevik.tingshu.bean.SearchResultItem;
import cn.zenrevik.tingshu.bean.SearchTipBean;
import cn.zenrevik.tingshu.ui.fragment.search.SearchCallback;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMgrTest {
    private HttpServer server;
    /**
     * Decoded query strings in arrival order, so index 0 is the tip request and index 1 the result
     * request.
     */
    private final List<String> queries = new ArrayList<>();
    /**
     * One entry per callback the page heard; await counts its size, so each callback here adds
     * exactly one.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress().getPort() when the
        // setting is written.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/search", exchange -> {
            // The raw query is URL-decoded so the assertions can compare the word as plain text,
            // e.g. f=tip&word=三.
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            queries.add(query);
            // The 无 check comes first, so a f=tip query for 无 also gets an empty body, which the
            // second test relies on.
            String answer = query.contains("word=无") ? ""
                    : query.startsWith("f=tip")
                    ? "[{\"keyword\":\"三体\",\"title\":\"<b>三</b>体\",\"type\":1,\"resultCount\":12,"
                    + "\"item\":{\"albumId\":7,\"albumName\":\"三体\",\"partCount\":30,\"finished\":true}}]"
                    : "[{\"type\":\"album\",\"albumId\":7,\"albumName\":\"三体\"},{\"type\":\"artist\",\"artistId\":9}]";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The byte length is sent rather than the character count, since each of these
            // characters takes three bytes in UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the manager's search server setting at this server, so every request in these
        // tests reaches the handler above.
        ConfigStore.setString(SearchMgr.SECTION, SearchMgr.KEY_SERVER,
                "http://localhost:" + server.getAddress().getPort() + "/search", true);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls up to 600 times at 50 ms, about 30 seconds, and stops as soon as heard has the given
     * size; it never fails by itself, so a timeout shows up as an index error in the asserts.
     */
    private void await(int answers) throws InterruptedException {
        for (int i = 0; i < 600 && heard.size() < answers; i++) {
            Thread.sleep(50);
            // Runs whatever was posted to the main looper, so callbacks queued there run during
            // the wait.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSearchSendsItsWordAndEveryPageHearsTheAnswer() throws Exception {
        SearchCallback page = new SearchCallback() {
            @Override
            public void onSearchTipResult(String word, List<SearchTipBean> list) {
                SearchTipBean tip = list.get(0);
                // Flattens the first suggestion into one string, e.g. 三:<b>三</b>体/12/7/30/true
                // from the server's JSON.
                heard.add(word + ":" + tip.getTitle() + "/" + tip.getResultCount() + "/"
                        + tip.getItem().getAlbumId() + "/" + tip.getItem().getPartCount() + "/" + tip.getItem().isFinished());
            }

            @Override
            public void onResult(String key, String type, int pn, int size, List<SearchResultItem> results) {
                // For the result answer this gives 三体:1/2/2/三体/artist9: size comes back as 2,
                // matching the two items, though 10 was requested.
                heard.add(key + ":" + type + "/" + pn + "/" + size + "/" + results.get(0).getAlbumName()
                        + "/" + results.get(1).getType() + results.get(1).getArtistId());
            }
        };
        SearchMgr searches = UserManager.getSearchMgr();
        searches.addSearchCallback(page);
        searches.requestSearchTip("三");
        await(1);
        searches.loadSearchResult("三体", "1", 2, 10);
        await(2);
        // The manager comes from UserManager, so the page is removed to keep it out of later
        // tests.
        searches.removeSearchCallback(page);

        assertEquals("f=tip&word=三", queries.get(0));
        assertEquals("三:<b>三</b>体/12/7/30/true", heard.get(0));
        assertEquals("f=result&word=三体&type=1&pn=2&size=10", queries.get(1));
        assertEquals("三体:1/2/2/三体/artist9", heard.get(1));
    }

    @Test
    public void anEmptyAnswerIsNoResultForAResultPageAndAFailureForSuggestions() throws Exception {
        SearchCallback page = new SearchCallback() {
            @Override
            public void onSearchTipResult(String word, List<SearchTipBean> list) {
                heard.add("tip " + word + ":" + list);
            }

            @Override
            public void onEmpty(String key, String type) {
                heard.add("empty " + key + ":" + type);
            }
        };
        SearchMgr searches = UserManager.getSearchMgr();
        searches.addSearchCallback(page);
        searches.requestSearchTip("无");
        await(1);
        searches.loadSearchResult("无", "2", 1, 10);
        await(2);
        searches.removeSearchCallback(page);

        // An empty body gives the suggestion callback a null list, not an empty one.
        assertEquals("tip 无:null", heard.get(0));
        // On the result path the same empty body goes to onEmpty with the key and type instead of
        // to onResult.
        assertEquals("empty 无:2", heard.get(1));
    }

    @Test
    public void theHistoryKeepsEachWordOnceNewestFirstUntilCleared() {
        final List<List<SearchHistory>> told = new ArrayList<>();
        SearchCallback page = new SearchCallback() {
            @Override
            public void onHistory(List<SearchHistory> history) {
                told.add(history);
            }
        };
        SearchMgr searches = UserManager.getSearchMgr();
        searches.addSearchCallback(page);
        searches.addSearchHistory("三体", 1);
        searches.addSearchHistory("郭德纲", 2);
        // Adding 三体 again with the same type keeps a single entry and moves it to the front,
        // giving 三体 then 郭德纲.
        searches.addSearchHistory("三体", 1);
        searches.requestHistory();
        searches.clearHistory();
        searches.removeSearchCallback(page);

        List<SearchHistory> history = told.get(0);
        assertEquals(2, history.size());
        assertEquals("三体", history.get(0).getKeyword());
        assertEquals("郭德纲", history.get(1).getKeyword());
        assertEquals(2, history.get(1).getSearchType());
        // After clearHistory the callback gets an empty list rather than null.
        assertEquals(0, told.get(1).size());
    }
}
