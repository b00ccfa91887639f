/*
 * Plays a temporary mp3 through PlayControl once both player services are bound, and checks the
 * status and observer calls along the way. The expected calls are play, then realPlay once the
 * player is actually running, then pause. ShadowMediaPlayer is given the file's media info so the
 * fake player can prepare it. The await helper polls while idling the main looper so posted
 * callbacks can run. The last part resumes playback and checks the pause-key path through a media
 * button broadcast.
 */
package cn.zenrevik.mod.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.RemoteService;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class PlayControlTest {

    /**
     * Registers the binder returned when bindService gets an explicit intent naming the service
     * class, so ServiceMgr binds to the services built in this test.
     */
    private static void bindable(Application app, Class<?> service, android.os.IBinder binder) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, service), binder);
    }

    /**
     * Polls up to 1500 times with 20 ms sleeps, about 30 s, idling the main looper each time so
     * posted callbacks run; the final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aLocalSongPlaysThroughThePlayerServiceAndPauses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = File.createTempFile("song", ".mp3");
        // Registers a 60000 ms duration with no preparation delay for this path, so the shadow
        // MediaPlayer accepts the file as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        bindable(app, LocalService.class, Robolectric.buildService(LocalService.class).create().get().onBind(null));
        bindable(app, RemoteService.class, Robolectric.buildService(RemoteService.class).create().get().onBind(null));
        List<String> events = new ArrayList<>();
        // Records observer calls in arrival order, so the exact-list assert below also checks
        // their order.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, new PlayControlObserver() {
            @Override
            public void IPlayControlObserver_Play() {
                events.add("play");
            }

            @Override
            public void IPlayControlObserver_RealPlay() {
                events.add("realPlay");
            }

            @Override
            public void IPlayControlObserver_Pause() {
                events.add("pause");
            }
        });

        ServiceMgr.connect(null);
        await(ServiceMgr::isConnected);

        Music music = new Music();
        music.name = "song";
        music.filePath = song.getAbsolutePath();
        MusicListMem list = new MusicListMem(ListType.LIST_LOCAL_ALL, "local");
        list.addSong(music);
        PlayControl control = UserManager.getPlayControl();
        // A true result means the request was accepted; the real start is seen only later, through
        // realPlay.
        assertTrue(control.play(list, 0));
        await(() -> events.contains("realPlay"));
        assertEquals(PlayProxy.Status.PLAYING, control.getStatus());
        assertSame(music, control.getNowPlayingMusic());

        control.pause("ZT");
        await(() -> events.contains("pause"));
        assertEquals(PlayProxy.Status.PAUSE, control.getStatus());
        // Because the list must match exactly, no other PlayControl observer event may fire
        // between play and pause.
        assertEquals(List.of("play", "realPlay", "pause"), events);

        // The headset's pause key reaches the manifest's media button receiver, which pauses it too.
        control.continuePlay();
        // continuePlay does not finish at once, so the status is polled until it reads PLAYING
        // before the key event is sent.
        await(() -> control.getStatus() == PlayProxy.Status.PLAYING);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        await(() -> control.getStatus() == PlayProxy.Status.PAUSE);
    }
}
