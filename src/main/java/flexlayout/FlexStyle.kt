/*
 * Holds mutable flexbox style settings. Its defaults are column direction, flex-start
 * justification and item alignment, auto self-alignment, stretched content alignment, relative
 * positioning, no wrapping and zero grow.
 */
package flexlayout

import com.tencent.kuikly.core.layout.FlexAlign
import com.tencent.kuikly.core.layout.FlexDirection
import com.tencent.kuikly.core.layout.FlexJustifyContent
import com.tencent.kuikly.core.layout.FlexLayoutDirection
import com.tencent.kuikly.core.layout.FlexPositionType
import com.tencent.kuikly.core.layout.FlexWrap
import com.tencent.kuikly.core.layout.StyleSpace

class FlexStyle {
    var flexGrow = 0f
    var layoutDirection = FlexLayoutDirection.INHERIT
    var flexDirection = FlexDirection.COLUMN
    var justifyContent = FlexJustifyContent.FLEX_START
    var alignItems = FlexAlign.FLEX_START
    var alignSelf = FlexAlign.AUTO
    var alignContent = FlexAlign.STRETCH
    var positionType = FlexPositionType.RELATIVE
    var flexWrap = FlexWrap.NOWRAP

    val margin = StyleSpace()
    val padding = StyleSpace()
    val border = StyleSpace()

    /**
     * The four insets, the two size entries and the four edge positions all start as NaN. This
     * keeps any number that has been set apart from a value left unset.
     */
    val insets = FloatArray(4).also { it.fill(Float.NaN) }
    val size = FloatArray(2).also { it.fill(Float.NaN) }

    var top = Float.NaN
    var right = Float.NaN
    var bottom = Float.NaN
    var left = Float.NaN
}
