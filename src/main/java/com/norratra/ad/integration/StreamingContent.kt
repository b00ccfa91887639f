/*
 * Immutable record of one streamed item: its id, sequence position, album, artists and song
 * attributes.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
class StreamingContent(
    val id: String = "", val sequence: Int = 0, val album: Album = Album(), val artists: List<Artist> = emptyList(),
    val songMinSpaceNum: Int = 0, val songCanCommercialize: Int? = null, val songDuration: Int? = null
)
