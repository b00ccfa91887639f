/*
 * Mutable description of the audio being played: an integer audio type and content source, each
 * meant to take a code from the nested constant objects, plus the list of streamed items.
 */
package com.norratra.ad.integration

import com.norratra.ad.base.annotation.KeepAnnotation

@KeepAnnotation
class AudioContext(
    var type: Int = AudioType.UNKNOWN,
    var contentSource: Int = ContentSource.UNKNOWN,
    var contentList: List<StreamingContent> = emptyList()
) {
    @KeepAnnotation
    object AudioType {
        const val UNKNOWN = 0
        const val LONG_AUDIO = 1
        const val MUSIC = 2
    }

    @KeepAnnotation
    object ContentSource {
        const val UNKNOWN = 0
        const val KUWO_TINGSHU = 1
        const val QQ_MUSIC = 2
        const val KUWO_MUSIC = 3
        const val KUGOO_MUSIC = 4
    }
}
