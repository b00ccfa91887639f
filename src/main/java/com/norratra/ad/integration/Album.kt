/*
 * Plain value holder for an album's id and name.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
class Album(val id: String = "", val name: String = "")
