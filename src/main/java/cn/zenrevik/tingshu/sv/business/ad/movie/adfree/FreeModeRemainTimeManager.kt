/*
 * Holds the ad-free remaining time in LiveData and drives a CountdownTimer that refreshes it.
 * updateRemainTime cancels any running countdown, posts the new value and restarts the timer from
 * it. Each tick re-reads the time from AdFreeModeManager rather than posting timeLeft.
 * clearRemainTime stops the timer and posts 0, while stopCountdown only stops it.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.adfree

import androidx.lifecycle.MutableLiveData
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.CountdownTimer

object FreeModeRemainTimeManager {
  private val remainTimeData = MutableLiveData<Long>()
  private val countdownHandler by lazy {
    CountdownTimer().apply {
      setListener(countdownListener)
    }
  }
  private val countdownListener by lazy {
    object : CountdownTimer.Listener {
      override fun onCountDown(timeLeft: Long) {
        LogUtil.g("FreeModeRemainTimeManager", "onCountDown timeLeft:${timeLeft}秒")
        val remainTime = AdFreeModeManager.instance.getRemainingTime()
        remainTimeData.postValue(remainTime)
      }
    }
  }

  /**
   * 更新剩余时间，自动开始倒计时
   */
  fun updateRemainTime(remainTime: Long) {
    LogUtil.g("FreeModeRemainTimeManager", "countdownRemainTime: $remainTime")
    countdownHandler.cancel()
    remainTimeData.postValue(remainTime)
    countdownHandler.start(remainTime)
  }

  /**
   * 清除剩余时间：停止倒计时，剩余时间为 0
   */
  fun clearRemainTime() {
    countdownHandler.cancel()
    remainTimeData.postValue(0L)
  }

  /**
   * 暂停倒计时
   */
  fun stopCountdown() {
    countdownHandler.cancel()
  }

  fun getRemainTimeData(): MutableLiveData<Long> = remainTimeData
}
