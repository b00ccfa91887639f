package app.render

/**
 * 帧节流控制器（平台无关）。
 *
 * - [throttle]：按帧时长休眠，使帧不早于其应显示的时刻。
 * - [advance]：把显示时钟与 PTS 基准同时向前推进。
 * - [setTargetFps]：声明素材目标帧率，之后每帧时长固定为 1 秒 / fps。
 */
class SpeedControl {

    /** 1 秒对应的微秒数。 */
    private val frameIntervalUs: Long = 1000000L

    /** 显示时钟基准（微秒），0 表示尚未初始化。 */
    private var startTimeUs: Long = 0L

    /** 与 [startTimeUs] 对应的 PTS 基准（微秒）。 */
    private var ptsBaseUs: Long = 0L

    /**
     * 素材目标帧率对应的单帧时长（微秒），0 表示尚未声明帧率，此时用 PTS 差值作为帧时长。
     */
    private var frameDurUs: Long = 0L

    /** 为 true 时，下一次节流先把 PTS 基准回拨 1/30 秒；[reset] 不会复位它。 */
    private var firstFrame: Boolean = true

    /**
     * 按帧时长休眠到本帧应显示的时刻，然后把显示时钟与 PTS 基准推进本帧时长。
     * 首次调用只记录时钟与 PTS 基准。
     *
     * @param presentationTimeUsec 帧时间戳，微秒。
     */
    fun throttle(presentationTimeUsec: Long) {
        // startTimeUs of 0 marks an unset clock. This branch only records the baselines and never
        // sleeps.
        if (startTimeUs == 0L) {
            startTimeUs = System.nanoTime() / 1000
            ptsBaseUs = presentationTimeUsec
        } else {
            if (firstFrame) {
                // This rewinds the base by 1/30 s (33333 us), so without a target fps the second
                // frame waits about 33 ms.
                ptsBaseUs = presentationTimeUsec - frameIntervalUs / 30
                firstFrame = false
            }
            var frameDuration = frameDurUs
            if (frameDuration == 0L) {
                // Without a target fps the duration is the PTS gap, e.g. 40000 − 0 = 40000 us.
                frameDuration = presentationTimeUsec - ptsBaseUs
            }
            // 负的帧时长不等待；超过 10 秒的帧时长按 5 秒处理。
            var targetTime = 0L
            if (frameDuration >= 0) {
                targetTime = if (frameDuration > 10 * frameIntervalUs) {
                    frameIntervalUs * 5
                } else {
                    frameDuration
                }
            }
            val nextWakeUpTime = startTimeUs + targetTime
            var realTime = System.nanoTime() / 1000
            // 距离显示时刻不足 100us 时不再休眠。
            while (realTime < nextWakeUpTime - 100) {
                val timeOutUs = nextWakeUpTime - realTime
                // 封顶一次 sleep 时长。
                val maxTimeOut = 500000L
                // Each sleep is capped at 0.5 s, so the loop rechecks the clock.
                val actualTimeOut = if (timeOutUs > maxTimeOut) maxTimeOut else timeOutUs
                try {
                    val timeOutMs = actualTimeOut / 1000
                    // For example, 1234 us sleeps 1 ms plus 234000 ns, and nanos stay within 0 to
                    // 999999.
                    val nano = (actualTimeOut % 1000) * 1000
                    Thread.sleep(timeOutMs, nano.toInt())
                } catch (e: InterruptedException) {
                    AppLogger.errorWithThrowable(
                        "AnimPlayer.SpeedControlUtil",
                        "e=$e",
                        e,
                    )
                    Thread.currentThread().interrupt()
                    break
                }
                realTime = System.nanoTime() / 1000
            }
            // 将显示时钟和 PTS 基准向前推进本帧时长，保持下一帧节流基线一致。
            startTimeUs += targetTime
            ptsBaseUs += targetTime
        }
    }

    /**
     * 重设节流基线。
     * 清空当前显示时钟和 PTS 基准，下一帧会重新从时钟读取。
     */
    fun reset() {
        // firstFrame and frameDurUs are kept.
        startTimeUs = 0L
        ptsBaseUs = 0L
    }

    /**
     * 外部推进显示时钟和 PTS 基准。
     * 与 throttle 内部推进逻辑一致：将显示时钟和 PTS 基准同时向前推进 [frameDuration]。
     *
     * @param frameDuration 本帧时长（微秒）。
     */
    fun advance(frameDuration: Long) {
        startTimeUs += frameDuration
        ptsBaseUs += frameDuration
    }

    /**
     * 声明素材目标帧率，之后每帧时长固定为 1 秒 / [fps]。
     *
     * @param fps 目标帧率（每秒帧数），不大于 0 时忽略。
     */
    fun setTargetFps(fps: Int) {
        if (fps <= 0) return
        // Integer division: 30 fps gives 33333 us and 60 fps gives 16666 us.
        frameDurUs = frameIntervalUs / fps
    }

    companion object
}
