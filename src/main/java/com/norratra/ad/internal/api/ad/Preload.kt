/*
 * Pairs an ad id with a platform name, both empty by default.
 */
package com.norratra.ad.internal.api.ad

data class Preload(
  var adId: String = "",
  var platform: String = ""
) {
  override fun toString(): String {
    return "Preload(adId='$adId', platform='$platform')"
  }
}
