/*
 * Gets the player service through the router and checks the play state it publishes. The state
 * turns to resume when the first player enables caching, and turns to pause only once no player
 * has it enabled. State changes are posted to the main thread, so the looper is idled before each
 * read.
 */
package cn.zenrevik.tingshu.sv.component.player.service

import android.os.Looper
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.component.service.player.SvMediaService
import cn.zenrevik.tingshu.sv.component.service.task.TaskState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import cn.zenrevik.tingshu.lite.arouter.provider.AppServiceImpl
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter

@RunWith(RobolectricTestRunner::class)
class SvMediaServiceImplTest {

    @Test
    fun theMoneyBarsPlayerServiceIsServedAndCountsOnlyWhileOnePlayerPlays() {
        AppContextHolder2.init(RuntimeEnvironment.getApplication())
        Router.init(RuntimeEnvironment.getApplication())
        // The app's route group comes in with the start-up tasks; its service is registered by itself.
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            atlas["/app/component_service"] = RouteMeta.build(RouteType.PROVIDER,
                AppServiceImpl::class.java, "/app/component_service", "app", null, -1, Int.MIN_VALUE)
        })
        val service = SvMediaService.getService()
        assertTrue(service is SvMediaServiceImpl)

        // Player 1 starting brings the count to one, which moves the state to resume.
        service.setCacheEnabled(1, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TaskState.RESUME, service.getPlayState().value)
        // A second player playing posts nothing; the state stays as it was.
        service.setCacheEnabled(2, true)
        // Player 2 is still playing, so player 1 stopping leaves one player and posts no pause.
        service.setCacheEnabled(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TaskState.RESUME, service.getPlayState().value)
        // The last player stopping drops the count to zero and the state to pause.
        service.setCacheEnabled(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TaskState.PAUSE, service.getPlayState().value)
    }
}
