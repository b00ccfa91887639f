// Stand-in for the Kuikly core SDK (com.tencent.kuikly; reached here as background.gradientBackground):
// a view that fills its parent with a linear gradient, given as an angle and colour stops (colour,
// position from 0 to 1). Kept in the declared view tree; nothing is drawn.
package background

import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Event
import com.tencent.kuikly.core.base.ViewContainer

class GradientBackgroundView : ViewContainer<Attr, Event>() {
    var angle = 0f
    var stops: List<Pair<Color, Float>> = emptyList()
        private set

    override fun createAttr() = Attr()
    override fun createEvent() = Event()

    fun colors(vararg stops: Pair<Color, Float>) {
        this.stops = stops.toList()
    }
}

fun ViewContainer<*, *>.gradientBackground(init: GradientBackgroundView.() -> Unit) {
    addChild(GradientBackgroundView(), init)
}
