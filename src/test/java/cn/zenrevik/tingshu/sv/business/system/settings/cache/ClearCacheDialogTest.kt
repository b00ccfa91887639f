package cn.zenrevik.tingshu.sv.business.system.settings.cache

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.tencent.base.Global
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

@RunWith(RobolectricTestRunner::class)
class ClearCacheDialogTest {

    @Test
    fun theSheetShowsItsTitleAndTheCacheSize() {
        // As the application does at its start.
        Global.q(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = ClearCacheDialog()
        dialog.show(activity.supportFragmentManager, "clear_cache")
        activity.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        assertEquals("清理缓存垃圾", root.findViewById<KKTextView>(ViewIds.system_clear_cache_title).text.toString())
        // The size comes from a worker: wait for it (it would otherwise reach the view after the test).
        val desc = root.findViewById<KKTextView>(ViewIds.system_clear_cache_desc)
        val until = System.currentTimeMillis() + 10_000
        while (!desc.text.startsWith("可清理缓存垃圾大小") && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(desc.text.startsWith("可清理缓存垃圾大小："))
    }
}
