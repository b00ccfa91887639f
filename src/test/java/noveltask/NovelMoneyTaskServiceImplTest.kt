package noveltask

import android.content.ComponentName
import android.os.Looper
import app.core.AppContextHolder2
import cn.zenrevik.tingshu.sv.component.service.task.novel.NovelMoneyTaskService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$task`
import com.tencent.base.Global
import com.tencent.wns.service.WnsBinder
import com.tencent.wns.service.WnsMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import taskmodel.TaskPlayTimeModel
import wns.WnsEnvironments
import wns.client.WnsNetwork

/** The novel reader's money task, served by its route, counts reading time on the node last set. */
@RunWith(RobolectricTestRunner::class)
class NovelMoneyTaskServiceImplTest {

    @Test
    fun routedTaskAddsReadingTimeToTheCurrentNode() {
        // The task's poll interval is a WNS config value: the WNS client is started as the app does.
        val app = RuntimeEnvironment.getApplication()
        Global.z(app)
        AppContextHolder2.init(app)
        Router.init(app)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$task`())
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WnsMain::class.java), WnsBinder.getInstance())
        WnsNetwork.init(WnsEnvironments.INSTANCE.environments, WnsEnvironments.TOWN_ENV, null) { _, _ -> false }

        val task = NovelMoneyTaskService.get()
        assertTrue(task is NovelMoneyTaskServiceImpl)

        task.setCurrentNode(1000, 2, 5000)
        task.onReadProgressChanged(500)
        shadowOf(Looper.getMainLooper()).idle()
        // No task info from the server yet, so the node has no cap.
        assertEquals(TaskPlayTimeModel(1500, 2, Int.MAX_VALUE), task.getPlayTimeLiveData().value)

        // A reset forgets the node: later reading time counts on no node.
        task.reset()
        task.onReadProgressChanged(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TaskPlayTimeModel(2000, -1, Int.MAX_VALUE), task.getPlayTimeLiveData().value)
    }
}
