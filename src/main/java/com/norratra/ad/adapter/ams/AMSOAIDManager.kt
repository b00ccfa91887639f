/*
 * Obtains an OAID by initialising the Tangram ad manager with an AMS app id. The id comes from
 * AMSAppIdStore or, when that is empty, from the manifest meta-data, and the result is written
 * back to the store. After a successful init, TangramInitListener reads the OAID from the manager
 * and passes it to the caller's callback. When no app id can be found, Tangram is not initialised.
 */
package com.norratra.ad.adapter.ams

import android.content.pm.PackageManager
import android.text.TextUtils
import com.qq.e.tg.tangram.TangramAdManager
import com.qq.e.tg.tangram.TangramManagerListener
import com.norratra.ad.base.proxy.OAIDManagerProxy
import com.norratra.ad.module.ams.config.AMSAppIdStore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2

class AMSOAIDManager : OAIDManagerProxy {

    companion object {
        const val TAG = "AMSOAIDFactory"
    }

    class TangramInitListener(private val callback: ((String) -> Unit)?) : TangramManagerListener {
        override fun onSuccess() {
            // Takes the second element of the taid/oaid pair; a null OAID becomes an empty string,
            // so the callback always receives a non-null String.
            val oaid = TangramAdManager.getInstance().adActionTrigger.taidAndOaid.second

            callback?.invoke(oaid ?: "")
        }

        override fun onError(errorCode: Int) {

        }
    }

    override fun initOAID(callback: ((String) -> Unit)?) {
        // 缓存为空时从 manifest 的 meta-data 中读取 AMS appid
        if (TextUtils.isEmpty(AMSAppIdStore.appId)) {
            val context = SdkEnv.getContext()
            // The lookup result is stored even when it is empty, and the isEmpty check above runs
            // on every call, so a missing key is looked up in the manifest again next time.
            AMSAppIdStore.appId = try {
                val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                // If the app declares no meta-data, metaData is null and the exception is caught
                // below, giving an empty id; toString() also accepts non-string values such as a
                // numeric id.
                applicationInfo.metaData.get("tmesdk.ams.appid")?.toString() ?: ""
            } catch (e: Exception) {
                Logger2.errorWithThrowable("EnvUtils", "getMetaData error", e)
                ""
            }
        }
        val appId = AMSAppIdStore.appId

        // On this path the callback is never invoked.
        if (TextUtils.isEmpty(appId)) {
            Logger2.info(TAG, "ams appid is empty, cannot init oaid.")
            return
        }

        TangramAdManager.getInstance().init(SdkEnv.getContext(), appId, TangramInitListener(callback))
    }
}
