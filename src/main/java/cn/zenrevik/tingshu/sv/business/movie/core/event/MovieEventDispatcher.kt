/*
 * Registers movie handler objects with AbstractEventDispatcher for one MovieListPresenter. The
 * three dispatch methods ask a handler which event types it wants. Data and view events are
 * registered as model consumers, and global events as universal consumers. On notification, the
 * overrides pass the presenter, event and payload to each matching handler on a Dispatchers.IO
 * coroutine in the presenter's scope. Each method first checks a SwordSwitches bit and may let
 * SwordProxy skip or replace its body.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.event

import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import com.tencent.karaoke.common.silk.SilkEventType
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.listing.AbstractEventDispatcher
import app.listing.EventTrigger
import app.listing.ModelConsumer
import app.listing.UniversalConsumer
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.movie.bridge2.MovieListPresenter
import app.movie.event.MovieDataEvents
import app.movie.event.MovieEventViewTrigger
import app.movie.event.MovieModelEventHandler
import app.movie.event.MovieUniversalEventHandler
import app.movie.event.MovieViewEventHandler

/**
 * mPresenter supplies the coroutine scope for notifications and is passed to every handler
 * callback.
 */
class MovieEventDispatcher(private val mPresenter: MovieListPresenter) : AbstractEventDispatcher<MovieModel>() {
    override fun createModelTrigger(
        event: SilkEventType.Model,
        model: MovieModel,
        payload: Any?
    ): EventTrigger.ModelTrigger<MovieModel> {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[216].toInt() shr 7 and 1) > 0
        ) SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(
                event,
                model,
                payload
            ), this, 1736
        ) else null
        // A supported proxy result wins. Otherwise a MovieEventType.View event gets a
        // MovieEventViewTrigger carrying that event's own delay and requiresLogin values. Every
        // other model event falls back to the base class trigger.
        return if (suppier != null && suppier.isSupported) suppier.result as EventTrigger.ModelTrigger<MovieModel> else if (event is MovieEventType.View) MovieEventViewTrigger(
            this,
            event,
            model,
            payload,
            event.delay,
            event.requiresLogin
        ) else super.createModelTrigger(
            event,
            model,
            payload
        )
    }

    /**
     * 加入消费者的数据事件
     * @param consumer [MovieDataEvents] 的实现类
     * */
    fun dispatchDataEvents(consumer: MovieDataEvents) {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[210].toInt() shr 1 and 1) > 0
        ) SwordProxy.proxyOneArg(consumer, this, 1682) else null
        if (suppier != null && suppier.isSupported) {
            return
        } else {
            // Each listed data event type is registered under this same handler, so one handler
            // can receive several types; an empty list registers nothing.
            consumer.getDataEvents().forEach { m ->
                dispatchToConsumer(m, consumer)
            }
        }
    }

    /**
     * 加入全局事件
     * @param consumer [MovieUniversalEventHandler] 的实现类
     * */
    fun dispatchGlobalEvents(consumer: MovieUniversalEventHandler) {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[211].toInt() shr 3 and 1) > 0
        ) SwordProxy.proxyOneArg(consumer, this, 1692) else null
        if (suppier != null && suppier.isSupported) {
            return
        } else {
            // Global events use addUniversalConsumer, so they are delivered through
            // notifyUniversalConsumers without a model.
            consumer.getGlobalEvents().forEach { m ->
                addUniversalConsumer(m, consumer)
            }
        }
    }

    /**
     * 加入View 生命周期事件
     * @param consumer [MovieViewEventHandler] 的实现类
     * */
    fun dispatchViewEvents(consumer: MovieViewEventHandler) {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[208].toInt() shr 7 and 1) > 0
        ) SwordProxy.proxyOneArg(consumer, this, 1672) else null
        if (suppier != null && suppier.isSupported) {
            return
        } else {
            // View lifecycle events share the model consumer path with data events and arrive
            // through notifyModelConsumers.
            consumer.getViewEvents().forEach { m ->
                dispatchToConsumer(m, consumer)
            }
        }
    }

    override fun notifyUniversalConsumers(
        consumers: Array<UniversalConsumer<MovieModel>>,
        event: SilkEventType.Universal,
        payload: Any?
    ) {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[214].toInt() shr 4 and 1) > 0
        ) SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(
                consumers,
                event,
                payload
            ),
            this,
            1717
        ) else null
        if (suppier != null && suppier.isSupported) {
            return
        } else {
            // The method returns once the coroutine is launched. Handlers then run one after
            // another in array order off the caller's thread, and the safe cast skips consumers
            // that are not MovieUniversalEventHandler.
            mPresenter.scope.launch(Dispatchers.IO) {
                consumers.forEach {
                    (it as? MovieUniversalEventHandler)?.onUniversalEvent(mPresenter, event, payload)
                }
            }
        }
    }

    override fun notifyModelConsumers(
        consumers: Array<ModelConsumer<MovieModel>>,
        event: SilkEventType.Model,
        model: MovieModel,
        payload: Any?
    ) {
        val switches1 = SwordSwitches.switches1
        val suppier = if (switches1 != null && (switches1[216].toInt() shr 1 and 1) > 0
        ) SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(
                consumers,
                event,
                model,
                payload
            ),
            this,
            1730
        ) else null
        if (suppier != null && suppier.isSupported) {
            return
        } else {
            // Same pattern as universal events: one IO coroutine calls onModelEvent on each
            // MovieModelEventHandler in turn, passing the presenter, event, model and payload.
            mPresenter.scope.launch(Dispatchers.IO) {
                consumers.forEach {
                    (it as? MovieModelEventHandler)?.onModelEvent(mPresenter, event, model, payload)
                }
            }
        }
    }

    private fun dispatchToConsumer(type: SilkEventType.Model, consumer: MovieModelEventHandler) {
        val switches1 = SwordSwitches.switches1
        val suppier =
            if (switches1 != null && (switches1[213].toInt() shr 4 and 1) > 0) SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    type,
                    consumer
                ),
                this,
                1709
            ) else null
        if (suppier != null && suppier.isSupported) {
            return
        } else {
            // Registration itself is left to the base class; this wrapper only adds the proxy
            // check.
            super.addModelConsumer(type, consumer)
        }
    }
}
