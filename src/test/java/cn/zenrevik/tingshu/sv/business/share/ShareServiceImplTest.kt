/*
 * Tests the share service found by its route. Each test shows a ShareDialog, taps the first target
 * in its RecyclerView, and checks the shared link. One test passes a ShareObj and reads back the
 * added channel and scene parameters. The other builds a movie feed from encoded cells and expects
 * the feed's share id in the link.
 */
package cn.zenrevik.tingshu.sv.business.share

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.component.service.share.ShareService
import com.qq.taf.jce.JceStruct
import dd.d_2
import dalsaren.WebappShowFeed
import dalsaren.cell_album_detail
import dalsaren.cell_share
import dalsaren.cell_video_detail
import com.lordaren.modular.component.framework.ui.BaseActivity
import com.tencent.base.Global
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import com.lordaren.modular.component.socialsdkcore.share.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder2.init(app)
        Router.init(app)
        Global.z(app)
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }
    }

    @Test
    fun aTappedTargetSharesTheLinkWithItsChannelAndTellsTheListener() {
        val service = ShareService.get()
        assertTrue(service is ShareServiceImpl)

        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // The url already has ?id=7, so the assertion below expects the new parameters joined
        // after it with &.
        val obj = ShareObj.buildWebObj("title", "summary", "cover", "https://drama.example/p?id=7")
        val results = mutableListOf<ShareResult?>()
        // The callback collects every result; after the tap the list must hold exactly one.
        service.showShareDialogWithActivity(activity, obj, 0, 3, null, 0) { _, result -> results.add(result) }
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        assertTrue(dialog.isShowing)
        val list = dialog.findViewById<RecyclerView>(ShareIdRes.share_recycler_view)
        // Measured and laid out by hand: a RecyclerView creates no view holders before layout, so
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The first target is WeChat (302, channel 1); no share platform is in this build, so it fails.
        assertFalse(dialog.isShowing)
        // obj is changed in place, and scene=3 matches the 3 given as the fourth argument.
        assertEquals("https://drama.example/p?id=7&channel=1&scene=3", obj.url)
        // The !! fails the test if the listener was handed a null result.
        assertEquals(listOf(302 to 3), results.map { it!!.target to it.state })
    }

    @Test
    fun aMovieCardSharesTheLinkOfItsFeedsShareId() {
        // Video, album and share cells are keyed by MovieModel's names, and each is stored as
        // encoded bytes.
        val feed = WebappShowFeed().apply {
            id = "v1"
            type = MovieModel.TYPE_VIDEO
            mapFeedInfo = mapOf(
                MovieModel.CELL_VIDEO_DETAIL to bytes(cell_video_detail().apply { lVideoId = 101L }),
                MovieModel.CELL_ALBUM_DETAIL to bytes(cell_album_detail().apply { lAlbumId = 7L; strTitle = "Album 7" }),
                MovieModel.CELL_SHARE to bytes(cell_share().apply { strShareId = "s7" }),
            )
        }
        // This one feed must yield exactly one model, or single() throws.
        val feedData = MovieModel.buildModels(MovieModel.ScenePage.DYNAMIC_CARD, listOf(feed)).single().feedData
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fragment = Fragment()
        // Added with no container, only so the fragment is attached when the dialog is shown from
        // it.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val results = mutableListOf<ShareResult?>()
        ShareService.get().showShareDialogWithFragment(fragment, feedData, 0, 3) { _, result -> results.add(result) }
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as ShareDialog
        val list = dialog.findViewById<RecyclerView>(ShareIdRes.share_recycler_view)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 400)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The url is also the failure message, so a mismatch prints the link that was actually
        // shared.
        assertTrue(results.single()!!.shareObject.url, results.single()!!.shareObject.url.contains("from=share&id=s7&"))
    }

    /**
     * Encodes a struct through its writeTo so it can be a value in mapFeedInfo.
     */
    private fun bytes(struct: JceStruct): ByteArray = d_2().also { struct.writeTo(it) }.e()
}
