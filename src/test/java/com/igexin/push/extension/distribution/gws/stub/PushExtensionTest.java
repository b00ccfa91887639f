/*
 * Calls onCreate on a new PushExtension and checks the static GWSRuntimeInfo fields it fills: the
 * cid, the app id, the context's package name and a 32-character storage key. A second onCreate,
 * on another instance with new values, changes only the cid. The app id stays as the first call
 * set it.
 */
package com.igexin.push.extension.distribution.gws.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.igexin.push.extension.distribution.gws.config.GWSRuntimeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushExtensionTest {

    @Test
    public void firstStartFillsTheRuntimeInfoAndALaterCidOnlyReplacesTheCid() {
        Context context = RuntimeEnvironment.getApplication();
        // The fields are static and outlive a test, so cid is cleared first to make the first
        // call's write visible.
        GWSRuntimeInfo.cid = null;

        new PushExtension().onCreate(context, "app-1", "cid-1");
        assertEquals("cid-1", GWSRuntimeInfo.cid);
        assertEquals("app-1", GWSRuntimeInfo.appId);
        assertEquals(context.getPackageName(), GWSRuntimeInfo.packageName);
        // No device id is readable, so the key is made from the placeholder.
        assertEquals(32, GWSRuntimeInfo.storageKey.length());
        assertFalse(GWSRuntimeInfo.storageKey.isEmpty());

        // A fresh instance still sees the values from the first call, because they live in static
        // fields and not in the extension.
        new PushExtension().onCreate(context, "app-2", "cid-2");
        assertEquals("cid-2", GWSRuntimeInfo.cid);
        assertEquals("app-1", GWSRuntimeInfo.appId);
    }
}
