package app.network.perf

import com.tencent.kuikly.core.base.Direction
import com.tencent.kuikly.core.base.Attr as ViewAttr
import com.tencent.kuikly.core.base.Color as RgbaColor
import com.tencent.kuikly.core.base.ColorStop as ProxyState

internal class BottomGradientAttr(
    private val page: StorySquarePage,
) : (ViewAttr) -> Unit {
    override fun invoke(attr: ViewAttr) {
        with(attr) {
            // Fades from a warm tone at the top to light grey by 20% of the height; the page's top
            // margin (the tab bar's height) pads it afterwards.
            linearGradient(Direction.TO_BOTTOM, ProxyState(RgbaColor(251, 239, 214, 1f), 0f), ProxyState(RgbaColor(240, 240, 240, 1f), 0.2f))
            paddingTop(StorySquarePage.marginTop(page))
        }
    }
}
