/*
 * Decides whether a view is visible by checking its own visibility, then isShown, then its
 * window's visibility. At the first check that fails, it logs the reason and returns false.
 */
package app.ad.util

import android.app.Activity
import android.view.View
import com.tencent.component.utils.LogUtil

/**
 * 扩展函数，用于检查 View 的可见性状态
 *
 * @receiver View 任意 View 对象
 * @return Boolean
 */
fun View.isViewVisible(): Boolean {
    // The Activity cast only feeds a log line. A context that is not an Activity throws here, and
    // the exception is swallowed so the visibility checks still run.
    try {
        val activity = context as Activity
        LogUtil.g("AD_ViewExt", "检查View的可见性状态，activity信息：${activity}, isFinish:${activity.isFinishing}")
    } catch (ignore: Throwable) {
    }
    // 1. 本地 visibility 判断
    if (visibility != View.VISIBLE) {
        LogUtil.g("AD_ViewExt", "检查View的可见性状态, false, visibility = $visibility")
        return false
    }
    // 2. isShown 判断
    if (!isShown) {
        LogUtil.g("AD_ViewExt", "检查View的可见性状态, false, view is not Shown")
        return false
    }
    // 3. 窗口 visibility 判断
    if (windowVisibility != View.VISIBLE) {
        LogUtil.g("AD_ViewExt", "检查View的可见性状态, false, window visibility = $windowVisibility")
        return false
    }
    LogUtil.g("AD_ViewExt", "检查View的可见性状态, true")
    return true
}
