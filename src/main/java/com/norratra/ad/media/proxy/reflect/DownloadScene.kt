package com.norratra.ad.media.proxy.reflect

/**
 * Why a media data source's download starts: to have the video ready before play (PREPARE), or
 * because the player read past what is there (PLAY).
 */
enum class DownloadScene {
    PREPARE,
    PLAY
}
