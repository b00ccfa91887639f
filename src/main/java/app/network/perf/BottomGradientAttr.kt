package app.network.perf

import com.tencent.kuikly.core.base.Direction
import jalderel.view.ProxyState
import jalderel.view.RgbaColor
import jalderel.view.ViewAttr

internal class BottomGradientAttr(
    private val page: StorySquarePage,
) : (ViewAttr) -> Unit {
    override fun invoke(attr: ViewAttr) {
        with(attr) {
            // Fades from a warm tone at the top to light grey by 20% of the height; page style
            // applies afterwards.
            linearGradient(Direction.TO_BOTTOM, ProxyState(RgbaColor(251, 239, 214, 1f), 0f), ProxyState(RgbaColor(240, 240, 240, 1f), 0.2f))
            applyStyle(page.bottomGradientStyle())
        }
    }
}
