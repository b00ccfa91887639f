/*
 * Drives the now-playing page end to end on a real MainActivity. The local and remote play
 * services are bound in-process, and a local HttpServer answers the similar-albums request. A
 * chapter backed by a temp file is put into the playing state, and only then is the page opened.
 * The test taps pause, opens the more sheet and its timer row, follows the album recommendations'
 * more link, then closes the page by dragging and by its return button. bindable makes bindService
 * return a given binder, await polls a condition while draining the main looper, and topPage reads
 * the newest fragment.
 */
package cn.zenrevik.tingshu.ui.playpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.mod.manager.UserManager;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.UrlUtils;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.RemoteService;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.ui.dialog.MoreDialog;
import cn.zenrevik.tingshu.ui.local.mylistenrecommend.MyListenRecommendPresenter;
import cn.zenrevik.tingshu.ui.playpage.widget.PlayPageScrollView;
import cn.zenrevik.tingshu.ui.similar.SimilarFragment;
import lib.core.ui.page.jump.AccountLoginLauncher;

@RunWith(RobolectricTestRunner.class)
public class TsNowPlayFragmentTest {

    /**
     * Registers the binder with the shadow application, so a bindService for an Intent naming this
     * service class gets that binder back. This lets ServiceMgr reach services that were created
     * in the same process.
     */
    private static void bindable(Application app, Class<?> service, android.os.IBinder binder) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
    }

    /**
     * Polls up to 1500 times with a 20 ms sleep, about 30 s in all. Each round also runs the main
     * looper, so work that player or network threads post back can land. If the condition is still
     * false at the end, the assert fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The newest fragment is the last entry in the fragment manager's list; an empty list would
     * throw here.
     */
    private static Fragment topPage(MainActivity activity) {
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    @Test
    public void thePlayPageShowsTheChapterPausesItOpensItsTimerAndTheAlbumsLikeTheBookAndCloses() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/album/similar", exchange -> {
            // The reply lists exactly one album, which the item-count check on the recommendation
            // list later depends on.
            byte[] body = "{\"total\":1,\"list\":[{\"id\":31,\"name\":\"三体\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ActivityController<MainActivity> controller = null;
        try {
            // Sends the app's API requests to this server on its chosen port.
            UrlUtils.setHost("http://localhost:" + server.getAddress().getPort(), "url");
            Application app = RuntimeEnvironment.getApplication();
            // Points the my-listen recommendation requests at port 1 on localhost, keeping them on
            // this machine.
            ConfigStore.setString(MyListenRecommendPresenter.SECTION, MyListenRecommendPresenter.KEY_SERVER, "http://localhost:1/none", true);
            // onBind on a freshly created service returns the binder that bindable hands out.
            bindable(app, LocalService.class, Robolectric.buildService(LocalService.class).create().get().onBind(null));
            bindable(app, RemoteService.class, Robolectric.buildService(RemoteService.class).create().get().onBind(null));
            // connect only starts the binding; the await below blocks until ServiceMgr reports
            // itself connected.
            ServiceMgr.connect(null);
            await(ServiceMgr::isConnected);
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity activity = controller.get();

            File file = File.createTempFile("chapter", ".mp3");
            // ShadowMediaPlayer needs media info registered for a data source before it can be
            // prepared; here that is a 60000 ms duration with no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
            BookBean book = new BookBean();
            book.mBookId = 802;
            book.mTitle = "书";
            book.mArtist = "主播";
            ChapterBean chapter = new ChapterBean();
            chapter.mRid = 8021;
            chapter.mName = "第一集";
            chapter.mFilePath = file.getAbsolutePath();
            PlayControl control = UserManager.getPlayControl();
            // Starts at position 0; play returns true when it accepts the chapter.
            assertTrue(control.play(book, chapter, 0));
            // The page is opened only after the status reads PLAYING, so its play button should
            // start out showing the pause icon.
            await(() -> control.getStatus() == PlayProxy.Status.PLAYING);

            AccountLoginLauncher.open(TsNowPlayFragment.newInstance());
            ShadowLooper.idleMainLooper();
            View page = topPage(activity).getView();
            // The title view shows the chapter's name, not the book title.
            assertEquals("第一集", ((TextView) page.findViewById(R.id.playing_title_tv)).getText().toString());
            TextView play = page.findViewById(R.id.playing_play);
            // The play button is a TextView whose text is an icon string, so its state is read by
            // comparing that text with the icon resource.
            await(() -> activity.getString(R.string.now_play_page_pause_icon).equals(play.getText().toString()));

            play.performClick();
            // The play status changes first; the button's icon follows, and the next await waits
            // for it.
            await(() -> control.getStatus() == PlayProxy.Status.PAUSE);
            await(() -> activity.getString(R.string.now_play_page_play_icon).equals(play.getText().toString()));

            // the sheet of more: its timer row closes it and opens the sleep timer's choice
            page.findViewById(R.id.playing_more_btn).performClick();
            // Taps on the sheet are checked against the latest dialog Robolectric has seen.
            Dialog more = ShadowDialog.getLatestDialog();
            assertTrue(more instanceof MoreDialog && more.isShowing());
            more.findViewById(R.id.playing_time_btn).performClick();
            ShadowLooper.idleMainLooper();
            // Both halves are checked together: the sheet is gone and the timer choice is an
            // AlertDialog that is now showing.
            assertTrue(!more.isShowing() && ShadowAlertDialog.getLatestAlertDialog().isShowing());

            RecyclerView albums = page.findViewById(R.id.play_page_album_recommend_rv);
            // The adapter fills in asynchronously once the server's one-album reply is parsed.
            await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1);
            page.findViewById(R.id.play_page_album_recommend_more).performClick();
            ShadowLooper.idleMainLooper();
            // The more link pushes SimilarFragment on top of the play page.
            assertTrue(topPage(activity) instanceof SimilarFragment);

            // Back on the play page, a drag down past a fifth of its height closes it, and so does
            // its return button.
            FragmentNavigator.getInstance().back();
            ShadowLooper.idleMainLooper();
            assertTrue(FragmentNavigator.getInstance().getTopFragment() instanceof TsNowPlayFragment);
            PlayPageScrollView scroll = page.findViewById(R.id.play_page_scroll_view);
            // All three events share the down time t and step 16 ms apart. The finger moves from y
            // 10 to y 410, a 400 px drag, which is past a fifth of any page height under 2000 px.
            long t = SystemClock.uptimeMillis();
            scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
            scroll.onTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 50, 410, 0));
            scroll.onTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 50, 410, 0));
            ShadowLooper.idleMainLooper();
            assertFalse(FragmentNavigator.getInstance().getTopFragment() instanceof TsNowPlayFragment);
            // The dragged page is already closed, so a fresh instance is opened to test the return
            // button.
            AccountLoginLauncher.open(TsNowPlayFragment.newInstance());
            ShadowLooper.idleMainLooper();
            // topPage is used because page still refers to the instance that was closed.
            topPage(activity).getView().findViewById(R.id.playing_return_btn).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(FragmentNavigator.getInstance().getTopFragment() instanceof TsNowPlayFragment);
        } finally {
            // the page's presenter leaves the play control's observers with the screen
            if (controller != null) {
                // controller is still null if setup failed before the activity was built.
                controller.pause().stop().destroy();
            }
            // A delay of 0 stops the server without waiting for open exchanges.
            server.stop(0);
        }
    }
}
