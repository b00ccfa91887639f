/*
 * Creates the lock-screen service and checks, through the shadowed AudioManager, that it requests
 * audio focus on create and abandons it on destroy. Both checks show only that a request and an
 * abandon happened, not which focus type was used.
 */
package cn.zenrevik.service.milock;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MiLockServiceTest {

    @Test
    public void holdsTheAudioFocusWhileItRuns() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        ServiceController<MiLockService> controller = Robolectric.buildService(MiLockService.class).create();
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        controller.destroy();
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
    }
}
