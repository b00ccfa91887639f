/*
 * Defines event keys in two marker interfaces: Model for per-item events and Universal for
 * adapter-wide ones, each with an Internal enum. The two builders only ask the presenter's host
 * for a trigger. The where bounds stop an item key from being used as a universal event, and the
 * reverse.
 */
package com.tencent.karaoke.common.silk

import app.listing.EventTrigger
import app.listing.LazyRendererHolder
import app.listing.RenderModel

/**
 * 事件模型定义，对Adapter内发生的事件进行统一定义
 */
object SilkEventType {

    /**
     * 各个Model分别发生的事件：
     * VIEW_HOLDER_ATTACHED       ->onViewAttachedToWindow
     * VIEW_HOLDER_DETACHED       ->onViewDetachedFromWindow
     */
    interface Model {
        enum class Internal : Model {
            VIEW_HOLDER_ATTACHED,
            VIEW_HOLDER_DETACHED,
        }
    }


    /**
     * Adapter中 可能发生的全局事件
     * RECYCLER_ATTACHED       -> onAttachedToRecyclerView
     * RECYCLER_DETACHED       -> onDetachedFromRecyclerView
     */
    interface Universal {
        enum class Internal : Universal {
            REPOSITORY_DATA_UPDATE,
            RECYCLER_ATTACHED,
            RECYCLER_DETACHED,
        }
    }

    /**
     * Produces a trigger tied to one model, and defaultPayload stays null unless given. The view
     * holder uses this for attach and detach and calls dispatch on the result.
     */
    fun <T, M : RenderModel> buildModelEvent(
        type: T,
        presenter: LazyRendererHolder<M>,
        model: M,
        defaultPayload: Any? = null
    ): EventTrigger.ModelTrigger<M> where T : Model {
        return presenter.host.createModelTrigger(
            event = type,
            model = model,
            defaultPayload = defaultPayload
        )
    }

    /**
     * No model is involved, so the adapter passes the RecyclerView as defaultPayload and calls
     * fire on the result.
     */
    fun <T, M : RenderModel> buildUniversalEvent(
        type: T,
        presenter: LazyRendererHolder<M>,
        defaultPayload: Any? = null
    ): EventTrigger.UniversalTrigger<M> where T : Universal {
        return presenter.host.createUniversalTrigger(
            event = type,
            defaultPayload = defaultPayload
        )
    }
}
