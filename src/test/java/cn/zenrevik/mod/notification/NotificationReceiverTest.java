/*
 * Plays a two-song list and checks that the notification's play-next broadcast moves PlayControl
 * to the second song. Both player services are built with Robolectric and registered as bind
 * targets, so ServiceMgr.connect binds them in-process. The test waits for the service manager to
 * stop being busy before it plays anything.
 */
package cn.zenrevik.mod.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.ServiceMgr;
import cn.zenrevik.service.local.LocalService;
import cn.zenrevik.service.remote.RemoteService;

import app.core.mod.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    /**
     * Tells the shadow application which binder and component to hand back when bindService gets
     * an explicit intent for that service class.
     */
    private static void bindable(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    @Test
    public void theNotificationsNextKeyPlaysTheNextSongOnceTheServiceIsConnected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        bindable(app, LocalService.class, Robolectric.buildService(LocalService.class).create().get().onBind(null));
        bindable(app, RemoteService.class, Robolectric.buildService(RemoteService.class).create().get().onBind(null));
        ServiceMgr.connect(null);
        // Polls up to 1500 times with 20 ms sleeps, about 30 s in all, idling the main looper each
        // time so the bind callbacks posted there can run.
        for (int i = 0; i < 1500 && UserManager.getServiceMgr().isBusy(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(!UserManager.getServiceMgr().isBusy());

        MusicListMem list = new MusicListMem(ListType.LIST_DEFAULT, "notification");
        for (String name : new String[]{"first", "second"}) {
            Music music = new Music();
            music.name = name;
            list.addSong(music);
        }
        PlayControl control = UserManager.getPlayControl();
        control.play(list, 0);

        // setPackage limits delivery to receivers in this app's own package.
        app.sendBroadcast(new Intent(NotificationReceiver.ACTION_PLAY_NEXT).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        // Play started at index 0, so one next step lands on "second".
        assertEquals("second", control.getNowPlayingMusic().name);
    }
}
