/*
 * Cold-starts the splash screen with a view link, waits for it to finish and checks that it hands
 * over to the main screen. The test first resets the static state a fresh process would have.
 * After launching through Robolectric it alternates real sleeps with main-looper idling, so both
 * background work and posted main-thread steps can run.
 */
package cn.zenrevik.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

import app.core.AppContextHolder2;
import app.privacy.PrivacyDialogWrapper;
import cn.zenrevik.base.uilib.kwactivity.KwActivity;
import cn.zenrevik.player.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void coldStartShowsTheSplashThenOpensTheMainScreenWithTheLink() throws Exception {
        // As in a fresh process: the other version's App is not set up yet.
        App.sInit = false;
        // nor has a screen of it resumed (an earlier test's screen stays recorded as the one to go back to)
        KwActivity.setLaunchActivity(null);
        AppContextHolder2.init(RuntimeEnvironment.getApplication());
        // Clearing the first-install flag keeps the launch off the first-install path.
        PrivacyDialogWrapper.INSTANCE.setFirstInstallFlag(false);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("kwbooklite://open?id=7"));
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class, launch).setup();
        // Window focus is delivered by hand, as a real launch gives it after resume.
        controller.windowFocusChanged(true);
        EntryActivity activity = controller.get();
        // Polls at most 1500 times, each a 20 ms sleep plus up to 100 ms of looper time, and stops
        // as soon as the activity is finishing.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(App.sInit);
        assertTrue(activity.isFinishing());
        // The started intent must name MainActivity and carry the launch link unchanged in the
        // share extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kwbooklite://open?id=7", next.getStringExtra(EntryActivity.EXTRA_FROM_SHARE_URI));
    }
}
