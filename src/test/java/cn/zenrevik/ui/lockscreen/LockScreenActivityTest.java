/*
 * Starts playback of a two-song list, opens LockScreenActivity and checks several things. It shows
 * the current song and artist trimmed and joined by an em dash. Its date line has the month, day
 * and Chinese week-day pattern. The next button moves playback on and, after a short delay,
 * updates the text. The unlock broadcast finishes the activity, and the static IS_SHOWING flag is
 * cleared once it is destroyed.
 */
package cn.zenrevik.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.tingshu.lite.R;

import app.core.mod.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    /**
     * Builds a Music with only its name and artist set.
     */
    private static Music song(String name, String artist) {
        Music music = new Music();
        music.name = name;
        music.artist = artist;
        return music;
    }

    @Test
    public void showsWhatPlaysGoesToTheNextSongAndClosesOnUnlock() throws Exception {
        MusicListMem list = new MusicListMem(ListType.LIST_DEFAULT, "lock");
        // The padded name and artist come out as "One—Singer", which shows that the screen trims
        // both parts before joining them.
        list.addSong(song("One ", " Singer"));
        list.addSong(song("Two", "Other"));
        // Playback starts before the activity is built, so its first bind already sees song 0.
        UserManager.getPlayControl().play(list, 0);

        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity activity = controller.get();
        assertTrue(LockScreenActivity.IS_SHOWING);
        TextView info = activity.findViewById(R.id.song_artist);
        assertEquals("One\u2014Singer", info.getText().toString());
        // Its clock shows the date and the week day.
        TextView date = activity.findViewById(R.id.date_week);
        // Matches text such as the month, 月, the day, 日, then 星期 and one week-day character.
        assertTrue(date.getText().toString().matches("\\d+月\\d+日 星期[日一二三四五六]"));

        activity.findViewById(R.id.play_nxt).performClick();
        assertEquals("Two", UserManager.getPlayControl().getNowPlayingMusic().name);
        // The text update is delayed; running 400 ms of main-looper time lets it happen.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("Two\u2014Other", info.getText().toString());

        // The unlock broadcast is sent through the application, and idling delivers it to the
        // activity's receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LockScreenActivity.ACTION_UNLOCK));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        // Driving the lifecycle through destroy is what clears IS_SHOWING.
        controller.pause().stop().destroy();
        assertFalse(LockScreenActivity.IS_SHOWING);
    }
}
