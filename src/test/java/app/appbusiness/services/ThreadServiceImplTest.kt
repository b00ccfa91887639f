/*
 * Checks that once the router is initialised, the thread service locator resolves to
 * ThreadServiceImpl, and that a task posted through the PAG view's ThreadExecutor runs on a thread
 * other than the test's. The posted task reports its thread through a future, which the test then
 * waits on.
 */
package app.appbusiness.services

import cn.zenrevik.tingshu.sv.business.localview.pag.KSEvvivoPAGView
import cn.zenrevik.tingshu.sv.common.base.provider.ThreadService
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The routed thread service at /base/thread/service, as the PAG view's task poster uses it. */
@RunWith(RobolectricTestRunner::class)
class ThreadServiceImplTest {

    @Test
    fun thePagViewsTasksRunOnTheRoutedThreadServicesPool() {
        Router.init(RuntimeEnvironment.getApplication())
        // The locator is checked only after Router.init, which the test relies on to register the
        // implementation.
        assertTrue(ThreadService.locator is ThreadServiceImpl)

        val ranOn = CompletableFuture<Thread>()
        KSEvvivoPAGView.ThreadExecutor().post { ranOn.complete(Thread.currentThread()) }
        // get waits at most 30 seconds, so a task that never runs fails with a timeout instead of
        // hanging. Comparing the two threads shows the work left the calling thread.
        assertNotEquals(Thread.currentThread(), ranOn.get(30, TimeUnit.SECONDS))
    }
}
