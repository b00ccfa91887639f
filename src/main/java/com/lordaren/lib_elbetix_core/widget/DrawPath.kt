/*
 * A path paired with the size it was built for.
 */
package com.lordaren.lib_elbetix_core.widget

import android.graphics.Path

internal data class DrawPath(val width: Int, val height: Int, val path: Path)
