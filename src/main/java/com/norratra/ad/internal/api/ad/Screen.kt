/*
 * Holds height, width and density, all required with no defaults.
 */
package com.norratra.ad.internal.api.ad

data class Screen(
  var h: Int,
  var w: Int,
  var ppi: Int
)
