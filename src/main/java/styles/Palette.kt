package styles

import com.tencent.kuikly.core.base.Color

/** The design library's colours that its list texts use. */
object Palette {
    val textColor = Color(0xFF999999L)
}
