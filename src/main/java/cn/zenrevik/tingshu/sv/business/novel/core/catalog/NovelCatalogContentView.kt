package cn.zenrevik.tingshu.sv.business.novel.core.catalog

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reader.model.ReaderModel
import app.resources6.IdRes2
import app.resources6.LayoutRes2
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import com.tencent.component.utils.LogUtil
import novel.reader.NovelReader

/**
 * A book's chapter list (the catalog) as the detail page and the reader show it: the rows of
 * [NovelCatalogAdapter] over the reader repository's chapters, kept up to date while the fragment
 * lives; a tap on a row hands its chapter to the caller.
 */
class NovelCatalogContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The page the catalog is shown on. */
    enum class Scenes { Detail, Reader }

    private val recyclerView: RecyclerView
    private val stateText: TextView

    init {
        inflate(context, LayoutRes2.novel_catalog_content_layout, this)
        recyclerView = findViewById(IdRes2.content_recycler)
        stateText = findViewById(IdRes2.empty_desc)
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Shows [repository]'s chapters (nothing while it is null) and sends a tapped chapter to
     * [onItemClick].
     */
    fun bind(
        fragment: NovelContextFragment,
        repository: NovelReader?,
        scene: Scenes,
        onItemClick: (ReaderModel) -> Unit
    ) {
        LogUtil.g(TAG, "bind: scene=$scene, novelId=${repository?.novelId}")
        val adapter = NovelCatalogAdapter(onItemClick)
        recyclerView.adapter = adapter
        repository ?: return
        repository.modelList.observe(fragment, adapter)
        adapter.registerUpdateFlow(fragment, repository.updates)
        // The state tip follows the repository's load state and its chapters.
        val loadStateAction = OnLoadStateAction(repository, this)
        repository.loadStates.observe(fragment) { loadStateAction.onLoadState(it) }
        repository.modelList.observe(fragment) { repository.loadStates.value?.let(loadStateAction::onLoadState) }
    }

    /**
     * Shows the state tip instead of the list when [visible]: the load has [finished] with no
     * chapter (empty), or it is still loading.
     */
    fun showEmptyState(visible: Boolean, finished: Boolean) {
        stateText.text = if (finished) "暂无章节" else "加载中..."
        stateText.visibility = if (visible) View.VISIBLE else View.GONE
        recyclerView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /** Shows the chapter list; [tipVisible] keeps the state tip over it. */
    fun showListState(tipVisible: Boolean) {
        recyclerView.visibility = View.VISIBLE
        stateText.visibility = if (tipVisible) View.VISIBLE else View.GONE
    }

    companion object {
        private const val TAG = "NovelCatalogContentView"
    }
}
