/*
 * Drives the album comment pages against a local HTTP server on a free port. setUp serves the
 * album detail, program list and comment answers, and points both the app's host and the comment
 * server setting at the server; tearDown stops it and logs the user out. Every handler records
 * each raw query in queries, and each POST's query and body in sent, so tests can check what was
 * asked and what was posted. Tests open pages through the app's own navigation, idle the main
 * looper, and poll with await until background loads fill the lists.
 */
package cn.zenrevik.tingshu.ui.album.comment.mvp.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.album.comment.model.CommentModel;
import cn.zenrevik.tingshu.ui.album.comment.mvp.reply.CommentReplyFragment;
import cn.zenrevik.tingshu.ui.album.program.ProgramFragment;
import cn.zenrevik.tingshu.ui.album.recommend.AlbumRecommendFragment;
import cn.zenrevik.ui.utils.AccountNavigator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sun.net.httpserver.HttpServer;

import app.core.data.comment.bean.CommentInfo;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import lib.app.data.net.api.bean.AlbumInfo2;
import lib.core.ui.page.jump.AccountLoginLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AlbumCommentFragmentTest {
    /**
     * A new server is made for each test in setUp; port 0 lets the system pick a free port.
     */
    private HttpServer server;
    /**
     * Server threads add to these lists while the test thread reads them, so both are
     * copy-on-write lists.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private final List<String> sent = new CopyOnWriteArrayList<>();

    /**
     * The server matches contexts by path prefix, so the handler for /comment also serves the
     * sends and reply queries that go to it.
     */
    private void answer(String path, String json) {
        server.createContext(path, exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            queries.add(query);
            String reply = json;
            // A POST is a sent comment: its query and UTF-8 body are recorded, and the reply
            // becomes a new comment's id and name in place of the path's usual answer.
            if ("POST".equals(exchange.getRequestMethod())) {
                sent.add(query + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply = "{\"id\":99,\"userName\":\"听友\"}";
            } else if (query.contains("f=replies")) {
                reply = "{\"total\":1,\"comment\":{\"id\":1,\"userName\":\"甲\",\"content\":\"好听\"},"
                        + "\"list\":[{\"id\":3,\"parentId\":1,\"userName\":\"丙\",\"content\":\"同感\"}]}";
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Sending the exact byte length makes the client read a fixed-length body rather than
            // a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        answer("/album/detail", "{\"id\":31,\"name\":\"三体\",\"commentCount\":2}");
        answer("/album/programs", "{\"total\":0,\"list\":[]}");
        answer("/comment", "{\"total\":1,\"recommend\":[{\"id\":1,\"userName\":\"甲\",\"content\":\"好听\"}],"
                + "\"recommendTotal\":1,\"list\":[{\"id\":2,\"userName\":\"乙\",\"content\":\"第一\"}]}");
        server.start();
        String host = "http://localhost:" + server.getAddress().getPort();
        UrlUtils.setHost(host, "url");
        // Comment requests use this setting rather than the host set above, so both must point at
        // the server.
        ConfigStore.setString(CommentModel.SECTION, CommentModel.KEY_SERVER, host + "/comment", false);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // logIn changes the user object the manager holds; this puts it back to logged out with
        // level 0 for the next test.
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        user.setLoginStatus(UserInfo.MODE_ZERO);
        user.setUserLevel(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1500 times with 20 ms sleeps, about 30 seconds, idling the main looper so
        // that posted results land. The final assert fails if the condition never became true.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static View topPage(MainActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The last fragment in the manager is the one most recently shown.
        return pages.get(pages.size() - 1).getView();
    }

    private static void logIn() {
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        // The user is logged in at level 1; uid 5 and the nickname reappear in the sent query as
        // uid and uname.
        user.setLoginStatus(UserInfo.MODE_ONE);
        user.setUserLevel(1);
        user.setUid(5);
        user.setNickname("听友");
    }

    private static void send(View page, String text) {
        ((TextView) page.findViewById(R.id.comment_input_edit)).setText(text);
        // Clicking send uses whatever text the input holds.
        page.findViewById(R.id.comment_input_send).performClick();
    }

    @Test
    public void theAlbumsCommentTabListsTheServersCommentsAndSendsOneOnceLoggedIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresco.initialize(activity);
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(31);
        AccountLoginLauncher.openAlbum(album, null);
        ShadowLooper.idleMainLooper();
        View page = topPage(activity);
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.findViewById(R.id.comment_list);
        // Four rows: the server gives one recommended and one plain comment, and the comments land
        // at rows 1 and 3, with rows 0 and 2 before them.
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 4);
        // This is the list request for album 31, starting at pn 0 with rn 20.
        assertTrue(queries.contains("f=list&type=13&id=31&pn=0&rn=20"));
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals("好听", ((CommentInfo) rows.get(1)).getContent());
        assertEquals("第一", ((CommentInfo) rows.get(3)).getContent());

        // Nobody is logged in: the comment is not sent.
        send(page, "很好");
        ShadowLooper.idleMainLooper();
        assertTrue(sent.isEmpty());

        logIn();
        send(page, "很好");
        await(() -> sent.size() == 1);
        // The nickname goes URL-encoded as UTF-8 in uname and the comment text is the body. pid
        // and rid are 0 here, while the reply test below sends the parent's id as pid.
        assertEquals("f=send&type=13&id=31&pid=0&rid=0&uid=5&uname=%E5%90%AC%E5%8F%8B 很好", sent.get(0));
        // The list loads again with the comment sent.
        await(() -> queries.stream().filter(q -> q.startsWith("f=list")).count() >= 2);
    }

    @Test
    public void theCommentsShowAgainWhenThePagerMakesTheTabsViewAgain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresco.initialize(activity);
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(31);
        AccountLoginLauncher.openAlbum(album, null);
        ShadowLooper.idleMainLooper();
        View page = topPage(activity);
        ViewPager pager = page.findViewById(R.id.viewpager);
        // Passing false skips the scroll animation, so a single idle completes the switch.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        RecyclerView first = page.findViewById(R.id.comment_list);
        await(() -> first.getAdapter() != null && ((BaseQuickAdapter<?, ?>) first.getAdapter()).getData().size() == 4);

        // The first tab is two away from the comments: the pager drops their view, and makes it
        // again when they are shown once more.
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        RecyclerView second = page.findViewById(R.id.comment_list);
        // A different RecyclerView shows that the tab's view was destroyed and built again.
        assertNotSame(first, second);
        // The rebuilt view must load its comments again by itself.
        await(() -> second.getAdapter() != null && ((BaseQuickAdapter<?, ?>) second.getAdapter()).getData().size() == 4);
    }

    @Test
    public void theAlbumsTabsThatTheSystemMakesAgainKnowTheirAlbum() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fresco.initialize(activity);
        AlbumInfo2 album = new AlbumInfo2();
        album.setId(31);
        // As after a restore: a tab made with its empty constructor and given its kept arguments.
        for (Fragment made : new Fragment[]{ProgramFragment.newInstance(album, null),
                AlbumRecommendFragment.newInstance(album, null), AlbumCommentFragment.newInstance(album, null)}) {
            // Reflection calls the no-argument constructor, as a restore does, so the kept
            // arguments are the tab's only source for its album.
            Fragment again = made.getClass().getDeclaredConstructor().newInstance();
            again.setArguments(made.getArguments());
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
            ShadowLooper.idleMainLooper();
            // A non-null view means the tab was created using only its arguments.
            assertNotNull(again.getView());
        }
    }

    @Test
    public void aBridgesReplyLinkOpensTheCommentsRepliesAndAReplyAnswersIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommentInfo comment = new CommentInfo();
        comment.setId(1);
        comment.setUserName("甲");
        // Opens the reply page for comment 1 of album 7; the query checked below shows 7 sent as
        // id and 13 as type.
        AccountNavigator.jumpToReplyComment(comment, "三体", 7, "13", "", "");
        ShadowLooper.idleMainLooper();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(pages.size() - 1) instanceof CommentReplyFragment);
        View page = topPage(activity);
        RecyclerView list = page.findViewById(R.id.comment_list);
        // The comment, the replies' heading and its reply.
        await(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        // cid carries the id of the comment whose replies are listed.
        assertTrue(queries.contains("f=replies&type=13&id=7&pn=0&rn=20&cid=1"));
        // When the page is replying to a comment, the input's hint is not empty.
        assertFalse(((TextView) page.findViewById(R.id.comment_input_edit)).getHint().toString().isEmpty());

        logIn();
        send(page, "我也是");
        await(() -> sent.size() == 1);
        // pid is the id of the comment replied to; the user fields that follow in the query are
        // not checked.
        assertTrue(sent.get(0), sent.get(0).startsWith("f=send&type=13&id=7&pid=1&rid=0&"));

        // Closed, the page no longer hears of comments.
        int open = ObserverManager.getInstance().countObservers(ObserverKeys.OBSERVER_COMMENT);
        FragmentNavigator.getInstance().back();
        ShadowLooper.idleMainLooper();
        // Going back removes exactly one comment observer.
        assertEquals(open - 1, ObserverManager.getInstance().countObservers(ObserverKeys.OBSERVER_COMMENT));
    }
}
