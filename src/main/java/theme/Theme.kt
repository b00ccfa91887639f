package theme

import com.tencent.kuikly.core.base.Color

/** The design library's page background, behind its lists. */
val backgroundColor = Color.WHITE
