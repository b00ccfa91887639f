package cn.zenrevik.tingshu.sv.component.player.report

/** Outcome of a play, as the play report sends it (Play_errorType). */
enum class ErrorType(val value: Int) {
    SUCCESS(0),
}
