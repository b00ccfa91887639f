package app.network.perf

import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop

internal class BottomGradientAttr(
    private val page: StorySquarePage,
) : (Attr) -> Unit {
    override fun invoke(attr: Attr) {
        with(attr) {
            // Fades from a warm tone at the top to light grey by 20% of the height; the page's top
            // margin (the tab bar's height) pads it afterwards.
            linearGradient(Direction.TO_BOTTOM, ColorStop(Color(251, 239, 214, 1f), 0f), ColorStop(Color(240, 240, 240, 1f), 0.2f))
            paddingTop(StorySquarePage.marginTop(page))
        }
    }
}
