/*
 * Brings up the settings page after the same set-up the application start does: global context,
 * MMKV, the router, and a WNS client bound to its in-process binder. It then taps the clear-cache
 * row and checks the sheet that the fragment adds to its child fragment manager. The title is
 * there at once, but the size text comes later from a worker, so the test polls the main looper
 * for up to ten seconds.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import app.core.AppContextHolder2
import app.wns.agent.WnsClientHolder
import cn.zenrevik.tingshu.sv.business.system.settings.SystemSettingsActivity
import cn.zenrevik.tingshu.sv.business.system.settings.SystemSettingsFragment
import com.tencent.base.Global
import com.tencent.mmkv.MMKV
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import kk.design.KKTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ViewIds
import router.Router
import wns.WnsEnvironments
import wns.client.WnsNetwork

@RunWith(RobolectricTestRunner::class)
class ClearCacheDialogTest {

    /** The settings page's clear-cache row opens the sheet, which shows its title and the cache size. */
    @Test
    fun theSettingsRowOpensTheSheetWithItsTitleAndTheCacheSize() {
        val app = RuntimeEnvironment.getApplication()
        // As the application does at its start.
        Global.z(app)
        AppContextHolder2.init(app)
        MMKV.initialize(app)
        Router.init(app)
        // Drops any client an earlier test in the process left, so this test starts from none.
        WnsClientHolder.wnsClient = null
        // Binding to the WNS service hands back the in-process binder, as no separate service
        // process runs under Robolectric.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val settings = Robolectric.buildActivity(SystemSettingsActivity::class.java,
            Intent(app, SystemSettingsActivity::class.java)).setup().get()
        // The settings fragment appears only after the queued main-thread work runs.
        shadowOf(Looper.getMainLooper()).idle()
        val page = settings.supportFragmentManager.fragments.filterIsInstance<SystemSettingsFragment>().single()

        page.mViewBinding.clearCacheLayout.performClick()
        // The sheet is shown through the fragment's child manager; flushing its pending
        // transactions makes sure the sheet exists before it is looked up.
        page.childFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = page.childFragmentManager.fragments.filterIsInstance<ClearCacheDialog>().single()
        val root = dialog.requireView()
        assertEquals("清理缓存垃圾", root.findViewById<KKTextView>(ViewIds.system_clear_cache_title).text.toString())
        // The size comes from a worker: wait for it (it would otherwise reach the view after the test).
        val desc = root.findViewById<KKTextView>(ViewIds.system_clear_cache_desc)
        val until = System.currentTimeMillis() + 10_000
        // Sleeping between idles gives the worker time to post its result. After ten seconds the
        // loop gives up, and the assertion below reports the failure.
        while (!desc.text.startsWith("可清理缓存垃圾大小") && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(desc.text.startsWith("可清理缓存垃圾大小："))
    }
}
