/*
 * Shows the delayed-login interrupt sheet over whichever activity is in front. postShowDialog
 * posts showDialog to the UI thread. There, showDialog gets the current activity from
 * LifecycleDispatcher and accepts it only if it is a live AppCompatActivity. It skips building a
 * sheet while LoginDelayInterruptDialog.state reports one as showing, and otherwise attaches the
 * given LoginDelayInfo as the new sheet's callback.
 */
package app.auth;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import cn.zenrevik.tingshu.sv.business.login.widget.LoginDelayInterruptDialog;

import app.runtime.LifecycleDispatcher;

import delay.LoginDelayInfo;

import com.tencent.component.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.common.base.util.ThreadUtil;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// 延迟登录工具
public final class LoginDelayHelper {

    @NotNull
    public static final String tag = "LoginDelayUtils";

    //记录是否开始弹窗
    public static boolean isStartShowing;

    /**
     * Shared instance; postShowDialog is an instance method, so callers reach it through this
     * field.
     */
    @NotNull
    public static final LoginDelayHelper instance = new LoginDelayHelper();

    public final void postShowDialog(@Nullable LoginDelayInfo callback) {
        // 补丁开关命中时交由代理处理
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[101] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(callback, this, 815).isSupported) {
            return;
        }
        // The lambda captures callback, so the same LoginDelayInfo object reaches the sheet once
        // the UI thread runs showDialog.
        ThreadUtil.runOnUiThread(() -> LoginDelayHelper.showDialog(callback));
        // Written right after posting, whether or not showDialog later finds a usable activity, so
        // this line alone does not prove a sheet appeared.
        LogUtil.info(LoginDelayHelper.tag, "finish to show dialog");
    }

    /**
     * Returns Unit for Kotlin-style callers: every local path returns Unit.INSTANCE, and only the
     * proxied path returns whatever the proxy result holds.
     */
    public static final Unit showDialog(LoginDelayInfo callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[102] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(callback, null, 823);
            if (result.isSupported) {
                return (Unit) result.result;
            }
        }
        Activity activity = LifecycleDispatcher.getInstance().getCurrentActivity();
        // A finishing or destroyed activity can no longer host a window, and the sheet's
        // constructor needs an AppCompatActivity, so anything else is only logged.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && activity instanceof AppCompatActivity) {
            // Keeps a second sheet from stacking on one already visible; a repeated post while
            // showing just logs both flags and returns.
            if (LoginDelayInterruptDialog.state.isShowing()) {
                LogUtil.info(LoginDelayHelper.tag, "isShowing : " + LoginDelayInterruptDialog.state.isShowing() +
                        " isStartShowing " + isStartShowing);
                return Unit.INSTANCE;
            }
            LogUtil.info(LoginDelayHelper.tag, "start to show dialog "+" activity "+activity);
            // isStartShowing is true only around construction and showSheet, and this class reads
            // it only in the log line above.
            isStartShowing = true;
            LoginDelayInterruptDialog loginDelayInterruptDialog =
                    new LoginDelayInterruptDialog((AppCompatActivity) activity);
            loginDelayInterruptDialog.setCallback(callback);
            loginDelayInterruptDialog.showSheet();
            isStartShowing = false;
            return Unit.INSTANCE;
        } else {
            LogUtil.info(LoginDelayHelper.tag, "activity is not valid");
            return Unit.INSTANCE;
        }
    }
}
