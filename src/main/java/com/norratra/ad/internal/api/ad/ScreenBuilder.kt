/*
 * Reads height and width in pixels and densityDpi from the system Resources at construction.
 * build() copies the current values into a Screen.
 */
package com.norratra.ad.internal.api.ad

import android.content.Context
import android.content.res.Resources

class ScreenBuilder(context: Context) {

  var h: Int = Resources.getSystem().displayMetrics.heightPixels
  var w: Int = Resources.getSystem().displayMetrics.widthPixels
  var ppi: Int = Resources.getSystem().displayMetrics.densityDpi

  fun build() = Screen(h, w, ppi)
}
