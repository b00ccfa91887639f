package app.feedback

import com.lordaren.modular.component.service.feedback.IFeedBackService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/**
 * The feedback service is served by its route. (submitFeedback goes to the report service, whose
 * route table, business_report, is not in the build yet.)
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackServiceTest {

    @Test
    fun routedServiceShowsTheFeedbackPage() {
        Router.init(RuntimeEnvironment.getApplication())
        val service = Router.getInstance().build("/feedback/service").navigation() as IFeedBackService
        assertTrue(service is FeedbackService)
        service.showFeedbackPage()
    }
}
