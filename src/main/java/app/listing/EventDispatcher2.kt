/*
 * Contract for dispatchers that build triggers bound to an event, an optional model and a default
 * payload. Each implementation decides what the Boolean from the dispatch methods means.
 */
package app.listing

import app.listing.EventTrigger.ModelTrigger
import app.listing.EventTrigger.UniversalTrigger
import com.tencent.karaoke.common.silk.SilkEventType

interface EventDispatcher2<Model : RenderModel> {

    fun createUniversalTrigger(event: SilkEventType.Universal, defaultPayload: Any?)
            : UniversalTrigger<Model>

    fun createModelTrigger(
        event: SilkEventType.Model,
        model: Model,
        defaultPayload: Any?
    ): ModelTrigger<Model>

    fun dispatchUniversal(event: SilkEventType.Universal, payload: Any?): Boolean

    fun dispatchModel(event: SilkEventType.Model, model: Model, payload: Any?): Boolean
}
