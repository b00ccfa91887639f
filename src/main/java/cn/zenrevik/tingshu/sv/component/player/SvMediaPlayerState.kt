package cn.zenrevik.tingshu.sv.component.player

/**
 * A player's state as the app reads it from the engine's codes (toPlayerState): idle, buffering,
 * ready (prepared, not playing), playing, ended.
 */
enum class SvMediaPlayerState {
    IDLE,
    BUFFERING,
    READY,
    PLAYING,
    ENDED
}
