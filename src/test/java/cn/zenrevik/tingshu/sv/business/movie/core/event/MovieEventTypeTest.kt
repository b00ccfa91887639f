/*
 * Checks that AbstractEventDispatcher's triggers reach its notify hooks only for event types that
 * have a registered consumer. It uses a minimal model and a dispatcher that records each event it
 * is notified of. A trigger's dispatch returns true when a consumer was registered under its event
 * and false otherwise. The recorded list shows which events got through, and in what order.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.event

import app.listing.AbstractEventDispatcher
import app.listing.ModelConsumer
import app.listing.RenderModel
import app.listing.UniversalConsumer
import com.tencent.karaoke.common.silk.SilkEventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The movie list's events go through the listing's dispatcher to the consumers registered under them. */
class MovieEventTypeTest {

    /**
     * Minimal model with view type 0 that counts only itself as the same model, enough to fill the
     * dispatcher's type parameter.
     */
    private class Item : RenderModel() {
        override val viewType = 0
        override fun isSameModel(other: RenderModel) = other === this
    }

    /**
     * Empty consumer: it only has to be registered under an event for dispatch to find it.
     */
    private class Consumer : ModelConsumer<Item>, UniversalConsumer<Item>

    private class Dispatcher : AbstractEventDispatcher<Item>() {
        /**
         * Every event the hooks were called with, in call order, so the test can see which
         * dispatches went through.
         */
        val seen = mutableListOf<Any>()
        override fun notifyModelConsumers(consumers: Array<ModelConsumer<Item>>, event: SilkEventType.Model, model: Item, payload: Any?) {
            seen += event
        }
        override fun notifyUniversalConsumers(consumers: Array<UniversalConsumer<Item>>, event: SilkEventType.Universal, payload: Any?) {
            seen += event
        }
    }

    @Test
    fun eventsReachOnlyTheirConsumers() {
        val dispatcher = Dispatcher()
        val item = Item()
        dispatcher.addModelConsumer(MovieEventType.View.ONCLICK_COLLECT, Consumer())
        dispatcher.addUniversalConsumer(MovieEventType.Global.ON_REWARD_AD_SUCCEED, Consumer())

        assertTrue(dispatcher.createModelTrigger(MovieEventType.View.ONCLICK_COLLECT, item, null).dispatch(null))
        // ON_COLLECT_CHANGED has no consumer, so dispatch returns false and seen gains nothing.
        assertFalse(dispatcher.createModelTrigger(MovieEventType.Data.ON_COLLECT_CHANGED, item, null).dispatch(null))
        assertTrue(dispatcher.createUniversalTrigger(MovieEventType.Global.ON_REWARD_AD_SUCCEED, null).dispatch(null))
        assertFalse(dispatcher.createUniversalTrigger(MovieEventType.Global.ON_PAY_SUCCEED, null).dispatch(null))
        // Two entries: only the two registered events reached the hooks, in the order they were
        // dispatched.
        assertEquals(listOf<Any>(MovieEventType.View.ONCLICK_COLLECT, MovieEventType.Global.ON_REWARD_AD_SUCCEED), dispatcher.seen)
    }
}
