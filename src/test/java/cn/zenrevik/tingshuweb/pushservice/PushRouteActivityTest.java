/*
 * Starts the push routing activity with a click Intent whose "body" JSON carries type, info, an
 * empty psrc and a url. Checks that it starts EntryActivity with those values as string extras,
 * leaves out the empty psrc, sets the push-handler flag and finishes itself.
 */
package cn.zenrevik.tingshuweb.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.zenrevik.player.activities.EntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushRouteActivityTest {

    @Test
    public void aClickedPushOpensTheEntryScreenWithItsFields() {
        Intent click = new Intent().putExtra("body",
                "{\"extra\":{\"type\":\"album\",\"info\":\"123\",\"psrc\":\"\",\"url\":\"https://example.org/a\"}}");
        PushRouteActivity activity = Robolectric.buildActivity(PushRouteActivity.class, click).setup().get();
        // Runs any main-looper tasks the activity posted during setup.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("album", next.getStringExtra("type"));
        assertEquals("123", next.getStringExtra("info"));
        assertEquals("https://example.org/a", next.getStringExtra("url"));
        // psrc was an empty string in the JSON, and it is not forwarded as an extra.
        assertFalse(next.hasExtra("psrc"));
        assertTrue(next.getBooleanExtra("cn.zenrevik.tingshu.lite.PushHandler", false));
        // Once it has routed the click, the activity is finishing.
        assertTrue(activity.isFinishing());
    }
}
