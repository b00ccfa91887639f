/*
 * Wires a fixed set of reader renderers to a presenter. bind subscribes each renderer to the
 * presenter's event hub and observes the presenter's model list. Each new list is processed on the
 * main dispatcher by passing every new model through every renderer in array order.
 * DataProcessObserver keeps the last launched job and cancels it on each change, so work on an
 * older list can stop when a newer list arrives. The renderer array and the class-keyed lookup map
 * live in the companion, shared by all factory instances, and the map is built only on first
 * lookup.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.silk

import androidx.lifecycle.Observer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderBaseInfoRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderDisplayRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderLoadInfoRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.karaoke.common.silk.SilkModelList
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NovelReaderRendererFactory {

    fun bind(
        presenter: NovelReaderPresenter
    ) {
        // hotfix hook: when the switch bit is set, a patch may take over this call
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[389].toInt() shr 0 and 1) > 0
            && SwordProxy.proxyOneArg(
                presenter,
                this,
                3113
            ).isSupported
        ) return
        val eventHub = presenter.eventHub
        getRenderers().forEach {
            eventHub.subscribe(it)
        }
        // Using the fragment as the lifecycle owner ties delivery of model lists to the fragment's
        // lifecycle rather than the presenter's.
        presenter.modelLiveData.observe(presenter.fragment, DataProcessObserver(presenter))
    }

    private suspend fun processModels(
        presenter: NovelReaderPresenter,
        list: List<NovelReaderModel>
    ) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[388].toInt() shr 3 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(presenter, list),
                this,
                3108
            ).isSupported
        ) return
        // Models form the outer loop. For models A and B and the three renderers, A goes through
        // all three renderers in array order, then B does.
        list.forEach { model ->
            getRenderers().forEach { renderer ->
                renderer.processModel(presenter, model)
            }
        }
    }

    /**
     * Finds the instance registered under exactly this class. An unregistered class throws
     * RuntimeException, and the cast to the caller's type parameters is unchecked.
     */
    fun <
            View : ReaderSilkView,
            ViewState : ReaderSilkView.SilkViewAdapter<View>,
            > getRenderer(
        rendererClx: KClass<out NovelReaderRenderer<View, ViewState>>
    ): NovelReaderRenderer<View, ViewState> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[388].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(
                rendererClx,
                this,
                3107
            )
            if (proxyResult.isSupported)
                return proxyResult.result as NovelReaderRenderer<View, ViewState>
        }
        return (rendererMap[rendererClx] ?: throw RuntimeException("Not found renderer:$rendererClx")) as NovelReaderRenderer<View, ViewState>
    }

    /**
     * Returns the shared companion array itself, not a copy, so writing to it changes what bind
     * and processModels use.
     */
    fun getRenderers() = renderers

    inner class DataProcessObserver(
        private val mPresenter: NovelReaderPresenter
    ) : Observer<SilkModelList<NovelReaderModel>> {
        /**
         * The coroutine for the most recent list. It is replaced on every onChanged.
         */
        private var job: Job? = null

        override fun onChanged(list: SilkModelList<NovelReaderModel>) {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[380].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(
                    list,
                    this,
                    3047
                ).isSupported
            ) return
            // only the latest model list is processed
            job?.cancel()
            // The coroutine runs on the main thread within the presenter's scope, so every
            // renderer's processing runs on the UI thread.
            job = mPresenter.scope.launch(Dispatchers.Main) {
                val switches = SwordSwitches.switches1
                if (switches != null && (switches[381].toInt() shr 7 and 1) > 0
                    && SwordProxy.proxyOneArg(Unit, this, 3056).isSupported
                ) {
                    return@launch
                }
                // Only the list's newModels are processed, not the full list.
                processModels(mPresenter, list.newModels)
            }
        }
    }

    companion object {
        /**
         * Each renderer is created once here and reused by every factory. Its position sets the
         * order in which it processes models.
         */
        val renderers: Array<NovelReaderRenderer<*,*>> =
            arrayOf(
                NovelReaderBaseInfoRenderer(),
                NovelReaderDisplayRenderer(),
                NovelReaderLoadInfoRenderer(),

                )

        /**
         * Built by Kotlin's lazy, which by default is synchronized, so createRendererMap runs at
         * most once even under concurrent first access.
         */
        private val rendererMapLazy = lazy { createRendererMap() }

        /**
         * Each read either returns a proxied map or the lazily built one; the proxy check is
         * repeated on every access.
         */
        private val rendererMap: Map<KClass<out NovelReaderRenderer<*, *>>, NovelReaderRenderer<*, *>>
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[380].toInt() shr 0 and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(
                        null,
                        this,
                        3041
                    )
                    if (proxyResult.isSupported)
                        return proxyResult.result as Map<KClass<out NovelReaderRenderer<*, *>>, NovelReaderRenderer<*, *>>
                }
                return rendererMapLazy.value
            }

        private fun createRendererMap(): Map<KClass<out NovelReaderRenderer<*,*>>, NovelReaderRenderer<*,*>> {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[389].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(
                    null,
                    null,
                    3115
                )
                if (proxyResult.isSupported)
                    return proxyResult.result as Map<KClass<out NovelReaderRenderer<*, *>>, NovelReaderRenderer<*, *>>
            }
            // Keys are the runtime classes. If two renderers shared a class, associateBy would
            // keep only the later one, so getRenderer could never return the first.
            return renderers.associateBy { it::class }
        }
    }
}
