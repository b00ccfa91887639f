/*
 * Plain value holder for an artist's id and name.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
class Artist(val id: String = "", val name: String = "")
