/*
 * Checks that the manifest registers one TSBundleAppReceiver for the download-complete action. The
 * test then sends it two package-install broadcasts by hand. The recommended-app map is a
 * process-wide singleton. The test seeds it with one package whose entry carries book id "42".
 * Only an install of that package stores the id under the push setting AppRecommInstall; an
 * install of a package not in the map leaves the setting unset.
 */
package cn.zenrevik.tingshu.bundleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import app.core.recommend.model.AppRecommManager;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.tingshu.bean.ChapterBean2;

/** The manifest's receiver of downloads and package installs: a recommended app's install is kept for the pushes. */
@RunWith(RobolectricTestRunner.class)
public class TSBundleAppReceiverTest {

    @Test
    public void anInstalledRecommendedAppIsKeptForThePushes() {
        Application app = RuntimeEnvironment.getApplication();
        // (Robolectric's manifest filters keep actions only, so the package's broadcast is handed in.)
        List<BroadcastReceiver> receivers = Shadows.shadowOf(app)
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Exactly one receiver must match, so a second manifest receiver for this action would
        // fail here.
        assertEquals(1, receivers.size());
        assertTrue(receivers.get(0) instanceof TSBundleAppReceiver);
        ChapterBean2 entry = new ChapterBean2();
        entry.bookId = "42";
        // Keyed by package name; this entry stays in the singleton map for the rest of the
        // process.
        AppRecommManager.getInstance().getAppRecommMap().put("com.example.game", entry);

        receivers.get(0).onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        // Runs anything the receiver posted to the main looper before the setting is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ConfigStore.getString("push", "AppRecommInstall", null));

        receivers.get(0).onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The stored value is the entry's bookId, taken from the map entry of the installed
        // package.
        assertEquals("42", ConfigStore.getString("push", "AppRecommInstall", null));
    }
}
