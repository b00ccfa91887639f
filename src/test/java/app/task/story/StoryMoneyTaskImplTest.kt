package app.task.story

import android.content.ComponentName
import android.os.Looper
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.component.service.hangingcorner.HangingCornerScene
import cn.zenrevik.tingshu.sv.component.service.task.story.StoryMoneyTaskService
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import taskmodel.TaskPlayTimeModel
import wns.WnsEnvironments
import wns.client.WnsNetwork

/**
 * The story reader's money task counts reading time on top of its latest progress (the one posted,
 * else the one delivered), on the node last set.
 */
@RunWith(RobolectricTestRunner::class)
class StoryMoneyTaskImplTest {

    @Test
    fun readingTimeAddsToThePendingProgressOfTheCurrentNode() {
        // The task's poll interval is a WNS config value: the WNS client is started as the app does.
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }

        // As the hanging corner service gets it for the story reader: by its route.
        val task = StoryMoneyTaskService.getService() as StoryMoneyTaskImpl
        assertEquals(HangingCornerScene.StoryReader, task.getScene())

        task.setCurrentNode(1000, 2, 5000)
        task.onReadProgressChanged(500)
        shadowOf(Looper.getMainLooper()).idle()
        // No task info from the server yet, so the node has no cap.
        assertEquals(TaskPlayTimeModel(1500, 2, Int.MAX_VALUE), task.getPlayTimeLiveData().value)

        // Once handed on, the delivered progress is the base of the next reading time.
        task.onReadProgressChanged(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TaskPlayTimeModel(2000, 2, Int.MAX_VALUE), task.getPlayTimeLiveData().value)
    }
}
