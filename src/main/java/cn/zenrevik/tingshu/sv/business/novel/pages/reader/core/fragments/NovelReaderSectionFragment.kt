/*
 * Shows a reader section page. It inflates the section layout and, once the root view exists,
 * binds the display view and a base-info wrapper to the bridge passed to create, keyed by each
 * renderer's class. Each page is identified by its own page name.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.resources6.IdRes2
import app.resources6.LayoutRes2

import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderBridge
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderBaseInfoRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderDisplayRenderer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.NovelReaderDisplayView

class NovelReaderSectionFragment : NovelContextFragment() {

    companion object {
        /**
         * As in the load page, the bridge lives only on this instance, so a system-recreated
         * fragment keeps it null and skips binding.
         */
        fun create(bridge: NovelReaderBridge) = NovelReaderSectionFragment().also {
            it.bridge = bridge
        }
    }

    private var bridge: NovelReaderBridge? = null

    override fun getPageName(): String {
        return "novel_reader_section"
    }

    override fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(view, savedInstanceState)
        bindRenderers(view)
    }

    private fun bindRenderers(view: View) {
        // Binding needs the bridge; if it is null, neither view is registered.
        val bridge = bridge ?: return
        // The display view must be a NovelReaderDisplayView with this id in the section layout,
        // since the found view is bound as-is.
        val displayView = view.findViewById<NovelReaderDisplayView>(IdRes2.view_reader_display)
        bridge.bindView(NovelReaderDisplayRenderer::class, displayView)

        // The base-info wrapper takes the whole root, the same way as on the load page.
        val baseInfoView = NovelReaderBaseInfoRenderer.BaseInfoViewImpl(view)
        bridge.bindView(NovelReaderBaseInfoRenderer::class, baseInfoView)

    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it to the container; only the container's layout
        // params are applied.
        return inflater.inflate(LayoutRes2.novel_reader_section_fragment, container, false)
    }

}
