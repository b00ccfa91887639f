package app.network.perf

import com.tencent.kuikly.core.views.ScrollerAttr

internal class ItemStyleAttr(
    private val page: StorySquarePage,
) : (ScrollerAttr) -> Unit {
    override fun invoke(attr: ScrollerAttr) {
        with(attr) {
            // Fixed 44-high row that never scrolls or bounces, with the page's side padding as its
            // margins.
            height(44f)
            alignCenter()
            scrollEnable(false)
            bouncesEnable(false)
            justifyContentCenter()
            marginLeft(StorySquarePage.sidePadding(page))
            marginRight(StorySquarePage.sidePadding(page))
            borderRadius(10f)
        }
    }
}
