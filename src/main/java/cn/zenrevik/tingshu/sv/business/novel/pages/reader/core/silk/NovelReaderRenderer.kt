/*
 * Forms the base for reader renderers that pair a NovelReaderModel with a ReaderSilkView through a
 * per-model view state obtained from RendererCore. bindView fetches the state for a model, stores
 * the view on the model and redraws it. processModel and onModelEvent route work through companion
 * helpers to the overridable onProcess and onEvent hooks, and by default those hooks do nothing.
 * Every member method and renderView first checks a SwordSwitches bit and returns early when
 * SwordProxy reports the call as supported. getEventData returns the proxied result in that case
 * instead.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.karaoke.common.silk.SilkEventType
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.reflect.KClass
import app.listing.RendererCore

/**
 * View is the concrete view and ViewState its adapter. stateClass goes to RendererCore unchanged,
 * and being a ReaderEventSource lets the factory subscribe the renderer to the presenter's event
 * hub.
 */
abstract class NovelReaderRenderer<
        View : ReaderSilkView,
        ViewState : ReaderSilkView.SilkViewAdapter<View>,
        >(
    stateClass: KClass<ViewState>
) : RendererCore<NovelReaderModel, View, ViewState>(stateClass), ReaderEventSource {

    fun bindView(
        model: NovelReaderModel,
        view: View
    ) {
        // hotfix hook: when the switch bit is set, a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[383].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(model, view),
                this,
                3066
            ).isSupported
        ) return
        // The state is fetched first so putView links that same state to the view. renderView is
        // then called with animate set to true, not its false default.
        getOrCreateState(model).let { state ->
            model.putView(state, view)
            renderView(state, view, true)
        }
    }

    /**
     * RendererCore's own setup runs first. Only then is the state given the model's listener, so
     * later state changes are reported to mOnStateChangedListener.
     */
    override fun onStateCreated(
        model: NovelReaderModel,
        state: ViewState
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[382].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(model, state),
                this,
                3060
            ).isSupported
        ) return

        super.onStateCreated(model, state)
        state.setListener(model.mOnStateChangedListener)
    }

    /**
     * Delegates to onProcess with the model's state, so subclasses change processing by overriding
     * onProcess, not this method.
     */
    suspend fun processModel(
        presenter: NovelReaderPresenter,
        model: NovelReaderModel
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[383].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(presenter, model),
                this,
                3072
            ).isSupported
        ) return

        onProcess(presenter, model, getOrCreateState(model))
    }

    /**
     * If the bit is set but the proxy is not supported, this still falls through to the
     * ReaderEventSource defaults for this renderer.
     */
    override fun getEventData(): Array<NovelReaderEventType.Data> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[391].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                3134
            )
            if (proxyResult.isSupported)
                return proxyResult.result as Array<NovelReaderEventType.Data>
        }

        return ReaderEventSource.EventDataDefaults.getDefaultEventData(this)
    }

    /**
     * Event delivery goes through handleEvent, which looks up the state before calling onEvent.
     */
    override suspend fun onModelEvent(
        presenter: NovelReaderPresenter,
        type: SilkEventType.Model,
        model: NovelReaderModel,
        param: Any?
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[385].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(presenter, type, model, param),
                this,
                3082
            ).isSupported
        ) return

        handleEvent(this, presenter, type, model, param)
    }
    companion object{
        /**
         * Pushes the whole state into the view through updateAll. Being in the companion, it can
         * be called without a renderer instance; animate is false unless the caller asks for it.
         */
        fun<
                View : ReaderSilkView,
                ViewState : ReaderSilkView.SilkViewAdapter<View>,
                > renderView(
            state: ViewState,
            view: View,
            animate: Boolean = false
        ) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[379].toInt() shr 1 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(state, view, animate), this, 3034).isSupported
            ) return
            state.updateAll(view, animate)
        }
        /**
         * Default body of onProcess. It does nothing, so a renderer that does not override
         * onProcess ignores processModel.
         */
        internal suspend fun<
                View : ReaderSilkView,
                ViewState : ReaderSilkView.SilkViewAdapter<View>,
                > processNoop(
            renderer: NovelReaderRenderer<View, ViewState>,
            presenter: NovelReaderPresenter,
            model: NovelReaderModel,
            state: ViewState
        ) {
        }
        /**
         * Resolves the state for the model through the renderer and passes it to onEvent, so
         * overrides of onEvent always receive a state alongside the model.
         */
        internal suspend fun<
                View : ReaderSilkView,
                ViewState : ReaderSilkView.SilkViewAdapter<View>,
                > handleEvent(
            renderer: NovelReaderRenderer<View, ViewState>,
            presenter: NovelReaderPresenter,
            type: SilkEventType.Model,
            model: NovelReaderModel,
            param: Any?
        ) {
            renderer.onEvent(
                presenter, renderer.getOrCreateState(model), type, model, param
            )
        }
        /**
         * Default body of onEvent. It does nothing, so model events reach only renderers that
         * override onEvent.
         */
        internal suspend fun<
                View : ReaderSilkView,
                ViewState : ReaderSilkView.SilkViewAdapter<View>,
                > onEventNoop(
            renderer: NovelReaderRenderer<View, ViewState>,
            presenter: NovelReaderPresenter,
            state: ViewState,
            type: SilkEventType.Model,
            model: NovelReaderModel,
            param: Any?
        ) {
        }
    }

    open suspend fun onProcess(
        presenter: NovelReaderPresenter,
        model: NovelReaderModel,
        state: ViewState
    ) {
        val switches1 = SwordSwitches.switches1
        // A supported proxy result skips the default processing entirely; otherwise control falls
        // through to processNoop.
        if (switches1 != null && (switches1[384].toInt() shr 6 and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(presenter, model, state), this, 3079).let {
                if (it.isSupported) return
            }
        }
        processNoop(this, presenter, model, state)
    }

    open suspend fun onEvent(
        presenter: NovelReaderPresenter,
        state: ViewState,
        type: SilkEventType.Model,
        model: NovelReaderModel,
        param: Any?
    ) {
        val switches1 = SwordSwitches.switches1
        // Same pattern as onProcess: a supported proxy result returns before onEventNoop runs.
        if (switches1 != null && (switches1[390].toInt() shr 4 and 1) > 0) {
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(presenter, state, type, model, param), this, 3125).let {
                if (it.isSupported) return
            }
        }
        onEventNoop(this, presenter, state, type, model, param)
    }
}
