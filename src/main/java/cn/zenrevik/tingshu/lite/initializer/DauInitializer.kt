/*
 * Reports app open and close events and account login and logout events through DauReporter.
 * Activity callbacks store the first non-blank intent data string as pendingScheme. Entering the
 * foreground reports an open event using the current activity's data string, then pendingScheme,
 * then "-1", and clears the pending value. Entering the background reports a close event with the
 * foreground time in whole seconds. A local "action_switch_success" broadcast checks the login
 * state and reports login or logout; on logout it also broadcasts the previous uid.
 */
package cn.zenrevik.tingshu.lite.initializer

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock

import androidx.core.util.Consumer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.zenrevik.tingshu.sv.business.report.initializer.DauReporter
import cn.zenrevik.tingshu.sv.business.scheme.IntentHandleActivity
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import core.AppContextHolder
import app.dispatch.Task2
import app.lifecycle2.ActivityLifecycleGuard
import listener.AppLifecycleListener
import app.runtime.LifecycleDispatcher
import app.startup2.AppConfig

import com.tencent.component.utils.LogUtil
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

@Init(id = "app-dau")
class DauInitializer : Task2<Any>() {

    //记录当前UID
    private var currentUid: Long? = null

    //记录启动scheme
    private var pendingScheme: String? = null

    override fun getTaskMode(): TaskMode {
        return TaskMode.RunOnMainThread
    }

    override fun getDependencies(): List<String> {
        return mutableListOf("in_mainprocess")
    }

    override fun getDeclaredParents(): List<String> {
        return ArrayList()
    }

    override fun execute(data: AppConfig, params: Any?) {
        // The non-null assertion throws before any callback is registered if AppConfig has no
        // application.
        val application: Application = data.application!!

        //启动DAU上报
        registerLifecycleCallbacks(application)
        // Unregistering before registering leaves only one receiver registration if execute runs
        // more than once.
        unregisterSwitchReceiver(application)
        registerSwitchReceiver(application)
    }

    /**
     * 注册生命周期回调
     */
    private fun registerLifecycleCallbacks(application: Application) {
        // Each callback is removed before it is added, so a repeated execute does not register it
        // twice or cause each event to be handled twice.
        application.unregisterActivityLifecycleCallbacks(activityCallbacks)
        application.registerActivityLifecycleCallbacks(activityCallbacks)

        LifecycleDispatcher.getInstance().removeApplicationCallback(appLifecycleListener)
        LifecycleDispatcher.getInstance().addApplicationCallback(appLifecycleListener)
    }

    /**
     * 注册切换账号回调广播
     */
    private fun registerSwitchReceiver(application: Application) {
        val intentFilter = IntentFilter("action_switch_success")
        LocalBroadcastManager.getInstance(application).registerReceiver(switchReceiver, intentFilter)
    }

    /**
     * 退出登录的时候单独发出广播
     */
    private fun broadcastLogout(uid: Long?) {
        val lb = LocalBroadcastManager.getInstance(AppContextHolder.getContext())
        val action = Intent(ACTION_LOGOUT_SUCCESS_WITH_UID)
        action.putExtra(
            EXTRA_LOGOUT_UID, uid
        )
        lb.sendBroadcast(action)
    }

    private fun unregisterSwitchReceiver(application: Application) {
        LocalBroadcastManager.getInstance(application).unregisterReceiver(switchReceiver)
    }

    /**
     * 新Intent
     */
    private val intentConsumer = Consumer<Intent> {
        // New intents delivered to an IntentHandleActivity go through parseScheme, which ignores
        // them while a scheme is already pending.
        parseScheme(it, "Intent")
    }

    /**
     * 生命周期回调处理
     */
    private val activityCallbacks: ActivityLifecycleGuard = object : ActivityLifecycleGuard() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)

            // Every created activity's intent is parsed. Only IntentHandleActivity also gets
            // parsing on resume and the new-intent listener.
            parseScheme(activity.intent, "Created")
            if (activity is IntentHandleActivity) {
                activity.addOnNewIntentListener(intentConsumer)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)

            if (activity is IntentHandleActivity) {
                parseScheme(activity.intent, "Resumed")
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)

            if (activity is IntentHandleActivity) {
                // This removal pairs with the add in onActivityCreated.
                activity.removeOnNewIntentListener(intentConsumer)
            }
        }
    }

    /**
     * 切换账号回调广播
     */
    private val switchReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action is checked again, even though the filter already limits delivery to this
            // action.
            if (intent.action == "action_switch_success") {
                LogUtil.g(TAG, "Broadcast receive ACTION_SWITCH_SUCCESS")
                reportAccountChange()
            }
        }
    }

    /**
     * 解析scheme
     */
    private fun parseScheme(intent: Intent?, from: String) {
        //已有初始化scheme，忽略之后的
        if (pendingScheme != null) {
            return
        }

        // A null intent or an intent without data gives a null value, which is logged but not
        // stored.
        val value = intent?.dataString
        LogUtil.g(TAG, "parseScheme from=${from}, value=${value}")
        // Blank values are ignored, so a later intent can still supply the scheme.
        if (!value.isNullOrBlank()) {
            pendingScheme = value
        }
    }

    private fun reportEvent(
        event: String, scheme: String? = null, duration: Long? = null, uid: Long? = null
    ) {
        DauReporter.reportDau(event, scheme, duration, uid)
    }

    /**
     * 应用前后台切换回调
     */
    private val appLifecycleListener = object : AppLifecycleListener {
        // The start time is set when the initializer is constructed and reset on every foreground
        // entry.
        private var enterForegroundTime = SystemClock.elapsedRealtime()

        override fun onApplicationEnterBackground(app: Application) {
            LogUtil.g(TAG, "onApplicationEnterBackground")
            // Elapsed milliseconds are divided down to whole seconds with truncation. For example,
            // 125900 ms in the foreground is reported as 125.
            val foregroundTime: Long = (SystemClock.elapsedRealtime() - this.enterForegroundTime) / 1000
            reportAppExit(foregroundTime)
        }

        override fun onApplicationEnterForeground(app: Application) {
            LogUtil.g(TAG, "onApplicationEnterForeground")
            this.enterForegroundTime = SystemClock.elapsedRealtime()
            reportAppStart()
        }
    }

    /**
     * 上报账号变化
     */
    private fun reportAccountChange() {
        // The previous uid is kept before readCurrentUid overwrites it, so a logout is reported
        // with the uid that was signed out.
        val lastUid = currentUid
        readCurrentUid()
        // The login state picks the event. Logout broadcasts and reports the old uid, while login
        // reports without a uid.
        if (!AccountService.instance.isLoggedIn) {
            //退出登录
            broadcastLogout(lastUid)
            reportEvent(DAU_LOGOUT, uid = lastUid)
        } else {
            reportEvent(DAU_LOGIN)
        }
    }

    private fun reportAppExit(duration: Long) {
        //CLOSE事件需要去掉SCHEME
        pendingScheme = null
        // pendingScheme is cleared before the close event, so a scheme from this session is not
        // reused on the next open.
        reportEvent(DAU_CLOSE, duration = duration)
    }

    private fun reportAppStart() {
        val foregroundActivity = LifecycleDispatcher.getInstance().currentActivity
        LogUtil.g(TAG, "reportEnterForeground ${foregroundActivity}")
        // Returning here skips clearing pendingScheme, so the pending value stays for the next
        // open that has an activity.
        if (foregroundActivity == null) {
            //小概率事务，无activity时不发OPEN事件
            return
        }
        val activity = LifecycleDispatcher.getInstance().currentActivity
        // Order of choice: the activity's data "x" wins; if that is blank, pendingScheme is used;
        // if both are blank, "-1" is reported.
        var scheme = activity?.intent?.dataString
        if (scheme.isNullOrBlank()) {
            scheme = pendingScheme
            if (scheme.isNullOrBlank()) {
                scheme = "-1"
            }
        }
        // pendingScheme is cleared after each open, since parseScheme stores nothing while it is
        // non-null.
        pendingScheme = null

        reportEvent(DAU_OPEN, scheme = scheme)

        // The uid is refreshed after each open, so a later account switch has a baseline to
        // compare with.
        readCurrentUid()
    }

    /**
     * 读取当前账号UID
     */
    private fun readCurrentUid() {
        // Any throwable is only logged, and currentUid keeps its previous value.
        try {
            currentUid = AccountService.instance.userId
            LogUtil.g(TAG, "readCurrentUid=${currentUid}")
        } catch (e: Throwable) {
            LogUtil.b(TAG, "readCurrentUid error")
        }
    }

    companion object {
        private const val TAG = "DauInitializer"
        private const val DAU_OPEN = "startapp"
        private const val DAU_CLOSE = "exitapp"
        private const val DAU_LOGIN = "login"
        private const val DAU_LOGOUT = "logout"
        private const val ACTION_LOGOUT_SUCCESS_WITH_UID = "action_logout_success_with_uid"
        private const val EXTRA_LOGOUT_UID = "logout_uid"
    }
}
