package com.norratra.ad.media.video.preconnect

import java.util.concurrent.ConcurrentHashMap

/** The ad videos already pre-connected (PreConnectTask), with the length their server gave. */
object CacheLengthStore {
    val preConnectedUrls = ConcurrentHashMap<String, Long>()
}
