/*
 * Tracks playback state as one of five strings and says whether a command is allowed from it.
 * Callers ask checkCommand first and call transitionTo themselves after doing the work, so the
 * machine never moves on its own and transitionTo accepts any state unchecked. Each refusal is
 * logged with the current state.
 */
package com.lordaren.pag.player.audio

import androidx.annotation.StringDef
import com.tencent.component.utils.LogUtil

class PAGStateMachine {

    companion object {
        private const val TAG = "PAGStateMachine"
    }

    // 状态共有五种，分别是：还没初始化 IDLE；已经初始化了可以播放了 INIT；正在播放 PLAY；停止播放 STOP；释放空间 RELEASE(从此以后必须从INIT)
    @StringDef(STATE.IDLE, STATE.INIT, STATE.PLAY, STATE.STOP, STATE.RELEASE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class STATE {
        companion object {
            const val IDLE = "STATE_IDLE"
            const val INIT = "STATE_INIT"
            const val PLAY = "STATE_PLAY"
            const val STOP = "STATE_STOP"
            const val RELEASE = "STATE_RELEASE"
        }
    }


    // 五种命令，他们之间的关系是：
    // 1 初始态：没有初始化、没有释放，才可以初始化----只要初始化完成变成了INIT态，就可以执行play、seek，除非release或者重新init
    // 2 可执行状态：INIT、STOP 可以执行 play；INIT、PLAY、STOP 都可以执行 seek、release；只要执行了release，必须重新 init 才能够 play\seek
    @StringDef(CMD.TO_INIT, CMD.TO_PLAY, CMD.TO_SEEK, CMD.TO_STOP, CMD.TO_RELEASE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class CMD {
        companion object {
            const val TO_INIT = "CMD_INIT"
            const val TO_PLAY = "CMD_PLAY"
            const val TO_SEEK = "CMD_SEEK"
            const val TO_STOP = "CMD_STOP"
            const val TO_RELEASE = "CMD_RELEASE"
        }
    }

    /**
     * Starts at IDLE; being public, it can also be assigned directly.
     */
    var state: String = STATE.IDLE

    /**
     * Routes to the matching can* check; a string matching no command returns false without a log.
     * Example: TO_PLAY while in PLAY goes to canPlay, which logs and returns false.
     */
    fun checkCommand(@CMD command : String) : Boolean {
        val nowState = this.state
		when (command) {
			CMD.TO_INIT-> {
				return canInit(nowState)
			}
			CMD.TO_PLAY-> {
				return canPlay(nowState)
			}
			CMD.TO_SEEK-> {
				return canSeek(nowState)
			}
			CMD.TO_STOP-> {
				return canStop(nowState)
			}
			CMD.TO_RELEASE-> {
				return canRelease(nowState)
			}
		}
        return false
    }

    fun transitionTo(@STATE state: String) {
        LogUtil.i(TAG, "trans ${this.state} to $state")
        this.state = state
    }

    /**
     * RELEASE counts like IDLE, so a released player can be initialized again, while a second init
     * from INIT, PLAY or STOP is refused.
     */
    fun canInit(@STATE nowState: String) : Boolean {
        return when(nowState) {
            STATE.IDLE, STATE.RELEASE-> {
                true
            }

            else-> {
                LogUtil.i(TAG, "requestToInit failed. NowState:${nowState}")
                false
            }
        }
    }
    /**
     * PLAY is left out, so play during playback is refused rather than restarting.
     */
    fun canPlay(@STATE nowState: String) : Boolean {
        return when(nowState) {
            STATE.INIT, STATE.STOP -> {
                true
            }

            else -> {
                LogUtil.i(TAG, "requestToPlay failed. NowState:${nowState}")
                false
            }
        }
    }
    /**
     * Refused only in IDLE and RELEASE.
     */
    fun canSeek(@STATE nowState: String) : Boolean {
        return when(nowState) {
            STATE.INIT, STATE.PLAY, STATE.STOP-> {
                true
            }

            else-> {
                LogUtil.i(TAG, "requestToSeek failed. NowState:${nowState}")
                false
            }
        }
    }
    /**
     * Only PLAY may stop; stop from INIT or STOP is refused.
     */
    fun canStop(@STATE nowState: String) : Boolean {
        return when(nowState) {
            STATE.PLAY-> {
                true
            }

            else-> {
                LogUtil.i(TAG, "requestToStop failed. NowState:${nowState}")
                false
            }
        }
    }
    /**
     * Allowed from INIT, PLAY and STOP but not IDLE, so a second release in a row is refused and
     * logged.
     */
    fun canRelease(@STATE nowState: String) : Boolean {
        return when(nowState) {
            STATE.INIT, STATE.PLAY, STATE.STOP -> {
                true
            }

            else -> {
                LogUtil.i(TAG, "requestToRelease failed. NowState:${nowState}")
                false
            }
        }
    }

}
