/*
 * Inflates the detail page's bottom bar, which holds a read button and a favorite button.
 * bindPresenter connects the two buttons to the presenter. The collected LiveData restyles the
 * favorite button. A favorite click toggles the collection. A read click opens the reader and
 * sends a click report.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailPresenter
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import kk.design.KKButton
import res.R

class NovelDetailBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val readButton: KKButton?
    private val addToBookshelfButton: KKButton?

    init {
        inflate(context, R.layout.novel_detail_bottom_view, this)
        readButton = findViewById(R.id.read_button)
        addToBookshelfButton = findViewById(R.id.add_to_bookshelf)
    }

    fun bindPresenter(fragment: NovelContextFragment, presenter: NovelDetailPresenter?) {
        // The fragment is the lifecycle owner, so updates stop with it. Null values leave the
        // button as it is.
        presenter?.getCollectedLiveData()?.observe(fragment) { isFavorite ->
            isFavorite?.let(::setFavoriteState)
        }
        // With a null presenter, the listeners are still set but do nothing.
        addToBookshelfButton?.setOnClickListener { presenter?.toggleCollect() }
        readButton?.setOnClickListener {
            presenter?.launchReaderPage()
            reportReadButtonClick(presenter?.getNovelId())
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setFavoriteState(isFavorite: Boolean) {
        // The label and the color are set together. The favorited state uses the same color with
        // an alpha prefix, so it looks faded.
        addToBookshelfButton?.text = if (isFavorite) {
            addToBookshelfButton?.setTextColor(Color.parseColor("#66111111"))
            "已加入收藏"
        } else {
            addToBookshelfButton?.setTextColor(Color.parseColor("#111111"))
            "加入收藏"
        }
    }

    private fun reportReadButtonClick(novelId: String?) {
        ReportUtils.reportEvent("novel_detail#read_button#null#click#0") {
            // A null or empty id is reported as "-1".
            it.mStr7 = if (novelId.isNullOrEmpty()) "-1" else novelId
        }
    }
}
