package com.norratra.ad.player

/**
 * A step a video's start goes through: how its source was bound (online url, prepared, resolved
 * on the executor, a local cached file, the cache proxy's url) and whether a resume is the
 * first or a later one.
 */
enum class PlayResumeReason {
    BIND_GET_URL,
    BIND_PREPARE,
    URL_EXECUTOR,
    URL_LOCAL,
    URL_PROXY,
    PLAY_RESUME_FIRST,
    PLAY_RESUME_LAST
}
