/*
 * Shows the reader's loading page. It inflates its own layout, then, once the root view exists,
 * gives the bridge passed to create two views: a base-info view wrapping the whole root and a
 * load-info view wrapping the load container.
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
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.impl.NovelReaderLoadInfoRenderer

class NovelReaderLoadFragment : NovelContextFragment() {

    companion object {

        /**
         * The bridge is set on the new instance and not saved in arguments, so an instance the
         * system recreates through the no-arg constructor has a null bridge and binds nothing.
         */
        fun create(bridge: NovelReaderBridge) = NovelReaderLoadFragment().also {
            it.bridge = bridge
        }
    }

    private var bridge: NovelReaderBridge? = null

    override fun getPageName(): String {
        return "novel_reader_load"
    }

    override fun onRootViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onRootViewCreated2(view, savedInstanceState)
        bindRenderers(view)
    }

    private fun bindRenderers(view: View) {
        // With no bridge, the method returns before any view wrapper is created.
        val bridge = bridge ?: return
        val baseInfoView = NovelReaderBaseInfoRenderer.BaseInfoViewImpl(view)
        bridge.bindView(NovelReaderBaseInfoRenderer::class, baseInfoView)

        // The container id must exist in the layout inflated by createRootView, because the lookup
        // result goes straight into the wrapper.
        val loadInfoView = NovelReaderLoadInfoRenderer.NovelReaderLoadInfoViewImpl(view.findViewById(IdRes2.novel_reader_page_load_container))
        bridge.bindView(NovelReaderLoadInfoRenderer::class, loadInfoView)

    }

    override fun createRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the container is used only for layout params and the view is
        // not added to it here.
        return inflater.inflate(LayoutRes2.novel_reader_load_fragment, container, false)
    }

}
