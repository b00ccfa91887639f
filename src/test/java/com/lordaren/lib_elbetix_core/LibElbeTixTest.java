/*
 * Checks how LibElbeTix.startWeb chooses a container from the link. A link with _wv=1 starts
 * ElbeTixActivity with an ElbeTixParams extra, and that activity places an ElbeTixFragment in
 * web_contain_layout. A link with _hwv=1 adds a fragment tagged HalfWeb to the host and starts no
 * activity, and an empty link does neither. setUp gives every test the application holders and a
 * WebClassProvider before any startWeb call.
 */
package com.lordaren.lib_elbetix_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordaren.lib_elbetix_base.bean.ElbeTixParams;
import com.lordaren.lib_elbetix_core.contain.ElbeTixActivity;
import com.lordaren.lib_elbetix_core.contain.ElbeTixFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.elbetix.WebClassProvider;
import global.runtime.Global2;
import org.junit.Before;

@RunWith(RobolectricTestRunner.class)
public class LibElbeTixTest {

    @Before
    public void setUp() {
        // What the start sets: the app contexts and (ElbeTixInitializer) the web engine classes.
        android.app.Application app = RuntimeEnvironment.getApplication();
        core.AppContextHolder.setApplicationContext(app);
        com.tencent.base.Global.q(app);
        Global2.init(app);
        // The web class provider is registered on the shared LibElbeTixEnv before any page is
        // created.
        LibElbeTixEnv.INSTANCE.setWebClassProvider(new WebClassProvider());
    }

    @Test
    public void aFullPageLinkOpensTheElbeTixActivityWithItsPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = "https://h5.example.com/page?_wv=1";
        LibElbeTix.INSTANCE.startWeb(host, url, null, null);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ElbeTixActivity.class.getName(), started.getComponent().getClassName());
        ElbeTixParams params = started.getParcelableExtra("ElbeTixParams");
        // With the trailing arguments null, the params' title is the link itself.
        assertEquals(url, params.getTitle());
        assertTrue(params.isHardwareAccelerated());

        // Only create() runs, and the idle then lets the fragment be placed in its container.
        ElbeTixActivity page = Robolectric.buildActivity(ElbeTixActivity.class, started).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment web = page.getSupportFragmentManager().findFragmentById(R.id.web_contain_layout);
        assertTrue(web instanceof ElbeTixFragment);
    }

    @Test
    public void aHalfPageLinkOpensTheHalfDialogAndAnEmptyLinkNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The empty link is sent first, so the null check below covers both calls: neither one
        // started an activity.
        LibElbeTix.INSTANCE.startWeb(host, "", null, null);
        LibElbeTix.INSTANCE.startWeb(host, "https://h5.example.com/half?_hwv=1", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        // The HalfWeb tag shows that the half-page link went to a fragment on the host.
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("HalfWeb"));
    }
}
