package app.network.perf

import widget.ItemAttr

internal class ItemStyleAttr(
    private val page: StorySquarePage,
) : (ItemAttr) -> Unit {
    override fun invoke(attr: ItemAttr) {
        with(attr) {
            // Fixed 44-high row that never scrolls or bounces; focus keeps the normal border
            // colour.
            height(44f)
            alignCenter()
            setScrollEnabled(false)
            setBouncesEnabled(false)
            justifyCenter()
            borderColor(page.itemBorderColor())
            focusBorderColor(page.itemBorderColor())
            borderRadius(10f)
        }
    }
}
