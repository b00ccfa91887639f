/*
 * Supplies a Context, its Resources and a cached screen width to the rest of the app.
 * getResources2 builds on getContext, refreshScreenInfo feeds getResources2 into the shared
 * screenInfo, and getCachedWidth refreshes before reading, so the width it returns is at most
 * about one second old. Every method first tests one bit of SwordSwitches.switches1; when that bit
 * is set and SwordProxy reports isSupported, the proxy's result is returned instead of the normal
 * path.
 */
package app.context2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.tencent.base.Global;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.runtime.LifecycleDispatcher;

import screen.metrics.ScreenMetrics;

public class AppContext {

    public volatile static long lastUpdateTime; // 屏幕信息最后一次更新时间
    public static final ScreenMetrics screenInfo = new ScreenMetrics(); // 系统显示信息

    /**
     * Prefers the activity that LifecycleDispatcher reports as current and falls back to the
     * Application held in app when no activity is tracked.
     */
    public static @NonNull
    Context getContext() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[756] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6055);
            if (proxyResult.isSupported) {
                return (Context) proxyResult.result;
            }
        }
        Application app = Global.b();
        Activity currentActivity = LifecycleDispatcher.getInstance().getCurrentActivity();
        return currentActivity == null ? app : currentActivity;
    }

    /**
     * 获取当前上下文的Resources，取不到时使用系统Resources
     */
    public static @NonNull
    Resources getResources2() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[756] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6056);
            if (proxyResult.isSupported) {
                return (Resources) proxyResult.result;
            }
        }
        // Goes through getContext, so these are the current activity's resources when there is
        // one; Resources.getSystem() covers a null result.
        Resources resources = getContext().getResources();
        return resources == null ? Resources.getSystem() : resources;
    }


    /**
     * 获取最新的宽度
     *
     * @return 返回最新的宽度
     */
    public static int getCachedWidth() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[757] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6063);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        refreshScreenInfo();
        return screenInfo.getWidth();
    }

    /**
     * 刷新屏幕信息
     */
    public static void refreshScreenInfo() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[757] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 6058);
            if (proxyResult.isSupported) {
                return;
            }
        }
        final long currentTime = SystemClock.elapsedRealtime();
        // The test is strictly greater than 1000 ms: with lastUpdateTime at 5000, a call at 6000
        // skips the update and one at 6001 performs it. A zero or negative width or height forces
        // an update regardless of time.
        final boolean timeOverSec = currentTime - lastUpdateTime > 1000;
        if (timeOverSec || screenInfo.getHeight() <= 0 || screenInfo.getWidth() <= 0) { // 如果时间超过1秒，或者屏幕尺寸无效，则更新一次
            screenInfo.updateMetrics(getResources2());
            lastUpdateTime = currentTime;
        }
    }

}
