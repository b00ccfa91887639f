/*
 * Tracks when the ad-free mode ends, as an absolute time from AdTimeUtils.getCurrentTime(), in the
 * shared static field freeModeFinishedTime. The end time is also persisted in user prefs under a
 * key suffixed with the uid. startFreeMode records a new end time, pushes the remaining seconds to
 * FreeModeRemainTimeManager and stops its countdown. restoreFreeModeTime reloads the stored end
 * time and recomputes the remaining seconds. isInFreeMode and getRemainingTime then compare that
 * field against the current time. Each public method is skipped when its switch bit is set and the
 * proxy reports the call as supported.
 */
package cn.zenrevik.tingshu.sv.business.ad.movie.adfree;

import android.content.SharedPreferences;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.norratra.ad.base.utils.AdTimeUtils;

import login.ServiceFactories;

import org.jetbrains.annotations.NotNull;

import app.ad.util.UserConfigPrefs;

public final class AdFreeModeManager {
    @NotNull
    public static final AdFreeModeManager instance = new AdFreeModeManager();

    /**
     * Volatile so a write from one thread is seen by readers on others without locking; it stays 0
     * until a save or restore assigns it, which makes isInFreeMode false for any positive current
     * time.
     */
    public static volatile long freeModeFinishedTime;


    /**
     * 开始转正！
     * @param freeModeTimeMs 转正时间，单位毫秒
     *
     */
    public final void startFreeMode(long freeModeTimeMs) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[616] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(freeModeTimeMs, this, 4933).isSupported) {
            return;
        }
        // Saving first sets freeModeFinishedTime before the displayed remaining time is updated.
        // The seconds value is derived from the passed duration, not from getRemainingTime.
        saveFreeModeEndTime(freeModeTimeMs);
        // Rounds up to whole seconds: 1500 ms gives ceil(1.5) = 2, while 0 ms gives 0, which makes
        // updateRemainTime clear the display instead.
        updateRemainTime((long) Math.ceil(((double) freeModeTimeMs) / 1000.0));
        stopRemainTimer();

    }

    /**
     * 保存转正终止时间
     * @param freeModeTimeMs 转正时间，单位毫秒
     */
    public final void saveFreeModeEndTime(long freeModeTimeMs) {
        if (SwordSwitches.switches1 != null) {
            if (((SwordSwitches.switches1[617] >> 0) & 0x1) > 0) {
                if (SwordProxy.proxyOneArg(freeModeTimeMs, this, 4937).isSupported) {
                    return;
                }
            }
        }
        // The end is now plus the duration; e.g. now = 1,000,000 and 60,000 ms gives an end time
        // of 1,060,000.
        long currentTime = AdTimeUtils.getCurrentTime() +  freeModeTimeMs;
        freeModeFinishedTime = currentTime;
        SharedPreferences.Editor edit = UserConfigPrefs.INSTANCE.getUserPrefs().edit();
        edit.putLong("ad_free_mode_time_end_" + ServiceFactories.getLoginManager().getUid(), currentTime);
        // apply() writes the prefs asynchronously, but the in-memory field above is already
        // updated, so reads in this process see the new end time at once.
        edit.apply();
    }

    /**
     * 从本地配置恢复转正终止时间，并更新剩余时间
     */
    public final void restoreFreeModeTime() {
        if (SwordSwitches.switches1 != null) {
            if (((SwordSwitches.switches1[614] >> 0) & 0x1) > 0) {
                if (SwordProxy.proxyOneArg(null, this, 4913).isSupported) {
                    return;
                }
            }
        }
        // A missing key yields 0, so getRemainingTime returns 0 and the remaining time is cleared
        // rather than shown.
        freeModeFinishedTime = UserConfigPrefs.INSTANCE.getUserPrefs()
                .getLong("ad_free_mode_time_end_" + ServiceFactories.getUserInfoManager().getUid(), 0L);
        LogUtil.log("AdFreeModeManager", "freeModeFinishedTime:" + freeModeFinishedTime);
        updateRemainTime((long) Math.ceil(((double) getRemainingTime()) / 1000.0));
    }

    /**
     * 更新转正剩余时间（秒），不大于 0 时清除
     */
    public final void updateRemainTime(long remainTimeSeconds) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[618] >> 0) & 0x1) > 0 && SwordProxy.proxyOneArg(remainTimeSeconds, this, 4945).isSupported) {
            return;
        }
        // Only strictly positive values are forwarded; zero or negative inputs clear the remaining
        // time in FreeModeRemainTimeManager.
        if (remainTimeSeconds > 0) {
            FreeModeRemainTimeManager.INSTANCE.updateRemainTime(remainTimeSeconds);
        } else {
            FreeModeRemainTimeManager.INSTANCE.clearRemainTime();
        }
    }

    /**
     * 获取转正剩余时间，毫秒
     */
    public final long getRemainingTime() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[615] >> 7) & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4928);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // The field is read once into a local so the subtraction uses one consistent value even if
        // another thread writes it meanwhile.
        long endTime = freeModeFinishedTime;
        long currentTime = AdTimeUtils.getCurrentTime();
        long remainTime = endTime - currentTime;
       // Clamped at 0: end 10,000 and now 12,000 would give -2,000, which is returned as 0.
       return  remainTime < 0 ? 0 : remainTime;
    }

    /**
     * 看是否已经在转正模式
     */
    public final boolean isInFreeMode() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[615] >> 2) & 0x1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4923);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The end bound is inclusive: when the current time equals the end time, the mode still
        // counts as active.
        long endTime = freeModeFinishedTime;
        long start = 0L;
        long currentTime = AdTimeUtils.getCurrentTime();
        // The lower bound of 0 only excludes a negative current time; there is no start-of-mode
        // check.
        return  start <= currentTime && currentTime <= endTime;
    }

    /**
     * 停止更新倒计时
     */
    public final void stopRemainTimer() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[618] >> 3) & 0x1) > 0 && SwordProxy.proxyOneArg(null, this, 4948).isSupported) {
            return;
        }
        FreeModeRemainTimeManager.INSTANCE.stopCountdown();
    }


}
