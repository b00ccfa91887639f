/*
 * Supplies the push component with its settings by returning a PushService object built on each
 * call to get. Most methods return fixed values or the current login, report and privacy values.
 * The two query methods, subscribe and setMessageListener, are asynchronous: each launches a
 * coroutine on Dispatchers.IO that sends a request through WnsRequester. Each coroutine then
 * reports through its callback with either onFailed or onDataReceive. No fields are shared, so
 * calls may come in any order.
 */
package cn.zenrevik.tingshu.lite.initializer.metadata.push

import cn.zenrevik.tingshu.lite.R
import cn.zenrevik.tingshu.sv.business.scheme.IntentHandleActivity
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.lordaren.initializer.annotation.InitMeta
import com.lordaren.modular.component.service.privacy.IPrivacyService
import com.lordaren.push.matrix.TMEMatrix
import alvozo.FenceTagData
import alvozo.PushCallback
import alvozo.PushMessage
import alvozo.ReportInfo2
import app.login2.LoginServiceProvider
import privacy.PrivacyManager
import lanralia.QueryBlackTagReq
import lanralia.QueryBlackTagRsp
import lanralia.QuerySysMessageReq
import lanralia.QuerySysMessageRsp
import provider.ConfigProvider
import push.PushService
import app.report4.ReportServiceProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.wns.WnsRequester

@InitMeta(id = "component-push")
class PushConfigHelper : ConfigProvider<PushService> {

    /**
     * A new anonymous PushService is created on every call, and it holds no state of its own, so
     * callers may call get more than once without sharing anything between the results.
     */
    override fun get(): PushService {
        return object : PushService {

            /**
             * 返回 AppId
             */
            override fun getAppID(): String {
                return "YOUR_PUSH_APP_ID"
            }

            override fun getReceiverClass(): Class<*> {
                return IntentHandleActivity::class.java
            }

            override fun getToken(): String {
                return "action_logout_success_with_uid"
            }

            /**
             * A fresh one-item list is built on each call, so a caller that changes the returned
             * list does not affect later calls.
             */
            override fun getTags(): ArrayList<String> {
                val tag2 = "login_action_login_finished"
                return arrayListOf(tag2)
            }

            /**
             * The values are read when this method is called, so the config reflects whoever is
             * logged in at that moment. The uin is turned into a string, and the Android ID comes
             * through the privacy service rather than being read directly.
             */
            override fun getConfig(): TMEMatrix.Config {
                return TMEMatrix.Config().apply {
                    setUid(LoginServiceProvider.getLoginService().getUin().toString())
                    setQImei36(ReportServiceProvider.getReportService().getQImei36())
                    setAndroidId(
                        PrivacyManager.getPrivacyService().getPrivateInfo(IPrivacyService.PrivateInfoType.ANDROID_ID))
                }
            }

            /**
             * The alias is forced non-null with !!, so passing null throws NullPointerException
             * before the scheme service is reached.
             */
            override fun setAlias(alias: String?) {
                val schemeService = SchemeService.get()
                schemeService.canHandle(alias!!)
            }

            /**
             * 查询围栏推送消息内容
             */
            override fun subscribe(fenceId: String, geoId: String, callback: PushCallback) {
                // The request runs in a coroutine on Dispatchers.IO, so this method returns at
                // once and the callback fires later from that coroutine.
                AppService.get().getUserInfo().launch(Dispatchers.IO) {
                    // The request is built with the current user id, and the fence and geo ids are
                    // then set on it, so each request carries exactly the pair given to subscribe.
                    val req = QuerySysMessageReq(AccountService.instance.userId).apply {
                        strFenceId = fenceId
                        strGeoId = geoId
                    }
                    // The type arguments fix the request and response classes, and the string
                    // names the remote method that is called.
                    val result = WnsRequester.getDefault().send<QuerySysMessageReq, QuerySysMessageRsp>(
                        "dj.growth_huawei_recall.webapp.query_sys_message",
                        req
                    )
                    // A null response means the request failed, so the callback gets the sender's
                    // code and response code and the coroutine ends without calling onDataReceive.
                    val rsp = result.getResponse()
                    if (rsp == null) {
                        callback.onFailed(result.code, result.responseCode)
                        return@launch
                    }
                    // The push content takes the jump URL, title and description from the
                    // response, uses the app launcher icon, and passes an empty map for any extra
                    // fields.
                    val data = ReportInfo2(
                        rsp.strJumpURL,
                        rsp.strTitle,
                        rsp.strDesc,
                        R.drawable.app_ic_launcher,
                        HashMap()
                    )
                    callback.onDataReceive(data)
                }
            }

            /**
             * 查询围栏黑名单标签
             */
            override fun setMessageListener(callback: PushMessage) {
                // Same pattern as subscribe: the method returns at once, and the callback gets
                // exactly one of onFailed or onDataReceive.
                AppService.get().getUserInfo().launch(Dispatchers.IO) {
                    // Unlike subscribe, this query sends only the user id, with no fence or geo
                    // ids.
                    val result = WnsRequester.getDefault().send<QueryBlackTagReq, QueryBlackTagRsp>(
                        "dj.growth_huawei_recall.webapp.query_black_tag",
                        QueryBlackTagReq(AccountService.instance.userId)
                    )
                    val rsp = result.getResponse()
                    if (rsp == null) {
                        callback.onFailed(result.code, result.responseCode)
                        return@launch
                    }
                    // The tag id and uExpireSec are passed on unchanged from the response.
                    callback.onDataReceive(FenceTagData(rsp.strTagID, rsp.uExpireSec))
                }
            }
        }
    }

    companion object
}
