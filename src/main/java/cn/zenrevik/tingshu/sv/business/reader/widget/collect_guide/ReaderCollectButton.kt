/*
 * Collect button whose look follows a Boolean LiveData from the reader state. bind routes clicks
 * to the caller's callback and stores two closures: one observes that LiveData with the
 * presenter's lifecycle owner, and one removes the observer. bind and window attach run the first
 * closure, and detach runs the second. updateCollectState swaps theme, text and icon between the
 * two states.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget.collect_guide

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.lifecycle.Observer
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import kk.design.KKButton
import kk.design.KKTextView
import kk.design.layout.KKConstraintLayout
import app.resources6.DrawableRes2
import app.resources6.IdRes2
import app.resources6.LayoutRes2
import novel.reader.NovelReaderState

class ReaderCollectButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : KKConstraintLayout(context, attrs) {

    private val collectButton: KKButton
    private val icon: ImageView
    private val label: KKTextView
    private var observeCollect: (() -> Unit)? = null
    private var removeCollect: (() -> Unit)? = null

    init {
        inflate(context, LayoutRes2.novel_widget_collect_button_layout, this)

        collectButton = findViewById(IdRes2.novel_widget_collect_btn)
        icon = findViewById(IdRes2.novel_widget_collect_ic)
        label = findViewById(IdRes2.novel_widget_collect_txt)
    }

    /**
     * 绑定数据和事件
     */
    fun bind(
        repository: NovelReaderState,
        presenter: NovelReaderPresenter,
        onCollectRequest: ((Boolean) -> Unit)
    ) {
        // The callback gets the negation of repository.isFinished(), read at click time.
        collectButton.setOnClickListener { view ->
            onCollectRequest(!repository.isFinished())
        }

        // 收藏状态更新
        removeCollect?.invoke()
        // The earlier bind's observer was just removed, so rebinding leaves a single observer on
        // these views.
        val liveData = repository.loadingLiveData
        val observer = Observer<Boolean?> { isCollected ->
            updateCollectState(isCollected)
        }
        observeCollect = { liveData?.observe(presenter.lifecycleOwner, observer) }
        removeCollect = { liveData?.removeObserver(observer) }
        // An attach after bind calls observe again with the same observer and owner, which
        // LiveData ignores, so no duplicate registration results.
        observeCollect?.invoke()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeCollect?.invoke()
    }

    override fun onDetachedFromWindow() {
        // Removed before super, and a later attach re-registers it through observeCollect.
        removeCollect?.invoke()
        super.onDetachedFromWindow()
    }

    private fun updateCollectState(isCollected: Boolean?) {
        // 更新图标、文案区分状态
        if (isCollected != null) {
            if (isCollected) {
                collectButton.setTheme(1)
                label.text = "已收藏"
                label.setThemeMode(1)
                icon.setImageResource(DrawableRes2.novel_list_catalog_footer_button_collected)
            } else {
                collectButton.setTheme(4)
                label.text = "收藏"
                label.setThemeMode(2)
                icon.setImageResource(DrawableRes2.novel_list_catalog_footer_button_uncollect)
            }
        }
    }

    companion object
}
