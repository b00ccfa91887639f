/*
 * Sets up UI A/B testing once per process. It gives ABUITestManager the current user info and a
 * requester that sends each request over WNS and passes back either the response or the error
 * codes. It then schedules a fetch with zero delay. It also registers a login listener that resets
 * and refetches when the account uid has changed. The task runs on an async thread and lists
 * "in_mainprocess" and "accept_privacy" as dependencies and "common-wns" and "component-login" as
 * declared parents.
 */
package cn.zenrevik.tingshu.lite.initializer

import cn.zenrevik.tingshu.sv.common.abt.ABUITestManager
import cn.zenrevik.tingshu.sv.common.abt.AbTestRequester
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import app.dispatch.Task2
import app.login2.LoginListener
import app.login2.LoginRegisterResult
import app.login2.LoginServiceProvider
import app.startup2.AppConfig
import app.wns.WnsRequester

import com.tencent.component.utils.LogUtil
import com.lordaren.initializer.annotation.Init
import com.lordaren.initializer.base.TaskMode

import telvaVan.UiABTestRequestReq
import telvaVan.UiABTestResponseRsp

@Init(id = "app-abt")
class ABUITestInitializer : Task2<Any>() {

    companion object {
        /**
         * The flag lives in the companion object, so it is shared by every instance of the
         * initializer, and a later execute call in the same process skips initialisation.
         */
        @Volatile
        private var initialized = false
    }

    override fun getTaskMode(): TaskMode {
        return TaskMode.RunOnAsyncThread
    }

    override fun getDependencies(): List<String> {
        return mutableListOf("in_mainprocess", "accept_privacy")
    }

    override fun getDeclaredParents(): List<String> {
        return arrayListOf("common-wns", "component-login")
    }

    override fun execute(data: AppConfig, params: Any?) {
        if (!initialized) {
            // The flag is set before initAbUiTest runs, so if initialisation throws, later execute
            // calls will not try again.
            initialized = true
            initAbUiTest()
        }
    }

    /**
     * 初始化ui abtest
     */
    private fun initAbUiTest() {
        LogUtil.g("ABUITestInitializer", "initAbUiTest")
        ABUITestManager.init(
            AppService.get().getUserInfo(),
            object : AbTestRequester {
                override suspend fun request(
                    req: UiABTestRequestReq,
                    listener: AbTestRequester.AbTestListener
                ) {
                    // send suspends until the WNS call to "dj.uitest.webapp.request" finishes, and
                    // it returns a result that carries both the response and the error codes.
                    val result = WnsRequester.getDefault().send<UiABTestRequestReq, UiABTestResponseRsp>(
                        "dj.uitest.webapp.request", req
                    )
                    val response = result.getResponse()
                    // A null response goes to onGetAbResponseError with code, responseCode and
                    // mMessage, so the listener gets exactly one of the two callbacks.
                    if (response != null) {
                        listener.onGetAbResponse(response)
                    } else {
                        listener.onGetAbResponseError(
                            result.code, result.responseCode, result.mMessage
                        )
                    }
                }
            },
        )

        //在登录服务初始化之后，尝试获取ab测试参数
        ABUITestManager.instance.scheduleInterval(0L)

        //监听账号变化，切换账号后要重新拉取ab测试
        LoginServiceProvider.getLoginService().addLoginListener(AccountChangeListener())
    }

    /**
     * 监听账号变化（登录、登出、切换）
     */
    class AccountChangeListener : LoginListener {
        /**
         * The uid is captured when the listener is built, during initAbUiTest, so the first login
         * callback compares against the account that was active at init.
         */
        private var lastUid: String? = AccountService.instance.uid

        private fun restartAbUiTest() {
            val current = AccountService.instance.uid
            // The manager restarts only on a real uid change. A result or cancel that leaves the
            // uid unchanged, for example logging in as the same user, does nothing.
            if (current != lastUid) {
                LogUtil.g("ABUITestInitializer", "restartAbUiTest with account changed: uid=${current}")
                lastUid = current

                //重新拉取ab测试
                val manager = ABUITestManager.instance
                // reset is called before the zero-delay schedule, so the refetch follows a reset
                // for the new account.
                manager.reset()
                manager.scheduleInterval(0L)
            }
        }

        override fun onResult(result: LoginRegisterResult?) {
            restartAbUiTest()
        }

        override fun onCancel() {
            restartAbUiTest()
        }
    }
}
