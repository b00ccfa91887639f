package cn.zenrevik.tingshu.sv.business.share

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.component.service.share.ShareService
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.base.Global
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import com.lordaren.modular.component.socialsdkcore.share.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import router.Router
import shareres.ShareIdRes
import social.ShareResult
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The share service, found by its route, shows the panel; a tapped target shares the link tagged with its channel. */
@RunWith(RobolectricTestRunner::class)
class ShareServiceImplTest {

    @Test
    fun aTappedTargetSharesTheLinkWithItsChannelAndTellsTheListener() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        Global.z(app)
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
        val service = ShareService.get()
        assertTrue(service is ShareServiceImpl)

        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val obj = ShareObj.buildWebObj("title", "summary", "cover", "https://drama.example/p?id=7")
        val results = mutableListOf<ShareResult?>()
        service.showShareDialogWithActivity(activity, obj, 0, 3, null, 0) { _, result -> results.add(result) }
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<RecyclerView>(ShareIdRes.share_recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The first target is WeChat (302, channel 1); no share platform is in this build, so it fails.
        assertFalse(dialog.isShowing)
        assertEquals("https://drama.example/p?id=7&channel=1&scene=3", obj.url)
        assertEquals(listOf(302 to 3), results.map { it!!.target to it.state })
    }
}
